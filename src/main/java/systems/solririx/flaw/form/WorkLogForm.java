/*
 * Declares a work-log entry as a Lombok bean whose fields serve both as form inputs and as
 * list-view columns, using the same shared annotations as the other forms. Most fields are Long
 * ids of linked records, each paired with IdToObjectTransformer and the matching service, plus a
 * remote fetcher path and search name repeated on the form and list annotations. The date is a
 * string handled by DateAndStringConverter. asValue renders the logged amount as the display
 * value.
 */
package systems.solririx.flaw.form;

import lombok.Data;
import systems.solririx.flaw.service.GroupService;
import systems.solririx.flaw.service.HRService;
import systems.solririx.flaw.service.ProjectService;
import systems.solririx.flaw.service.WorkingCalendarService;
import systems.solririx.flaw.service.issue.IssueService;
import systems.solririx.shared.annotations.ObjectByIdPresentation;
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
 * The list toolbar declares add_work_log where StoryForm declares new.
 */
@Data
@PojoListView(actions = {"download", "add_work_log", "settings"})
public class WorkLogForm implements DefaultForm {
    @PojoFormElement(type = "hidden")
    private Long id;
    // amount is a number input with no validator or required flag, so as declared both null and
    // zero are accepted.
    @PojoFormElement(type = "number")
    @PojoListViewField(searchable = true)
    private Integer amount;
    // issue resolves through IssueService, which sits in the issue subpackage.
    @ObjectByIdPresentation
    @DataTransformer(transFormWith = IdToObjectTransformer.class, additionalClass = IssueService.class)
    @PojoFormElement(type = "object_chooser",
            remote = @Remote(fetcher = "flaw/issue", searchType = "object_chooser", searchField = "name", searchName = "issue"))
    @PojoListViewField(type = "object_chooser", searchable = true,
            remote = @Remote(fetcher = "flaw/issue", searchType = "object_chooser", searchField = "name", searchName = "issue"))
    private Long issue;
    @ObjectByIdPresentation
    @DataTransformer(transFormWith = IdToObjectTransformer.class, additionalClass = ProjectService.class)
    @PojoFormElement(type = "object_chooser",
            remote = @Remote(fetcher = "flaw/project", searchType = "object_chooser", searchField = "name", searchName = "project"))
    @PojoListViewField(type = "object_chooser", searchable = true,
            remote = @Remote(fetcher = "flaw/project", searchType = "object_chooser", searchField = "name", searchName = "project"))
    private Long project;
    // hr is the only field here marked required=false explicitly. No field in this class sets
    // required=true or @Validation.
    @ObjectByIdPresentation
    @DataTransformer(transFormWith = IdToObjectTransformer.class, additionalClass = HRService.class)
    @PojoFormElement(type = "object_chooser", required = false,
            remote = @Remote(fetcher = "flaw/hr", searchType = "object_chooser", searchField = "name", searchName = "hr"))
    @PojoListViewField(type = "object_chooser", searchable = true,
            remote = @Remote(fetcher = "flaw/hr", searchType = "object_chooser", searchField = "name", searchName = "hr"))
    private Long hr;
    // group has the same settings as in StoryForm: form order 10, and searchable but hidden in the
    // list.
    @ObjectByIdPresentation
    @DataTransformer(transFormWith = IdToObjectTransformer.class, additionalClass = GroupService.class)
    @PojoFormElement(type = "object_chooser", order = 10,
            remote = @Remote(fetcher = "flaw/group", searchType = "object_chooser", searchField = "name", searchName = "group"))
    @PojoListViewField(type = "object_chooser", searchable = true, visible = false,
            remote = @Remote(fetcher = "flaw/group", searchType = "object_chooser", searchField = "name", searchName = "group"))
    protected Long group;

    // calendarModel uses the search name wc, while its fetcher path ends in work_calendar. For
    // every other link field the two match, so keep both annotations in step when renaming.
    @ObjectByIdPresentation
    @DataTransformer(transFormWith = IdToObjectTransformer.class, additionalClass = WorkingCalendarService.class)
    @PojoFormElement(type = "object_chooser",
            remote = @Remote(fetcher = "flaw/work_calendar", searchType = "object_chooser", searchField = "name", searchName = "wc"))
    @PojoListViewField(type = "object_chooser", searchable = true,
            remote = @Remote(fetcher = "flaw/work_calendar", searchType = "object_chooser", searchField = "name", searchName = "wc"))
    private Long calendarModel;
    // The date is held as a string, not a date type, with DateAndStringConverter named as its
    // transformer.
    @PojoFormElement(type = "date")
    @PojoListViewField(searchable = true, type = "date", remote = @Remote(searchType = "date"))
    @DataTransformer(transFormWith = DateAndStringConverter.class)
    private String date;
    // description has only a form annotation, so it is not declared as a list column.
    @PojoFormElement(type = "text_area")
    private String description;

    // idleTime is a Boolean wrapper, so it can be null rather than false until it is set.
    @PojoFormElement(checked = @Checkable, type = "checkbox", remote = @Remote(searchType = "checkbox"))
    private Boolean idleTime;

    // action holds no data. It only carries the edit and delete row actions, with delete allowed
    // on several rows, and it is kept out of the form.
    @PojoListViewField(actions = {@UIAction(component = "edit"), @UIAction(component = "delete", allowOnMultipleRows = true)},
            visible = false, sortable = false)
    @PojoFormElement(available = false)
    private Integer action;

    // Because amount is an Integer, String.valueOf(Object) is the overload chosen: an amount of 8
    // gives "8", and a null amount gives the text "null" rather than a null result.
    public String asValue() {
        return String.valueOf(amount);
    }
}
