/*
 * Supplies two fixed unit options for a form, each pairing a translation key with a Long code.
 */
package systems.solririx.flaw.provider;

import java.util.ArrayList;

import systems.solririx.shared.config.WebContext;
import systems.solririx.shared.pojo_form.DataProvider;
import systems.solririx.shared.pojo_form.ItemValue;

public class UnitDataProvider implements DataProvider<Long> {
    @Override
    public ArrayList<ItemValue<Long>> getItems(WebContext.LocalWebContext context) {
        ArrayList<ItemValue<Long>> value = new ArrayList<>();
        // Time is coded 0 and meter is coded 1, so code 0 is a real choice and does not mean
        // "unset".
        value.add(new ItemValue("global.unit.time", 0L));
        value.add(new ItemValue("global.unit.meter", 1L));
        return value;
    }
}
