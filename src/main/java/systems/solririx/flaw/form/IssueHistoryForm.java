/*
 * Holds one recorded change to a field of an issue: the field's name, the kind of change, the old
 * and new values as text, who made it, which issue, and the day. Only performer and issue are ids,
 * resolved through HRService and IssueService. The rest are plain strings, including date, which
 * DateAndStringConverter maps with the dd.MM.yyyy pattern. Every shown field is searchable in the
 * list.
 */
package systems.solririx.flaw.form;

import lombok.Data;
import systems.solririx.flaw.service.HRService;
import systems.solririx.flaw.service.issue.IssueService;
import systems.solririx.shared.annotations.ObjectByIdPresentation;
import systems.solririx.shared.entity.DefaultForm;
import systems.solririx.shared.pojo_form.PojoFormElement;
import systems.solririx.shared.pojo_view.list.PojoListView;
import systems.solririx.shared.pojo_view.list.PojoListViewField;
import systems.solririx.shared.pojo_view.list.Remote;
import systems.solririx.shared.utils.bean_copier.DataTransformer;
import systems.solririx.shared.utils.bean_copier.DateAndStringConverter;
import systems.solririx.shared.utils.bean_copier.IdToObjectTransformer;

/**
 * One change of an issue field, read only. Its action is the kind of change, so the list has no
 * row-action column.
 */
@Data
@PojoListView(actions = {})
public class IssueHistoryForm implements DefaultForm {
    @PojoFormElement(type = "hidden")
    private Long id;

    // This is a field name, not an id, so the list searches it as free text.
    @PojoFormElement
    @PojoListViewField(searchable = true)
    private String field;

    @PojoFormElement
    @PojoListViewField(searchable = true)
    private String action;

    // Unlike IssueFlowHistoryForm, from and to here are text, not status ids. That way the old and
    // new value of any kind of field fit in them.
    @PojoFormElement
    @PojoListViewField(searchable = true)
    private String from;

    @PojoFormElement
    @PojoListViewField(searchable = true)
    private String to;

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
    @DataTransformer(transFormWith = IdToObjectTransformer.class, additionalClass = IssueService.class)
    @PojoFormElement(type = "object_chooser",
            remote = @Remote(fetcher = "flaw/issue", searchType = "object_chooser",
                    searchField = "name", searchName = "issue"))
    @PojoListViewField(type = "object_chooser", searchable = true,
            remote = @Remote(fetcher = "flaw/issue", searchType = "object_chooser",
                    searchField = "name", searchName = "issue"))
    private Long issue;

    // Kept to the day by the dd.MM.yyyy pattern, so changes made on the same day share one date
    // value.
    @PojoFormElement(type = "date")
    @PojoListViewField(searchable = true, type = "date", remote = @Remote(searchType = "date"))
    @DataTransformer(transFormWith = DateAndStringConverter.class, params = "dd.MM.yyyy")
    private String date;
}
