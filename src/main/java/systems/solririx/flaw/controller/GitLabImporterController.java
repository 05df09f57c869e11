/*
 * Imports projects and issues from an external version-control service into an existing group or
 * project. Each endpoint sends a GET to that service with the caller's bearer token and a scope
 * header. It turns each returned import form into a saved model and returns those models converted
 * to forms. Any failure after the local lookup is rethrown as an ExternalServiceException. Each
 * issue gets its group's default issue flow and a status matched by name, ignoring case, against
 * that flow's stage statuses. An unmatched name reuses or creates a status for the group and, when
 * a default flow exists, appends a new stage for it.
 */
package systems.solririx.flaw.controller;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Optional;

import org.springframework.core.ParameterizedTypeReference;
import org.springframework.http.HttpEntity;
import org.springframework.http.HttpHeaders;
import org.springframework.http.HttpMethod;
import org.springframework.web.bind.annotation.CrossOrigin;
import org.springframework.web.bind.annotation.PathVariable;
import org.springframework.web.bind.annotation.PostMapping;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RestController;
import org.springframework.web.client.RestTemplate;

import systems.solririx.auth.client.utils.SecurityUtils;
import systems.solririx.flaw.controller.issue.IssueController;
import systems.solririx.flaw.exception.ExternalServiceException;
import systems.solririx.flaw.form.GitConfigForm;
import systems.solririx.flaw.form.ImportIssueForm;
import systems.solririx.flaw.form.ImportProjectForm;
import systems.solririx.flaw.form.IssueForm;
import systems.solririx.flaw.form.ProjectForm;
import systems.solririx.flaw.model.GroupModel;
import systems.solririx.flaw.model.IssueFlowModel;
import systems.solririx.flaw.model.IssueFlowStageModel;
import systems.solririx.flaw.model.IssueModel;
import systems.solririx.flaw.model.IssueStatusModel;
import systems.solririx.flaw.model.ProjectModel;
import systems.solririx.flaw.service.GroupService;
import systems.solririx.flaw.service.IssueFlowService;
import systems.solririx.flaw.service.IssueFlowStageService;
import systems.solririx.flaw.service.IssueStatusService;
import systems.solririx.flaw.service.ProjectService;
import systems.solririx.flaw.service.issue.IssueService;
import systems.solririx.shared.annotations.security.WithRole;
import systems.solririx.shared.config.WebContext;
import systems.solririx.shared.utils.ApplicationContext;

@RestController
@RequestMapping(value = "/api/v2/flaw/plugins/version_control/git_lab/importer")
@CrossOrigin
public class GitLabImporterController extends ApplicationContext {

    /**
     * Header name that carries the configured scope id on every outgoing request to the
     * version-control service.
     */
    private final static String AUTH_SCOPE_HEADER = "AUTH_SCOPE";

    public GitLabImporterController(WebContext context) {
        super(context);
    }

    @PostMapping("/project/{groupId}/{gitUid}")
    @WithRole
    public List<ProjectForm> importProjects(@PathVariable("gitUid") String gitUid,
                                            @PathVariable("groupId") Long groupId
    ) {
        // Resolved before the try block, so an unknown groupId fails with the lookup's own
        // exception and is not wrapped as an external service error.
        GroupModel group = getBean(GroupService.class).findByIdOrThrow(groupId);

        // Forwards the caller's own token, so the remote service sees the same identity as this
        // request.
        String currentToken = getBean(SecurityUtils.class).getToken();
        HttpHeaders headers = new HttpHeaders();
        headers.set("Authorization", "Bearer " + currentToken);
        headers.set(AUTH_SCOPE_HEADER, getScopeId());

        // For example, gitUid "abc" gives the configured base path followed by
        // "/git_lab/importer/project/abc".
        String path = getVersionControlPath() + "/git_lab/importer/project/" + gitUid;

        try {
            // The entity holds only the headers, so the GET is sent without a body.
            HttpEntity<GitConfigForm> requestEntity = new HttpEntity<>(headers);
            // The anonymous subclass keeps the generic element type at runtime, so the JSON array
            // is bound to ImportProjectForm items.
            ParameterizedTypeReference<List<ImportProjectForm>> responseType = new ParameterizedTypeReference<>() {
            };
            List<ImportProjectForm> projects = new RestTemplate()
                    .exchange(path, HttpMethod.GET, requestEntity, responseType)
                    .getBody();

            List<ProjectForm> result = new ArrayList<>();

            // A response with no body gives an empty result list rather than an error.
            if (projects != null) {
                ProjectController projectController = getBean(ProjectController.class);
                for (ImportProjectForm importForm : projects) {
                    // Each project is saved together with its nested issues before it is converted
                    // and the next one is handled.
                    ProjectForm form = projectController.toForm(generateAndSaveProject(importForm, group));
                    result.add(form);
                }
            }

            return result;
        } catch (Exception e) {
            throw new ExternalServiceException(e, "global.exception.external_service_error");
        }

    }

