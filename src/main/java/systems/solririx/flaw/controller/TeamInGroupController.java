/*
 * Serves team-in-group links under /api/v2/flaw/team_in_group, with TeamInGroupService bound
 * through WebFormsSupport. Add, edit, grouping, list and delete come from the implemented
 * interfaces. Unlike most siblings it has no static block, so this entity is never registered with
 * SearchEntityApi.
 */
package systems.solririx.flaw.controller;

import org.springframework.web.bind.annotation.CrossOrigin;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RestController;

import systems.solririx.flaw.form.TeamInGroupForm;
import systems.solririx.flaw.model.TeamInGroupModel;
import systems.solririx.flaw.service.TeamInGroupService;
import systems.solririx.shared.annotations.WebFormsSupport;
import systems.solririx.shared.config.WebContext;
import systems.solririx.shared.controller.items.AddItemController;
import systems.solririx.shared.controller.items.DeleteItemController;
import systems.solririx.shared.controller.items.EditItemController;
import systems.solririx.shared.controller.items.ListItemController;
import systems.solririx.shared.utils.ApplicationContext;

@RestController
@RequestMapping({"/api/v2/flaw/team_in_group"})
@WebFormsSupport({TeamInGroupService.class})
@CrossOrigin
public class TeamInGroupController extends ApplicationContext implements AddItemController<TeamInGroupModel, TeamInGroupForm>, EditItemController<TeamInGroupModel, TeamInGroupForm>, GroupableController, ListItemController<TeamInGroupModel, TeamInGroupForm>, DeleteItemController {
  // The only constructor, so Spring injects the WebContext here and it is passed to
  // ApplicationContext unchanged.
  public TeamInGroupController(WebContext context) {
    super(context);
  }
}
