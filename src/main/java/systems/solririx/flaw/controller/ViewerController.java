/*
 * Serves viewer records under /api/v2/flaw/viewer, with ViewerService bound through
 * WebFormsSupport. Add, edit, list and delete come from the item interfaces. It registers no
 * search key and does not implement GroupableController, so it has the smallest setup of the
 * controllers in this package.
 */
package systems.solririx.flaw.controller;

import org.springframework.web.bind.annotation.CrossOrigin;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RestController;

import systems.solririx.flaw.form.ViewerForm;
import systems.solririx.flaw.model.ViewerModel;
import systems.solririx.flaw.service.ViewerService;
import systems.solririx.shared.annotations.WebFormsSupport;
import systems.solririx.shared.config.WebContext;
import systems.solririx.shared.controller.items.AddItemController;
import systems.solririx.shared.controller.items.DeleteItemController;
import systems.solririx.shared.controller.items.EditItemController;
import systems.solririx.shared.controller.items.ListItemController;
import systems.solririx.shared.utils.ApplicationContext;

@RestController
@RequestMapping({"/api/v2/flaw/viewer"})
@WebFormsSupport({ViewerService.class})
@CrossOrigin
public class ViewerController extends ApplicationContext implements AddItemController<ViewerModel, ViewerForm>, EditItemController<ViewerModel, ViewerForm>, ListItemController<ViewerModel, ViewerForm>, DeleteItemController {
  // The only constructor, so Spring injects the WebContext here, and it is handed to
  // ApplicationContext unchanged.
  public ViewerController(WebContext context) {
    super(context);
  }
}
