/*
 * Describes a comment as a form and list view: its text, the issue it belongs to, and the author
 * and date, which the form does not offer but the list shows and searches. Lombok's @Data
 * generates accessors for every field, including the unannotated userId.
 */
package systems.solririx.flaw.form;

import lombok.Data;
import systems.solririx.flaw.service.HRService;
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
 * A comment on an issue. The author and date are set when it is added.
 */
@Data
@PojoListView(actions = {"download", "new", "settings"})
public class CommentForm implements DefaultForm {
    @PojoFormElement(type = "hidden")
    private Long id;

    // A multi-line text area and the only required field. asValue returns it, so a comment is
    // named by its whole text.
    @PojoFormElement(type = "text_area", required = true)
    private String text;

    @ObjectByIdPresentation
    @DataTransformer(transFormWith = IdToObjectTransformer.class, additionalClass = IssueService.class)
    @PojoFormElement(type = "object_chooser",
            remote = @Remote(fetcher = "flaw/issue", searchType = "object_chooser",
                    searchField = "name", searchName = "issue"))
    @PojoListViewField(type = "object_chooser", searchable = true,
            remote = @Remote(fetcher = "flaw/issue", searchType = "object_chooser",
                    searchField = "name", searchName = "issue"))
    private Long issue;

    // The author's id, resolved through HRService; available = false keeps it off the form, while
    // the list still lets users search by it.
    @ObjectByIdPresentation
    @DataTransformer(transFormWith = IdToObjectTransformer.class, additionalClass = HRService.class)
    @PojoFormElement(type = "object_chooser", available = false,
            remote = @Remote(fetcher = "flaw/hr", searchType = "object_chooser",
                    searchField = "name", searchName = "hr"))
    @PojoListViewField(type = "object_chooser", searchable = true,
            remote = @Remote(fetcher = "flaw/hr", searchType = "object_chooser",
                    searchField = "name", searchName = "hr"))
    private Long hr;

    // Kept as a String: the transformer converts between a date and text in the pattern
    // dd.MM.yyyy, that is a two-digit day, a two-digit month and a four-digit year joined by dots.
    // List display and searches use that text form.
    @PojoFormElement(type = "date", available = false)
    @PojoListViewField(searchable = true, type = "date", remote = @Remote(searchType = "date"))
    @DataTransformer(transFormWith = DateAndStringConverter.class, params = "dd.MM.yyyy")
    private String date;

    // The author's id on the auth server, filled in by CommentController before the comment is
    // listed.
    private Long userId;

    // Carries edit and multi-row delete for each row; it takes no form input and is hidden in the
    // list.
    @PojoListViewField(actions = {@UIAction(component = "edit"),
            @UIAction(component = "delete", allowOnMultipleRows = true)},
            visible = false, sortable = false)
    @PojoFormElement(available = false)
    private Integer action;

    @Override
    public String asValue() {
        return text;
    }
}
