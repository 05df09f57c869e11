/*
 * Form and list row for a team: a required, searchable name and the id of one leader picked from
 * people. Lombok @Data generates accessors, equals, hashCode and toString over all fields, and
 * asValue shows the team by its name.
 */
package systems.solririx.flaw.form;

import lombok.Data;
import systems.solririx.flaw.service.HRService;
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
 * A team and its leader.
 */
@Data
@PojoListView(actions = {"download", "new", "settings"})
public class TeamForm implements DefaultForm {
    @PojoFormElement(type = "hidden")
    private Long id;

    @PojoFormElement(required = true)
    @PojoListViewField(searchable = true)
    private String name;

    // Only the leader's id is stored; IdToObjectTransformer with HRService is declared for it, and
    // the chooser searches the flaw/hr fetcher by name, the same fetcher UserInTeamForm and
    // ViewerForm use for people.
    @ObjectByIdPresentation
    @DataTransformer(transFormWith = IdToObjectTransformer.class, additionalClass = HRService.class)
    @PojoFormElement(type = "object_chooser",
            remote = @Remote(fetcher = "flaw/hr", searchType = "object_chooser",
                    searchField = "name", searchName = "hr"))
    @PojoListViewField(type = "object_chooser", searchable = true,
            remote = @Remote(fetcher = "flaw/hr", searchType = "object_chooser",
                    searchField = "name", searchName = "hr"))
    private Long leader;

    // Holds no data to enter: declared unavailable in the form and invisible, unsortable in the
    // list, it carries the edit action and a delete that may cover several rows.
    @PojoListViewField(actions = {@UIAction(component = "edit"),
            @UIAction(component = "delete", allowOnMultipleRows = true)},
            visible = false, sortable = false)
    @PojoFormElement(available = false)
    private Integer action;

    // Returns name unchanged; null if no name was set, since nothing here substitutes a default.
    @Override
    public String asValue() {
        return name;
    }
}
