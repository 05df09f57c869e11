/*
 * Writes a sprint history record when a sprint is created or its status changes. Each record
 * stores the sprint, the previous and new status, and the current user from HRService.me().
 */
package systems.solririx.flaw.service.sprint.change_processors;

import java.util.Objects;

import systems.solririx.flaw.model.SprintModel;
import systems.solririx.flaw.service.HRService;
import systems.solririx.flaw.service.SprintHistoryService;
import systems.solririx.flaw.service.sprint.AbstractSprintChangedProcess;
import systems.solririx.shared.config.WebContext;

public class SprintSaveHistoryProcessor extends AbstractSprintChangedProcess {
    @Override
    protected boolean run(SprintModel origin, SprintModel target, WebContext.LocalWebContext context) {
        if (origin == null) {
            // A new sprint has no prior status, so null is passed as the previous one.
            context.getBean(SprintHistoryService.class).saveNewSprintHistory(target, null, target.getStatus(), context.getBean(HRService.class).me());
        } else if (!Objects.equals(target.getStatus(), origin.getStatus()))
            context.getBean(SprintHistoryService.class).saveNewSprintHistory(target, origin.getStatus(), target.getStatus(), context.getBean(HRService.class).me());
        return true;
    }

    @Override
    public boolean shouldExecute(SprintModel origin, SprintModel target, WebContext.LocalWebContext context) {
        // Any non-null target qualifies; run itself skips edits that keep the status.
        return target != null;
    }
}
