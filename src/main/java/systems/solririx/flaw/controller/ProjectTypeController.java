/*
 * Serves project type records under /api/v2/flaw/project_type. The add, edit, group, list and
 * delete behaviour comes from the implemented interfaces, backed by ProjectTypeService as named in
 * @WebFormsSupport. The class itself adds only a search registration and a constructor.
 */
package systems.solririx.flaw.controller;

import org.springframework.web.bind.annotation.CrossOrigin;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RestController;

import systems.solririx.flaw.form.ProjectTypeForm;
import systems.solririx.flaw.model.ProjectTypeModel;
import systems.solririx.flaw.service.ProjectTypeService;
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
@RequestMapping("/api/v2/flaw/project_type")
@WebFormsSupport(ProjectTypeService.class)
@CrossOrigin
public class ProjectTypeController extends ApplicationContext implements AddItemController<ProjectTypeModel, ProjectTypeForm>,
        EditItemController<ProjectTypeModel, ProjectTypeForm>, GroupableController, ListItemController<ProjectTypeModel, ProjectTypeForm>, DeleteItemController {

    static {
        // This static block runs once at class initialization, not per instance. It registers
        // "project_type" with a SearcherInfo built from "name" and ProjectTypeService.
        SearchEntityApi.registerSearch("project_type", new SearcherInfo("name", ProjectTypeService.class));
    }

    /**
     * Spring uses this single constructor and must supply a WebContext. The context is handed to
     * ApplicationContext unchanged.
     */
    public ProjectTypeController(WebContext context) {
        super(context);
    }
}
