/*
 * Holds one person's salary figures for a period: work logs grouped by project, worked against
 * planned hours, bonuses, and amounts in the person's own and base currencies. addWorkLog puts
 * each log into its project's container and keeps that container's amount as a running sum.
 * appendBonuses adds every bonus into amountInUserCurrency, so calling it twice counts bonuses
 * twice. exceedSalary reads amountInUserCurrency, so its result includes bonuses only after
 * appendBonuses has run.
 */
package systems.solririx.flaw.response;

import java.util.ArrayList;
import java.util.List;
import java.util.Objects;

import lombok.Data;
import systems.solririx.flaw.model.BonusModel;
import systems.solririx.flaw.model.CurrencyModel;
import systems.solririx.flaw.model.HRModel;
import systems.solririx.flaw.model.SalaryModel;
import systems.solririx.flaw.model.WorkLogModel;
import systems.solririx.flaw.util.FormulaUtils;

@Data
public class UserInProjectSalary {

    private HRModel user;
    private SalaryModel salaryModel;
    List<ProjectSalaryContainer> containers = new ArrayList<>();
    private Double amountInUserCurrency = 0.;
    private Double amountInBaseCurrencyCurrency = 0.;
    private CurrencyModel baseCurrency;
    private Long hours = 0L;

    private Long plannedHours = 0L;

    private List<BonusModel> bonuses = new ArrayList<>();
    private CurrencyModel currency;

    public void addWorkLog(WorkLogModel worklogForm) {
        for (ProjectSalaryContainer container : containers) {
            // Two project objects with the same id land in the same container.
            if (Objects.equals(container.getProject().getId(), worklogForm.getProject().getId())) {
                container.getLogs().add(worklogForm);
                container.setAmount(container.getAmount() + worklogForm.getAmount());
                return;
            }
        }
        // First log for this project: the container starts with this log and its amount.
        ProjectSalaryContainer container = new ProjectSalaryContainer();
        container.setProject(worklogForm.getProject());
        container.getLogs().add(worklogForm);
        container.setAmount(worklogForm.getAmount());
        containers.add(container);
    }

    public void appendBonuses() {
        for (BonusModel model : getBonuses()) {
            amountInUserCurrency += model.getAmount();
        }
    }

    /**
     * Planned minus worked hours: planned 160 and worked 150 gives 10; overtime yields a negative
     * value.
     */
    public long exceed() {
        return plannedHours - hours;
    }

    /**
     * Subtracts the amount earned so far from what FormulaUtils.run returns for the salary's limit
     * formula and amount; a run result of 1200 with 1000 earned gives 200. salaryModel must be set
     * first.
     */
    public double exceedSalary() {
        return FormulaUtils
                .run(salaryModel.getLimitFormula(), salaryModel.getAmount())
                - getAmountInUserCurrency();
    }
}
