/*
 * Form and list row for a notification with title, body text, a read flag and a recipient id.
 * Unlike the other forms here it declares no list actions and has no action field, so no edit or
 * delete buttons are declared for its rows. asValue shows it by title.
 */
package systems.solririx.flaw.form;

import lombok.Data;
import systems.solririx.flaw.service.HRService;
import systems.solririx.shared.annotations.ObjectByIdPresentation;
import systems.solririx.shared.entity.DefaultForm;
import systems.solririx.shared.pojo_form.Checkable;
import systems.solririx.shared.pojo_form.PojoFormElement;
import systems.solririx.shared.pojo_view.list.PojoListView;
import systems.solririx.shared.pojo_view.list.PojoListViewField;
import systems.solririx.shared.pojo_view.list.Remote;
import systems.solririx.shared.utils.bean_copier.DataTransformer;
import systems.solririx.shared.utils.bean_copier.IdToObjectTransformer;

/**
 * A web notification for one person, read or not yet read.
 */
@Data
@PojoListView(actions = {})
public class UserNotificationForm implements DefaultForm {
    @PojoFormElement(type = "hidden")
    private Long id;

    // Not marked required, so a notification may have no title, and asValue then returns null.
    @PojoFormElement
    @PojoListViewField(searchable = true)
    private String title;

    // Entered as a text area and not declared as a list column.
    @PojoFormElement(type = "text_area")
    private String text;

    // A Boolean wrapper, so besides true and false it can be null when never set.
    @PojoFormElement(checked = @Checkable, type = "checkbox", remote = @Remote(searchType = "checkbox"))
    @PojoListViewField(type = "checkbox", remote = @Remote(searchType = "checkbox"))
    private Boolean isRead;

    // Id of the receiving person, declared with HRService and the flaw/hr fetcher, as for other
    // person fields.
    @ObjectByIdPresentation
    @DataTransformer(transFormWith = IdToObjectTransformer.class, additionalClass = HRService.class)
    @PojoFormElement(type = "object_chooser",
            remote = @Remote(fetcher = "flaw/hr", searchType = "object_chooser",
                    searchField = "name", searchName = "hr"))
    @PojoListViewField(type = "object_chooser", searchable = true,
            remote = @Remote(fetcher = "flaw/hr", searchType = "object_chooser",
                    searchField = "name", searchName = "hr"))
    private Long recipient;

    // Returns title unchanged, with no fallback to text when title is empty or null.
    @Override
    public String asValue() {
        return title;
    }
}
