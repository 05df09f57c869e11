/*
 * Serves test results under /api/v2/flaw/test_result, with TestResultService bound through
 * WebFormsSupport and the usual add, edit, list and delete taken from the item interfaces. It adds
 * one GET handler that pages the results of a single checklist. That handler asks the service for
 * a checklist filter, runs a paged find with it, and converts each model to a form before
 * returning.
 */
package systems.solririx.flaw.controller;

import org.springframework.data.domain.Page;
import org.springframework.web.bind.annotation.CrossOrigin;
import org.springframework.web.bind.annotation.GetMapping;
import org.springframework.web.bind.annotation.PathVariable;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RequestParam;
import org.springframework.web.bind.annotation.RestController;

import systems.solririx.flaw.form.TestResultForm;
import systems.solririx.flaw.model.TestResultModel;
import systems.solririx.flaw.service.TestResultService;
import systems.solririx.shared.annotations.WebFormsSupport;
import systems.solririx.shared.config.WebContext;
import systems.solririx.shared.controller.items.AddItemController;
import systems.solririx.shared.controller.items.DeleteItemController;
import systems.solririx.shared.controller.items.EditItemController;
import systems.solririx.shared.controller.items.ListItemController;
import systems.solririx.shared.repository.DefaultSearchSpecification;
import systems.solririx.shared.utils.ApplicationContext;

@RestController
@RequestMapping({"/api/v2/flaw/test_result"})
@WebFormsSupport({TestResultService.class})
@CrossOrigin
public class TestResultController extends ApplicationContext implements AddItemController<TestResultModel, TestResultForm>, EditItemController<TestResultModel, TestResultForm>, ListItemController<TestResultModel, TestResultForm>, DeleteItemController {
  // The only constructor, so Spring injects the WebContext, which goes straight to
  // ApplicationContext.
  public TestResultController(WebContext context) {
    super(context);
  }
  
  // The path segment must convert to a Long. The three query parameters are optional, so any of
  // them may arrive as null.
  @GetMapping({"/{checklistId}"})
  public Page<TestResultForm> findByChecklist(@RequestParam(value = "from", required = false) Long from, @RequestParam(value = "limit", required = false) Integer limit, @RequestParam(value = "page", required = false) Integer page, @PathVariable("checklistId") Long checklistId) {
    // This holds only while getService returns a TestResultService; any other service would
    // throw ClassCastException.
    TestResultService testResultService = getService();
    // Builds a search specification narrowed to the given checklist id. Nothing is read here yet;
    // the specification only describes the filter that the next call applies.
    DefaultSearchSpecification<TestResultModel> specification = testResultService.findByChecklist(checklistId);
    // Passes from, limit and page through exactly as received, nulls included. Any defaulting
    // happens inside find, unlike the notification endpoint, which sets its own defaults.
    Page<TestResultModel> testResults = testResultService.find(specification, from, limit, page);
    // Page.map converts each model with toForm and keeps the page number, size and total count.
    // For example, page 2 of 40 results stays page 2 of 40, now holding forms.
    return testResults.map(this::toForm);
  }
}
