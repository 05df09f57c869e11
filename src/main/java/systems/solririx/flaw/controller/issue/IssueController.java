/*
 * REST endpoints under /api/v2/flaw/issue for listing, inspecting, closing, moving, promoting and
 * demoting issue records. Most handlers load data through getService(), which resolves
 * IssueService. The personal and recent listings instead call the injected MyService. Page results
 * pass through toFormPage, which copies each IssueModel into an IssueForm and flattens it into a
 * field map with BeanCopier. The path endpoints build an IssuePathResponse by calling the sibling
 * controllers' toForm methods in a fixed order. fetchData either defers to the inherited listing
 * or, when OpenGroupCondition allows it, queries IssueRepo directly with a specification built
 * from the request.
 */
package systems.solririx.flaw.controller.issue;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Map;
import java.util.Objects;

import org.springframework.data.domain.Page;
import org.springframework.data.domain.PageImpl;
import org.springframework.data.domain.PageRequest;
import org.springframework.data.jpa.domain.Specification;
import org.springframework.http.MediaType;
import org.springframework.web.bind.annotation.CrossOrigin;
import org.springframework.web.bind.annotation.GetMapping;
import org.springframework.web.bind.annotation.PathVariable;
import org.springframework.web.bind.annotation.PostMapping;
import org.springframework.web.bind.annotation.RequestBody;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RequestParam;
import org.springframework.web.bind.annotation.RestController;

import systems.solririx.flaw.annotation.OpenGroupCondition;
import systems.solririx.flaw.controller.CloseIssueRequestObject;
import systems.solririx.flaw.controller.EpicController;
import systems.solririx.flaw.controller.GroupController;
import systems.solririx.flaw.controller.GroupableController;
import systems.solririx.flaw.controller.ProjectController;
import systems.solririx.flaw.controller.SprintController;
import systems.solririx.flaw.controller.StoryController;
import systems.solririx.flaw.form.IssueForm;
import systems.solririx.flaw.form.IssueFormHolder;
import systems.solririx.flaw.model.CommentModel;
import systems.solririx.flaw.model.EpicModel;
import systems.solririx.flaw.model.GroupModel;
import systems.solririx.flaw.model.IssueModel;
import systems.solririx.flaw.model.IssueStatusModel;
import systems.solririx.flaw.model.ProjectModel;
import systems.solririx.flaw.model.StoryModel;
import systems.solririx.flaw.repo.IssueRepo;
import systems.solririx.flaw.response.IssuePathResponse;
import systems.solririx.flaw.service.GroupService;
import systems.solririx.flaw.service.HRService;
import systems.solririx.flaw.service.IssueStatusService;
import systems.solririx.flaw.service.MyService;
import systems.solririx.flaw.service.comment.CommentService;
import systems.solririx.flaw.service.issue.IssueService;
import systems.solririx.shared.annotations.WebFormsSupport;
import systems.solririx.shared.annotations.security.WithRole;
import systems.solririx.shared.config.WebContext;
import systems.solririx.shared.controller.SearchEntityApi;
import systems.solririx.shared.controller.SearcherInfo;
import systems.solririx.shared.controller.items.AddItemController;
import systems.solririx.shared.controller.items.DeleteItemController;
import systems.solririx.shared.controller.items.EditItemController;
import systems.solririx.shared.controller.items.ListItemController;
import systems.solririx.shared.controller.items.magic.MagicQuery;
import systems.solririx.shared.controller.items.magic.MagicRequest;
import systems.solririx.shared.entity.BaseEntity;
import systems.solririx.shared.exceptions.ItemNotFoundException;
import systems.solririx.shared.repository.DefaultSearchSpecification;
import systems.solririx.shared.repository.QueryCase;
import systems.solririx.shared.service.AbstractService;
import systems.solririx.shared.utils.ApplicationContext;
import systems.solririx.shared.utils.bean_copier.BeanCopier;

