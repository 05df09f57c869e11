/*
 * Describes one stage of a sprint flow as a form bean: a numbered position, three sprint statuses
 * for before, at and after the stage, and an owning group. Lombok supplies the accessors, equality
 * and toString. The annotations tell the shared form and list views how to render, search and
 * resolve each field. The three status fields share one chooser setup against the
 * flaw/sprint_status fetcher.
 */
package systems.solririx.flaw.form;

import lombok.EqualsAndHashCode;
import lombok.Getter;
import lombok.Setter;
import lombok.ToString;
import systems.solririx.flaw.service.GroupService;
import systems.solririx.flaw.service.SprintStatusService;
import systems.solririx.shared.annotations.ObjectByIdPresentation;
import systems.solririx.shared.entity.DefaultForm;
import systems.solririx.shared.pojo_form.PojoFormElement;
import systems.solririx.shared.pojo_view.UIAction;
import systems.solririx.shared.pojo_view.list.PojoListView;
import systems.solririx.shared.pojo_view.list.PojoListViewField;
import systems.solririx.shared.pojo_view.list.Remote;
import systems.solririx.shared.utils.bean_copier.DataTransformer;
import systems.solririx.shared.utils.bean_copier.IdToObjectTransformer;

@Getter
@Setter
@EqualsAndHashCode
@ToString
@PojoListView(actions = {"download", "new", "settings"})
public class SprintFlowStageForm implements DefaultForm {
    // A hidden form input that carries the record id through edits without showing it.
    @PojoFormElement(type = "hidden")
    private Long id;
    // A plain number input that is searchable in the list. Because it is an Integer, an unset
    // position stays null instead of defaulting to zero.
    @PojoListViewField(searchable = true)
    @PojoFormElement(type = "number")
    private Integer position;
    // The status that precedes this stage. It is resolved through SprintStatusService by the id
    // transformer and picked by name from flaw/sprint_status in both the form and the list filter.
    @ObjectByIdPresentation
    @DataTransformer(transFormWith = IdToObjectTransformer.class,
            additionalClass = SprintStatusService.class)
    @PojoFormElement(type = "object_chooser",
            remote = @Remote(fetcher = "flaw/sprint_status",
                    searchType = "object_chooser",
                    searchField = "name",
                    searchName = "sprint_status"))
    @PojoListViewField(type = "object_chooser", searchable = true,
            remote = @Remote(fetcher = "flaw/sprint_status",
                    searchType = "object_chooser",
                    searchField = "name",
                    searchName = "sprint_status"))
    private SprintStatusForm prevStatus;
    // The status at this stage, configured exactly like prevStatus. A change to the chooser or
    // fetcher settings must be repeated on all three status fields to keep them consistent.
    @ObjectByIdPresentation
    @DataTransformer(transFormWith = IdToObjectTransformer.class,
            additionalClass = SprintStatusService.class)
    @PojoFormElement(type = "object_chooser",
            remote = @Remote(fetcher = "flaw/sprint_status",
                    searchType = "object_chooser",
                    searchField = "name",
                    searchName = "sprint_status"))
    @PojoListViewField(type = "object_chooser", searchable = true,
            remote = @Remote(fetcher = "flaw/sprint_status",
                    searchType = "object_chooser",
                    searchField = "name",
                    searchName = "sprint_status"))
    private SprintStatusForm currentStatus;
    // The status that follows this stage. Lombok derives the getter and setter names from the
    // field name nexStatus, so renaming the field renames those accessors too.
    @ObjectByIdPresentation
    @DataTransformer(transFormWith = IdToObjectTransformer.class,
            additionalClass = SprintStatusService.class)
    @PojoFormElement(type = "object_chooser",
            remote = @Remote(fetcher = "flaw/sprint_status",
                    searchType = "object_chooser",
                    searchField = "name",
                    searchName = "sprint_status"))
    @PojoListViewField(type = "object_chooser", searchable = true,
            remote = @Remote(fetcher = "flaw/sprint_status",
                    searchType = "object_chooser",
                    searchField = "name",
                    searchName = "sprint_status"))
    private SprintStatusForm nexStatus;
    // The id of the owning group, resolved through GroupService. Order 10 sets its place among the
    // form elements, and the list column is hidden but still searchable, so records can be
    // filtered by group.
    @DataTransformer(transFormWith = IdToObjectTransformer.class,
            additionalClass = GroupService.class)
    @PojoFormElement(type = "object_chooser", order = 10,
            remote = @Remote(fetcher = "flaw/group", searchType = "object_chooser",
                    searchField = "name", searchName = "group"))
    @ObjectByIdPresentation
    @PojoListViewField(type = "object_chooser", searchable = true,
            visible = false,
            remote = @Remote(fetcher = "flaw/group", searchType = "object_chooser",
                    searchField = "name", searchName = "group"))
    protected Long group;
    // Used only for row actions: it is left out of the form, hidden and unsortable in the list,
    // and supplies edit and delete, with delete allowed across multiple selected rows.
    @PojoListViewField(actions = {@UIAction(component = "edit"),
            @UIAction(component = "delete",
                    allowOnMultipleRows = true)},
            visible = false, sortable = false)
    @PojoFormElement(available = false)
    private Integer action;
}
