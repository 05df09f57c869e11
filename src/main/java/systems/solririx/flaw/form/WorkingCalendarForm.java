/*
 * Form and list row for a group's calendar for one month: year, month, a type number, hours in the
 * month and the group id. Year and month each carry their own validator and month takes its
 * choices from MonthProvider; a third validator is attached to type. asValue builds the label from
 * month and year.
 */
package systems.solririx.flaw.form;

import lombok.Data;
import systems.solririx.flaw.provider.MonthProvider;
import systems.solririx.flaw.service.GroupService;
import systems.solririx.flaw.validation.DuplicateWorkingCalendarValidator;
import systems.solririx.flaw.validation.MonthValidator;
import systems.solririx.flaw.validation.YearValidator;
import systems.solririx.shared.annotations.ObjectByIdPresentation;
import systems.solririx.shared.annotations.Validation;
import systems.solririx.shared.entity.DefaultForm;
import systems.solririx.shared.pojo_form.PojoFormElement;
import systems.solririx.shared.pojo_view.UIAction;
import systems.solririx.shared.pojo_view.list.PojoListView;
import systems.solririx.shared.pojo_view.list.PojoListViewField;
import systems.solririx.shared.pojo_view.list.Remote;
import systems.solririx.shared.utils.bean_copier.DataTransformer;
import systems.solririx.shared.utils.bean_copier.IdToObjectTransformer;

/**
 * The working calendar of a group for one month. A group has one calendar per year and month.
 */
@Data
@PojoListView(actions = {"download", "new", "settings"})
public class WorkingCalendarForm implements DefaultForm {
    @PojoFormElement(type = "hidden")
    private Long id;

    // Optional and searchable; asValue does not use it.
    @PojoFormElement
    @PojoListViewField(searchable = true)
    private String name;

    // Required number input checked by YearValidator; an Integer, so it is null until set.
    @PojoFormElement(type = "number", required = true)
    @PojoListViewField(searchable = true)
    @Validation(YearValidator.class)
    private Integer year;

    // Required drop-down whose options come from MonthProvider, checked by MonthValidator.
    @PojoFormElement(type = "drop-down", required = true, dataProvider = MonthProvider.class)
    @PojoListViewField(searchable = true)
    @Validation(MonthValidator.class)
    private Integer month;

    // Set to 1 when the calendar is saved. A field holds one validator, so the duplicate check of
    // group, year and month, which ignores the value, sits on this Integer field.
    @PojoFormElement(type = "number", available = false)
    @PojoListViewField(searchable = true)
    @Validation(DuplicateWorkingCalendarValidator.class)
    private Integer type;

    // Number input kept as a Long, optional and searchable.
    @PojoFormElement(type = "number")
    @PojoListViewField(searchable = true)
    private Long hoursInMonth;

    // Group id with order = 10, searchable but hidden in the list; protected like the group fields
    // of WorkTypeForm and WorkingTimeForm.
    @ObjectByIdPresentation
    @DataTransformer(transFormWith = IdToObjectTransformer.class, additionalClass = GroupService.class)
    @PojoFormElement(type = "object_chooser", order = 10,
            remote = @Remote(fetcher = "flaw/group", searchType = "object_chooser",
                    searchField = "name", searchName = "group"))
    @PojoListViewField(type = "object_chooser", searchable = true, visible = false,
            remote = @Remote(fetcher = "flaw/group", searchType = "object_chooser",
                    searchField = "name", searchName = "group"))
    protected Long group;

    // Edit and multi-row delete actions; not a form input and neither visible nor sortable in the
    // list.
    @PojoListViewField(actions = {@UIAction(component = "edit"),
            @UIAction(component = "delete", allowOnMultipleRows = true)},
            visible = false, sortable = false)
    @PojoFormElement(available = false)
    private Integer action;

    // Joins month and year with a dot and no padding: month 7 and year 2031 give "7.2031"; a null
    // month or year shows as the text null, as in "null.2031".
    @Override
    public String asValue() {
        return month + "." + year;
    }
}
