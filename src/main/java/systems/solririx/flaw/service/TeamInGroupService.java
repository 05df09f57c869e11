/*
 * Manages the links between teams and groups. Adding a link runs ownership checks on the team and
 * the group through SecurityUtils before the parent preAdd. The query methods start from a
 * person's team memberships in UserInTeamService, turn them into team lists, and filter the link
 * rows by those teams or by group through QueryCase specifications run on the repository.
 */
package systems.solririx.flaw.service;

import java.util.List;
import java.util.Objects;
import java.util.stream.Collectors;

import org.springframework.data.jpa.domain.Specification;
import org.springframework.stereotype.Service;

import systems.solririx.auth.client.utils.SecurityUtils;
import systems.solririx.flaw.form.TeamInGroupForm;
import systems.solririx.flaw.model.GroupModel;
import systems.solririx.flaw.model.HRModel;
import systems.solririx.flaw.model.TeamInGroupModel;
import systems.solririx.flaw.model.TeamModel;
import systems.solririx.flaw.model.UserInTeamModel;
import systems.solririx.flaw.repo.GroupRepo;
import systems.solririx.flaw.repo.TeamInGroupRepo;
import systems.solririx.flaw.service.issue.ItemCounter;
import systems.solririx.shared.annotations.DataRetrieverDescription;
import systems.solririx.shared.config.WebContext;
import systems.solririx.shared.exceptions.ItemForAddContainsIdException;
import systems.solririx.shared.repository.DefaultSearchSpecification;
import systems.solririx.shared.repository.QueryCase;

@Service
@DataRetrieverDescription(
    model = TeamInGroupModel.class,
    form = TeamInGroupForm.class,
    repo = TeamInGroupRepo.class)
public class TeamInGroupService extends GroupableService<TeamInGroupModel> implements ItemCounter {
  /**
   * Used only in checkIsMyTeam, to find the current HR when deciding whether a team leader
   * bypasses the isMy call.
   */
  private HRService hrService;

  public TeamInGroupService(WebContext holder, HRService hrService) {
    super(holder);
    this.hrService = hrService;
  }

  @Override
  public TeamInGroupModel preAdd(TeamInGroupModel object) throws ItemForAddContainsIdException {
    SecurityUtils securityUtils = getBean(SecurityUtils.class);
    checkIsMyTeam(object.getTeam(), securityUtils);

    securityUtils.isMy(object.getGroup());
    return super.preAdd(object);
  }

  /**
   * A null team is passed over. When the current HR leads the team, isMy is not called for it. For
   * a team with no leader, or one led by someone else, the decision goes to SecurityUtils.isMy.
   */
  void checkIsMyTeam(TeamModel model, SecurityUtils utils) {
    if (model != null && (model.getLeader() == null || !model.getLeader().equals(hrService.me()))) {
      utils.isMy(model);
      return;
    }
  }

  /**
   * Returns link rows, not groups: each team-in-group entry whose team is one the current user
   * belongs to. Callers read the group from each row.
   */
  public List<TeamInGroupModel> getMyGroups() {
    List<UserInTeamModel> userInTeams =
        getContext().getBean(UserInTeamService.class).getMyTeams();
    List<TeamModel> teams =
        userInTeams.stream().map(UserInTeamModel::getTeam).collect(Collectors.toList());
    DefaultSearchSpecification<TeamInGroupModel> specification =
        QueryCase.in("team", teams).specification();
    return getRepository().findAll(specification);
  }

  public boolean isHrAssignedToGroup(HRModel hr, GroupModel group) {
    // Memberships are loaded first, so an unknown hr id fails in getTeamsByHrId even when the
    // creator check below would have passed.
    List<UserInTeamModel> userInTeams =
        getContext().getBean(UserInTeamService.class).getTeamsByHrId(hr.getId());
    List<TeamModel> teams =
            userInTeams.stream().map(UserInTeamModel::getTeam).collect(Collectors.toList());

    // The checks run from cheapest to costliest. First, the HR created the group, meaning its
    // userDataId equals the HR's remoteId. Next, the group is among those that match
    // GroupService's self-created specification. Last, one of the HR's teams is linked to the
    // group.
    if (Objects.equals(group.getUserDataId(), hr.getRemoteId())) return true;

    Specification<GroupModel> selfSpecification =
        getBean(GroupService.class).getSelfCreatedItems(hr.getRemoteId());
    List<GroupModel> groups = getBean(GroupRepo.class).findAll(selfSpecification);
    if (groups.contains(group)) return true;

    // Both cases must hold at once: the team is in the HR's teams and the group equals the given
    // one.
    DefaultSearchSpecification<TeamInGroupModel> specification =
        QueryCase.in("team", teams)
            .specification()
            .addCase(QueryCase.equalsOf("group", group));
    return getRepository().exists(specification);
  }

  /**
   * Returns one team per link row without removing repeats, so a team linked to this group twice
   * appears twice.
   */
  public List<TeamModel> getTeamByGroup(GroupModel group) {
    DefaultSearchSpecification<TeamInGroupModel> specification = QueryCase.equalsOf("group", group).specification();
    return getRepository().findAll(specification).stream().map(TeamInGroupModel::getTeam).collect(Collectors.toList());
  }

  public List<TeamModel> getTeamByGroups(List<GroupModel> group) {
    DefaultSearchSpecification<TeamInGroupModel> specification = QueryCase.in("group", group).specification();
    // distinct() is needed because a team linked to several of the listed groups would otherwise
    // come back once per link.
    return getRepository().findAll(specification).stream().map(TeamInGroupModel::getTeam).distinct().collect(Collectors.toList());
  }
}
