/*
 * Gives test statuses the inherited paginated data access, bound by the annotation to the test
 * status model, form and repo, with no logic of its own.
 */
package systems.solririx.flaw.service;

import org.springframework.stereotype.Service;

import systems.solririx.flaw.form.TestStatusForm;
import systems.solririx.flaw.model.TestStatusModel;
import systems.solririx.flaw.repo.TestStatusRepo;
import systems.solririx.shared.annotations.DataRetrieverDescription;
import systems.solririx.shared.config.WebContext;
import systems.solririx.shared.service.PaginationService;

@Service
@DataRetrieverDescription(
    model = TestStatusModel.class,
    form = TestStatusForm.class,
    repo = TestStatusRepo.class)
public class TestStatusService extends PaginationService<TestStatusModel> {
  public TestStatusService(WebContext holder) {
    super(holder);
  }
}
