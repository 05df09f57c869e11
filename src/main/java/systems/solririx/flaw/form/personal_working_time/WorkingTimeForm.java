/*
 * Form and list row linking a date and a person to an issue, project, epic and story, within a
 * group. The date is a String bound to DateAndStringConverter with the dd.MM.yyyy pattern, and the
 * six reference fields each hold only an id, with IdToObjectTransformer bound to the matching
 * service and an object chooser over the matching flaw fetcher in form and list. No field here is
 * marked required and no validator is attached. Lombok @Data generates accessors and value
 * equality, and asValue is inherited from DefaultForm.
 */
package systems.solririx.flaw.form.personal_working_time;

import lombok.Data;
import systems.solririx.flaw.service.EpicService;
import systems.solririx.flaw.service.GroupService;
import systems.solririx.flaw.service.HRService;
import systems.solririx.flaw.service.ProjectService;
import systems.solririx.flaw.service.StoryService;
import systems.solririx.flaw.service.issue.IssueService;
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
 * Time a person spent on a day. Project, epic and story left empty are taken from the issue, or
 * the story, when the entry is added.
 */
@Data
@PojoListView(actions = {"download", "new", "settings"})
public class WorkingTimeForm implements DefaultForm {
    @PojoFormElement(type = "hidden")
    private Long id;

    // Text in dd.MM.yyyy form, two-digit day and month and a four-digit year split by dots;
    // DateAndStringConverter is declared with that pattern and the list searches the column as a
    // date.
    @PojoFormElement(type = "date")
    @PojoListViewField(searchable = true, type = "date", remote = @Remote(searchType = "date"))
    @DataTransformer(transFormWith = DateAndStringConverter.class, params = "dd.MM.yyyy")
    private String date;

    // Person's id, declared with HRService and the flaw/hr fetcher, like the people fields in
    // TeamForm, UserInTeamForm and ViewerForm.
    @ObjectByIdPresentation
    @DataTransformer(transFormWith = IdToObjectTransformer.class, additionalClass = HRService.class)
    @PojoFormElement(type = "object_chooser",
            remote = @Remote(fetcher = "flaw/hr", searchType = "object_chooser",
                    searchField = "name", searchName = "hr"))
    @PojoListViewField(type = "object_chooser", searchable = true,
            remote = @Remote(fetcher = "flaw/hr", searchType = "object_chooser",
                    searchField = "name", searchName = "hr"))
    private Long person;

    // Issue id, declared with IssueService from the issue subpackage and the flaw/issue fetcher.
    @ObjectByIdPresentation
    @DataTransformer(transFormWith = IdToObjectTransformer.class, additionalClass = IssueService.class)
    @PojoFormElement(type = "object_chooser",
            remote = @Remote(fetcher = "flaw/issue", searchType = "object_chooser",
                    searchField = "name", searchName = "issue"))
    @PojoListViewField(type = "object_chooser", searchable = true,
            remote = @Remote(fetcher = "flaw/issue", searchType = "object_chooser",
                    searchField = "name", searchName = "issue"))
    private Long issue;

    // Project id, declared with ProjectService and the flaw/project fetcher; not required here.
    @ObjectByIdPresentation
    @DataTransformer(transFormWith = IdToObjectTransformer.class, additionalClass = ProjectService.class)
    @PojoFormElement(type = "object_chooser",
            remote = @Remote(fetcher = "flaw/project", searchType = "object_chooser",
                    searchField = "name", searchName = "project"))
    @PojoListViewField(type = "object_chooser", searchable = true,
            remote = @Remote(fetcher = "flaw/project", searchType = "object_chooser",
                    searchField = "name", searchName = "project"))
    private Long project;

    // Epic id with EpicService and flaw/epic, the same declaration StoryToEpicForm uses for its
    // epic.
    @ObjectByIdPresentation
    @DataTransformer(transFormWith = IdToObjectTransformer.class, additionalClass = EpicService.class)
    @PojoFormElement(type = "object_chooser",
            remote = @Remote(fetcher = "flaw/epic", searchType = "object_chooser",
                    searchField = "name", searchName = "epic"))
    @PojoListViewField(type = "object_chooser", searchable = true,
            remote = @Remote(fetcher = "flaw/epic", searchType = "object_chooser",
                    searchField = "name", searchName = "epic"))
    private Long epic;

    // Story id with StoryService and flaw/story, matching StoryToEpicForm's story field.
    @ObjectByIdPresentation
    @DataTransformer(transFormWith = IdToObjectTransformer.class, additionalClass = StoryService.class)
    @PojoFormElement(type = "object_chooser",
            remote = @Remote(fetcher = "flaw/story", searchType = "object_chooser",
                    searchField = "name", searchName = "story"))
    @PojoListViewField(type = "object_chooser", searchable = true,
            remote = @Remote(fetcher = "flaw/story", searchType = "object_chooser",
                    searchField = "name", searchName = "story"))
    private Long story;

    // Group id with order = 10 in the form and searchable but invisible in the list; protected
    // rather than private, as in WorkTypeForm and WorkingCalendarForm.
    @ObjectByIdPresentation
    @DataTransformer(transFormWith = IdToObjectTransformer.class, additionalClass = GroupService.class)
    @PojoFormElement(type = "object_chooser", order = 10,
            remote = @Remote(fetcher = "flaw/group", searchType = "object_chooser",
                    searchField = "name", searchName = "group"))
    @PojoListViewField(type = "object_chooser", searchable = true, visible = false,
            remote = @Remote(fetcher = "flaw/group", searchType = "object_chooser",
                    searchField = "name", searchName = "group"))
    protected Long group;

    // Edit and multi-row delete actions for each row; unavailable in the form and neither visible
    // nor sortable in the list.
    @PojoListViewField(actions = {@UIAction(component = "edit"),
            @UIAction(component = "delete", allowOnMultipleRows = true)},
            visible = false, sortable = false)
    @PojoFormElement(available = false)
    private Integer action;
}
