/*
 * Describes an epic type as a form and list view with only an id, a required searchable name and
 * the row-action column; asValue returns the name.
 */
package systems.solririx.flaw.form;

import lombok.Data;
import systems.solririx.shared.entity.DefaultForm;
import systems.solririx.shared.pojo_form.PojoFormElement;
import systems.solririx.shared.pojo_view.UIAction;
import systems.solririx.shared.pojo_view.list.PojoListView;
import systems.solririx.shared.pojo_view.list.PojoListViewField;

/**
 * An epic type.
 */
@Data
@PojoListView(actions = {"download", "new", "settings"})
public class EpicTypeForm implements DefaultForm {
    // Hidden on the form and null before the type is stored.
    @PojoFormElement(type = "hidden")
    private Long id;

    @PojoFormElement(required = true)
    @PojoListViewField(searchable = true)
    private String name;

    // Carries only the edit and multi-row delete row actions.
    @PojoListViewField(actions = {@UIAction(component = "edit"),
            @UIAction(component = "delete", allowOnMultipleRows = true)},
            visible = false, sortable = false)
    @PojoFormElement(available = false)
    private Integer action;

    @Override
    public String asValue() {
        return name;
    }
}
