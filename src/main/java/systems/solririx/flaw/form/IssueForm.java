/*
 * Carries an issue between the list view, the edit form and the stored record. Most fields are ids
 * of related records. For each one, @DataTransformer names IdToObjectTransformer with the service
 * that owns that kind of record, and @Remote names the fetcher path, search field and search name
 * that the chooser and the list filter use. Three fields carry @Validation, each checked by its
 * own validator: status, parent and group. The three date fields travel as strings in the
 * dd.MM.yyyy pattern through DateAndStringConverter. asValue returns the name.
 */
package systems.solririx.flaw.form;

import lombok.Data;
import systems.solririx.flaw.service.EpicService;
import systems.solririx.flaw.service.GroupService;
import systems.solririx.flaw.service.HRService;
import systems.solririx.flaw.service.IssueFlowService;
import systems.solririx.flaw.service.IssueStatusService;
import systems.solririx.flaw.service.IssueTypeService;
import systems.solririx.flaw.service.PriorityService;
import systems.solririx.flaw.service.ProjectService;
import systems.solririx.flaw.service.SolutionTypeService;
import systems.solririx.flaw.service.StoryService;
import systems.solririx.flaw.service.issue.IssueService;
import systems.solririx.flaw.service.sprint.SprintService;
import systems.solririx.flaw.validation.IssueCreatorBelongGroupValidator;
import systems.solririx.flaw.validation.IssueParentValidator;
import systems.solririx.flaw.validation.StatusRestrictionValidator;
import systems.solririx.shared.annotations.ObjectByIdPresentation;
import systems.solririx.shared.annotations.Validation;
import systems.solririx.shared.entity.DefaultForm;
import systems.solririx.shared.pojo_form.Checkable;
import systems.solririx.shared.pojo_form.PojoFormElement;
import systems.solririx.shared.pojo_view.UIAction;
import systems.solririx.shared.pojo_view.list.PojoListView;
import systems.solririx.shared.pojo_view.list.PojoListViewField;
import systems.solririx.shared.pojo_view.list.Remote;
import systems.solririx.shared.utils.bean_copier.DataTransformer;
import systems.solririx.shared.utils.bean_copier.DateAndStringConverter;
import systems.solririx.shared.utils.bean_copier.IdToObjectTransformer;

/**
 * An issue. Its creator, creation date, last status change and finish date are set by the issue
 * change processors, so the form only shows them.
 */
@Data
@PojoListView(actions = {"download", "new", "settings"})
public class IssueForm implements DefaultForm {
    @PojoFormElement(type = "hidden")
    private Long id;

    // Name is the only required field. The issue choosers in the other forms search on this field.
    @PojoFormElement(required = true)
    @PojoListViewField(searchable = true)
    private String name;

    // Description has no @PojoListViewField, so it appears on the form only and not as a list
    // column.
    @PojoFormElement(type = "text_area")
    private String description;

    // Kept as plain text and searchable in the list like a name.
    @PojoFormElement
    @PojoListViewField(searchable = true)
    private String icon;

    // Only the project's id is held. IdToObjectTransformer is given ProjectService, and the
    // chooser searches projects by name through flaw/project.
    @ObjectByIdPresentation
    @DataTransformer(transFormWith = IdToObjectTransformer.class, additionalClass = ProjectService.class)
    @PojoFormElement(type = "object_chooser",
            remote = @Remote(fetcher = "flaw/project", searchType = "object_chooser",
                    searchField = "name", searchName = "project"))
    @PojoListViewField(type = "object_chooser", searchable = true,
            remote = @Remote(fetcher = "flaw/project", searchType = "object_chooser",
                    searchField = "name", searchName = "project"))
    private Long project;

    // StatusRestrictionValidator ignores the value and checks the status against the stages of the
    // form's issueFlow.
    @ObjectByIdPresentation
    @DataTransformer(transFormWith = IdToObjectTransformer.class, additionalClass = IssueStatusService.class)
    @PojoFormElement(type = "object_chooser",
            remote = @Remote(fetcher = "flaw/issue_status", searchType = "object_chooser",
                    searchField = "name", searchName = "issue_status"))
    @PojoListViewField(type = "object_chooser", searchable = true,
            remote = @Remote(fetcher = "flaw/issue_status", searchType = "object_chooser",
                    searchField = "name", searchName = "issue_status"))
    @Validation(StatusRestrictionValidator.class)
    private Long status;

    // Status is checked against this flow's stages. Choosing a different flow can therefore make
    // the status the issue already has fail that check on the next save.
    @ObjectByIdPresentation
    @DataTransformer(transFormWith = IdToObjectTransformer.class, additionalClass = IssueFlowService.class)
    @PojoFormElement(type = "object_chooser",
            remote = @Remote(fetcher = "flaw/issue_flow", searchType = "object_chooser",
                    searchField = "name", searchName = "issue_flow"))
    @PojoListViewField(type = "object_chooser", searchable = true,
            remote = @Remote(fetcher = "flaw/issue_flow", searchType = "object_chooser",
                    searchField = "name", searchName = "issue_flow"))
    private Long issueFlow;

