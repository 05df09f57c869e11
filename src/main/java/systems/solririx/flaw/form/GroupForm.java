/*
 * Describes a group as a form and list view: a name, an icon, a numeric telegram id, an issue flow
 * chosen by id and an open checkbox, with asValue returning the name.
 */
package systems.solririx.flaw.form;

import lombok.Data;
import systems.solririx.flaw.service.IssueFlowService;
import systems.solririx.shared.annotations.ObjectByIdPresentation;
import systems.solririx.shared.entity.DefaultForm;
import systems.solririx.shared.pojo_form.Checkable;
import systems.solririx.shared.pojo_form.PojoFormElement;
import systems.solririx.shared.pojo_view.UIAction;
import systems.solririx.shared.pojo_view.list.PojoListView;
import systems.solririx.shared.pojo_view.list.PojoListViewField;
import systems.solririx.shared.pojo_view.list.Remote;
import systems.solririx.shared.utils.bean_copier.DataTransformer;
import systems.solririx.shared.utils.bean_copier.IdToObjectTransformer;

/**
 * A group that projects, issues and their settings belong to. Everyone may list the issues of an
 * open group.
 */
@Data
@PojoListView(actions = {"download", "new", "settings"})
public class GroupForm implements DefaultForm {
    @PojoFormElement(type = "hidden")
    private Long id;

    @PojoFormElement(required = true)
    @PojoListViewField(searchable = true)
    private String name;

    @PojoFormElement
    @PojoListViewField(searchable = true)
    private String icon;

    // Entered as a number and kept as a Long, so large ids fit; it is null when left empty.
    @PojoFormElement(type = "number")
    @PojoListViewField(searchable = true)
    private Long telegramId;

    // Issue flow id, converted through IssueFlowService and chosen from flaw/issue_flow. It is not
    // required, so it may be null.
    @ObjectByIdPresentation
    @DataTransformer(transFormWith = IdToObjectTransformer.class, additionalClass = IssueFlowService.class)
    @PojoFormElement(type = "object_chooser",
            remote = @Remote(fetcher = "flaw/issue_flow", searchType = "object_chooser",
                    searchField = "name", searchName = "issue_flow"))
    @PojoListViewField(type = "object_chooser", searchable = true,
            remote = @Remote(fetcher = "flaw/issue_flow", searchType = "object_chooser",
                    searchField = "name", searchName = "issue_flow"))
    private Long defaultIssueFlow;

    // A boxed Boolean shown as a checkbox on both the form and the list. Besides true and false it
    // can be null, so code reading it has to handle that as well.
    @PojoFormElement(checked = @Checkable, type = "checkbox", remote = @Remote(searchType = "checkbox"))
    @PojoListViewField(type = "checkbox", remote = @Remote(searchType = "checkbox"))
    private Boolean open;

    // Carries edit and multi-row delete for each row; it takes no form input and is hidden in the
    // list.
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
