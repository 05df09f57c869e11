/*
 * Serves REST endpoints for groups. Add, edit, list, get-by-id and delete come from the shared
 * item controller interfaces, backed by GroupService. Added endpoints return a group's default
 * issue flow and a work-log summary, and replace a group's demo data. Loading the class registers
 * group search on the "name" field.
 */
package systems.solririx.flaw.controller;

import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Objects;

import org.springframework.data.domain.Page;
import org.springframework.web.bind.annotation.CrossOrigin;
import org.springframework.web.bind.annotation.GetMapping;
import org.springframework.web.bind.annotation.PathVariable;
import org.springframework.web.bind.annotation.PostMapping;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RequestParam;
import org.springframework.web.bind.annotation.RestController;

import systems.solririx.flaw.bean.populate.PopulateDispatcher;
import systems.solririx.flaw.form.GroupForm;
import systems.solririx.flaw.form.IssueFlowForm;
import systems.solririx.flaw.form.WorkLogSummaryForm;
import systems.solririx.flaw.model.GroupModel;
import systems.solririx.flaw.model.GroupTypeModel;
import systems.solririx.flaw.service.GroupService;
import systems.solririx.flaw.service.GroupTypeService;
import systems.solririx.shared.annotations.WebFormsSupport;
import systems.solririx.shared.annotations.security.Secured;
import systems.solririx.shared.annotations.security.WithRole;
import systems.solririx.shared.config.WebContext;
import systems.solririx.shared.controller.SearchEntityApi;
import systems.solririx.shared.controller.SearcherInfo;
import systems.solririx.shared.controller.items.AddItemController;
import systems.solririx.shared.controller.items.DeleteItemController;
import systems.solririx.shared.controller.items.EditItemController;
import systems.solririx.shared.controller.items.GetByIdItemController;
import systems.solririx.shared.controller.items.ListItemController;
import systems.solririx.shared.controller.items.magic.MagicRequest;
import systems.solririx.shared.exceptions.ItemNotFoundException;
import systems.solririx.shared.model.LanguageModel;
import systems.solririx.shared.service.LanguageService;
import systems.solririx.shared.utils.ApplicationContext;
import systems.solririx.shared.utils.bean_copier.BeanCopier;

@RestController
@RequestMapping(value = "/api/v2/flaw/group")
@WebFormsSupport(GroupService.class)
@CrossOrigin
@Secured
public class GroupController extends ApplicationContext implements AddItemController<GroupModel, GroupForm>,
        EditItemController<GroupModel, GroupForm>, ListItemController<GroupModel, GroupForm>,
        GetByIdItemController<GroupModel, GroupForm>,
        DeleteItemController {
    static {
        // Runs once at class load and registers "group" as a searchable entity, matched on its
        // name field through GroupService.
        SearchEntityApi.registerSearch("group", new SearcherInfo("name", GroupService.class));
    }

    @WithRole
    @GetMapping(value = "/my", produces = "application/json")
    public Page<Map<String, Object>> getMyGroups() {
        // Runs the service search with a request that has no criteria, then converts the resulting
        // page of models into a page of form-value maps.
        return toFormPage(getService().search(new MagicRequest()));
    }


    @WithRole
    @GetMapping(value = "/flaw/{id}", produces = "application/json")
    public Map<String, Object> getIssueFlow(@PathVariable Long id) {
        // An unknown id throws ItemNotFoundException.
        GroupModel group = getService().findById(id).orElseThrow(() -> new ItemNotFoundException(id));

        // A group without a default issue flow returns an empty map instead of an error.
        if (Objects.isNull(group.getDefaultIssueFlow())) {
            return new HashMap<>();
        }

        IssueFlowForm flowForm = getContext().getBean(IssueFlowController.class).toForm(group.getDefaultIssueFlow());
        // Builds the returned map from the flow form together with the flow model itself.
        return BeanCopier.values(flowForm, group.getDefaultIssueFlow(), getContext());
    }

    @WithRole
    @GetMapping("/workLog_summary/{id}")
    public List<WorkLogSummaryForm> getWorkLog(@RequestParam(value = "from", required = false) Long from,
                                               @RequestParam(value = "limit", required = false) Integer limit,
                                               @RequestParam(value = "page", required = false) Integer page,
                                               @PathVariable Long id) {
        // from, limit and page are optional and reach the service as null when absent, so the
        // service decides any defaults.
        return getService().getWorkLog(id, from, limit, page);
    }

    @WithRole
    @PostMapping("/demo/upload/{groupId}/{languageId}/{groupTypeId}")
    public void uploadDemo(@PathVariable Long groupId, @PathVariable Long languageId, @PathVariable Long groupTypeId) {
        // All three ids are resolved before any dispatcher runs, so an unknown id fails before any
        // demo data is deleted.
        GroupModel group = getService().findByIdOrThrow(groupId);
        LanguageModel language = getBean(LanguageService.class).findByIdOrThrow(languageId);
        GroupTypeModel groupType = getBean(GroupTypeService.class).findByIdOrThrow(groupTypeId);

        // Both dispatcher lists are built before any data changes.
        List<PopulateDispatcher> populateDispatchers = getService().initializePopulateDispatchers(getContext(), group, language, groupType);
        List<PopulateDispatcher> deleteDispatchers = getService().initializeDeleteDispatchers(getContext(), group, language, groupType);

        // Every delete dispatcher finishes before the first populate starts, so existing demo data
        // is removed before new data is inserted.
        for (PopulateDispatcher deleteDispatcher : deleteDispatchers) {
            deleteDispatcher.deleteDemo();
        }
        for (PopulateDispatcher populateDispatcher : populateDispatchers) {
            populateDispatcher.populate();
        }
    }

    /**
     * Narrows the return type to GroupService, so group-specific calls such as getWorkLog and
     * initializePopulateDispatchers compile. It delegates to the AddItemController default.
     */
    @Override
    public GroupService getService() {
        return AddItemController.super.getService();
    }

    public GroupController(WebContext context) {
        super(context);
    }
}
