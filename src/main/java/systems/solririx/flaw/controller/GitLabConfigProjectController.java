/*
 * Links projects to GitLab configurations that are held by a separate version-control service. The
 * service's base path and a scope id are read from the environment. The first add handler creates
 * a configuration remotely and then saves a project link through GitConfigProjectService. The link
 * handler saves a link to an existing configuration uid without any remote call. getByProject
 * lists a project's links and fetches each one's configuration remotely. Both remote calls send
 * the caller's bearer token and an AUTH_SCOPE header, and failures are rethrown as
 * ExternalServiceException with the key "global.exception.external_service_error".
 */
package systems.solririx.flaw.controller;

import java.util.List;
import java.util.stream.Collectors;

import org.springframework.http.HttpEntity;
import org.springframework.http.HttpHeaders;
import org.springframework.http.HttpMethod;
import org.springframework.http.ResponseEntity;
import org.springframework.web.bind.annotation.CrossOrigin;
import org.springframework.web.bind.annotation.GetMapping;
import org.springframework.web.bind.annotation.PathVariable;
import org.springframework.web.bind.annotation.PostMapping;
import org.springframework.web.bind.annotation.RequestBody;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RequestParam;
import org.springframework.web.bind.annotation.RestController;
import org.springframework.web.client.RestTemplate;

import systems.solririx.auth.client.utils.SecurityUtils;
import systems.solririx.flaw.exception.ExternalServiceException;
import systems.solririx.flaw.form.GitConfigForm;
import systems.solririx.flaw.form.GitConfigProjectForm;
import systems.solririx.flaw.model.GitConfigProjectModel;
import systems.solririx.flaw.service.GitConfigProjectService;
import systems.solririx.shared.annotations.WebFormsSupport;
import systems.solririx.shared.annotations.security.WithRole;
import systems.solririx.shared.config.WebContext;
import systems.solririx.shared.controller.items.DeleteItemController;
import systems.solririx.shared.controller.items.Transformable;
import systems.solririx.shared.utils.ApplicationContext;

@RestController
@RequestMapping("/api/v2/flaw/plugins/version_control/git_lab/project")
@WebFormsSupport(GitConfigProjectService.class)
@CrossOrigin
public class GitLabConfigProjectController extends ApplicationContext implements Transformable<GitConfigProjectModel, GitConfigProjectForm>, DeleteItemController {
    public GitLabConfigProjectController(WebContext context) {
        super(context);
    }

    @WithRole
    @PostMapping("/add/{projectId}")
    public ResponseEntity<GitConfigProjectForm> add(@RequestBody GitConfigForm gitConfigForm, @PathVariable Long projectId) {
        String currentToken = getBean(SecurityUtils.class).getToken();
        HttpHeaders headers = new HttpHeaders();
        // The current request's token is forwarded, so the remote call runs under the caller's
        // identity.
        headers.set("Authorization", "Bearer " + currentToken);
        headers.set("AUTH_SCOPE", getScopeId());
        String addPath = getVersionControlPath() + "/git_lab/config/add";
        try {
            HttpEntity<GitConfigForm> requestEntity = new HttpEntity<>(gitConfigForm, headers);
            GitConfigForm gitConfig = new RestTemplate().exchange(addPath, HttpMethod.POST, requestEntity, GitConfigForm.class).getBody();
            GitConfigProjectModel model = getService().generateAndSave(projectId, gitConfig.getUid());
            GitConfigProjectForm result = toForm(model);
            result.setGitConfig(gitConfig);
            return ResponseEntity.ok(result);
        }catch (Exception e){
            throw new ExternalServiceException(e, "global.exception.external_service_error");
        }
    }

    @WithRole
    @PostMapping("/link/{projectId}/{uuid}")
    public ResponseEntity<GitConfigProjectForm> add(@PathVariable Long projectId, @PathVariable("uuid") String uuidConfig) {
        getBean(SecurityUtils.class).getToken();
        GitConfigProjectModel model = getService().generateAndSave(projectId, uuidConfig);
        GitConfigProjectForm result = toForm(model);
        GitConfigForm form = new GitConfigForm();
        form.setUid(uuidConfig);
        result.setGitConfig(form);
        return ResponseEntity.ok(result);
    }

    @WithRole
    @GetMapping("/{projectId}")
    public List<GitConfigProjectForm> getByProject(@RequestParam(value = "from", required = false) Long from,
                                                   @RequestParam(value = "limit", required = false) Integer limit,
                                                   @RequestParam(value = "page", required = false) Integer page,
                                                   @PathVariable Long projectId) {
        // The from, limit and page parameters are optional and are passed to the service as null
        // when absent.
        List<GitConfigProjectModel> models = getService().getByProject(projectId, from, limit, page);
        return models.stream().map(x -> {
            GitConfigProjectForm el = toForm(x);
            // This makes one remote GET per listed model, so N links cost N sequential calls. If
            // any one call fails, the whole list fails with ExternalServiceException rather than
            // returning partial results.
            el.setGitConfig(getGitConfig(x.getGitConfigUid()));
            return el;
        }).collect(Collectors.toList());
    }

    private GitConfigForm getGitConfig(String uid) {
        String currentToken = getBean(SecurityUtils.class).getToken();
        HttpHeaders headers = new HttpHeaders();
        headers.set("Authorization", "Bearer " + currentToken);
        headers.set("AUTH_SCOPE", getScopeId());
        // The uid is appended to the path as is; for base path P and uid "abc", the request goes
        // to P + "/git_lab/config/abc".
        String path = getVersionControlPath() + "/git_lab/config/" + uid;
        try {
            // A GET sends no body, so the entity carries only the authorization and scope headers.
            HttpEntity<GitConfigForm> requestEntity = new HttpEntity<>(headers);
            return new RestTemplate().exchange(path, HttpMethod.GET, requestEntity, GitConfigForm.class).getBody();
        }catch (Exception e){
            throw new ExternalServiceException(e, "global.exception.external_service_error");
        }
    }


    @Override
    public GitConfigProjectService getService() {
        // The service bean is looked up through the context on each call rather than held in a
        // field.
        return getBean(GitConfigProjectService.class);
    }

    /**
     * This is the base path shared by both remote calls, which append "/git_lab/config/..." to it.
     */
    private String getVersionControlPath() {
        // Read on every call.
        return getContext().getEnv("servers.version_control.request.path");
    }

    private String getScopeId() {
        // The scope value is sent as the AUTH_SCOPE header on both outgoing requests, converted to
        // a string with toString.
        return getContext().getEnv("dennis.systems.security.scope.id").toString();
    }
}
