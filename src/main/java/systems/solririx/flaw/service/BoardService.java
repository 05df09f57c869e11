/*
 * Service for boards, built on GroupableService. Before a board is added or edited, it takes its
 * group from the issue flow it belongs to, so a board's group always follows its flow's group.
 * getByIssueFlow lists every board tied to one flow.
 */
package systems.solririx.flaw.service;

import java.util.List;

import org.springframework.stereotype.Service;

import systems.solririx.flaw.form.BoardForm;
import systems.solririx.flaw.model.BoardModel;
import systems.solririx.flaw.model.IssueFlowModel;
import systems.solririx.flaw.repo.BoardRepo;
import systems.solririx.flaw.service.issue.ItemCounter;
import systems.solririx.shared.annotations.DataRetrieverDescription;
import systems.solririx.shared.config.WebContext;
import systems.solririx.shared.exceptions.ItemForAddContainsIdException;
import systems.solririx.shared.exceptions.ItemNotFoundException;
import systems.solririx.shared.exceptions.UnmodifiedItemSaveAttemptException;
import systems.solririx.shared.repository.QueryCase;

@Service
@DataRetrieverDescription(model = BoardModel.class, form = BoardForm.class, repo = BoardRepo.class)
public class BoardService extends GroupableService<BoardModel> implements ItemCounter {

    public BoardService(WebContext holder) {
        super(holder);
    }

    @Override
    public BoardModel preAdd(BoardModel object) throws ItemForAddContainsIdException {
        // Overwrites whatever group the caller sent. A board without a flow fails here with a
        // NullPointerException before the superclass runs.
        object.setGroup(object.getFlow().getGroup());
        return super.preAdd(object);
    }

    @Override
    public BoardModel preEdit(BoardModel object, BoardModel original) throws UnmodifiedItemSaveAttemptException, ItemNotFoundException {
        // Same rule as preAdd, so changing a board's flow on edit also moves it to that flow's
        // group.
        object.setGroup(object.getFlow().getGroup());
        return super.preEdit(object, original);
    }

    public List<BoardModel> getByIssueFlow(IssueFlowModel issueFlow) {
        return  getRepository().findAll(QueryCase.equalsOf("flow", issueFlow).specification());
    }
}
