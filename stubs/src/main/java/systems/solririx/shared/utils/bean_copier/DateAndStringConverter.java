// Stand-in for the maker's shared library (systems.solririx.shared), written from flaw's callers.
package systems.solririx.shared.utils.bean_copier;

import java.lang.reflect.Field;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;

/**
 * A date becomes text in the pattern of params (dd.MM.yyyy unless named) and text becomes a date;
 * a date stays a date where the field holds one.
 */
public class DateAndStringConverter implements ValueTransformer {
    public static final String DEFAULT_PATTERN = "dd.MM.yyyy";

    @Override
    public Object transform(Object value, Field target, DataTransformer settings, BeanCopier copier) {
        SimpleDateFormat format = new SimpleDateFormat(settings.params().isEmpty() ? DEFAULT_PATTERN : settings.params());
        if (value instanceof Date date && target.getType() == String.class) {
            return format.format(date);
        }
        if (value instanceof String text && Date.class.isAssignableFrom(target.getType())) {
            try {
                return text.isBlank() ? null : format.parse(text);
            } catch (ParseException e) {
                throw new IllegalArgumentException("Not a date in " + format.toPattern() + ": " + text, e);
            }
        }
        return value;
    }
}
