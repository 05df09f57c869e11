/*
 * Serves user-in-team links under /api/v2/flaw/user_in_team, with UserInTeamService bound through
 * WebFormsSupport. Add, edit, list and delete come from the item interfaces. Unlike the
 * team-in-group controller, it registers a search key and does not implement GroupableController.
 */
package systems.solririx.flaw.controller;

import org.springframework.web.bind.annotation.CrossOrigin;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RestController;

import systems.solririx.flaw.form.UserInTeamForm;
import systems.solririx.flaw.model.UserInTeamModel;
import systems.solririx.flaw.service.UserInTeamService;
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
@RequestMapping({"/api/v2/flaw/user_in_team"})
@WebFormsSupport({UserInTeamService.class})
@CrossOrigin
public class UserInTeamController extends ApplicationContext implements AddItemController<UserInTeamModel, UserInTeamForm>, EditItemController<UserInTeamModel, UserInTeamForm>, ListItemController<UserInTeamModel, UserInTeamForm>, DeleteItemController {
  static {
    // Runs once, at class initialization, and registers "user_in_team" with the name field and
    // UserInTeamService, following the same pattern as the other entity registrations here.
    SearchEntityApi.registerSearch("user_in_team", new SearcherInfo("name", UserInTeamService.class));
  }
  
  // The only constructor, so Spring supplies the WebContext, which is passed on to
  // ApplicationContext unchanged.
  public UserInTeamController(WebContext context) {
    super(context);
  }
}
