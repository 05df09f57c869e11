/*
 * Describes an epic link type as a form and list view with a required name, the owning group's id
 * and the row-action column; asValue returns the name.
 */
package systems.solririx.flaw.form;

import lombok.Data;
import systems.solririx.flaw.service.GroupService;
import systems.solririx.shared.annotations.ObjectByIdPresentation;
import systems.solririx.shared.entity.DefaultForm;
import systems.solririx.shared.pojo_form.PojoFormElement;
import systems.solririx.shared.pojo_view.UIAction;
import systems.solririx.shared.pojo_view.list.PojoListView;
import systems.solririx.shared.pojo_view.list.PojoListViewField;
import systems.solririx.shared.pojo_view.list.Remote;
import systems.solririx.shared.utils.bean_copier.DataTransformer;
import systems.solririx.shared.utils.bean_copier.IdToObjectTransformer;

/**
 * A kind of link between two epics; one set per group.
 */
@Data
@PojoListView(actions = {"download", "new", "settings"})
public class EpicLinkTypeForm implements DefaultForm {
    @PojoFormElement(type = "hidden")
    private Long id;

    // The only required field.
    @PojoFormElement(required = true)
    @PojoListViewField(searchable = true)
    private String name;

    // The group's id, converted to the group through GroupService. It is not marked required, so
    // the form accepts it empty.
    @ObjectByIdPresentation
    @DataTransformer(transFormWith = IdToObjectTransformer.class, additionalClass = GroupService.class)
    @PojoFormElement(type = "object_chooser", order = 10,
            remote = @Remote(fetcher = "flaw/group", searchType = "object_chooser",
                    searchField = "name", searchName = "group"))
    @PojoListViewField(type = "object_chooser", searchable = true, visible = false,
            remote = @Remote(fetcher = "flaw/group", searchType = "object_chooser",
                    searchField = "name", searchName = "group"))
    protected Long group;

    // Exists for the list's edit and multi-row delete actions; it is no form input, and its column
    // is hidden and unsortable.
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
