/*
 * Stores comments and runs the comment change processors after each add and edit. The date is
 * stamped in preAdd and again in afterAdd. afterAdd also sets the author to the current user and
 * saves the comment before the processors run.
 */
package systems.solririx.flaw.service.comment;

import java.util.Date;

import org.springframework.stereotype.Service;

import systems.solririx.flaw.form.CommentForm;
import systems.solririx.flaw.model.CommentModel;
import systems.solririx.flaw.repo.CommentRepo;
import systems.solririx.flaw.service.HRService;
import systems.solririx.shared.annotations.DataRetrieverDescription;
import systems.solririx.shared.config.WebContext;
import systems.solririx.shared.exceptions.ItemForAddContainsIdException;
import systems.solririx.shared.service.PaginationService;

@Service
@DataRetrieverDescription(model = CommentModel.class, form = CommentForm.class, repo = CommentRepo.class)
public class CommentService extends PaginationService<CommentModel> {
    public CommentService(WebContext holder) {
        super(holder);
    }

    @Override
    public CommentModel afterAdd(CommentModel object) {
        object.setHr(getContext().getBean(HRService.class).me());
        object.setDate(new Date());
        // Persists the author and date assigned just above, since they are set after the base add.
        getRepository().save(object);

        // A null origin tells the processors the comment is new.
        AbstractCommentChangedProcess.runAll(object, null, getContext());

        return super.afterAdd(object);
    }

    @Override
    public void afterEdit(CommentModel object, CommentModel original) {
        // Passes the pre-edit copy so the processors receive both the old and the new comment.
        AbstractCommentChangedProcess.runAll(object, original, getContext());

        super.afterEdit(object, original);
    }

    @Override
    public CommentModel preAdd(CommentModel object) throws ItemForAddContainsIdException {
        object.setDate(new Date());
        return super.preAdd(object);
    }
}
