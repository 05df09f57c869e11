/*
 * Describes one stage of an epic flow as a Lombok @Data bean whose field annotations drive both an
 * edit form and a list view. A stage holds a position and three references, prevStatus,
 * currentStatus and nexStatus. All three are chosen from the same flaw/epic_status remote list,
 * searched by name. The action field holds no data and only hosts row controls.
 */
package systems.solririx.flaw.form;

import lombok.Data;
import systems.solririx.flaw.service.EpicStatusService;
import systems.solririx.shared.annotations.ObjectByIdPresentation;
import systems.solririx.shared.entity.DefaultForm;
import systems.solririx.shared.pojo_form.PojoFormElement;
import systems.solririx.shared.pojo_view.UIAction;
import systems.solririx.shared.pojo_view.list.PojoListView;
import systems.solririx.shared.pojo_view.list.PojoListViewField;
import systems.solririx.shared.pojo_view.list.Remote;
import systems.solririx.shared.utils.bean_copier.DataTransformer;
import systems.solririx.shared.utils.bean_copier.IdToObjectTransformer;

@Data
@PojoListView(actions = {"download", "new", "settings"})
public class EpicFlowStageForm implements DefaultForm {
    // Rendered as a hidden input, so the identifier travels with the form without being offered
    // for editing.
    @PojoFormElement(type = "hidden")
    private Long id;

    // Boxed Integer, so an unset position is null rather than 0.
    @PojoFormElement(type = "number")
    @PojoListViewField(searchable = true)
    private Integer position;

    // The form element and the list column repeat identical remote settings, so change both
    // together to keep the chooser and the list filter querying the same status source.
    @ObjectByIdPresentation
    @DataTransformer(
            transFormWith = IdToObjectTransformer.class,
            additionalClass = EpicStatusService.class)
    @PojoFormElement(type = "object_chooser", remote = @Remote(
            fetcher = "flaw/epic_status",
            searchType = "object_chooser",
            searchField = "name",
            searchName = "epic_status"))

    @PojoListViewField(type = "object_chooser", searchable = true, remote = @Remote(
            fetcher = "flaw/epic_status",
            searchType = "object_chooser",
            searchField = "name",
            searchName = "epic_status"))
    private EpicStatusForm prevStatus;

    @ObjectByIdPresentation
    @DataTransformer(
            transFormWith = IdToObjectTransformer.class,
            additionalClass = EpicStatusService.class)
    @PojoFormElement(type = "object_chooser", remote = @Remote(
            fetcher = "flaw/epic_status",
            searchType = "object_chooser",
            searchField = "name",
            searchName = "epic_status"))
    @PojoListViewField(type = "object_chooser", searchable = true, remote = @Remote(
            fetcher = "flaw/epic_status",
            searchType = "object_chooser",
            searchField = "name",
            searchName = "epic_status"))
    private EpicStatusForm currentStatus;

    // Uses the same status source as the two fields above, and nothing in this class requires the
    // three to differ.
    @ObjectByIdPresentation
    @DataTransformer(
            transFormWith = IdToObjectTransformer.class,
            additionalClass = EpicStatusService.class)
    @PojoFormElement(type = "object_chooser", remote = @Remote(
            fetcher = "flaw/epic_status",
            searchType = "object_chooser",
            searchField = "name",
            searchName = "epic_status"))
    @PojoListViewField(type = "object_chooser", searchable = true, remote = @Remote(
            fetcher = "flaw/epic_status",
            searchType = "object_chooser",
            searchField = "name",
            searchName = "epic_status"))
    private EpicStatusForm nexStatus;

    // The list column is invisible and unsortable and only supplies edit plus a delete that may
    // run on several selected rows, while available = false keeps it off the form.
    @PojoListViewField(actions = {@UIAction(component = "edit"),@UIAction(component = "delete",allowOnMultipleRows = true)},visible = false,sortable = false)
    @PojoFormElement(available = false)
    private Integer action;
}
