/*
 * Describes one notification delivery for a list and a form: channel, text, title and language are
 * entered in the form, while the delivered flag and both dates are shown in the list but marked
 * unavailable in the form. The empty action list gives the table no download, new or settings
 * buttons, and no row action column is declared.
 */
package systems.solririx.flaw.form;

import java.util.Date;

import lombok.Data;
import systems.solririx.shared.annotations.Validation;
import systems.solririx.shared.entity.DefaultForm;
import systems.solririx.shared.pojo_form.Checkable;
import systems.solririx.shared.pojo_form.PojoFormElement;
import systems.solririx.shared.pojo_view.list.PojoListView;
import systems.solririx.shared.pojo_view.list.PojoListViewField;
import systems.solririx.shared.pojo_view.list.Remote;
import systems.solririx.shared.utils.bean_copier.DataTransformer;
import systems.solririx.shared.utils.bean_copier.DateAndStringConverter;
import systems.solririx.shared.validation.ValueNotEmptyValidator;

@PojoListView(actions = {})
@Data
public class NotificationDeliveryForm implements DefaultForm {
    @PojoFormElement(type = "hidden")
    private Long id;
    // A primitive int, so an unset value reads as 0 and never as null; the form marks it required
    // and renders a number input.
    @PojoFormElement(required = true, type = "number")
    @PojoListViewField(type = "number")
    private int channel;
    // Text and title are both required in the form and also carry ValueNotEmptyValidator.
    @Validation(ValueNotEmptyValidator.class)
    @PojoFormElement(required = true)
    @PojoListViewField(searchable = true)
    private String text;
    @Validation(ValueNotEmptyValidator.class)
    @PojoFormElement(required = true)
    @PojoListViewField(searchable = true)
    private String title;
    // A Boolean wrapper, so it can be null as well as true or false; the list filters it with a
    // checkbox search.
    @PojoFormElement(available = false, checked = @Checkable, type = "checkbox", remote = @Remote(searchType = "checkbox"))
    @PojoListViewField(type = "checkbox", remote = @Remote(searchType = "checkbox"))
    private Boolean delivered;
    // Held as a Date but converted to and from a string with the pattern dd.MM.yyyy, a two-digit
    // day and month followed by a four-digit year with no time of day; the list searches it with a
    // date filter.
    @PojoFormElement(available = false)
    @PojoListViewField(searchable = true, type="date", remote = @Remote(searchType="date"))
    @DataTransformer(transFormWith = DateAndStringConverter.class, params = "dd.MM.yyyy")
    private Date deliveredDate;
    // Uses the same conversion pattern and date search as deliveredDate.
    @PojoFormElement(available = false)
    @PojoListViewField(searchable = true, type="date", remote = @Remote(searchType="date"))
    @DataTransformer(transFormWith = DateAndStringConverter.class, params = "dd.MM.yyyy")
    private Date created;
    // Required in the form, but unlike title and text it carries no Validation annotation.
    @PojoFormElement(required = true )
    @PojoListViewField(searchable = true)
    private String lang;
}
