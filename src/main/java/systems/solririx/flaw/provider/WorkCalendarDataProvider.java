/*
 * Turns every working calendar returned by WorkingCalendarService into a form option whose value
 * is the calendar's id.
 */
package systems.solririx.flaw.provider;

import java.util.ArrayList;
import java.util.List;
import java.util.stream.Collectors;

import systems.solririx.flaw.model.WorkingCalendarModel;
import systems.solririx.flaw.service.WorkingCalendarService;
import systems.solririx.shared.config.WebContext;
import systems.solririx.shared.pojo_form.DataProvider;
import systems.solririx.shared.pojo_form.ItemValue;

public class WorkCalendarDataProvider implements DataProvider<Long> {
    @Override
    public ArrayList<ItemValue<Long>> getItems(WebContext.LocalWebContext context) {
        // The service is fetched from the request context on each call, so the options always
        // reflect the current calendars.
        WorkingCalendarService service = context.getBean(WorkingCalendarService.class);
        List<WorkingCalendarModel> items = service.find();
        // Each label is the month, a dot, then the year, and items keep the service's order; no
        // calendars gives an empty list, and toCollection guarantees the declared ArrayList type.
        return items.stream()
                .map(x-> new ItemValue<Long>(x.getMonth() + "." + x.getYear(), x.getId()))
                .collect(Collectors.toCollection(ArrayList::new));
    }
}
