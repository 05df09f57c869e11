/*
 * Describes a bonus record for the generic form and list views: the amount plus ids of currency,
 * affected user, project and working calendar. Each reference field holds only a Long id, and its
 * DataTransformer names IdToObjectTransformer with a service class to turn that id into an object.
 * Lombok's @Data generates the getters, setters, equals, hashCode and toString for these fields.
 */
package systems.solririx.flaw.form;

import lombok.Data;
import systems.solririx.flaw.provider.WorkCalendarDataProvider;
import systems.solririx.flaw.service.CurrencyService;
import systems.solririx.flaw.service.HRService;
import systems.solririx.flaw.service.ProjectService;
import systems.solririx.flaw.service.WorkingCalendarService;
import systems.solririx.flaw.validation.MoreThenZeroValidation;
import systems.solririx.shared.annotations.ObjectByIdPresentation;
import systems.solririx.shared.annotations.Validation;
import systems.solririx.shared.entity.DefaultForm;
import systems.solririx.shared.pojo_form.PojoFormElement;
import systems.solririx.shared.pojo_view.list.PojoListView;
import systems.solririx.shared.pojo_view.list.PojoListViewField;
import systems.solririx.shared.pojo_view.list.Remote;
import systems.solririx.shared.utils.bean_copier.DataTransformer;
import systems.solririx.shared.utils.bean_copier.IdToObjectTransformer;

/**
 * The list view exposes download, new and settings actions at table level.
 */
@Data
@PojoListView(actions = {"download","new","settings"})
public class BonusForm implements DefaultForm {

    // Hidden on the form so the id travels with edits without being shown.
    @PojoFormElement(type = "hidden")
    private Long id;

    // Required, checked with MoreThenZeroValidation, and searchable in the list.
    @PojoFormElement(required = true)
    @Validation(MoreThenZeroValidation.class)
    @PojoListViewField(searchable = true)
    private Long amount;

    // Form and list use the same remote chooser, fetching from flaw/currency and searching by
    // name; the same pattern repeats for hr and project below.
    @ObjectByIdPresentation
    @DataTransformer(transFormWith = IdToObjectTransformer.class, additionalClass = CurrencyService.class)
    @PojoFormElement(type = "object_chooser",remote = @Remote(fetcher = "flaw/currency",
            searchType = "object_chooser",searchField = "name",searchName = "currency"))
    @PojoListViewField(type = "object_chooser",searchable = true, remote = @Remote(fetcher = "flaw/currency",
            searchType = "object_chooser",searchField = "name",searchName = "currency"))
    private Long currency;

    @ObjectByIdPresentation
    @DataTransformer(transFormWith = IdToObjectTransformer.class, additionalClass = HRService.class)
    @PojoFormElement(type = "object_chooser",remote = @Remote(fetcher = "flaw/hr",
            searchType = "object_chooser",searchField = "name",searchName = "hr"))
    @PojoListViewField(type = "object_chooser",searchable = true, remote = @Remote(fetcher = "flaw/hr",
            searchType = "object_chooser",searchField = "name",searchName = "hr"))
    private Long affectedUser;

    @ObjectByIdPresentation
    @DataTransformer(transFormWith = IdToObjectTransformer.class, additionalClass = ProjectService.class)
    @PojoFormElement(type = "object_chooser",remote = @Remote(fetcher = "flaw/project",
            searchType = "object_chooser",searchField = "name",searchName = "project"))
    @PojoListViewField(type = "object_chooser",searchable = true, remote = @Remote(fetcher = "flaw/project",
            searchType = "object_chooser",searchField = "name",searchName = "project"))
    private Long project;

    // Unlike the other references, chosen from a drop-down filled by WorkCalendarDataProvider,
    // shown in the list but not searchable.
    @ObjectByIdPresentation
    @DataTransformer(transFormWith = IdToObjectTransformer.class, additionalClass = WorkingCalendarService.class)
    @PojoFormElement(ID = true, type = "drop-down", dataProvider = WorkCalendarDataProvider.class)
    @PojoListViewField(searchable = false, visible = true)
    private Long wc;

}
