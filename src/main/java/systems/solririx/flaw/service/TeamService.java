/*
 * Limits every team query to teams the current user may see. getAdditionalSpecification overrides
 * the parent hook and combines the not-deleted query with a filter for teams the user created or
 * belongs to, the latter built from UserInTeamService.
 */
package systems.solririx.flaw.service;

import java.util.List;
import java.util.stream.Collectors;

import org.springframework.data.jpa.domain.Specification;
import org.springframework.stereotype.Service;

import systems.solririx.flaw.form.TeamForm;
import systems.solririx.flaw.model.TeamModel;
import systems.solririx.flaw.model.UserInTeamModel;
import systems.solririx.flaw.repo.TeamRepo;
import systems.solririx.shared.annotations.DataRetrieverDescription;
import systems.solririx.shared.config.WebContext;
import systems.solririx.shared.repository.QueryCase;
import systems.solririx.shared.service.PaginationService;

@Service
@DataRetrieverDescription(
    model = TeamModel.class,
    form = TeamForm.class,
    repo = TeamRepo.class)
public class TeamService extends PaginationService<TeamModel> {
  public TeamService(WebContext holder) {
    super(holder);
  }

  @Override
  public Specification getAdditionalSpecification() {
    // The result is not deleted AND (userDataId equals the current user OR id is among the user's
    // team ids), so a team appears if the user created it or is a member of it.
    return super.getNotDeletedQuery()
        .specification()
        .and(QueryCase.equalsOf("userDataId", getCurrentUser()).specification().or(getUserInTeam()));
  }

  /**
   * Maps each of the current user's memberships to its team id and builds an id-in-list case from
   * those ids.
   */
  private Specification<Object> getUserInTeam() {
    List<UserInTeamModel> items =
        getContext().getBean(UserInTeamService.class).getMyTeams();
    return QueryCase.in("id", items.stream().map(x -> x.getTeam().getId()).collect(Collectors.toList()))
        .specification();
  }
}
