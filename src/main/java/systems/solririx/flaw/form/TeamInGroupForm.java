/*
 * Form and list row joining one team to one group, both kept as ids. Each id field declares
 * IdToObjectTransformer with its own service and an object chooser over its own fetcher, in both
 * form and list. Lombok @Data supplies accessors and value equality, and asValue is inherited from
 * DefaultForm.
 */
package systems.solririx.flaw.form;

import lombok.Data;
import systems.solririx.flaw.service.GroupService;
import systems.solririx.flaw.service.TeamService;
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
 * Gives a team access to a group.
 */
@Data
@PojoListView(actions = {"download", "new", "settings"})
public class TeamInGroupForm implements DefaultForm {
    @PojoFormElement(type = "hidden")
    private Long id;

    // Team id; the transformer is given TeamService and the chooser searches flaw/team by name.
    @ObjectByIdPresentation
    @DataTransformer(transFormWith = IdToObjectTransformer.class, additionalClass = TeamService.class)
    @PojoFormElement(type = "object_chooser",
            remote = @Remote(fetcher = "flaw/team", searchType = "object_chooser",
                    searchField = "name", searchName = "team"))
    @PojoListViewField(type = "object_chooser", searchable = true,
            remote = @Remote(fetcher = "flaw/team", searchType = "object_chooser",
                    searchField = "name", searchName = "team"))
    private Long team;

    // Group id, same pattern with GroupService and flaw/group; unlike the group fields of
    // WorkTypeForm, WorkingCalendarForm and WorkingTimeForm it has no order and stays visible in
    // the list.
    @ObjectByIdPresentation
    @DataTransformer(transFormWith = IdToObjectTransformer.class, additionalClass = GroupService.class)
    @PojoFormElement(type = "object_chooser",
            remote = @Remote(fetcher = "flaw/group", searchType = "object_chooser",
                    searchField = "name", searchName = "group"))
    @PojoListViewField(type = "object_chooser", searchable = true,
            remote = @Remote(fetcher = "flaw/group", searchType = "object_chooser",
                    searchField = "name", searchName = "group"))
    private Long group;

    // The row's edit and multi-row delete actions; hidden and unsortable in the list and
    // unavailable in the form.
    @PojoListViewField(actions = {@UIAction(component = "edit"),
            @UIAction(component = "delete", allowOnMultipleRows = true)},
            visible = false, sortable = false)
    @PojoFormElement(available = false)
    private Integer action;
}
