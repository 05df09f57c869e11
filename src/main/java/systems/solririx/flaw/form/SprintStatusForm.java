/*
 * Holds a sprint status as flat values: a required name, a free-text description and the owning
 * group's id. IdToObjectTransformer resolves the group id with GroupService as the helper class.
 * Lombok @Data supplies accessors, equals, hashCode and toString.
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
 * A sprint status of a group; sprint flow stages hold it as a nested form.
 */
@Data
@PojoListView(actions = {"download", "new", "settings"})
public class SprintStatusForm implements DefaultForm {
    // Hidden and boxed; may be null.
    @PojoFormElement(type = "hidden")
    private Long id;

    @PojoFormElement(required = true)
    @PojoListViewField(searchable = true)
    private String name;

    // Text area in the form only; it has no list annotation, so it is neither shown nor searched
    // in the list.
    @PojoFormElement(type = "text_area")
    private String description;

    // Group id, picked by name from flaw/group. It is hidden as a list column but searchable, and
    // placed at order 10 in the form.
    @ObjectByIdPresentation
    @DataTransformer(transFormWith = IdToObjectTransformer.class, additionalClass = GroupService.class)
    @PojoFormElement(type = "object_chooser", order = 10,
            remote = @Remote(fetcher = "flaw/group", searchType = "object_chooser",
                    searchField = "name", searchName = "group"))
    @PojoListViewField(type = "object_chooser", searchable = true, visible = false,
            remote = @Remote(fetcher = "flaw/group", searchType = "object_chooser",
                    searchField = "name", searchName = "group"))
    protected Long group;

    // Column slot for the edit and delete row actions, carrying no value. Delete may run on
    // several selected rows.
    @PojoListViewField(actions = {@UIAction(component = "edit"),
            @UIAction(component = "delete", allowOnMultipleRows = true)},
            visible = false, sortable = false)
    @PojoFormElement(available = false)
    private Integer action;

    // Returns the status name as display value; null while unset.
    @Override
    public String asValue() {
        return name;
    }
}
