/*
 * REST endpoint for salary calculation. It takes a year and month from the path and returns
 * CalculateSalaryService's CalculationResult as is, behind a WithRole check.
 */
package systems.solririx.flaw.controller;

import org.springframework.web.bind.annotation.CrossOrigin;
import org.springframework.web.bind.annotation.GetMapping;
import org.springframework.web.bind.annotation.PathVariable;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RestController;

import systems.solririx.flaw.response.CalculationResult;
import systems.solririx.flaw.service.CalculateSalaryService;
import systems.solririx.shared.annotations.security.WithRole;
import systems.solririx.shared.config.WebContext;
import systems.solririx.shared.utils.ApplicationContext;

@RestController
@RequestMapping("/api/v2/flaw/calculate/salary")
@CrossOrigin
public class CalculateSalaryController extends ApplicationContext {

    /**
     * Injected through the constructor and never reassigned, so each request uses the same service
     * instance.
     */
    private final CalculateSalaryService calculateSalaryService;

    public CalculateSalaryController(WebContext context, CalculateSalaryService calculateSalaryService) {
        super(context);
        this.calculateSalaryService = calculateSalaryService;
    }

    /**
     * A request to /year/Y/month/M calls calculateSalary(Y, M); neither value is checked here, and
     * a non-numeric segment fails Integer conversion before the method runs.
     */
    @GetMapping("/year/{year}/month/{month}")
    @WithRole
    public CalculationResult calculateSalary(@PathVariable Integer year, @PathVariable Integer month) {
        return calculateSalaryService.calculateSalary(year, month);
    }
}
