// Stand-in for the maker's shared library (systems.solririx.shared), written from flaw's callers.
package systems.solririx.shared.controller.forms;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.core.annotation.AnnotatedElementUtils;

import systems.solririx.shared.annotations.WebFormsSupport;
import systems.solririx.shared.config.WebContext;
import systems.solririx.shared.service.AbstractService;

/**
 * A controller that works through the service its WebFormsSupport names first.
 */
public interface Serviceable {
    Logger log = LoggerFactory.getLogger(Serviceable.class);

    WebContext.LocalWebContext getContext();

    @SuppressWarnings("unchecked")
    default <T extends AbstractService> T getService() {
        WebFormsSupport support = AnnotatedElementUtils.findMergedAnnotation(getClass(), WebFormsSupport.class);
        return (T) getContext().getBean(support.value()[0]);
    }
}
