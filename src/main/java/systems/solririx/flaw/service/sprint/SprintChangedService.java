/*
 * Runs only two of the sprint change steps, final date and then the Telegram message, for an
 * original and a changed sprint, unlike the full chain in runAll. execute swallows any step
 * failure, and none is reported to the caller.
 */
package systems.solririx.flaw.service.sprint;

import org.springframework.stereotype.Service;

import systems.solririx.flaw.model.SprintModel;
import systems.solririx.flaw.service.sprint.change_processors.SprintFinalDateProcessor;
import systems.solririx.flaw.service.sprint.change_processors.SprintTelegramBotProcessor;
import systems.solririx.shared.config.WebContext;
import systems.solririx.shared.utils.ApplicationContext;

@Service
public class SprintChangedService extends ApplicationContext {
    public SprintChangedService(WebContext context){
        super(context);
    }

    public void SprintChanged(SprintModel original, SprintModel target) {
        new SprintFinalDateProcessor().execute(original, target, getContext());
        new SprintTelegramBotProcessor().execute(original, target, getContext());
    }
}
