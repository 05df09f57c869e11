/*
 * Provides the group entity service. It finds a group by its linked Telegram chat, limits visible
 * groups to ones the current user created or reaches through a team, and builds the lists of
 * per-group populate dispatchers for the catalogue repositories (statuses, priorities, flows,
 * types). Visibility comes from TeamInGroupService.getMyGroups into getAdditionalSpecification,
 * which getMyGroup uses; preDelete then relies on getMyGroup to refuse deleting the last visible
 * group. getWorkLog walks from the group to its teams and HR members and gathers each member's
 * work logs in that group.
 */
package systems.solririx.flaw.service;

import java.util.ArrayList;
import java.util.List;
import java.util.stream.Collectors;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.data.jpa.domain.Specification;
import org.springframework.stereotype.Service;
import org.springframework.web.bind.annotation.CrossOrigin;

import systems.solririx.flaw.bean.populate.EpicStatusPopulate;
import systems.solririx.flaw.bean.populate.IssueFlowPopulate;
import systems.solririx.flaw.bean.populate.IssueFlowStagePopulate;
import systems.solririx.flaw.bean.populate.IssueLinkTypePopulate;
import systems.solririx.flaw.bean.populate.IssueStatusPopulate;
import systems.solririx.flaw.bean.populate.IssueTypePopulate;
import systems.solririx.flaw.bean.populate.PopulateDispatcher;
import systems.solririx.flaw.bean.populate.PriorityPopulate;
import systems.solririx.flaw.bean.populate.ProjectFlowPopulate;
import systems.solririx.flaw.bean.populate.ProjectTypePopulate;
import systems.solririx.flaw.bean.populate.SolutionTypePopulate;
import systems.solririx.flaw.bean.populate.SprintFlowPopulate;
import systems.solririx.flaw.bean.populate.SprintFlowStagePopulate;
import systems.solririx.flaw.bean.populate.SprintStatusPopulate;
import systems.solririx.flaw.bean.populate.StoryStatusPopulate;
import systems.solririx.flaw.bean.populate.WorkTypePopulate;
import systems.solririx.flaw.form.GroupForm;
import systems.solririx.flaw.form.WorkLogForm;
import systems.solririx.flaw.form.WorkLogSummaryForm;
import systems.solririx.flaw.model.GroupModel;
import systems.solririx.flaw.model.GroupTypeModel;
import systems.solririx.flaw.model.HRModel;
import systems.solririx.flaw.model.TeamModel;
import systems.solririx.flaw.model.WorkLogModel;
import systems.solririx.flaw.repo.EpicStatusRepo;
import systems.solririx.flaw.repo.GroupRepo;
import systems.solririx.flaw.repo.IssueFlowRepo;
import systems.solririx.flaw.repo.IssueFlowStageRepo;
import systems.solririx.flaw.repo.IssueLinkTypeRepo;
import systems.solririx.flaw.repo.IssueStatusRepo;
import systems.solririx.flaw.repo.IssueTypeRepo;
import systems.solririx.flaw.repo.PriorityRepo;
import systems.solririx.flaw.repo.ProjectFlowRepo;
import systems.solririx.flaw.repo.ProjectTypeRepo;
import systems.solririx.flaw.repo.SolutionTypeRepo;
import systems.solririx.flaw.repo.SprintFlowRepo;
import systems.solririx.flaw.repo.SprintFlowStageRepo;
import systems.solririx.flaw.repo.SprintStatusRepo;
import systems.solririx.flaw.repo.StoryStatusRepo;
import systems.solririx.flaw.repo.WorkTypeRepo;
import systems.solririx.shared.annotations.DataRetrieverDescription;
import systems.solririx.shared.annotations.DeleteStrategy;
import systems.solririx.shared.config.WebContext;
import systems.solririx.shared.exceptions.DeleteNotPossibleException;
import systems.solririx.shared.exceptions.ItemForAddContainsIdException;
import systems.solririx.shared.exceptions.ItemNotFoundException;
import systems.solririx.shared.model.LanguageModel;
import systems.solririx.shared.repository.QueryCase;
import systems.solririx.shared.service.PaginationService;

@Service
@CrossOrigin
@DeleteStrategy(2)
@DataRetrieverDescription(model = GroupModel.class, form = GroupForm.class, repo = GroupRepo.class)
public class GroupService extends PaginationService<GroupModel>  {
    private static final Logger log = LoggerFactory.getLogger(GroupService.class);
    /**
     * Entity attribute name used by getAdditionalGroupSpecificationQuery to filter records that
     * reference a group, as opposed to matching a group's own "id".
     */
    public static final String GROUP_FIELD = "group";

    public GroupService(WebContext holder) {
        super(holder);
    }


