/*
 * Fails with duplicate.working_calendar when WorkingCalendarService finds a matching calendar for
 * the form's group, year and month, with the edit flag passed to that lookup.
 */
package systems.solririx.flaw.validation;

import systems.solririx.flaw.form.WorkingCalendarForm;
import systems.solririx.flaw.service.WorkingCalendarService;
import systems.solririx.shared.config.WebContext;
import systems.solririx.shared.pojo_form.ValidationResult;
import systems.solririx.shared.validation.ValueValidator;

public class DuplicateWorkingCalendarValidator implements ValueValidator<WorkingCalendarForm, Integer> {

    @Override
    public ValidationResult validate(Class<?> serviceClass, WorkingCalendarForm element, String field, Integer value, boolean edit, WebContext.LocalWebContext context) {

        // Group, year and month must all be set before the lookup runs; if any of them is missing,
        // the check is skipped and the form passes.
        if (element.getGroup() != null && element.getYear() != null && element.getMonth() != null) {
            boolean isDuplicate = context.getBean(WorkingCalendarService.class).checkDuplicateCalendar(element, edit);

            if (isDuplicate) {
                return ValidationResult.fail(context.getScoped("duplicate.working_calendar"));
            }
        }

        return ValidationResult.PASSED;
    }
}
