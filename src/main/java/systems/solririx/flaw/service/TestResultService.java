/*
 * Creates and looks up test results, each linking one issue to a checklist.
 * generateAndSaveTestResults asks IssueService for a project's issues through findAllByAchieveTest
 * and saves one result per issue through TestResultRepo. findByChecklist builds a filter that
 * selects a checklist's results.
 */
package systems.solririx.flaw.service;

import java.util.List;

import org.springframework.stereotype.Service;

import systems.solririx.flaw.model.ChecklistModel;
import systems.solririx.flaw.model.IssueModel;
import systems.solririx.flaw.model.TestResultModel;
import systems.solririx.flaw.repo.TestResultRepo;
import systems.solririx.flaw.service.issue.IssueService;
import systems.solririx.shared.annotations.DataRetrieverDescription;
import systems.solririx.shared.config.WebContext;
import systems.solririx.shared.repository.DefaultSearchSpecification;
import systems.solririx.shared.repository.QueryCase;
import systems.solririx.shared.service.PaginationService;

@Service
@DataRetrieverDescription(
    model = TestResultModel.class,
    form = TestResultModel.class,
    repo = TestResultRepo.class)
public class TestResultService extends PaginationService<TestResultModel> {
  public TestResultService(WebContext holder) {
    super(holder);
  }

  /**
   * An empty issue list saves nothing. Results are saved one at a time, in the order IssueService
   * returns the issues.
   */
  public void generateAndSaveTestResults (Long projectId, ChecklistModel checklist) {
    List<IssueModel> issues = getContext().getBean(IssueService.class).findAllByAchieveTest(projectId);
    for (IssueModel issue : issues) {
      generateAndSaveTestResult(issue, checklist);
    }
  }

  /**
   * Only the issue and the checklist are set on the new result before it is saved.
   */
  public TestResultModel generateAndSaveTestResult (IssueModel issueModel, ChecklistModel checklist) {
    TestResultModel testResult = new TestResultModel();
    testResult.setIssue(issueModel);
    testResult.setChecklist(checklist);
    return getContext().getBean(TestResultRepo.class).save(testResult);
  }

  /**
   * Only builds the specification and runs no query for results. The id is first resolved to a
   * checklist entity through findByIdOrThrow, because the equality case compares entities.
   */
  public DefaultSearchSpecification<TestResultModel> findByChecklist (Long checklistId) {
    ChecklistModel checklist = getContext().getBean(ChecklistService.class).findByIdOrThrow(checklistId);
    return QueryCase.equalsOf("checklist", checklist).specification();
  }
}
