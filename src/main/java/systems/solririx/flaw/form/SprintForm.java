/*
 * Describes a sprint record for an annotation-driven form and list UI. Each field carries
 * @PojoFormElement for how it is edited and @PojoListViewField for how it appears, sorts and is
 * searched in the list. The linked records (group, project, project version, two statuses and
 * flow) are held as Long ids. Each is paired with a @DataTransformer naming IdToObjectTransformer
 * and a service class, plus a remote fetcher path and search name for its chooser. Lombok @Data
 * supplies the accessors, and the two DefaultForm overrides give the default order and the
 * record's text value.
 */
package systems.solririx.flaw.form;

import lombok.Data;
import systems.solririx.flaw.service.GroupService;
import systems.solririx.flaw.service.ProjectService;
import systems.solririx.flaw.service.ProjectVersionService;
import systems.solririx.flaw.service.SprintFlowService;
import systems.solririx.flaw.service.SprintStatusService;
import systems.solririx.shared.annotations.ObjectByIdPresentation;
import systems.solririx.shared.annotations.Validation;
import systems.solririx.shared.entity.DefaultForm;
import systems.solririx.shared.entity.KeyValue;
import systems.solririx.shared.pojo_form.PojoFormElement;
import systems.solririx.shared.pojo_view.UIAction;
import systems.solririx.shared.pojo_view.list.PojoListView;
import systems.solririx.shared.pojo_view.list.PojoListViewField;
import systems.solririx.shared.pojo_view.list.Remote;
import systems.solririx.shared.utils.bean_copier.DataTransformer;
import systems.solririx.shared.utils.bean_copier.DateAndStringConverter;
import systems.solririx.shared.utils.bean_copier.IdToObjectTransformer;
import systems.solririx.shared.validation.ValueNotEmptyValidator;

/**
 * The list-level actions download, new and settings belong to the whole list; the per-row actions
 * are declared on the action field at the end.
 */
@Data
@PojoListView(actions = {"download", "new", "settings"})
public class SprintForm implements DefaultForm {

    // Type hidden keeps the id in the form without an editable control, and it has no
    // @PojoListViewField, so it is not declared as a list column.
    @PojoFormElement(type = "hidden")
    private Long id;

    // Marked unavailable in the form yet declared as a non-sortable list field; dates below is set
    // up the same way.
    @PojoFormElement(available = false)
    @PojoListViewField(sortable = false)
    private Integer custom;

    @PojoFormElement(available = false)
    @PojoListViewField(sortable = false)
    private Integer dates;

    // The only plain text field that is searchable in the list; asValue returns it as the record's
    // text.
    @PojoFormElement
    @PojoListViewField(searchable = true)
    private String description;

    // The group is stored as a Long id, and the transformer pairs it with GroupService. The
    // chooser in both the form and the list fetches from flaw/group and searches by name. Unlike
    // project and projectVersion it has no ValueNotEmptyValidator, so it may be left empty.
    @ObjectByIdPresentation
    @DataTransformer(transFormWith = IdToObjectTransformer.class,
            additionalClass = GroupService.class)
    @PojoFormElement(type = "object_chooser",
            remote = @Remote(fetcher = "flaw/group",
                    searchType = "object_chooser", searchField = "name", searchName = "group"))
    @PojoListViewField(type = "object_chooser", searchable = true,
            visible = false,
            remote = @Remote(fetcher = "flaw/group",
                    searchType = "object_chooser", searchField = "name", searchName = "group"))
    private Long group;

    // Project and projectVersion are the two fields that carry ValueNotEmptyValidator. The form
    // and list remote blocks repeat the same fetcher, search field and search name, so a change to
    // one should be mirrored in the other.
    @ObjectByIdPresentation

    @Validation(value = ValueNotEmptyValidator.class)
    @DataTransformer(transFormWith = IdToObjectTransformer.class,
            additionalClass = ProjectService.class)
    @PojoFormElement(type = "object_chooser",
            remote = @Remote(fetcher = "flaw/project",
                    searchType = "object_chooser", searchField = "name", searchName = "project"))
    @PojoListViewField(visible = false, type = "object_chooser", searchable = true,
            remote = @Remote(fetcher = "flaw/project",
                    searchType = "object_chooser", searchField = "name", searchName = "project"))
    private Long project;