    @PostMapping("/issue/{projectId}/{gitUid}")
    @WithRole
    public List<IssueForm> importIssue(@PathVariable("projectId") Long projectId,
                                       @PathVariable("gitUid") String gitUid
    ) {
        // Same lookup-before-try order as importProjects, so an unknown projectId is not reported
        // as an external service error.
        ProjectModel project = getBean(ProjectService.class).findByIdOrThrow(projectId);

        String currentToken = getBean(SecurityUtils.class).getToken();
        HttpHeaders headers = new HttpHeaders();
        headers.set("Authorization", "Bearer " + currentToken);
        headers.set(AUTH_SCOPE_HEADER, getScopeId());

        String path = getVersionControlPath() + "/git_lab/importer/issue/" + gitUid;

        try {
            HttpEntity<GitConfigForm> requestEntity = new HttpEntity<>(headers);
            ParameterizedTypeReference<List<ImportIssueForm>> responseType = new ParameterizedTypeReference<>() {
            };
            List<ImportIssueForm> issues = new RestTemplate()
                    .exchange(path, HttpMethod.GET, requestEntity, responseType)
                    .getBody();

            List<IssueForm> result = new ArrayList<>();

            if (issues != null) {
                IssueController issueController = getBean(IssueController.class);
                for (ImportIssueForm importForm : issues) {
                    // Saving an issue may also create a status and a flow stage in the project's
                    // group.
                    IssueForm form = issueController.toForm(generateAndSaveIssue(importForm, project));
                    result.add(form);
                }
            }

            return result;
        } catch (Exception e) {
            throw new ExternalServiceException(e, "global.exception.external_service_error");
        }
    }

    private String getVersionControlPath() {
        // Base URL of the version-control service, read from configuration on each call.
        return getContext().getEnv("servers.version_control.request.path");
    }

    private String getScopeId() {
        // Scope id taken from configuration and sent in the AUTH_SCOPE header.
        return getContext().getEnv("dennis.systems.security.scope.id").toString();
    }

    /**
     * Stamps the import date with the current time and attaches the target group. The saved model
     * is reassigned so the nested issues reference the persisted project. A null issue list throws
     * NullPointerException, which importProjects wraps.
     */
    private ProjectModel generateAndSaveProject(ImportProjectForm form, GroupModel group) {
        ProjectModel model = new ProjectModel();
        model.setName(form.getName());
        model.setDescription(form.getDescription());
        model.setCreated(form.getCreated());
        model.setImportDate(new Date());
        model.setImportType(form.getImportType());
        model.setGroup(group);

        model = getBean(ProjectService.class).save(model);

        List<ImportIssueForm> issues = form.getIssues();

        for (ImportIssueForm issueForm : issues) {
            generateAndSaveIssue(issueForm, model);
        }

        return model;
    }

    private IssueModel generateAndSaveIssue(ImportIssueForm form, ProjectModel project) {
        // The status is resolved before the issue is built, because resolving it may save a new
        // status and stage first. The issue flow is null when the group has no default flow.
        IssueStatusModel status = findOrCreateIssueStatus(project.getGroup(), form.getIssueState());
        IssueFlowModel issueFlow = project.getGroup().getDefaultIssueFlow();

        IssueModel model = new IssueModel();

        model.setName(form.getName());
        model.setDescription(form.getDescription());
        model.setCreated(form.getCreated());
        model.setImportDate(new Date());
        model.setImportType(form.getImportType());
        model.setProject(project);
        model.setGroup(project.getGroup());
        model.setIssueFlow(issueFlow);

        model.setStatus(status);
        return getBean(IssueService.class).save(model);
    }

    /**
     * A status on the default flow's stages wins; the first stage whose status name equals
     * statusName ignoring case is used. For example, "Closed" matches a stage status named
     * "closed". Without a default flow, the status is found or created but no stage is added.
     */
    private IssueStatusModel findOrCreateIssueStatus(GroupModel group, String statusName) {
        IssueFlowModel issueFlow = group.getDefaultIssueFlow();

        if (issueFlow != null) {
            List<IssueFlowStageModel> stages = issueFlow.getStages();
            Optional<IssueStatusModel> existingStatus = stages.stream().map(IssueFlowStageModel::getCurrentStatus)
                    .filter(s -> s.getName().equalsIgnoreCase(statusName))
                    .findFirst();

            // The creation lambda runs only when no stage matched, so a matched name writes
            // nothing.
            return existingStatus.orElseGet(() -> {

                IssueStatusModel newStatus = createNewStatus(statusName, group);
                createAndSaveStage(newStatus, issueFlow);
                return newStatus;
            });
        } else {
            return createNewStatus(statusName, group);
        }
    }

    /**
     * Returns the status the service finds for this name and group if there is one; otherwise
     * saves a new one for the group.
     */
    private IssueStatusModel createNewStatus(String statusName, GroupModel group) {
        Optional<IssueStatusModel> existingStatus = getBean(IssueStatusService.class)
                .getByNameAndGroup(statusName, group);

        if (existingStatus.isPresent()) {
            return existingStatus.get();
        }

        IssueStatusModel status = new IssueStatusModel();
        status.setName(statusName);
        status.setGroup(group);

        // Only a name equal to "closed" ignoring case is marked closed. "CLOSED" is marked, while
        // "Closed - duplicate" is not.
        if (statusName.equalsIgnoreCase("closed")) {
            status.setIsClosed(true);
        }

        return getBean(IssueStatusService.class).save(status);
    }

    /**
     * The new stage is saved before it is appended to the end of the flow's stage list. The flow
     * is then saved so it records the added stage.
     */
    private void createAndSaveStage(IssueStatusModel status, IssueFlowModel issueFlow) {
        List<IssueFlowStageModel> stages = issueFlow.getStages();

        IssueFlowStageModel issueFlowStage = new IssueFlowStageModel();
        issueFlowStage.setCurrentStatus(status);

        getBean(IssueFlowStageService.class).save(issueFlowStage);

        stages.add(issueFlowStage);
        issueFlow.setStages(stages);

        getBean(IssueFlowService.class).save(issueFlow);
    }
}
