/*
 * Describes a person as a form and list view: a name, an email, an icon, a default language, a
 * remote id the form does not offer, a telegram name and a working rate chosen by id; asValue
 * returns the name.
 */
package systems.solririx.flaw.form;

import lombok.Data;
import systems.solririx.flaw.service.WorkingRateService;
import systems.solririx.shared.annotations.ObjectByIdPresentation;
import systems.solririx.shared.entity.DefaultForm;
import systems.solririx.shared.pojo_form.PojoFormElement;
import systems.solririx.shared.pojo_view.UIAction;
import systems.solririx.shared.pojo_view.list.PojoListView;
import systems.solririx.shared.pojo_view.list.PojoListViewField;
import systems.solririx.shared.pojo_view.list.Remote;
import systems.solririx.shared.utils.bean_copier.DataTransformer;
import systems.solririx.shared.utils.bean_copier.IdToObjectTransformer;

/**
 * A person. remoteId is their id on the auth server, kept in step by the user sync.
 */
@Data
@PojoListView(actions = {"download", "new", "settings"})
public class HRForm implements DefaultForm {
    @PojoFormElement(type = "hidden")
    private Long id;

    @PojoFormElement(required = true)
    @PojoListViewField(searchable = true)
    private String name;

    // Plain text with no format check here, so any string, or none, is accepted.
    @PojoFormElement
    @PojoListViewField(searchable = true)
    private String email;

    @PojoFormElement
    @PojoListViewField(searchable = true)
    private String icon;

    @PojoFormElement
    @PojoListViewField(searchable = true)
    private String defLanguage;

    // A number shown and searchable in the list but unavailable on the form, so users cannot type
    // it in.
    @PojoFormElement(type = "number", available = false)
    @PojoListViewField(searchable = true)
    private Long remoteId;

    @PojoFormElement
    @PojoListViewField(searchable = true)
    private String telegramName;

    // Working rate id, converted through WorkingRateService; in both the form and the list the
    // chooser fetches flaw/working_rate by name under the search name wr.
    @ObjectByIdPresentation
    @DataTransformer(transFormWith = IdToObjectTransformer.class, additionalClass = WorkingRateService.class)
    @PojoFormElement(type = "object_chooser",
            remote = @Remote(fetcher = "flaw/working_rate", searchType = "object_chooser",
                    searchField = "name", searchName = "wr"))
    @PojoListViewField(type = "object_chooser", searchable = true,
            remote = @Remote(fetcher = "flaw/working_rate", searchType = "object_chooser",
                    searchField = "name", searchName = "wr"))
    private Long workingRate;

    // Carries edit and multi-row delete for each row, with no form input.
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
