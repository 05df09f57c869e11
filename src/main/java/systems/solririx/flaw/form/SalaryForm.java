/*
 * Describes one salary record as a form bean. Lombok generates the accessors, equality and
 * toString. The form and list-view annotations on each field tell the shared UI layer how to
 * render, search and validate that field. Reference fields hold numeric ids that a transformer
 * resolves through a service, and the list view offers download, new and settings actions at its
 * top.
 */
package systems.solririx.flaw.form;

import lombok.EqualsAndHashCode;
import lombok.Getter;
import lombok.Setter;
import lombok.ToString;
import systems.solririx.flaw.provider.SalaryTypeProvider;
import systems.solririx.flaw.service.CurrencyService;
import systems.solririx.flaw.service.HRService;
import systems.solririx.flaw.validation.FormulaValidator;
import systems.solririx.flaw.validation.MoreThenZeroValidation;
import systems.solririx.shared.annotations.ObjectByIdPresentation;
import systems.solririx.shared.annotations.Validation;
import systems.solririx.shared.entity.DefaultForm;
import systems.solririx.shared.pojo_form.PojoFormElement;
import systems.solririx.shared.pojo_view.UIAction;
import systems.solririx.shared.pojo_view.list.PojoListView;
import systems.solririx.shared.pojo_view.list.PojoListViewField;
import systems.solririx.shared.pojo_view.list.Remote;
import systems.solririx.shared.utils.bean_copier.DataTransformer;
import systems.solririx.shared.utils.bean_copier.DateAndStringConverter;
import systems.solririx.shared.utils.bean_copier.IdToObjectTransformer;

@Getter
@Setter
@EqualsAndHashCode
@ToString
@PojoListView(actions = {"download", "new", "settings"})
public class SalaryForm implements DefaultForm {
    // Hidden in the form, so the record id travels with each edit without the user seeing or
    // typing it.
    @PojoFormElement(type = "hidden")
    private Long id;
    // Required on the form and also checked by a custom validator. It is searchable in the list,
    // and because it is a Long, an unset amount is null rather than zero.
    @PojoListViewField(searchable = true)
    @PojoFormElement(required = true)
    @Validation(MoreThenZeroValidation.class)
    private Long amount;
    // Stores only the currency id. The transformer is given CurrencyService to map that id to an
    // object. Both the form chooser and the list filter query the flaw/currency fetcher, matching
    // on the name field under the search key currency.
    @DataTransformer(transFormWith = IdToObjectTransformer.class,
                     additionalClass = CurrencyService.class)
    @PojoFormElement(type = "object_chooser", remote = @Remote(fetcher = "flaw/currency",
                                                               searchType =
                                                                       "object_chooser",
                                                               searchField = "name",
                                                               searchName = "currency"))
    @PojoListViewField(type = "object_chooser", searchable = true,
                       remote = @Remote(fetcher = "flaw/currency",
                                        searchType = "object_chooser",
                                        searchField = "name",
                                        searchName = "currency"))
    @ObjectByIdPresentation
    private Long currency;
    // Follows the same id-chooser pattern as currency, but is backed by HRService and the flaw/hr
    // fetcher. The form and list remote settings are identical, so a change to one should be
    // mirrored in the other.
    @DataTransformer(transFormWith = IdToObjectTransformer.class,
                     additionalClass = HRService.class)
    @PojoFormElement(type = "object_chooser", remote = @Remote(fetcher = "flaw/hr",
                                                               searchType =
                                                                       "object_chooser",
                                                               searchField = "name",
                                                               searchName = "hr"))
    @ObjectByIdPresentation
    @PojoListViewField(type = "object_chooser", searchable = true,
                       remote = @Remote(fetcher = "flaw/hr",
                                        searchType = "object_chooser",
                                        searchField = "name",
                                        searchName = "hr"))
    private Long hr;
    // Kept as a String. The converter is given the pattern dd.MM.yyyy (two-digit day, two-digit
    // month, four-digit year, separated by dots), and the list filters this column with a date
    // search.
    @PojoFormElement(type = "date")
    @PojoListViewField(searchable = true, type = "date",
                       remote = @Remote(searchType = "date"))
    @DataTransformer(transFormWith = DateAndStringConverter.class, params =
            "dd.MM.yyyy")
    private String since;
    // A free-text formula that must be present and must pass the formula validator. It can be
    // searched in the list, but sorting on it is switched off.
    @PojoFormElement(required = true)
    @PojoListViewField(searchable = true, sortable = false)
    @Validation(FormulaValidator.class)
    private String limitFormula;
    // Stored as an integer code whose drop-down options come from SalaryTypeProvider. It is shown
    // in the list with the default column settings.
    @PojoFormElement(type = "drop-down",
                     dataProvider = SalaryTypeProvider.class)
    @PojoListViewField
    private Integer type;
    // Holds no data: it is unavailable in the form and invisible in the list, and only attaches
    // the edit and delete row actions, with delete allowed on several selected rows at once.
    @PojoListViewField(actions = {@UIAction(component = "edit"),
                                  @UIAction(component = "delete",
                                            allowOnMultipleRows = true)},
                       visible = false)
    @PojoFormElement(available = false)
    private Integer action;
}
