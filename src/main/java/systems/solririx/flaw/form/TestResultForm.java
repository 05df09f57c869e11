/*
 * Form and list row tying an issue, a test status and a checklist together, each as an id. The
 * three id fields repeat one pattern: an ObjectByIdPresentation marker, an IdToObjectTransformer
 * bound to the matching service, and identical object-chooser remotes for the form input and the
 * list column. No field is required or validated here, and asValue is inherited from DefaultForm.
 */
package systems.solririx.flaw.form;

import lombok.Data;
import systems.solririx.flaw.service.ChecklistService;
import systems.solririx.flaw.service.TestStatusService;
import systems.solririx.flaw.service.issue.IssueService;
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
 * The test status of one issue in a checklist.
 */
@Data
@PojoListView(actions = {"download", "new", "settings"})
public class TestResultForm implements DefaultForm {
    @PojoFormElement(type = "hidden")
    private Long id;

    // Issue id; IssueService sits in the issue subpackage, unlike the other services here, and the
    // chooser searches flaw/issue by name.
    @ObjectByIdPresentation
    @DataTransformer(transFormWith = IdToObjectTransformer.class, additionalClass = IssueService.class)
    @PojoFormElement(type = "object_chooser",
            remote = @Remote(fetcher = "flaw/issue", searchType = "object_chooser",
                    searchField = "name", searchName = "issue"))
    @PojoListViewField(type = "object_chooser", searchable = true,
            remote = @Remote(fetcher = "flaw/issue", searchType = "object_chooser",
                    searchField = "name", searchName = "issue"))
    private Long issue;

    // Test status id, declared with TestStatusService; its fetcher and search name use the
    // underscore form test_status, while the field itself is camel case.
    @ObjectByIdPresentation
    @DataTransformer(transFormWith = IdToObjectTransformer.class, additionalClass = TestStatusService.class)
    @PojoFormElement(type = "object_chooser",
            remote = @Remote(fetcher = "flaw/test_status", searchType = "object_chooser",
                    searchField = "name", searchName = "test_status"))
    @PojoListViewField(type = "object_chooser", searchable = true,
            remote = @Remote(fetcher = "flaw/test_status", searchType = "object_chooser",
                    searchField = "name", searchName = "test_status"))
    private Long testStatus;

    // Checklist id, declared with ChecklistService and the flaw/checklist fetcher.
    @ObjectByIdPresentation
    @DataTransformer(transFormWith = IdToObjectTransformer.class, additionalClass = ChecklistService.class)
    @PojoFormElement(type = "object_chooser",
            remote = @Remote(fetcher = "flaw/checklist", searchType = "object_chooser",
                    searchField = "name", searchName = "checklist"))
    @PojoListViewField(type = "object_chooser", searchable = true,
            remote = @Remote(fetcher = "flaw/checklist", searchType = "object_chooser",
                    searchField = "name", searchName = "checklist"))
    private Long checklist;

    // Not entered or shown; holds the edit action and a delete allowed on several selected rows.
    @PojoListViewField(actions = {@UIAction(component = "edit"),
            @UIAction(component = "delete", allowOnMultipleRows = true)},
            visible = false, sortable = false)
    @PojoFormElement(available = false)
    private Integer action;
}
