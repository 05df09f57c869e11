/*
 * Supplies a fixed list of three salary-type options for a form, each pairing a translation key
 * with an integer code.
 */
package systems.solririx.flaw.provider;

import java.util.ArrayList;

import systems.solririx.shared.config.WebContext;
import systems.solririx.shared.pojo_form.DataProvider;
import systems.solririx.shared.pojo_form.ItemValue;

public class SalaryTypeProvider implements DataProvider<Integer> {
    @Override
    public ArrayList<ItemValue<Integer>> getItems(WebContext.LocalWebContext context) {
        ArrayList<ItemValue<Integer>> value = new ArrayList<>();
        // The codes are monthly = 1, hourly = 2 and yearly = 3, and the list keeps that order.
        value.add(new ItemValue("global.salary.monthly", 1));
        value.add(new ItemValue("global.salary.hourly", 2));
        value.add(new ItemValue("global.salary.yearly", 3));
        return value;
    }
}
