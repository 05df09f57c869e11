/*
 * Holds one recorded move of an issue from one status to another, together with the person who
 * made it. It stores four ids plus the row id. The empty action list on @PojoListView gives the
 * list no toolbar actions such as new or download, and no field declares row actions. Each id
 * field pairs IdToObjectTransformer with the service for its kind of record: IssueService,
 * IssueStatusService for both status ends, and HRService.
 */
package systems.solririx.flaw.form;

import lombok.Data;
import systems.solririx.flaw.service.HRService;
import systems.solririx.flaw.service.IssueStatusService;
import systems.solririx.flaw.service.issue.IssueService;
import systems.solririx.shared.annotations.ObjectByIdPresentation;
import systems.solririx.shared.entity.DefaultForm;
import systems.solririx.shared.pojo_form.PojoFormElement;
import systems.solririx.shared.pojo_view.list.PojoListView;
import systems.solririx.shared.pojo_view.list.PojoListViewField;
import systems.solririx.shared.pojo_view.list.Remote;
import systems.solririx.shared.utils.bean_copier.DataTransformer;
import systems.solririx.shared.utils.bean_copier.IdToObjectTransformer;

/**
 * One status change of an issue, read only.
 */
@Data
@PojoListView(actions = {})
public class IssueFlowHistoryForm implements DefaultForm {
    // The id is the one field with no list column. It is carried as a hidden form element.
    @PojoFormElement(type = "hidden")
    private Long id;

    // Only the issue's id is stored. The chooser and the list filter search issues by name through
    // the flaw/issue fetcher.
    @ObjectByIdPresentation
    @DataTransformer(transFormWith = IdToObjectTransformer.class, additionalClass = IssueService.class)
    @PojoFormElement(type = "object_chooser",
            remote = @Remote(fetcher = "flaw/issue", searchType = "object_chooser",
                    searchField = "name", searchName = "issue"))
    @PojoListViewField(type = "object_chooser", searchable = true,
            remote = @Remote(fetcher = "flaw/issue", searchType = "object_chooser",
                    searchField = "name", searchName = "issue"))
    private Long issue;

    // from and to carry identical annotations, with the same fetcher, search name and transformer
    // service. Only the field name tells which end of the change each one is.
    @ObjectByIdPresentation
    @DataTransformer(transFormWith = IdToObjectTransformer.class, additionalClass = IssueStatusService.class)
    @PojoFormElement(type = "object_chooser",
            remote = @Remote(fetcher = "flaw/issue_status", searchType = "object_chooser",
                    searchField = "name", searchName = "issue_status"))
    @PojoListViewField(type = "object_chooser", searchable = true,
            remote = @Remote(fetcher = "flaw/issue_status", searchType = "object_chooser",
                    searchField = "name", searchName = "issue_status"))
    private Long from;

    @ObjectByIdPresentation
    @DataTransformer(transFormWith = IdToObjectTransformer.class, additionalClass = IssueStatusService.class)
    @PojoFormElement(type = "object_chooser",
            remote = @Remote(fetcher = "flaw/issue_status", searchType = "object_chooser",
                    searchField = "name", searchName = "issue_status"))
    @PojoListViewField(type = "object_chooser", searchable = true,
            remote = @Remote(fetcher = "flaw/issue_status", searchType = "object_chooser",
                    searchField = "name", searchName = "issue_status"))
    private Long to;

    // Chosen from the flaw/hr fetcher and mapped with HRService, the same block that IssueForm
    // uses for its people fields.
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
