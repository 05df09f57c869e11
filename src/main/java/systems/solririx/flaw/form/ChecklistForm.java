/*
 * Describes a checklist as a form and list view that holds just its project's id and the
 * row-action column. It has no name and does not override asValue.
 */
package systems.solririx.flaw.form;

import lombok.Data;
import systems.solririx.flaw.service.ProjectService;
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
 * A project's test checklist; adding one creates its test results.
 */
@Data
@PojoListView(actions = {"download", "new", "settings"})
public class ChecklistForm implements DefaultForm {
    // A boxed Long, so a checklist not yet stored can carry null here.
    @PojoFormElement(type = "hidden")
    private Long id;

    // Adding a checklist reads its project, so it cannot be left empty.
    @ObjectByIdPresentation
    @DataTransformer(transFormWith = IdToObjectTransformer.class, additionalClass = ProjectService.class)
    @PojoFormElement(type = "object_chooser", required = true,
            remote = @Remote(fetcher = "flaw/project", searchType = "object_chooser",
                    searchField = "name", searchName = "project"))
    @PojoListViewField(type = "object_chooser", searchable = true,
            remote = @Remote(fetcher = "flaw/project", searchType = "object_chooser",
                    searchField = "name", searchName = "project"))
    private Long project;

    // Only a holder for the list's edit and multi-row delete actions; it is never shown on the
    // form or as a visible list column.
    @PojoListViewField(actions = {@UIAction(component = "edit"),
            @UIAction(component = "delete", allowOnMultipleRows = true)},
            visible = false, sortable = false)
    @PojoFormElement(available = false)
    private Integer action;
}