    /**
     * Matches the group whose telegramId equals the chat id. With no match it throws
     * ItemNotFoundException instead of returning null, so callers can use the result directly.
     */
    public GroupModel findByTelegramCode(long chat) {
        return getRepository().findOne(QueryCase.equalsOf("telegramId", chat).specification()).orElseThrow(()-> new ItemNotFoundException("Group is not linked to telegram channel"));
    }



    @Override
    public Specification<GroupModel> getAdditionalSpecification() {
        // The parent filter is always kept; the ownership filter below is ANDed onto it only when
        // one exists.
        final Specification<GroupModel> res = super.getAdditionalSpecification();
        // Self-created filter for the current user. A null result means no ownership restriction
        // applies, and the parent filter is returned as is.
        Specification<GroupModel> self =getSelfCreatedItems(getCurrentUser());
        if (self != null) {
            // Widens ownership so a group also counts if its id is among the groups reached
            // through the user's teams, giving res AND (created-by-me OR id IN team groups).
            self = self.or(QueryCase.in("id", getContext().getBean(TeamInGroupService.class).getMyGroups().stream().map(x -> x.getGroup().getId()).collect(Collectors.toList())
            ).specification());
        }
        return self == null ? res : res.and(self);
    }

    /**
     * Uses the same visibility rule as getAdditionalSpecification, but the team-membership test is
     * on the "group" attribute. It therefore filters entities that point to a group rather than
     * group rows, and it is left untyped so it can be applied to such other entities.
     */
    public Specification getAdditionalGroupSpecificationQuery() {
        final Specification res = super.getAdditionalSpecification();
        Specification self =getSelfCreatedItems(getCurrentUser());
        if (self != null) {
            self = self.or(QueryCase.in(GROUP_FIELD, getContext().getBean(TeamInGroupService.class).getMyGroups().stream().map(x -> x.getGroup().getId()).collect(Collectors.toList())
            ).specification());
        }
        return self == null ? res : res.and(self);
    }

    /**
     * Creates one dispatcher per catalogue repository, each bound to the same group, application
     * context, language and group type. The list keeps insertion order, so each flow comes before
     * its flow stages.
     */
    public List<PopulateDispatcher> initializePopulateDispatchers(WebContext.LocalWebContext context, GroupModel object, LanguageModel language, GroupTypeModel groupType) {
        List<PopulateDispatcher> populateDispatchers = new ArrayList<>();
        populateDispatchers.add(new IssueStatusPopulate().init(object, getContext(), getBean(IssueStatusRepo.class), language, groupType));
        populateDispatchers.add(new PriorityPopulate().init(object, getContext(), getBean(PriorityRepo.class), language, groupType));
        populateDispatchers.add(new IssueLinkTypePopulate().init(object, getContext(), getBean(IssueLinkTypeRepo.class), language, groupType));
        populateDispatchers.add(new IssueTypePopulate().init(object, getContext(), getBean(IssueTypeRepo.class), language, groupType));
        populateDispatchers.add(new SolutionTypePopulate().init(object, getContext(), getBean(SolutionTypeRepo.class), language, groupType));
        populateDispatchers.add(new IssueFlowPopulate().init(object, getContext(), getBean(IssueFlowRepo.class), language, groupType));
        populateDispatchers.add(new IssueFlowStagePopulate().init(object, getContext(), getBean(IssueFlowStageRepo.class), language, groupType));
        populateDispatchers.add(new SprintStatusPopulate().init(object, getContext(), getBean(SprintStatusRepo.class), language, groupType));
        populateDispatchers.add(new SprintFlowPopulate().init(object, getContext(), getBean(SprintFlowRepo.class), language, groupType));
        populateDispatchers.add(new SprintFlowStagePopulate().init(object, getContext(), getBean(SprintFlowStageRepo.class), language, groupType));
        populateDispatchers.add(new ProjectTypePopulate().init(object, getContext(), getBean(ProjectTypeRepo.class), language, groupType));
        populateDispatchers.add(new EpicStatusPopulate().init(object, getContext(), getBean(EpicStatusRepo.class), language, groupType));
        populateDispatchers.add(new StoryStatusPopulate().init(object, getContext(), getBean(StoryStatusRepo.class), language, groupType));
        populateDispatchers.add(new ProjectFlowPopulate().init(object, getContext(), getBean(ProjectFlowRepo.class), language, groupType));
        populateDispatchers.add(new WorkTypePopulate().init(object, getContext(), getBean(WorkTypeRepo.class), language, groupType));

        return populateDispatchers;
    }

