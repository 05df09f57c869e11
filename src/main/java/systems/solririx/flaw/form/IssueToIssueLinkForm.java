/*
 * Models a link between two issues as a form bean whose field annotations configure both the edit
 * form and the list view. The link type and both issues are held as Long ids and picked in the UI
 * through remote object choosers that search by name. Each of these three fields is declared with
 * IdToObjectTransformer, paired with the service class for its kind of object. Lombok's @Data
 * generates the getters, setters, equals, hashCode and toString that the rest of the program reads
 * and writes.
 */
package systems.solririx.flaw.form;

import lombok.Data;
import systems.solririx.flaw.service.IssueLinkTypeService;
import systems.solririx.flaw.service.issue.IssueService;
import systems.solririx.flaw.validation.DuplicateDocumentLinkValidator;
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
import systems.solririx.shared.validation.ValueNotEmptyValidator;

/**
 * Table-level actions are download, new and settings; the per-row edit and delete actions come
 * from the action field at the end of the class.
 */
@PojoListView(actions = {"download","new","settings"})
@Data
public class IssueToIssueLinkForm implements DefaultForm {

    // Hidden in the form, so the id travels with the submitted data without being editable.
    @PojoFormElement(type = "hidden")
    private Long id;

    // Link type id, searched by name through the issue link type fetcher and paired with
    // IssueLinkTypeService for the transformer; its validation is DuplicateDocumentLinkValidator
    // rather than an emptiness check like the two issue fields.
    @ObjectByIdPresentation
    @DataTransformer(transFormWith = IdToObjectTransformer.class, additionalClass = IssueLinkTypeService.class)
    @PojoFormElement(type = "object_chooser", remote = @Remote(
            fetcher = "flaw/issue_link_type",
            searchType = "object_chooser",
            searchField = "name",
            searchName = "issue_link_type"
    ))
    @PojoListViewField(type = "object_chooser", searchable = true, remote = @Remote(
            fetcher = "flaw/issue_link_type",
            searchType = "object_chooser",
            searchField = "name",
            searchName = "issue_link_type"
    ))
    @Validation(DuplicateDocumentLinkValidator.class)
    private Long linkType;

    // The parent and linked fields share the same fetcher, search field and search name, so both
    // choosers draw from the same set of issues, and ValueNotEmptyValidator is attached to each.
    @ObjectByIdPresentation
    @DataTransformer(transFormWith = IdToObjectTransformer.class, additionalClass = IssueService.class)
    @PojoFormElement(type = "object_chooser", remote = @Remote(
            fetcher = "flaw/issue",
            searchType = "object_chooser",
            searchField = "name",
            searchName = "issue"
    ))
    @PojoListViewField(type = "object_chooser", searchable = true, remote = @Remote(
            fetcher = "flaw/issue",
            searchType = "object_chooser",
            searchField = "name",
            searchName = "issue"
    ))
    @Validation(ValueNotEmptyValidator.class)
    private Long parent;

    // Configured exactly like parent, with IssueService handed to the transformer.
    @ObjectByIdPresentation
    @DataTransformer(transFormWith = IdToObjectTransformer.class, additionalClass = IssueService.class)
    @PojoFormElement(type = "object_chooser", remote = @Remote(
            fetcher = "flaw/issue",
            searchType = "object_chooser",
            searchField = "name",
            searchName = "issue"
    ))
    @PojoListViewField(type = "object_chooser", searchable = true, remote = @Remote(
            fetcher = "flaw/issue",
            searchType = "object_chooser",
            searchField = "name",
            searchName = "issue"
    ))
    @Validation(ValueNotEmptyValidator.class)
    private Long linked;

    // Not a data field but a hidden, unsortable list column that carries the row actions, with
    // delete allowed on several selected rows at once; available = false keeps it out of the form.
    @PojoListViewField(actions = {
            @UIAction(component = "edit"),
            @UIAction(component = "delete", allowOnMultipleRows = true)
    }, visible = false, sortable = false)
    @PojoFormElement(available = false)
    private Integer action;
}
