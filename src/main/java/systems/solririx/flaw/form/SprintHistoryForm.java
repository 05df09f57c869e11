/*
 * Holds one sprint status change as four ids: the sprint, the status on each side of the change,
 * and the performer. Each is resolved by IdToObjectTransformer with the service its annotation
 * names. The list view declares an empty action array and the class has no action field, so no
 * toolbar or row actions are declared for it. Every field still carries a form element annotation.
 * There is no group field and no asValue override in this class.
 */
package systems.solririx.flaw.form;

import lombok.Data;
import systems.solririx.flaw.service.HRService;
import systems.solririx.flaw.service.SprintStatusService;
import systems.solririx.flaw.service.sprint.SprintService;
import systems.solririx.shared.annotations.ObjectByIdPresentation;
import systems.solririx.shared.entity.DefaultForm;
import systems.solririx.shared.pojo_form.PojoFormElement;
import systems.solririx.shared.pojo_view.list.PojoListView;
import systems.solririx.shared.pojo_view.list.PojoListViewField;
import systems.solririx.shared.pojo_view.list.Remote;
import systems.solririx.shared.utils.bean_copier.DataTransformer;
import systems.solririx.shared.utils.bean_copier.IdToObjectTransformer;

/**
 * One status change of a sprint, read only.
 */
@Data
@PojoListView(actions = {})
public class SprintHistoryForm implements DefaultForm {
    // Hidden and boxed; may be null.
    @PojoFormElement(type = "hidden")
    private Long id;

    // Sprint id. Unlike the other choosers in this package, it searches the flaw/sprint fetcher on
    // the description field rather than name. SprintService comes from the sprint subpackage.
    @ObjectByIdPresentation
    @DataTransformer(transFormWith = IdToObjectTransformer.class, additionalClass = SprintService.class)
    @PojoFormElement(type = "object_chooser",
            remote = @Remote(fetcher = "flaw/sprint", searchType = "object_chooser",
                    searchField = "description", searchName = "sprint"))
    @PojoListViewField(type = "object_chooser", searchable = true,
            remote = @Remote(fetcher = "flaw/sprint", searchType = "object_chooser",
                    searchField = "description", searchName = "sprint"))
    private Long sprint;

    // The from status id. Its setup matches to exactly, so either may hold any sprint status.
    @ObjectByIdPresentation
    @DataTransformer(transFormWith = IdToObjectTransformer.class, additionalClass = SprintStatusService.class)
    @PojoFormElement(type = "object_chooser",
            remote = @Remote(fetcher = "flaw/sprint_status", searchType = "object_chooser",
                    searchField = "name", searchName = "sprint_status"))
    @PojoListViewField(type = "object_chooser", searchable = true,
            remote = @Remote(fetcher = "flaw/sprint_status", searchType = "object_chooser",
                    searchField = "name", searchName = "sprint_status"))
    private Long from;

    // The to status id. Nothing in this class compares it with from.
    @ObjectByIdPresentation
    @DataTransformer(transFormWith = IdToObjectTransformer.class, additionalClass = SprintStatusService.class)
    @PojoFormElement(type = "object_chooser",
            remote = @Remote(fetcher = "flaw/sprint_status", searchType = "object_chooser",
                    searchField = "name", searchName = "sprint_status"))
    @PojoListViewField(type = "object_chooser", searchable = true,
            remote = @Remote(fetcher = "flaw/sprint_status", searchType = "object_chooser",
                    searchField = "name", searchName = "sprint_status"))
    private Long to;

    // Performer id, resolved through HRService and chosen by name from the flaw/hr fetcher;
    // visible and searchable in the list.
    @ObjectByIdPresentation
    @DataTransformer(transFormWith = IdToObjectTransformer.class, additionalClass = HRService.class)
    @PojoFormElement(type = "object_chooser",
            remote = @Remote(fetcher = "flaw/hr", searchType = "object_chooser",
                    searchField = "name", searchName = "hr"))
    @PojoListViewField(type = "object_chooser", searchable = true,
            remote = @Remote(fetcher = "flaw/hr", searchType = "object_chooser",
                    searchField = "name", searchName = "hr"))
    private Long performer;
}
