/*
 * Serves CRUD endpoints for HR entries through the shared item controller interfaces, backed by
 * HRService. It also lists the HR entries tied to the caller's accepted invitations, which are
 * fetched from the auth service. That fetch forwards the caller's bearer token, and any failure
 * during it is rethrown as an InvitationException. Loading the class registers HR search on the
 * "name" field.
 */
package systems.solririx.flaw.controller;

import java.util.Arrays;
import java.util.Map;

import org.springframework.data.domain.Page;
import org.springframework.http.HttpEntity;
import org.springframework.http.HttpHeaders;
import org.springframework.http.HttpMethod;
import org.springframework.web.bind.annotation.CrossOrigin;
import org.springframework.web.bind.annotation.GetMapping;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RequestParam;
import org.springframework.web.bind.annotation.RestController;
import org.springframework.web.client.RestTemplate;

import systems.solririx.auth.client.utils.SecurityUtils;
import systems.solririx.flaw.exception.InvitationException;
import systems.solririx.flaw.form.HRForm;
import systems.solririx.flaw.form.InvitationForm;
import systems.solririx.flaw.model.HRModel;
import systems.solririx.flaw.model.IssueModel;
import systems.solririx.flaw.service.HRService;
import systems.solririx.shared.annotations.WebFormsSupport;
import systems.solririx.shared.annotations.security.WithRole;
import systems.solririx.shared.config.WebContext;
import systems.solririx.shared.controller.SearchEntityApi;
import systems.solririx.shared.controller.SearcherInfo;
import systems.solririx.shared.controller.items.AddItemController;
import systems.solririx.shared.controller.items.DeleteItemController;
import systems.solririx.shared.controller.items.EditItemController;
import systems.solririx.shared.controller.items.ListItemController;
import systems.solririx.shared.utils.ApplicationContext;

@RestController
@RequestMapping(value = "/api/v2/flaw/hr")
@WebFormsSupport(HRService.class)
@CrossOrigin
public class HRController extends ApplicationContext implements AddItemController<HRModel, HRForm>,
        EditItemController<HRModel, HRForm>, ListItemController<HRModel, HRForm>,
        DeleteItemController {
    /**
     * Configuration key for the base URL of the auth service.
     */
    public static final String SERVERS_AUTH_REQUEST_PATH = "servers.auth.request.path";

    static {
        // Registers "hr" as a searchable entity at class load, matched on name through HRService.
        SearchEntityApi.registerSearch("hr", new SearcherInfo("name", HRService.class));
    }

    public HRController(WebContext context) {
        super(context);
    }


    /**
     * Paging values default to from 0, limit 10 and page 0, and are passed unchanged to the auth
     * service.
     */
    @WithRole
    @GetMapping(value = "/invited")
    public Page<Map<String, Object>> getMyInvitedHr(@RequestParam(value = "from", required = false, defaultValue = "0") Long from,
                                                    @RequestParam(value = "limit", required = false, defaultValue = "10") Integer limit,
                                                    @RequestParam(value = "page", required = false, defaultValue = "0") Integer page) {
        try {
            // With the defaults, the query becomes
            // "/invitation/my_accepted?from=0&limit=10&page=0" on the configured auth base path.
            String path = getContext().getEnv(SERVERS_AUTH_REQUEST_PATH) + "/invitation/my_accepted?from=" + from + "&limit=" + limit + "&page=" + page;

            String currentToken = getBean(SecurityUtils.class).getToken();
            HttpHeaders headers = new HttpHeaders();
            headers.set("Authorization", "Bearer " + currentToken);
            // Binding to an array type avoids needing a ParameterizedTypeReference for the generic
            // list.
            InvitationForm[] invitations = new RestTemplate()
                    .exchange(path, HttpMethod.GET, new HttpEntity<>(headers), InvitationForm[].class)
                    .getBody();

            // A response without a body yields an empty page rather than an error.
            if (invitations == null) {
                return Page.empty();
            }

            Page<HRModel> myInvitedHr = getService().getMyInvitedHr(Arrays.asList(invitations));
            return toFormPage((Page<IssueModel>) (Page) myInvitedHr);
        } catch (Exception e) {
            throw new InvitationException(e, "global.exception.failed_process_invitation");
        }


    }

    /**
     * Returns the HRService bean directly, so getMyInvitedHr can be called without a cast.
     */
    @Override
    public HRService getService() {
        return getBean(HRService.class);
    }
}