    // Chosen from flaw/project_version through ProjectVersionService; nothing here ties the chosen
    // version to the chosen project.
    @ObjectByIdPresentation
    @Validation(value = ValueNotEmptyValidator.class)
    @DataTransformer(transFormWith = IdToObjectTransformer.class,
            additionalClass = ProjectVersionService.class)
    @PojoFormElement(type = "object_chooser",
            remote = @Remote(fetcher = "flaw/project_version",
                    searchType = "object_chooser",
                    searchField = "name", searchName = "project_version"))
    @PojoListViewField(visible = false, type = "object_chooser",
            searchable = true,
            remote = @Remote(fetcher = "flaw/project_version",
                    searchType = "object_chooser",
                    searchField = "name", searchName = "project_version"))
    private Long projectVersion;
    // Status and all_tasks_status both use SprintStatusService and the flaw/sprint_status fetcher.
    // Only status omits visible = false, so it is the one of the two declared visible in the list.
    @ObjectByIdPresentation
    @DataTransformer(transFormWith = IdToObjectTransformer.class,
            additionalClass = SprintStatusService.class)
    @PojoFormElement(type = "object_chooser",
            remote = @Remote(fetcher = "flaw/sprint_status",
                    searchType = "object_chooser",
                    searchField = "name", searchName = "sprint_status"))
    @PojoListViewField(type = "object_chooser", searchable = true,
            remote = @Remote(fetcher = "flaw/sprint_status",
                    searchType = "object_chooser",
                    searchField = "name", searchName = "sprint_status"))
    private Long status;

    // Same status source as status but hidden in the list; Lombok builds its accessors from the
    // snake_case name as written.
    @ObjectByIdPresentation
    @DataTransformer(transFormWith = IdToObjectTransformer.class,
            additionalClass = SprintStatusService.class)
    @PojoFormElement(type = "object_chooser",
            remote = @Remote(fetcher = "flaw/sprint_status",
                    searchType = "object_chooser", searchField = "name", searchName = "sprint_status"))
    @PojoListViewField(type = "object_chooser", searchable = true, visible = false,
            remote = @Remote(fetcher = "flaw/sprint_status",
                    searchType = "object_chooser", searchField = "name", searchName = "sprint_status"))
    private Long all_tasks_status;

    // The flow is picked from flaw/sprint_flow through SprintFlowService and, like group, has no
    // validator and is hidden in the list.
    @ObjectByIdPresentation
    @DataTransformer(transFormWith = IdToObjectTransformer.class,
            additionalClass = SprintFlowService.class)
    @PojoFormElement(type = "object_chooser",
            remote = @Remote(fetcher = "flaw/sprint_flow",
                    searchType = "object_chooser", searchField = "name", searchName = "sprint_flow"))
    @PojoListViewField(type = "object_chooser", searchable = true, visible = false,
            remote = @Remote(fetcher = "flaw/sprint_flow",
                    searchType = "object_chooser", searchField = "name", searchName = "sprint_flow"))
    private Long sprintFlow;

    // Kept as a String tied to the converter pattern dd.MM.yyyy, which is a dot-separated
    // two-digit day, two-digit month and four-digit year. Its list search uses the date search
    // type rather than text.
    @PojoFormElement(type = "date")
    @PojoListViewField(searchable = true, visible = false, type = "date",
            remote = @Remote(searchType = "date"))
    @DataTransformer(transFormWith = DateAndStringConverter.class, params = "dd.MM.yyyy")
    private String start;
    // Uses the same pattern as start, so a format change should be applied to both fields.
    @PojoFormElement(type = "date")
    @PojoListViewField(searchable = true, visible = false, type = "date",
            remote = @Remote(searchType = "date"))
    @DataTransformer(transFormWith = DateAndStringConverter.class, params = "dd.MM.yyyy")
    private String finish;
    // Holds no sprint data; it carries the per-row edit and navigate actions in the list, is
    // hidden and unsortable, and is kept out of the form.
    @PojoListViewField(actions = {
            @UIAction(component = "edit"),
            @UIAction(component = "navigate")
    }, visible = false, sortable = false)
    @PojoFormElement(available = false)
    private Integer action;


    @Override
    public KeyValue defaultSearchOrderField() {
        // Returns start with DESC as the default search order; the key is the field name as a
        // string, so renaming start means changing it here too.
        return new KeyValue("start", "DESC");
    }

    @Override
    public String asValue() {
        // May return null, since description has no validator.
        return description;
    }
}
