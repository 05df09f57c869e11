// Stand-in for the maker's shared library (systems.solririx.shared), written from flaw's callers.
package systems.solririx.shared.beans;

import java.util.List;

import org.springframework.boot.context.event.ApplicationReadyEvent;
import org.springframework.context.event.EventListener;
import org.springframework.stereotype.Component;

import systems.solririx.shared.config.WebContext;

@Component
public class OnAppStartRunner {
    private final List<OnAppStart> beans;
    private final WebContext context;

    public OnAppStartRunner(List<OnAppStart> beans, WebContext context) {
        this.beans = beans;
        this.context = context;
    }

    @EventListener(ApplicationReadyEvent.class)
    public void run() {
        beans.forEach(bean -> bean.onAppRun(context));
    }
}
