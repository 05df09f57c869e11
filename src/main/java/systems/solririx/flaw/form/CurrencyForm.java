/*
 * Describes a currency as a form and list view: a name, a def checkbox and a numeric rate, with
 * asValue returning the name.
 */
package systems.solririx.flaw.form;

import lombok.Data;
import systems.solririx.shared.entity.DefaultForm;
import systems.solririx.shared.pojo_form.Checkable;
import systems.solririx.shared.pojo_form.PojoFormElement;
import systems.solririx.shared.pojo_view.UIAction;
import systems.solririx.shared.pojo_view.list.PojoListView;
import systems.solririx.shared.pojo_view.list.PojoListViewField;
import systems.solririx.shared.pojo_view.list.Remote;

/**
 * A currency and its rate to the base currency; the one marked def is the base.
 */
@Data
@PojoListView(actions = {"download", "new", "settings"})
public class CurrencyForm implements DefaultForm {
    @PojoFormElement(type = "hidden")
    private Long id;

    @PojoFormElement(required = true)
    @PojoListViewField(searchable = true)
    private String name;

    // A boxed Boolean, so it can be null as well as true or false, and code reading it has to
    // handle that. Both the form and the list render it as a checkbox, and nothing in this form
    // limits def to one currency.
    @PojoFormElement(checked = @Checkable, type = "checkbox", remote = @Remote(searchType = "checkbox"))
    @PojoListViewField(type = "checkbox", remote = @Remote(searchType = "checkbox"))
    private Boolean def;

    // Entered through a number input and stored as a Double, so fractional rates are kept; it is
    // searchable in the list.
    @PojoFormElement(type = "number")
    @PojoListViewField(searchable = true)
    private Double rateToBase;

    @PojoListViewField(actions = {@UIAction(component = "edit"),
            @UIAction(component = "delete", allowOnMultipleRows = true)},
            visible = false, sortable = false)
    @PojoFormElement(available = false)
    private Integer action;

    @Override
    public String asValue() {
        return name;
    }
}
