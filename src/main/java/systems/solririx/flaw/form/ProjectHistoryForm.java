/*
 * Holds one recorded project status change as three ids: the project, and the status on each side
 * of the change. Each is resolved by IdToObjectTransformer with the service its annotation names.
 * from and to share one fetcher and one service, so either may name any project status. Unlike the
 * other forms in this package, it has no name, no group field and no asValue override in this
 * class.
 */
package systems.solririx.flaw.form;

import lombok.Data;
import systems.solririx.flaw.service.ProjectService;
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
 * One status change of a project.
 */
@Data
@PojoListView(actions = {"download", "new", "settings"})
public class ProjectHistoryForm implements DefaultForm {
    // Hidden and boxed, so it may be null.
    @PojoFormElement(type = "hidden")
    private Long id;

    // The project is looked up by name through the flaw/project fetcher and stored only as its id,
    // with ProjectService as the helper class.
    @ObjectByIdPresentation
    @DataTransformer(transFormWith = IdToObjectTransformer.class, additionalClass = ProjectService.class)
    @PojoFormElement(type = "object_chooser",
            remote = @Remote(fetcher = "flaw/project", searchType = "object_chooser",
                    searchField = "name", searchName = "project"))
    @PojoListViewField(type = "object_chooser", searchable = true,
            remote = @Remote(fetcher = "flaw/project", searchType = "object_chooser",
                    searchField = "name", searchName = "project"))
    private Long project;

    // The from status id; its chooser and transformer setup is identical to that of to.
    @ObjectByIdPresentation
    @DataTransformer(transFormWith = IdToObjectTransformer.class, additionalClass = ProjectStatusService.class)
    @PojoFormElement(type = "object_chooser",
            remote = @Remote(fetcher = "flaw/project_status", searchType = "object_chooser",
                    searchField = "name", searchName = "project_status"))
    @PojoListViewField(type = "object_chooser", searchable = true,
            remote = @Remote(fetcher = "flaw/project_status", searchType = "object_chooser",
                    searchField = "name", searchName = "project_status"))
    private Long from;

    // The to status id. Nothing in this class compares it with from or checks it against the
    // project's flow.
    @ObjectByIdPresentation
    @DataTransformer(transFormWith = IdToObjectTransformer.class, additionalClass = ProjectStatusService.class)
    @PojoFormElement(type = "object_chooser",
            remote = @Remote(fetcher = "flaw/project_status", searchType = "object_chooser",
                    searchField = "name", searchName = "project_status"))
    @PojoListViewField(type = "object_chooser", searchable = true,
            remote = @Remote(fetcher = "flaw/project_status", searchType = "object_chooser",
                    searchField = "name", searchName = "project_status"))
    private Long to;

    // The slot for the edit and delete row actions. Together with the new action on the list,
    // history rows can be created and edited through the list.
    @PojoListViewField(actions = {@UIAction(component = "edit"),
            @UIAction(component = "delete", allowOnMultipleRows = true)},
            visible = false, sortable = false)
    @PojoFormElement(available = false)
    private Integer action;
}
