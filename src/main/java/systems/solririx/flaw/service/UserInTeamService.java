/*
 * Looks up team memberships, where each row pairs a person (field "model") with a team. getMyTeams
 * and getTeamsByHrId turn a person into memberships, getHrByTeam goes the other way, and
 * checkDuplicate reports whether a person is already in a team.
 */
package systems.solririx.flaw.service;

import java.util.List;
import java.util.stream.Collectors;

import org.springframework.stereotype.Service;

import systems.solririx.flaw.form.UserInTeamForm;
import systems.solririx.flaw.model.HRModel;
import systems.solririx.flaw.model.TeamModel;
import systems.solririx.flaw.model.UserInTeamModel;
import systems.solririx.flaw.repo.UserInTeamRepo;
import systems.solririx.shared.annotations.DataRetrieverDescription;
import systems.solririx.shared.config.WebContext;
import systems.solririx.shared.exceptions.ItemNotFoundException;
import systems.solririx.shared.repository.DefaultSearchSpecification;
import systems.solririx.shared.repository.QueryCase;
import systems.solririx.shared.service.PaginationService;

@Service
@DataRetrieverDescription(
    model = UserInTeamModel.class,
    form = UserInTeamForm.class,
    repo = UserInTeamRepo.class)
public class UserInTeamService extends PaginationService<UserInTeamModel> {
  public UserInTeamService(WebContext holder) {
    super(holder);
  }

  public List<UserInTeamModel> getMyTeams() {
    HRModel me = getContext().getBean(HRService.class).me();
    return getRepository().findAll(QueryCase.equalsOf("model", me).specification());
  }

  /**
   * Throws ItemNotFoundException when no HR has the id, rather than returning an empty list.
   */
  public List<UserInTeamModel> getTeamsByHrId(Long id) {
    HRModel hr = getContext().getBean(HRService.class).findById(id).orElseThrow(() -> new ItemNotFoundException(id));
    return getRepository().findAll(QueryCase.equalsOf("model", hr).specification());
  }

  public List<HRModel> getHrByTeam(List<TeamModel> teams, Long from, Integer limit, Integer page) {
    DefaultSearchSpecification<UserInTeamModel> specification = QueryCase.in("team", teams).specification();
    // distinct() runs after find has cut the page, so a page can hold fewer people than limit. For
    // example, with limit 10 and one person on three rows of that page, eight people come back.
    return find(specification, from, limit, page).stream().map(UserInTeamModel::getModel).distinct().collect(Collectors.toList());
  }

  /**
   * Returns true when a membership already pairs this HR and team. With edit set, the row's own id
   * is excluded, so saving row 5 unchanged does not count row 5 against itself. Both ids are
   * resolved through findByIdOrThrow before the count.
   */
  public boolean checkDuplicate(UserInTeamForm form, boolean edit) {
    HRModel hr = getBean(HRService.class).findByIdOrThrow(form.getModel());
    TeamModel team = getBean(TeamService.class).findByIdOrThrow(form.getTeam());

    DefaultSearchSpecification<UserInTeamModel> specification = new DefaultSearchSpecification<>();
    specification.addCase(QueryCase.equalsOf("model", hr));
    specification.addCase(QueryCase.equalsOf("team", team));
    if (edit) specification.addCase(QueryCase.notEqualsOf("id", form.getId()));
    return getRepository().count(specification) > 0L;
  }
}
