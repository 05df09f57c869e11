/*
 * Base for the steps run after a sprint is added or edited, plus runAll, which chains a fixed set
 * of these steps. A step says whether it applies in shouldExecute and does its work in run.
 * execute wraps both, so a step that does not apply counts as success and an exception is printed
 * and returned as false.
 */
package systems.solririx.flaw.service.sprint;

import systems.solririx.flaw.model.SprintModel;
import systems.solririx.flaw.service.sprint.change_processors.SprintFinalDateProcessor;
import systems.solririx.flaw.service.sprint.change_processors.SprintNotificationProcessor;
import systems.solririx.flaw.service.sprint.change_processors.SprintSaveHistoryProcessor;
import systems.solririx.flaw.service.sprint.change_processors.SprintSetDefaultFieldsProcessor;
import systems.solririx.flaw.service.sprint.change_processors.SprintTelegramBotProcessor;
import systems.solririx.shared.config.WebContext;

public abstract class AbstractSprintChangedProcess {
    @Deprecated
    protected abstract boolean run(SprintModel origin, SprintModel target, WebContext.LocalWebContext context);

    /**
     *
     * @param origin null in case add new entity
     * @return true if everything is ok. If false returned execution will be stopped
     */
    public abstract boolean shouldExecute(SprintModel origin, SprintModel target, WebContext.LocalWebContext context) throws Exception;

    public boolean execute(SprintModel origin, SprintModel target, WebContext.LocalWebContext context) {
        try {
            if (!shouldExecute(origin, target, context)) return true;
            else return run(origin, target, context);
        }catch (Exception e) {
            e.printStackTrace();
            return false;
        }
    }

    /**
     * Runs history saving, final date, default fields, notification and Telegram, in that order,
     * on the same target, which the steps change in place. The results of execute are ignored, so
     * a failing step never stops the later ones. The arguments come as (target, origin), the
     * reverse of execute's order.
     */
    static SprintModel runAll(SprintModel target, SprintModel origin, WebContext.LocalWebContext context) {
        new SprintSaveHistoryProcessor().execute(origin, target, context);
        new SprintFinalDateProcessor().execute(origin, target, context);
        new SprintSetDefaultFieldsProcessor().execute(origin, target, context);
        new SprintNotificationProcessor().execute(origin, target, context);
        new SprintTelegramBotProcessor().execute(origin, target, context);
        return target;
    }

}
