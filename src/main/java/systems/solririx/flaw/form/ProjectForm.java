/*
 * Holds a project as flat values for the shared form and list views. These are its name, a
 * free-text description, the creation date as text, and four references kept as ids: status,
 * project flow, project type and group. Each id field names the service that IdToObjectTransformer
 * uses to resolve it, and the chooser fetcher searched by name. The creation date crosses between
 * the model and this form through DateAndStringConverter with the dd.MM.yyyy pattern.
 */
package systems.solririx.flaw.form;

import lombok.Data;
import systems.solririx.flaw.service.GroupService;
import systems.solririx.flaw.service.ProjectFlowService;
import systems.solririx.flaw.service.ProjectStatusService;
import systems.solririx.flaw.service.ProjectTypeService;
import systems.solririx.shared.annotations.ObjectByIdPresentation;
import systems.solririx.shared.entity.DefaultForm;
import systems.solririx.shared.pojo_form.PojoFormElement;
import systems.solririx.shared.pojo_view.UIAction;
import systems.solririx.shared.pojo_view.list.PojoListView;
import systems.solririx.shared.pojo_view.list.PojoListViewField;
import systems.solririx.shared.pojo_view.list.Remote;
import systems.solririx.shared.utils.bean_copier.DataTransformer;
import systems.solririx.shared.utils.bean_copier.DateAndStringConverter;
import systems.solririx.shared.utils.bean_copier.IdToObjectTransformer;

/**
 * A project of a group, moved along the stages of its project flow.
 */
@Data
@PojoListView(actions = {"download", "new", "settings"})
public class ProjectForm implements DefaultForm {
    // Hidden and boxed; null until the record has an id.
    @PojoFormElement(type = "hidden")
    private Long id;

    @PojoFormElement(required = true)
    @PojoListViewField(searchable = true)
    private String name;

    // A multi-line text area in the form with no list annotation, so it is edited but neither
    // listed nor searched.
    @PojoFormElement(type = "text_area")
    private String description;

    // Kept as a String. DateAndStringConverter is given the pattern dd.MM.yyyy: a two-digit day, a
    // two-digit month and a four-digit year joined by dots. In the list the same value is typed
    // and searched as a date.
    @PojoFormElement(type = "date")
    @PojoListViewField(searchable = true, type = "date", remote = @Remote(searchType = "date"))
    @DataTransformer(transFormWith = DateAndStringConverter.class, params = "dd.MM.yyyy")
    private String created;

    // Status id from the flaw/project_status fetcher. This class sets it independently of
    // projectFlow and projectType; nothing here ties the three together.
    @ObjectByIdPresentation
    @DataTransformer(transFormWith = IdToObjectTransformer.class, additionalClass = ProjectStatusService.class)
    @PojoFormElement(type = "object_chooser",
            remote = @Remote(fetcher = "flaw/project_status", searchType = "object_chooser",
                    searchField = "name", searchName = "project_status"))
    @PojoListViewField(type = "object_chooser", searchable = true,
            remote = @Remote(fetcher = "flaw/project_status", searchType = "object_chooser",
                    searchField = "name", searchName = "project_status"))
    private Long status;

    // Project flow id, resolved through ProjectFlowService and picked by name from
    // flaw/project_flow; visible and searchable in the list.
    @ObjectByIdPresentation
    @DataTransformer(transFormWith = IdToObjectTransformer.class, additionalClass = ProjectFlowService.class)
    @PojoFormElement(type = "object_chooser",
            remote = @Remote(fetcher = "flaw/project_flow", searchType = "object_chooser",
                    searchField = "name", searchName = "project_flow"))
    @PojoListViewField(type = "object_chooser", searchable = true,
            remote = @Remote(fetcher = "flaw/project_flow", searchType = "object_chooser",
                    searchField = "name", searchName = "project_flow"))
    private Long projectFlow;

    // Project type id, resolved through ProjectTypeService, with the same chooser setup as
    // ProjectTypeForm's references use.
    @ObjectByIdPresentation
    @DataTransformer(transFormWith = IdToObjectTransformer.class, additionalClass = ProjectTypeService.class)
    @PojoFormElement(type = "object_chooser",
            remote = @Remote(fetcher = "flaw/project_type", searchType = "object_chooser",
                    searchField = "name", searchName = "project_type"))
    @PojoListViewField(type = "object_chooser", searchable = true,
            remote = @Remote(fetcher = "flaw/project_type", searchType = "object_chooser",
                    searchField = "name", searchName = "project_type"))
    private Long projectType;

    // Group id, hidden as a list column but searchable. order = 10 is the only order value set in
    // this class.
    @ObjectByIdPresentation
    @DataTransformer(transFormWith = IdToObjectTransformer.class, additionalClass = GroupService.class)
    @PojoFormElement(type = "object_chooser", order = 10,
            remote = @Remote(fetcher = "flaw/group", searchType = "object_chooser",
                    searchField = "name", searchName = "group"))
    @PojoListViewField(type = "object_chooser", searchable = true, visible = false,
            remote = @Remote(fetcher = "flaw/group", searchType = "object_chooser",
                    searchField = "name", searchName = "group"))
    protected Long group;

    // Carries the edit and delete row actions rather than data, so it is hidden, unsortable and
    // unavailable in the form; delete may act on several rows.
    @PojoListViewField(actions = {@UIAction(component = "edit"),
            @UIAction(component = "delete", allowOnMultipleRows = true)},
            visible = false, sortable = false)
    @PojoFormElement(available = false)
    private Integer action;

    // Uses the project name as display value, or null when the name is unset.
    @Override
    public String asValue() {
        return name;
    }
}