    // Searched by name through flaw/issue_type. This is the same remote IssueFlowForm uses for the
    // issue type a flow serves.
    @ObjectByIdPresentation
    @DataTransformer(transFormWith = IdToObjectTransformer.class, additionalClass = IssueTypeService.class)
    @PojoFormElement(type = "object_chooser",
            remote = @Remote(fetcher = "flaw/issue_type", searchType = "object_chooser",
                    searchField = "name", searchName = "issue_type"))
    @PojoListViewField(type = "object_chooser", searchable = true,
            remote = @Remote(fetcher = "flaw/issue_type", searchType = "object_chooser",
                    searchField = "name", searchName = "issue_type"))
    private Long issueType;

    // Only the priority's id is kept. It is searched by name through flaw/priority.
    @ObjectByIdPresentation
    @DataTransformer(transFormWith = IdToObjectTransformer.class, additionalClass = PriorityService.class)
    @PojoFormElement(type = "object_chooser",
            remote = @Remote(fetcher = "flaw/priority", searchType = "object_chooser",
                    searchField = "name", searchName = "priority"))
    @PojoListViewField(type = "object_chooser", searchable = true,
            remote = @Remote(fetcher = "flaw/priority", searchType = "object_chooser",
                    searchField = "name", searchName = "priority"))
    private Long priority;

    // performer, tester and creator all pick from flaw/hr and go through HRService. Only their
    // form availability differs.
    @ObjectByIdPresentation
    @DataTransformer(transFormWith = IdToObjectTransformer.class, additionalClass = HRService.class)
    @PojoFormElement(type = "object_chooser",
            remote = @Remote(fetcher = "flaw/hr", searchType = "object_chooser",
                    searchField = "name", searchName = "hr"))
    @PojoListViewField(type = "object_chooser", searchable = true,
            remote = @Remote(fetcher = "flaw/hr", searchType = "object_chooser",
                    searchField = "name", searchName = "hr"))
    private Long performer;

    @ObjectByIdPresentation
    @DataTransformer(transFormWith = IdToObjectTransformer.class, additionalClass = HRService.class)
    @PojoFormElement(type = "object_chooser",
            remote = @Remote(fetcher = "flaw/hr", searchType = "object_chooser",
                    searchField = "name", searchName = "hr"))
    @PojoListViewField(type = "object_chooser", searchable = true,
            remote = @Remote(fetcher = "flaw/hr", searchType = "object_chooser",
                    searchField = "name", searchName = "hr"))
    private Long tester;

    // Unlike performer and tester, creator is marked available = false on the form. The list still
    // shows it and can search it.
    @ObjectByIdPresentation
    @DataTransformer(transFormWith = IdToObjectTransformer.class, additionalClass = HRService.class)
    @PojoFormElement(type = "object_chooser", available = false,
            remote = @Remote(fetcher = "flaw/hr", searchType = "object_chooser",
                    searchField = "name", searchName = "hr"))
    @PojoListViewField(type = "object_chooser", searchable = true,
            remote = @Remote(fetcher = "flaw/hr", searchType = "object_chooser",
                    searchField = "name", searchName = "hr"))
    private Long creator;

    // The chosen id is mapped to a record by IdToObjectTransformer with SolutionTypeService.
    @ObjectByIdPresentation
    @DataTransformer(transFormWith = IdToObjectTransformer.class, additionalClass = SolutionTypeService.class)
    @PojoFormElement(type = "object_chooser",
            remote = @Remote(fetcher = "flaw/solution_type", searchType = "object_chooser",
                    searchField = "name", searchName = "solution_type"))
    @PojoListViewField(type = "object_chooser", searchable = true,
            remote = @Remote(fetcher = "flaw/solution_type", searchType = "object_chooser",
                    searchField = "name", searchName = "solution_type"))
    private Long solutionType;

    // Another issue, picked through the same flaw/issue remote as the other issue choosers.
    // IssueParentValidator checks the chosen parent.
    @ObjectByIdPresentation
    @DataTransformer(transFormWith = IdToObjectTransformer.class, additionalClass = IssueService.class)
    @PojoFormElement(type = "object_chooser",
            remote = @Remote(fetcher = "flaw/issue", searchType = "object_chooser",
                    searchField = "name", searchName = "issue"))
    @PojoListViewField(type = "object_chooser", searchable = true,
            remote = @Remote(fetcher = "flaw/issue", searchType = "object_chooser",
                    searchField = "name", searchName = "issue"))
    @Validation(IssueParentValidator.class)
    private Long parent;

