/*
 * Form and list row for a working rate: a required name, a required formula checked by
 * FormulaValidator, and two Boolean checkbox flags. Lombok @Data supplies accessors and value
 * equality.
 */
package systems.solririx.flaw.form;

import lombok.Data;
import systems.solririx.flaw.validation.FormulaValidator;
import systems.solririx.shared.annotations.Validation;
import systems.solririx.shared.entity.DefaultForm;
import systems.solririx.shared.pojo_form.Checkable;
import systems.solririx.shared.pojo_form.PojoFormElement;
import systems.solririx.shared.pojo_view.UIAction;
import systems.solririx.shared.pojo_view.list.PojoListView;
import systems.solririx.shared.pojo_view.list.PojoListViewField;
import systems.solririx.shared.pojo_view.list.Remote;

/**
 * A working rate: a formula in x and the days it counts.
 */
@Data
@PojoListView(actions = {"download", "new", "settings"})
public class WorkingRateForm implements DefaultForm {
    @PojoFormElement(type = "hidden")
    private Long id;

    @PojoFormElement(required = true)
    @PojoListViewField(searchable = true)
    private String name;

    // Required and searchable; FormulaValidator is the only validator in this class.
    @PojoFormElement(required = true)
    @PojoListViewField(searchable = true)
    @Validation(FormulaValidator.class)
    private String formula;

    // Checkbox flag stored as a Boolean wrapper, so it may be null as well as true or false.
    @PojoFormElement(checked = @Checkable, type = "checkbox", remote = @Remote(searchType = "checkbox"))
    @PojoListViewField(type = "checkbox", remote = @Remote(searchType = "checkbox"))
    private Boolean includeWeekends;

    // Second checkbox flag, with the same three possible values.
    @PojoFormElement(checked = @Checkable, type = "checkbox", remote = @Remote(searchType = "checkbox"))
    @PojoListViewField(type = "checkbox", remote = @Remote(searchType = "checkbox"))
    private Boolean allowShortDays;

    // Edit and multi-row delete actions for each row; unavailable in the form, hidden and
    // unsortable in the list.
    @PojoListViewField(actions = {@UIAction(component = "edit"),
            @UIAction(component = "delete", allowOnMultipleRows = true)},
            visible = false, sortable = false)
    @PojoFormElement(available = false)
    private Integer action;

    // Puts the formula in square brackets after the name: name Base and formula x*8 give "Base
    // [x*8]"; an unset part appears as null.
    @Override
    public String asValue() {
        return name + " [" + formula + "]";
    }
}
