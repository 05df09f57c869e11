/*
 * Holds one link between an issue and a branch: the issue's id, resolved through IssueService, and
 * the branch's number. gitBranch is the only field with a validator. The list offers download, new
 * and settings, and each row offers edit and a delete that may cover several rows.
 */
package systems.solririx.flaw.form;

import lombok.Data;
import systems.solririx.flaw.service.issue.IssueService;
import systems.solririx.flaw.validation.UniqueIssueGitBranchValidator;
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
 * Links an issue to a branch of the version-control server; a branch carries at most two issues.
 */
@Data
@PojoListView(actions = {"download", "new", "settings"})
public class IssueToGitBranchForm implements DefaultForm {
    @PojoFormElement(type = "hidden")
    private Long id;

    // Searched by name through flaw/issue. The validator checks the issue and branch as a pair, so
    // one issue may appear with several different branches.
    @ObjectByIdPresentation
    @DataTransformer(transFormWith = IdToObjectTransformer.class, additionalClass = IssueService.class)
    @PojoFormElement(type = "object_chooser",
            remote = @Remote(fetcher = "flaw/issue", searchType = "object_chooser",
                    searchField = "name", searchName = "issue"))
    @PojoListViewField(type = "object_chooser", searchable = true,
            remote = @Remote(fetcher = "flaw/issue", searchType = "object_chooser",
                    searchField = "name", searchName = "issue"))
    private Long issue;

    // The branch's id on the version-control server, not a row here. UniqueIssueGitBranchValidator
    // refuses an issue and branch already linked.
    @PojoFormElement(type = "number")
    @PojoListViewField(searchable = true)
    @Validation(UniqueIssueGitBranchValidator.class)
    private Long gitBranch;

    // Holds no data. It is the hidden, unsortable column that carries edit and the multi-row
    // delete.
    @PojoListViewField(actions = {@UIAction(component = "edit"),
            @UIAction(component = "delete", allowOnMultipleRows = true)},
            visible = false, sortable = false)
    @PojoFormElement(available = false)
    private Integer action;
}