    // Unlike every other chooser here, sprints are searched by description instead of by name, in
    // both the form and the list.
    @ObjectByIdPresentation
    @DataTransformer(transFormWith = IdToObjectTransformer.class, additionalClass = SprintService.class)
    @PojoFormElement(type = "object_chooser",
            remote = @Remote(fetcher = "flaw/sprint", searchType = "object_chooser",
                    searchField = "description", searchName = "sprint"))
    @PojoListViewField(type = "object_chooser", searchable = true,
            remote = @Remote(fetcher = "flaw/sprint", searchType = "object_chooser",
                    searchField = "description", searchName = "sprint"))
    private Long sprint;

    // Chosen by name through flaw/epic, with EpicService as the transformer's service.
    @ObjectByIdPresentation
    @DataTransformer(transFormWith = IdToObjectTransformer.class, additionalClass = EpicService.class)
    @PojoFormElement(type = "object_chooser",
            remote = @Remote(fetcher = "flaw/epic", searchType = "object_chooser",
                    searchField = "name", searchName = "epic"))
    @PojoListViewField(type = "object_chooser", searchable = true,
            remote = @Remote(fetcher = "flaw/epic", searchType = "object_chooser",
                    searchField = "name", searchName = "epic"))
    private Long epic;

    // Chosen by name through flaw/story, with StoryService as the transformer's service.
    @ObjectByIdPresentation
    @DataTransformer(transFormWith = IdToObjectTransformer.class, additionalClass = StoryService.class)
    @PojoFormElement(type = "object_chooser",
            remote = @Remote(fetcher = "flaw/story", searchType = "object_chooser",
                    searchField = "name", searchName = "story"))
    @PojoListViewField(type = "object_chooser", searchable = true,
            remote = @Remote(fetcher = "flaw/story", searchType = "object_chooser",
                    searchField = "name", searchName = "story"))
    private Long story;

    // False rather than null when left out: AddToTestResultProcessor calls equals on it when an
    // issue is added.
    @PojoFormElement(checked = @Checkable, type = "checkbox", remote = @Remote(searchType = "checkbox"))
    @PojoListViewField(type = "checkbox", remote = @Remote(searchType = "checkbox"))
    private Boolean forAchieveTests = false;

    // Held as a string. DateAndStringConverter maps it with the pattern dd.MM.yyyy: a two-digit
    // day, a two-digit month and a four-digit year, separated by dots. No time of day is carried.
    // The list searches it as a date.
    @PojoFormElement(type = "date", available = false)
    @PojoListViewField(searchable = true, type = "date", remote = @Remote(searchType = "date"))
    @DataTransformer(transFormWith = DateAndStringConverter.class, params = "dd.MM.yyyy")
    private String created;

    // Uses the same day-only pattern as created, so two status changes on one day show the same
    // value.
    @PojoFormElement(type = "date", available = false)
    @PojoListViewField(searchable = true, type = "date", remote = @Remote(searchType = "date"))
    @DataTransformer(transFormWith = DateAndStringConverter.class, params = "dd.MM.yyyy")
    private String lastStatusChange;

    // Uses the same dd.MM.yyyy string as created. It starts null on a new form because it has no
    // initializer.
    @PojoFormElement(type = "date", available = false)
    @PojoListViewField(searchable = true, type = "date", remote = @Remote(searchType = "date"))
    @DataTransformer(transFormWith = DateAndStringConverter.class, params = "dd.MM.yyyy")
    private String finishedOn;

    // On edit, IssueCreatorBelongGroupValidator refuses a group the issue's creator is not assigned
    // to.
    @ObjectByIdPresentation
    @DataTransformer(transFormWith = IdToObjectTransformer.class, additionalClass = GroupService.class)
    @PojoFormElement(type = "object_chooser", order = 10,
            remote = @Remote(fetcher = "flaw/group", searchType = "object_chooser",
                    searchField = "name", searchName = "group"))
    @PojoListViewField(type = "object_chooser", searchable = true, visible = false,
            remote = @Remote(fetcher = "flaw/group", searchType = "object_chooser",
                    searchField = "name", searchName = "group"))
    @Validation(IssueCreatorBelongGroupValidator.class)
    protected Long group;

    // Holds no data. It is the hidden, unsortable list column carrying edit and a delete that may
    // be applied to several rows at once.
    @PojoListViewField(actions = {@UIAction(component = "edit"),
            @UIAction(component = "delete", allowOnMultipleRows = true)},
            visible = false, sortable = false)
    @PojoFormElement(available = false)
    private Integer action;

    // Returns name, the same field that the issue choosers in the other forms search on.
    @Override
    public String asValue() {
        return name;
    }
}
