/*
 * Serves units under /api/v2/flaw/unit, with UnitService bound through WebFormsSupport. Add, edit,
 * list and delete come from the item interfaces, and there are no methods beyond the constructor.
 * A static block registers units for name search, but the class does not implement
 * GroupableController.
 */
package systems.solririx.flaw.controller;

import org.springframework.web.bind.annotation.CrossOrigin;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RestController;

import systems.solririx.flaw.form.UnitForm;
import systems.solririx.flaw.model.UnitModel;
import systems.solririx.flaw.service.UnitService;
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
@RequestMapping({"/api/v2/flaw/unit"})
@WebFormsSupport({UnitService.class})
@CrossOrigin
public class UnitController extends ApplicationContext implements AddItemController<UnitModel, UnitForm>, EditItemController<UnitModel, UnitForm>, ListItemController<UnitModel, UnitForm>, DeleteItemController {
  static {
    // The class initializer registers the "unit" key once, on the name field through UnitService,
    // before any instance is created.
    SearchEntityApi.registerSearch("unit", new SearcherInfo("name", UnitService.class));
  }
  
  // The only constructor, so Spring injects the WebContext here and hands it to
  // ApplicationContext.
  public UnitController(WebContext context) {
    super(context);
  }
}
