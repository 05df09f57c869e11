/*
 * Models one stage of a project flow as a form bean holding a position and the three status fields
 * prevStatus, currentStatus and nexStatus. Each status is chosen through the same remote project
 * status chooser, searched by name, and is declared with IdToObjectTransformer paired with
 * ProjectStatusService. Unlike the Long ids in the issue link form, these fields are typed as
 * ProjectStatusForm objects. No field here carries a Validation annotation, so position and every
 * status may be left empty as far as this class states.
 */
package systems.solririx.flaw.form;

import lombok.Data;
import systems.solririx.flaw.service.ProjectStatusService;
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
 * Same table-level actions as the issue link form; per-row actions come from the action field at
 * the end.
 */
@PojoListView(actions = {"download","new","settings"})
@Data
public class ProjectFlowStageForm implements DefaultForm {

    // Hidden in the form, so the id travels with the submitted data without being editable.
    @PojoFormElement(type = "hidden")
    private Long id;

    // An Integer wrapper, so it can be null; the form input is a number, but the list field
    // declares no type, only that it is searchable.
    @PojoFormElement(type = "number")
    @PojoListViewField(searchable = true)
    private Integer position;

    // All three status fields share one fetcher, search field and search name, so every chooser
    // offers the same list of project statuses.
    @ObjectByIdPresentation
    @DataTransformer(transFormWith = IdToObjectTransformer.class, additionalClass = ProjectStatusService.class)
    @PojoFormElement(type = "object_chooser", remote = @Remote(
            fetcher = "flaw/project_status",
            searchType = "object_chooser",
            searchField = "name",
            searchName = "project_status"
    ))
    @PojoListViewField(type = "object_chooser", searchable = true, remote = @Remote(
            fetcher = "flaw/project_status",
            searchType = "object_chooser",
            searchField = "name",
            searchName = "project_status"
    ))
    private ProjectStatusForm prevStatus;

    // Configured identically to prevStatus.
    @ObjectByIdPresentation
    @DataTransformer(transFormWith = IdToObjectTransformer.class, additionalClass = ProjectStatusService.class)
    @PojoFormElement(type = "object_chooser", remote = @Remote(
            fetcher = "flaw/project_status",
            searchType = "object_chooser",
            searchField = "name",
            searchName = "project_status"
    ))
    @PojoListViewField(type = "object_chooser", searchable = true, remote = @Remote(
            fetcher = "flaw/project_status",
            searchType = "object_chooser",
            searchField = "name",
            searchName = "project_status"
    ))
    private ProjectStatusForm currentStatus;

    // The blank line before the declaration does not detach these annotations; they still apply to
    // nexStatus, which is configured like the other two status fields.
    @ObjectByIdPresentation
    @DataTransformer(transFormWith = IdToObjectTransformer.class, additionalClass = ProjectStatusService.class)
    @PojoFormElement( type = "object_chooser", remote = @Remote(
            fetcher = "flaw/project_status",
            searchType = "object_chooser",
            searchField = "name",
            searchName = "project_status"
    ))
    @PojoListViewField(type = "object_chooser", searchable = true, remote = @Remote(
            fetcher = "flaw/project_status",
            searchType = "object_chooser",
            searchField = "name",
            searchName = "project_status"
    ))

    private ProjectStatusForm nexStatus;

    // A hidden, unsortable list column that carries the edit and delete row actions, with delete
    // allowed on multiple rows; available = false keeps it out of the form.
    @PojoListViewField(actions = {
            @UIAction(component = "edit"),
            @UIAction(component = "delete", allowOnMultipleRows = true)
    }, visible = false, sortable = false)
    @PojoFormElement(available = false)
    private Integer action;
}