@RestController
@RequestMapping("/api/v2/flaw/issue")
@WebFormsSupport(value = IssueService.class)
@CrossOrigin
public class IssueController extends ApplicationContext implements AddItemController<IssueModel, IssueForm>,
        EditItemController<IssueModel, IssueForm>,
        GroupableController,
        ListItemController<IssueModel, IssueForm>, DeleteItemController {

    /**
     * Serves only the created, assigned, testing, new, last-finished and for-testing listings;
     * every other endpoint goes through getService().
     */
    private MyService service;

    static {
        // Runs once when the class loads and hands SearchEntityApi the key "issue", the field
        // "name" and IssueService; getPath(id, type) looks up its service through the same
        // SearchEntityApi by type string.
        SearchEntityApi.registerSearch("issue", new SearcherInfo("name", IssueService.class));
    }

    /**
     * The context goes to the ApplicationContext superclass, which backs the getBean and
     * getContext calls used throughout.
     */
    public IssueController(MyService service, WebContext context) {
        super(context);
        this.service = service;
    }

    @PostMapping("/similar")
    @WithRole
    public Page<Map<String, Object>> searchSimilar(@RequestBody SimilarIssueRequest request) {
        IssueService issueService = getService();
        // Matching is done by IssueService.findSimilar; this method only converts the resulting
        // page into field maps.
        return toFormPage(issueService.findSimilar(request));
    }

    @PostMapping("/promote/{issueId}")
    @WithRole
    public IssueFormHolder promote(@PathVariable Long issueId) {
        IssueService issueService = getService();
        return issueService.promote(issueId);
    }

    @GetMapping(value = "/path/{issueId}", produces = MediaType.APPLICATION_JSON_VALUE)
    @WithRole
    public IssuePathResponse getPath(@PathVariable("issueId") Long id) {
        // An unknown id raises ItemNotFoundException instead of returning an empty path.
        IssueModel issueModel = getService().findById(id).orElseThrow(() -> new ItemNotFoundException(id));
        IssuePathResponse response = new IssuePathResponse();
        // Entries appear in the order they are added: the group always comes first, then project,
        // sprint, epic, story and parent issue, each only when it is set.
        response.addPath(getBean(GroupController.class).toForm(issueModel.getGroup()));
        if (issueModel.getProject() != null)
            response.addPath(getBean(ProjectController.class).toForm(issueModel.getProject()));
        if (issueModel.getSprint() != null)
            response.addPath(getBean(SprintController.class).toForm(issueModel.getSprint()));
        if (issueModel.getEpic() != null)
            response.addPath(getBean(EpicController.class).toForm(issueModel.getEpic()));
        if (issueModel.getStory() != null)
            response.addPath(getBean(StoryController.class).toForm(issueModel.getStory()));
        if (issueModel.getParent() != null)
            response.addPath(toForm(issueModel.getParent()));
        return response;
    }

    @GetMapping(value = "/path/{id}/{type}", produces = MediaType.APPLICATION_JSON_VALUE)
    @WithRole
    public IssuePathResponse getPath(@PathVariable("id") Long id, @PathVariable("type") String type) {
        // The type string selects which service loads the entity, so this overload works for any
        // registered entity, not just issues.
        Class<? extends AbstractService> searchBean = SearchEntityApi.findServiceByType(type);
        BaseEntity model = getContext().getBean(searchBean).findByIdOrThrow(id);
        IssuePathResponse response = new IssuePathResponse();

        // Each of group, project, story and epic is added only when the entity's class declares
        // that field and its value is non-null. For example, an entity with a set group and a null
        // project yields a single group entry. Unlike the issue-only overload, story comes before
        // epic here, and sprint and parent are not considered.
        if (isFieldPresent("group", model.getClass())) {
            Object group = BeanCopier.readValue(model, "group");
            if (Objects.nonNull(group)) response.addPath(getBean(GroupController.class).toForm((GroupModel) group));
        }
        if (isFieldPresent("project", model.getClass())) {
            Object project = BeanCopier.readValue(model, "project");
            if (Objects.nonNull(project))
                response.addPath(getBean(ProjectController.class).toForm((ProjectModel) project));
        }
        if (isFieldPresent("story", model.getClass())) {
            Object story = BeanCopier.readValue(model, "story");
            if (Objects.nonNull(story)) response.addPath(getBean(StoryController.class).toForm((StoryModel) story));
        }
        if (isFieldPresent("epic", model.getClass())) {
            Object epic = BeanCopier.readValue(model, "epic");
            if (Objects.nonNull(epic)) response.addPath(getBean(EpicController.class).toForm((EpicModel) epic));
        }
        return response;
    }

    /**
     * A field counts as present only if BeanCopier.findField returns normally; any exception it
     * throws is read as absent.
     */
    private Boolean isFieldPresent(String name, Class<?> c) {
        try {
            BeanCopier.findField(name, c);
            return true;
        } catch (Exception e) {
            return false;
        }
    }

    @PostMapping(value = {"/close", "/close/"}, produces = MediaType.APPLICATION_JSON_VALUE, consumes = MediaType.APPLICATION_JSON_VALUE)
    @WithRole
    public IssueForm closeIssue(@RequestBody CloseIssueRequestObject object) {
        // An unknown id fails here, before any field is changed.
        IssueModel issue = getService().findByIdOrThrow(object.getId());
        // The finish time and the force-update flag are set before the service save, so that save
        // sees both.
        issue.setFinishedOn(new Date());
        issue.setForceUpdate(true);
        // A null status leaves the current status unchanged; a status id that does not exist makes
        // IssueStatusService throw, and the issue is not saved.
        if (object.getStatus() != null) {
            IssueStatusModel status = getContext().getBean(IssueStatusService.class).findByIdOrThrow(object.getStatus());
            issue.setStatus(status);
        }
        // removePerformer is a Boolean, so null behaves like false and keeps the performer.
        if (object.getRemovePerformer() != null && object.getRemovePerformer()) {
            issue.setPerformer(null);
        }
        // The returned form is built from this saved instance, not from the object written again
        // below.
        IssueModel saved = getService().save(issue);
        // After the service save, finishedOn is refreshed and the same issue object is written
        // through the repository directly rather than through the service's save.
        issue.setFinishedOn(new Date());

        getService().getRepository().save(issue);
        // A comment is created only for non-null, non-empty text; whitespace-only text still
        // produces one. The author is the current HR record returned by HRService.me().
        if (object.getComment() != null && !object.getComment().isEmpty()) {
            CommentModel comment = new CommentModel();
            comment.setIssue(issue);
            comment.setText(object.getComment());
            comment.setHr(getContext().getBean(HRService.class).me());
            getBean(CommentService.class).save(comment);
        }
        return toForm(saved);
    }

    @Override
    public IssueService getService() {
        // Uses AddItemController's default explicitly and returns it as IssueService, so handlers
        // can call issue-specific methods such as promote, findSimilar and
        // getAchieveTestSpecification without casting.
        return AddItemController.super.getService();
    }

    @WithRole
    @PostMapping("/demote/{issueId}")
    public IssueFormHolder demote(@PathVariable Long issueId) {
        IssueService issueService = getService();
        return issueService.demote(issueId);
    }

    @WithRole
    @GetMapping(value = "/adjacent_status/{issueId}", produces = MediaType.APPLICATION_JSON_VALUE)
    public IssueFormHolder checkAdjacentStatus(@PathVariable Long issueId) {
        IssueService issueService = getService();
        return issueService.checkAdjacentStatus(issueId);
    }

    @WithRole
    @PostMapping(value = "/created", produces = MediaType.APPLICATION_JSON_VALUE)
    public Page<Map<String, Object>> myIssues(@RequestBody MagicRequest request) {
        // Selection rules for this and the following five listings live in MyService; each one
        // only converts the returned page.
        return toFormPage(service.getCreatedByMeIssues(request));
    }

    @WithRole
    @PostMapping(value = "/assigned", produces = MediaType.APPLICATION_JSON_VALUE)
    public Page<Map<String, Object>> myAssignIssues(@RequestBody MagicRequest request) {
        return toFormPage(service.getAssignedToMeIssues(request));
    }

    @PostMapping(value = "/testing", produces = MediaType.APPLICATION_JSON_VALUE)
    @WithRole
    public Page<Map<String, Object>> myTestingIssues(@RequestBody MagicRequest request) {
        return toFormPage(service.getTestingByMeIssues(request));
    }

    @PostMapping(value = "/new", produces = MediaType.APPLICATION_JSON_VALUE)
    @WithRole
    public Page<Map<String, Object>> newElements(@RequestBody MagicRequest request) {
        return toFormPage(service.getNew(request));
    }

    @PostMapping(value = "/last_finished", produces = MediaType.APPLICATION_JSON_VALUE)
    @WithRole
    public Page<Map<String, Object>> lastFinished(@RequestBody MagicRequest request) {
        return toFormPage(service.lastFinished(request));
    }

    @PostMapping(value = "/for_testing", produces = MediaType.APPLICATION_JSON_VALUE)
    @WithRole
    public Page<Map<String, Object>> forTesting(@RequestBody MagicRequest request) {
        return toFormPage(service.forTesting(request));
    }

    @WithRole
    @GetMapping(value = "/byId/{issueId}", produces = MediaType.APPLICATION_JSON_VALUE)
    public Map<String, Object> byId(@PathVariable("issueId") Long issueId) {
        IssueModel item = getService().findById(issueId).orElseThrow(() -> new ItemNotFoundException(issueId));
        // Returns the form's values together with those BeanCopier reads from the model, rather
        // than the bare IssueForm.
        return BeanCopier.values(toForm(item), item, getContext());
    }

    @WithRole
    @GetMapping(value = "/achieve_tests", produces = MediaType.APPLICATION_JSON_VALUE)
    public Page<Map<String, Object>> findByAchieveTests(@RequestParam(value = "from", required = false) Long from,
                                                        @RequestParam(value = "limit", required = false) Integer limit,
                                                        @RequestParam(value = "page", required = false) Integer page,
                                                        @RequestParam(value = "project", required = false) Long project) {
        IssueService issueService = getService();
        // All four parameters are optional and are passed through unchanged, so defaults for
        // missing from, limit, page or project are decided by IssueService.
        DefaultSearchSpecification<IssueModel> specification = issueService.getAchieveTestSpecification(project);
        Page<IssueModel> issueModels = issueService.find(specification, from, limit, page);
        return toFormPage(issueModels);
    }

    @Override
    public Page<Map<String, Object>> toFormPage(Page<IssueModel> page) {
        List<Map<String, Object>> data = new ArrayList<>();
        // Each entity is copied into a fresh IssueForm by the BeanCopier bean and then flattened.
        // The source page's pageable and total are kept, so paging metadata stays correct even
        // though the content type changes from models to maps.
        for (int i = 0; i < page.getContent().size(); i++) {
            BaseEntity model = page.getContent().get(i);
            IssueForm form = getBean(BeanCopier.class).copy(model, IssueForm.class);
            data.add(BeanCopier.values(form, model, getContext()));
        }
        return new PageImpl<>(data, page.getPageable(), page.getTotalElements());
    }

    @WithRole
    @PostMapping(value = "/move/{issueId}/{groupId}", produces = MediaType.APPLICATION_JSON_VALUE)
    public IssueForm move(@PathVariable Long issueId, @PathVariable Long groupId, @RequestParam Integer condition) {
        // Both the issue and the target group must exist or the service throws. condition is a
        // required request parameter, so Spring rejects the request when it is missing.
        IssueModel issue = getContext().getBean(IssueService.class).findByIdOrThrow(issueId);
        GroupModel group = getContext().getBean(GroupService.class).findByIdOrThrow(groupId);
        IssueModel move = getContext().getBean(IssueService.class).move(issue, group, condition);
        return toForm(move);
    }

    @WithRole
    @PostMapping(value = "/close/{issueId}", produces = MediaType.APPLICATION_JSON_VALUE)
    public IssueForm closeIssue(@PathVariable Long issueId) {
        // Unlike the body-based closeIssue above, this variant leaves all field changes to
        // IssueService.closeIssue and only converts the result.
        IssueModel issue = getContext().getBean(IssueService.class).closeIssue(issueId);
        return toForm(issue);
    }

    @Override
    @WithRole(ignoreOnCondition = OpenGroupCondition.class)
    public Page<Map<String, Object>> fetchData(MagicRequest request) {
        // The request is wrapped as a one-element argument array, which is the form
        // checkIgnorePermission receives. The same condition class is named in the WithRole
        // annotation's ignoreOnCondition.
        OpenGroupCondition condition = getBean(OpenGroupCondition.class);
        if (condition.checkIgnorePermission(new Object[]{request}, getBean(GroupService.class), getContext()))
            return fetchDataIgnorePermission(request);
        return ListItemController.super.fetchData(request);
    }

    private Page<Map<String, Object>> fetchDataIgnorePermission(MagicRequest request) {
        // Starts from the not-deleted specification and queries IssueRepo directly instead of the
        // inherited fetchData. PageRequest.of throws IllegalArgumentException for a negative page
        // or a limit below 1.
        DefaultSearchSpecification<IssueModel> specification = getService().getNotDeletedQuery().specification();
        Specification<IssueModel> finalSpecification = buildSpecification(specification, request);
        Page<IssueModel> issues = getBean(IssueRepo.class).findAll(finalSpecification, PageRequest.of(request.getPage(), request.getLimit()));
        ArrayList<Map<String, Object>> pageList = new ArrayList<>();
        for (int i = 0; i < issues.getContent().size(); i++) {
            IssueModel model = issues.getContent().get(i);
            // Forms here come from toForm, whereas toFormPage builds them with BeanCopier.copy.
            IssueForm form = toForm(model);
            pageList.add(BeanCopier.values(form, model, getContext()));
        }
        return new PageImpl<>(pageList, issues.getPageable(), issues.getTotalElements());
    }


    private Specification<IssueModel> buildSpecification(DefaultSearchSpecification<IssueModel> specification, MagicRequest request) {
        // Each MagicQuery is converted to a QueryCase and offered to modifyQuery; a non-null
        // result replaces it, and null keeps the original, which is then converted a second time.
        // Raw cases follow the same rule. For example, two queries and one case produce three
        // addCase calls on the passed specification, which is changed in place and returned.
        for (MagicQuery query : request.getQuery()) {
            QueryCase modifyQuery = getService().modifyQuery(query.toQuery(getContext()));
            if (Objects.nonNull(modifyQuery)) {
                specification.addCase(modifyQuery);
            } else specification.addCase(query.toQuery(getContext()));
        }
        for (QueryCase query : request.getCases()) {
            QueryCase modifyQuery = getService().modifyQuery(query);
            if (Objects.nonNull(modifyQuery)) {
                specification.addCase(modifyQuery);
            } else specification.addCase(query);
        }
        return specification;
    }

}
