/*
 * Builds a monthly salary report for every HR record against one working calendar. For each person
 * it sums the hours in their work logs and compares them with the hours their working-rate formula
 * plans for the month. It scales their current salary by that ratio, attaches bonuses and converts
 * the amount to the base currency. Missing data and hour mismatches are written to the result's
 * notes rather than thrown.
 */
package systems.solririx.flaw.service;

import java.util.List;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.stereotype.Service;

import systems.solririx.flaw.form.WorkingCalendarForm;
import systems.solririx.flaw.model.BonusModel;
import systems.solririx.flaw.model.CurrencyModel;
import systems.solririx.flaw.model.HRModel;
import systems.solririx.flaw.model.SalaryModel;
import systems.solririx.flaw.model.WorkLogModel;
import systems.solririx.flaw.model.WorkingCalendarModel;
import systems.solririx.flaw.repo.BonusRepo;
import systems.solririx.flaw.response.CalculationResult;
import systems.solririx.flaw.response.UserInProjectSalary;
import systems.solririx.flaw.util.FormulaUtils;
import systems.solririx.shared.config.WebContext;
import systems.solririx.shared.exceptions.AccessDeniedException;
import systems.solririx.shared.exceptions.ItemNotFoundException;
import systems.solririx.shared.utils.ApplicationContext;
import systems.solririx.shared.utils.bean_copier.BeanCopier;

@Service
public class CalculateSalaryService extends ApplicationContext {

    private static final Logger log = LoggerFactory.getLogger(CalculateSalaryService.class);
    private final SalaryService salaryService;
    private final WorkLogService workLogService;
    private final BeanCopier copier;
    private final WorkingCalendarService workingCalendarService;
    private final HRService humanResourceService;

    public CalculateSalaryService(WebContext context, SalaryService salaryService, WorkLogService workLogService, BeanCopier copier, WorkingCalendarService workingCalendarService, HRService humanResourceService) {
        super(context);
        this.salaryService = salaryService;
        this.workLogService = workLogService;
        this.copier = copier;
        this.workingCalendarService = workingCalendarService;
        this.humanResourceService = humanResourceService;
    }

    public CalculationResult calculateSalary(Integer year, Integer month) {
        WorkingCalendarModel model = workingCalendarService.findByYearAndMonth(year, month);

        return calculateSalary(model);
    }

    public CalculationResult calculateSalary(WorkingCalendarModel model) {

        CalculationResult calculationResult = new CalculationResult();

        CurrencyModel base = null;
        try {
            // Without a base currency no amount can be converted, so the method returns at once
            // with only this note and no calendar or users.
            base = getBean(CurrencyService.class).findBase();
        } catch (ItemNotFoundException exception) {
            calculationResult.getNotes().add("salary.currency.not_set");
            return calculationResult;
        }


        List<HRModel> humanResourceModelList =  humanResourceService.find();

        calculationResult.setCalendar(copier.copy(model, WorkingCalendarForm.class));

        if (humanResourceModelList.isEmpty()) {
            return new CalculationResult();
        }

        int total = 0;

        for (HRModel hr : humanResourceModelList) {

            List<WorkLogModel> workLogs = workLogService.findByUserAndCalendar(hr, model);
            SalaryModel salary = salaryService.findUsersCurrentSalary(hr);

            int userTotal = 0;
            // A person with no current salary gets a note and is skipped, so nothing of them
            // appears in the result.
            if (salary == null) {
                calculationResult.getNotes().add("salary.not.set");
                continue;
            }

            UserInProjectSalary inProjectSalary = null;
            for (WorkLogModel wl : workLogs) {
                try {
                    // A denied lookup skips only that log, and its hours are not added to
                    // userTotal.
                    inProjectSalary = calculationResult.findOrNewByProjectAndUser(hr);
                    inProjectSalary.setCurrency(salary.getCurrency());
                    inProjectSalary.addWorkLog(wl);

                    userTotal += wl.getAmount();
                } catch (AccessDeniedException e) {
                    log.trace("Project doesn't belong to me, so I have to ignore it");
                }
            }

            // Null here means there were no work logs or every lookup was denied. Such a person is
            // left out with no note.
            if (inProjectSalary == null) {
                continue;
            }

            // Planned hours are the working-rate formula applied to the calendar's hours, rounded
            // up, so a result of 159.2 becomes 160. toIntExact throws ArithmeticException if the
            // calendar's hours exceed the int range.
            int monthHours = (int) Math.ceil(FormulaUtils.run(
                    hr.getWorkingRate().getFormula(),
                    Math.toIntExact(model.getHoursInMonth())
            ));

            //put bonuses if they were found
            List<BonusModel> items = getBean(BonusRepo.class).findAllByAffectedUserAndWc(hr, model);
            for (BonusModel item : items) {
                inProjectSalary.getBonuses().add(item);
            }

            // Ratio of logged to planned hours. For example, 120 logged against 160 planned gives
            // 0.75, which adds a "less hours" note and pays 0.75 of the salary; exactly 1 adds no
            // note. Because this is double division, zero planned hours gives Infinity or NaN
            // rather than an exception.
            double differ = ((double) userTotal) / monthHours;

            if (differ > 1) {
                calculationResult.getNotes().add("User " + hr.asValue() + " has more hours : " + " expected: " + monthHours + " actual: " + userTotal);
            } else if (differ < 1) {
                calculationResult.getNotes().add("User " + hr.asValue() + " has less hours : " + " expected: " + monthHours + " actual: " + userTotal);
            }


            inProjectSalary.setSalaryModel(salary);
            inProjectSalary.setHours((long) userTotal);
            inProjectSalary.setPlannedHours((long) monthHours);
            inProjectSalary.setAmountInUserCurrency(differ * salary.getAmount());

            // Runs before the base conversion, so any change it makes to the user-currency amount
            // carries into the converted figure.
            inProjectSalary.appendBonuses();

            inProjectSalary.setBaseCurrency(base);
            // Divides by the user's currency rate to base; for example, 1500 at a rate of 1.5
            // gives 1000 in the base currency.
            inProjectSalary.setAmountInBaseCurrencyCurrency(inProjectSalary.getAmountInUserCurrency() / salary.getCurrency().getRateToBase());

            log.trace("finished user: " + hr.asValue());
        }

        return calculationResult;
    }

}
