/*
 * Base for issue change processors. A subclass decides in shouldExecute whether an origin/target
 * change concerns it and does the work in run. execute wraps both so a failure is logged and
 * turned into false instead of propagating. runAll builds a fresh instance of eight processors and
 * executes them in a fixed order on the same target. It ignores every result, so a failing step
 * never stops later ones. Any changes earlier steps make to target are seen by later steps.
 */
package systems.solririx.flaw.service.issue;

import lombok.extern.slf4j.Slf4j;

import systems.solririx.flaw.model.IssueModel;
import systems.solririx.flaw.service.issue.change_processors.AddToTestResultProcessor;
import systems.solririx.flaw.service.issue.change_processors.FinalDateProcessor;
import systems.solririx.flaw.service.issue.change_processors.NotificationProcessor;
import systems.solririx.flaw.service.issue.change_processors.SaveIssueFlowHistoryProcessor;
import systems.solririx.flaw.service.issue.change_processors.SaveIssueHistoryProcessor;
import systems.solririx.flaw.service.issue.change_processors.SetDefaultFlowProcessor;
import systems.solririx.flaw.service.issue.change_processors.SetDefaultStatusProcessor;
import systems.solririx.flaw.service.issue.change_processors.TelegramBotProcessor;
import systems.solririx.shared.config.WebContext;

@Slf4j
public abstract class AbstractIssueChangedProcess {

    @Deprecated
    protected abstract boolean run(IssueModel origin, IssueModel target, WebContext.LocalWebContext context);

    public abstract boolean shouldExecute(IssueModel origin, IssueModel target, WebContext.LocalWebContext context);

    /**
     * Any exception from shouldExecute or run is logged and reported as false. A skipped
     * processor reports true.
     */
    public boolean execute(IssueModel origin, IssueModel target, WebContext.LocalWebContext context) {
        try {
            if(shouldExecute(origin, target, context))
                return run(origin, target, context);
            return true;
        }catch (Exception e) {
            log.error("Issue change processor " + getClass().getSimpleName() + " failed", e);
            return false;
        }
    }

    /**
     * Takes (target, origin), the reverse of execute's order, and each call swaps them back.
     * SetDefaultStatusProcessor runs first and SaveIssueHistoryProcessor last. Returns the same
     * target instance it was given.
     */
    static IssueModel runAll(IssueModel target, IssueModel origin, WebContext.LocalWebContext context) {
        new SetDefaultStatusProcessor().execute(origin, target, context);
        new SaveIssueFlowHistoryProcessor().execute(origin, target, context);
        new FinalDateProcessor().execute(origin, target, context);
        new TelegramBotProcessor().execute(origin, target, context);
        new NotificationProcessor().execute(origin, target, context);
        new AddToTestResultProcessor().execute(origin, target, context);
        new SetDefaultFlowProcessor().execute(origin, target, context);
        new SaveIssueHistoryProcessor().execute(origin, target, context);
        return target;
    }
}
