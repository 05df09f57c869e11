/*
 * Form and list row making a membership from a person id in model and a team id. Both ids use the
 * ObjectByIdPresentation marker, IdToObjectTransformer with the matching service, and object
 * choosers over flaw/hr and flaw/team. The team field also carries the Validation annotation with
 * DuplicateUserTeamValidator, the only validation in this class. Lombok @Data supplies accessors
 * and value equality; asValue comes from DefaultForm.
 */
package systems.solririx.flaw.form;

import lombok.Data;
import systems.solririx.flaw.service.HRService;
import systems.solririx.flaw.service.TeamService;
import systems.solririx.flaw.validation.DuplicateUserTeamValidator;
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
 * Makes a person a member of a team; the person is held in model.
 */
@Data
@PojoListView(actions = {"download", "new", "settings"})
public class UserInTeamForm implements DefaultForm {
    @PojoFormElement(type = "hidden")
    private Long id;

    // The person's id, held under the name model; the transformer uses HRService and the chooser
    // searches flaw/hr by name, and code reading this form reaches it through getModel and
    // setModel.
    @ObjectByIdPresentation
    @DataTransformer(transFormWith = IdToObjectTransformer.class, additionalClass = HRService.class)
    @PojoFormElement(type = "object_chooser",
            remote = @Remote(fetcher = "flaw/hr", searchType = "object_chooser",
                    searchField = "name", searchName = "hr"))
    @PojoListViewField(type = "object_chooser", searchable = true,
            remote = @Remote(fetcher = "flaw/hr", searchType = "object_chooser",
                    searchField = "name", searchName = "hr"))
    private Long model;

    // DuplicateUserTeamValidator ignores the value and refuses a person already in the team.
    @ObjectByIdPresentation
    @DataTransformer(transFormWith = IdToObjectTransformer.class, additionalClass = TeamService.class)
    @PojoFormElement(type = "object_chooser",
            remote = @Remote(fetcher = "flaw/team", searchType = "object_chooser",
                    searchField = "name", searchName = "team"))
    @PojoListViewField(type = "object_chooser", searchable = true,
            remote = @Remote(fetcher = "flaw/team", searchType = "object_chooser",
                    searchField = "name", searchName = "team"))
    @Validation(DuplicateUserTeamValidator.class)
    private Long team;

    // Carries the row's edit and multi-row delete actions; never a form input and never visible or
    // sortable in the list.
    @PojoListViewField(actions = {@UIAction(component = "edit"),
            @UIAction(component = "delete", allowOnMultipleRows = true)},
            visible = false, sortable = false)
    @PojoFormElement(available = false)
    private Integer action;
}
