/*
 * Describes a board as both an editable form and a list view: a few plain fields, two id choosers
 * (one for the issue flow, one for the group) and the status list the controller fills. Lombok's
 * @Data generates accessors, equals and hashCode from every field, statuses included.
 */
package systems.solririx.flaw.form;

import java.util.ArrayList;
import java.util.List;

import lombok.Data;
import systems.solririx.flaw.model.IssueBoardStatusForm;
import systems.solririx.flaw.service.GroupService;
import systems.solririx.flaw.service.IssueFlowService;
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
 * A board of an issue flow. BoardController fills statuses by hand, each with its place on the
 * board.
 */
@Data
@PojoListView(actions = {"download", "new", "settings"})
public class BoardForm implements DefaultForm {
    @PojoFormElement(type = "hidden")
    private Long id;

    @PojoFormElement(required = true)
    @PojoListViewField(searchable = true)
    private String name;

    @PojoFormElement
    @PojoListViewField(searchable = true)
    private String color;

    // Holds only the flow's id; the transformer is named with IssueFlowService to turn it into the
    // flow object and back. The form chooser and the list column repeat the same fetcher and
    // search name, so a change to one must be made to the other.
    @ObjectByIdPresentation
    @DataTransformer(transFormWith = IdToObjectTransformer.class, additionalClass = IssueFlowService.class)
    @PojoFormElement(type = "object_chooser",
            remote = @Remote(fetcher = "flaw/issue_flow", searchType = "object_chooser",
                    searchField = "name", searchName = "issue_flow"))
    @PojoListViewField(type = "object_chooser", searchable = true,
            remote = @Remote(fetcher = "flaw/issue_flow", searchType = "object_chooser",
                    searchField = "name", searchName = "issue_flow"))
    private Long flow;

    // Same id-to-object pattern as flow, resolved through GroupService; the list column is
    // searchable but hidden.
    @ObjectByIdPresentation
    @DataTransformer(transFormWith = IdToObjectTransformer.class, additionalClass = GroupService.class)
    @PojoFormElement(type = "object_chooser", order = 10,
            remote = @Remote(fetcher = "flaw/group", searchType = "object_chooser",
                    searchField = "name", searchName = "group"))
    @PojoListViewField(type = "object_chooser", searchable = true, visible = false,
            remote = @Remote(fetcher = "flaw/group", searchType = "object_chooser",
                    searchField = "name", searchName = "group"))
    protected Long group;

    // Empty rather than null when left out, as BoardController.fromForm walks it.
    private List<IssueBoardStatusForm> statuses = new ArrayList<>();

    // Carries the row actions rather than data: edit, and delete that may apply to several
    // selected rows. It is unavailable on the form, and hidden and unsortable in the list.
    @PojoListViewField(actions = {@UIAction(component = "edit"),
            @UIAction(component = "delete", allowOnMultipleRows = true)},
            visible = false, sortable = false)
    @PojoFormElement(available = false)
    private Integer action;

    @Override
    public String asValue() {
        // Names the board by its name, which is null until one is set.
        return name;
    }
}