    /**
     * Unlike the populate list, this one starts with IssueFlow, holds thirteen dispatchers and has
     * no IssueFlowStage or SprintFlowStage entry. A new catalogue repository has to be added to
     * both lists separately.
     */
    public List<PopulateDispatcher> initializeDeleteDispatchers(WebContext.LocalWebContext context, GroupModel object, LanguageModel language, GroupTypeModel groupType) {
        List<PopulateDispatcher> deleteDispatchers = new ArrayList<>();
        deleteDispatchers.add(new IssueFlowPopulate().init(object, getContext(), getBean(IssueFlowRepo.class), language, groupType));
        deleteDispatchers.add(new IssueStatusPopulate().init(object, getContext(), getBean(IssueStatusRepo.class), language, groupType));
        deleteDispatchers.add(new IssueLinkTypePopulate().init(object, getContext(), getBean(IssueLinkTypeRepo.class), language, groupType));
        deleteDispatchers.add(new IssueTypePopulate().init(object, getContext(), getBean(IssueTypeRepo.class), language, groupType));
        deleteDispatchers.add(new PriorityPopulate().init(object, getContext(), getBean(PriorityRepo.class), language, groupType));
        deleteDispatchers.add(new SolutionTypePopulate().init(object, getContext(), getBean(SolutionTypeRepo.class), language, groupType));
        deleteDispatchers.add(new SprintFlowPopulate().init(object, getContext(), getBean(SprintFlowRepo.class), language, groupType));
        deleteDispatchers.add(new SprintStatusPopulate().init(object, getContext(), getBean(SprintStatusRepo.class), language, groupType));
        deleteDispatchers.add(new ProjectFlowPopulate().init(object, getContext(), getBean(ProjectFlowRepo.class), language, groupType));
        deleteDispatchers.add(new ProjectTypePopulate().init(object, getContext(), getBean(ProjectTypeRepo.class), language, groupType));
        deleteDispatchers.add(new EpicStatusPopulate().init(object, getContext(), getBean(EpicStatusRepo.class), language, groupType));
        deleteDispatchers.add(new StoryStatusPopulate().init(object, getContext(), getBean(StoryStatusRepo.class), language, groupType));
        deleteDispatchers.add(new WorkTypePopulate().init(object, getContext(), getBean(WorkTypeRepo.class), language, groupType));

        return deleteDispatchers;
    }

    /**
     * Returns every group that passes getAdditionalSpecification, that is, the groups the current
     * user created or reaches through a team. GroupableService uses this list to scope grouped
     * entities.
     */
    public List<GroupModel> getMyGroup() {
        return getBean(GroupRepo.class).findAll(getAdditionalSpecification());
    }

    @Override
    public GroupModel preAdd(GroupModel object) throws ItemForAddContainsIdException {
        // Null and empty icons both count as missing; a supplied icon is kept unchanged.
        if (object.getIcon() == null||object.getIcon().isEmpty()){
            // pick one of the default group icons at random
            int res = (int) Math.floor(Math.random() * 11);
            String name = "http://static.example/src/img/group_" + res + ".svg";
           object.setIcon(name);
        }

        return super.preAdd(object);
    }

    @Override
    public GroupModel preDelete(GroupModel object) {
        List<GroupModel> myGroups = getMyGroup();
        // If the user can see exactly one group, the delete is refused so they keep at least one.
        // With zero, two or more visible groups, the request goes on to the parent preDelete.
        if (myGroups.size() == 1){
            throw new DeleteNotPossibleException();
        }
        return super.preDelete(object);
    }

    public List<WorkLogSummaryForm> getWorkLog(Long id, Long from, Integer limit, Integer page) {
        // An unknown id throws here, before any team or HR lookup.
        GroupModel group = findByIdOrThrow(id);
        List<TeamModel> teams = (getBean(TeamInGroupService.class)).getTeamByGroup(group);
        // Paging (from, limit, page) applies to the HR members, not to their work logs; each
        // returned member produces one summary.
        List<HRModel> hrs = (getBean(UserInTeamService.class)).getHrByTeam(teams, from, limit, page);

        WorkLogService workLogService = getBean(WorkLogService.class);
        List<WorkLogSummaryForm> result = new ArrayList<>();
        for(HRModel hr: hrs){
            // Only this HR's logs within this group are fetched. An HR with no logs still gets a
            // summary with an empty list.
            List<WorkLogModel> worklogsModel = workLogService.findByHr(hr, group);
            List<WorkLogForm> worklogsForm = new ArrayList<>();
            for(WorkLogModel model: worklogsModel){
                worklogsForm.add(workLogService.toForm(model));
            }
            WorkLogSummaryForm workLogSummaryForm = new WorkLogSummaryForm();
            // Each summary pairs the HR's form with its converted logs, and the result keeps the
            // order of hrs.
            workLogSummaryForm.setHr(getBean(HRService.class).toForm(hr));
            workLogSummaryForm.setWorkLogs(worklogsForm);
            result.add(workLogSummaryForm);

        }
        return result;
    }
}
