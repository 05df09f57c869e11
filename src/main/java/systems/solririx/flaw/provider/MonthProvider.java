/*
 * Builds the twelve month options for a form, pairing each month's translation key with its number
 * as a Long.
 */
package systems.solririx.flaw.provider;

import java.util.ArrayList;

import systems.solririx.shared.config.WebContext;
import systems.solririx.shared.pojo_form.DataProvider;
import systems.solririx.shared.pojo_form.ItemValue;

public class MonthProvider implements DataProvider {
    @Override
    public ArrayList<ItemValue> getItems(WebContext.LocalWebContext context) {
        ArrayList<ItemValue> values = new ArrayList<>();
        // Counts 1 through 12, since 13 is excluded; for i = 3 the item has key "general.month.3"
        // and value 3.
        for(long i =1; i<13;i++){
            values.add(new ItemValue("general.month." + i, i));
        }
        return values;
    }
}
