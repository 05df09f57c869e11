// Stand-in for the maker's shared library (systems.solririx.shared), written from flaw's callers.
package systems.solririx.shared.config;

import java.util.Locale;

import org.springframework.context.MessageSource;
import org.springframework.context.i18n.LocaleContextHolder;
import org.springframework.core.env.Environment;
import org.springframework.stereotype.Component;

/**
 * What every controller and service reaches the application through: beans, settings and
 * messages (messages.properties; a key without a message stands for itself).
 */
@Component
public class WebContext {
    private final LocalWebContext local;

    public WebContext(org.springframework.context.ApplicationContext spring) {
        this.local = new LocalWebContext(spring);
    }

    public LocalWebContext getLocal() {
        return local;
    }

    public <T> T getBean(Class<T> type) {
        return local.getBean(type);
    }

    public static class LocalWebContext {
        private final org.springframework.context.ApplicationContext spring;

        public LocalWebContext(org.springframework.context.ApplicationContext spring) {
            this.spring = spring;
        }

        public <T> T getBean(Class<T> type) {
            return spring.getBean(type);
        }

        public String getEnv(String key) {
            return spring.getEnvironment().getProperty(key);
        }

        /**
         * The setting turned into the default's type; the default when the setting is missing.
         */
        @SuppressWarnings("unchecked")
        public <T> T getEnv(String key, T def) {
            Environment env = spring.getEnvironment();
            if (def == null) {
                return (T) env.getProperty(key);
            }
            return env.getProperty(key, (Class<T>) def.getClass(), def);
        }

        public String getMessageTranslation(String key, String lang) {
            Locale locale = lang == null ? Locale.ENGLISH : Locale.forLanguageTag(lang);
            return spring.getBean(MessageSource.class).getMessage(key, null, key, locale);
        }

        /**
         * The message of the key in the language of the current request.
         */
        public String getScoped(String key) {
            return spring.getBean(MessageSource.class).getMessage(key, null, key, LocaleContextHolder.getLocale());
        }
    }
}
