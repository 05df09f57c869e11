/*
 * Serves project version records under /api/v2/flaw/project_version. Add, edit, list, group and
 * delete behaviour comes from the implemented interfaces, with ProjectVersionService as the
 * backing service named in @WebFormsSupport. The class adds just a search registration and its
 * constructor.
 */
package systems.solririx.flaw.controller;

import org.springframework.web.bind.annotation.CrossOrigin;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RestController;

import systems.solririx.flaw.form.ProjectVersionForm;
import systems.solririx.flaw.model.ProjectVersionModel;
import systems.solririx.flaw.service.ProjectVersionService;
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
@RequestMapping("/api/v2/flaw/project_version")
@WebFormsSupport(ProjectVersionService.class)
@CrossOrigin
public class ProjectVersionController extends ApplicationContext implements AddItemController<ProjectVersionModel, ProjectVersionForm>, EditItemController<ProjectVersionModel, ProjectVersionForm>, ListItemController<ProjectVersionModel, ProjectVersionForm>, GroupableController, DeleteItemController {

    static {
        // Executed once, when the class is initialized, so the "project_version" search entry is
        // in place before requests arrive. It is built from "name" and ProjectVersionService.
        SearchEntityApi.registerSearch("project_version", new SearcherInfo("name", ProjectVersionService.class));
    }

    /**
     * The only constructor, so injection of a WebContext is required. It is forwarded to
     * ApplicationContext as is.
     */
    public ProjectVersionController(WebContext context) {
        super(context);
    }
}
