/*
 * Spring service that runs four of the issue change processors on an original/target pair: flow
 * history, final date, Telegram and notifications. It passes the context held by its
 * ApplicationContext base. Compared with runAll, it leaves out default status, test results,
 * default flow and issue history saving.
 */
package systems.solririx.flaw.service.issue;

import org.springframework.stereotype.Service;

import systems.solririx.flaw.model.IssueModel;
import systems.solririx.flaw.service.issue.change_processors.FinalDateProcessor;
import systems.solririx.flaw.service.issue.change_processors.NotificationProcessor;
import systems.solririx.flaw.service.issue.change_processors.SaveIssueFlowHistoryProcessor;
import systems.solririx.flaw.service.issue.change_processors.TelegramBotProcessor;
import systems.solririx.shared.config.WebContext;
import systems.solririx.shared.utils.ApplicationContext;

@Service
public class IssueChangedService extends ApplicationContext {

    public IssueChangedService(WebContext context) {
        super(context);
    }

    /**
     * Results are discarded, and each execute logs and swallows its own failure, so this returns
     * normally even if a step fails. Steps keep the same relative order as in runAll.
     */
    public void IssueChanged(IssueModel original, IssueModel target) {
        new SaveIssueFlowHistoryProcessor().execute(original, target, getContext());
        new FinalDateProcessor().execute(original, target, getContext());
        new TelegramBotProcessor().execute(original, target, getContext());
        new NotificationProcessor().execute(original, target, getContext());
    }

}
