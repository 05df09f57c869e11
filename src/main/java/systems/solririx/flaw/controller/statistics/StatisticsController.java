/*
 * Serves issue statistics as two read-only endpoints, one reading an issues-created view and one
 * reading an issue-status view. Both repositories are injected through the constructor. Each
 * request asks GroupService for a group specification and applies it as the repository filter,
 * then returns every matching row in a single unpaged result.
 */
package systems.solririx.flaw.controller.statistics;

import org.springframework.data.domain.Pageable;
import org.springframework.web.bind.annotation.CrossOrigin;
import org.springframework.web.bind.annotation.GetMapping;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RestController;

import systems.solririx.flaw.model.view.IssueCreatedView;
import systems.solririx.flaw.model.view.IssueStatusView;
import systems.solririx.flaw.repo.IssueCreatedViewRepo;
import systems.solririx.flaw.repo.IssueStatusVewRepo;
import systems.solririx.flaw.service.GroupService;
import systems.solririx.shared.annotations.security.Secured;
import systems.solririx.shared.annotations.security.WithRole;
import systems.solririx.shared.config.WebContext;
import systems.solririx.shared.utils.ApplicationContext;

@RestController
@Secured
@CrossOrigin
@RequestMapping("/api/v2/flaw/statistics")
public class StatisticsController extends ApplicationContext {
    private IssueCreatedViewRepo repo;
    private IssueStatusVewRepo issueStatusViewRepo;

    public StatisticsController(WebContext context, IssueCreatedViewRepo repo, IssueStatusVewRepo issueStatusViewRepo) {
        super(context);
        this.repo = repo;
        this.issueStatusViewRepo = issueStatusViewRepo;
    }


    @GetMapping("/created")
    @WithRole
    public Iterable<IssueCreatedView> created(){
        // Pageable.unpaged() loads all rows that match the group specification in one page, and
        // getContent() unwraps them into a list. GroupService is resolved on each call, so the
        // filter is rebuilt per request.
        return repo.findAll(getContext().getBean(GroupService.class).getAdditionalGroupSpecificationQuery(), Pageable.unpaged()).getContent();
    }

    @GetMapping("/status")
    @WithRole
    public Iterable<IssueStatusView> status(){
        // Same pattern as created(), but reads the status view through the second repository.
        return issueStatusViewRepo.
                findAll( getContext().getBean(GroupService.class).getAdditionalGroupSpecificationQuery(), Pageable.unpaged())
                .getContent();
    }

}
