/*
 * Serves teams under /api/v2/flaw/team, with TeamService bound through WebFormsSupport. Add, edit,
 * list and delete come from the item interfaces. It registers a name search but does not implement
 * GroupableController. Group membership is handled through the separate team_in_group controller
 * instead.
 */
package systems.solririx.flaw.controller;

import org.springframework.web.bind.annotation.CrossOrigin;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RestController;

import systems.solririx.flaw.form.TeamForm;
import systems.solririx.flaw.model.TeamModel;
import systems.solririx.flaw.service.TeamService;
import systems.solririx.shared.annotations.WebFormsSupport;
import systems.solririx.shared.config.WebContext;
import systems.solririx.shared.controller.SearchEntityApi;
import systems.solririx.shared.controller.SearcherInfo;
import systems.solririx.shared.controller.items.AddItemController;
import systems.solririx.shared.controller.items.DeleteItemController;
import systems.solririx.shared.controller.items.EditItemController;
import systems.solririx.shared.controller.items.ListItemController;
import systems.solririx.shared.utils.ApplicationContext;

@RestController
@RequestMapping({"/api/v2/flaw/team"})
@WebFormsSupport({TeamService.class})
@CrossOrigin
public class TeamController extends ApplicationContext implements AddItemController<TeamModel, TeamForm>, EditItemController<TeamModel, TeamForm>, ListItemController<TeamModel, TeamForm>, DeleteItemController {
  static {
    // Runs once, at class initialization, and registers the "team" key with the name field and
    // TeamService, so teams can be found by name.
    SearchEntityApi.registerSearch("team", new SearcherInfo("name", TeamService.class));
  }
  
  // The only constructor, so Spring injects the WebContext, which is handed on to
  // ApplicationContext.
  public TeamController(WebContext context) {
    super(context);
  }
}
