/*
 * Manages issue flows and keeps their boards in step with them. Adding a flow creates one board,
 * and its statuses are collected from the flow's stages. Editing a flow compares the status sets
 * of the old and new versions and applies the difference to every board that BoardService finds
 * for the original flow. Statuses become board statuses numbered by their list position. All board
 * writes go through the BoardService bean taken from the context.
 */
package systems.solririx.flaw.service;

import java.util.ArrayList;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Objects;
import java.util.Set;
import java.util.stream.Collectors;

import org.springframework.stereotype.Service;

import systems.solririx.flaw.form.IssueFlowForm;
import systems.solririx.flaw.model.BoardModel;
import systems.solririx.flaw.model.IssueBoardStatusModel;
import systems.solririx.flaw.model.IssueFlowModel;
import systems.solririx.flaw.model.IssueFlowStageModel;
import systems.solririx.flaw.model.IssueStatusModel;
import systems.solririx.flaw.repo.IssueFlowRepo;
import systems.solririx.flaw.service.issue.ItemCounter;
import systems.solririx.shared.annotations.DataRetrieverDescription;
import systems.solririx.shared.annotations.DeleteStrategy;
import systems.solririx.shared.config.WebContext;
import systems.solririx.shared.exceptions.ItemNotFoundException;

@Service
@DataRetrieverDescription(model = IssueFlowModel.class, form = IssueFlowForm.class, repo = IssueFlowRepo.class)
@DeleteStrategy(2)
public class IssueFlowService extends GroupableService<IssueFlowModel> implements ItemCounter {

    /**
     * Palette of five colour strings; each new board gets one of them, picked at random.
     */
    private final String[] colors = new String[]{"#0F6EF6","#F8FBFF","#66CD9B","#E66767","#29BDD2"};

    public IssueFlowService(WebContext holder) {
        super(holder);
    }

    /**
     * Runs after a flow is stored and creates a fresh board before the inherited afterAdd, so each
     * added flow starts with its own board.
     */
    @Override
    public IssueFlowModel afterAdd(IssueFlowModel object) {
        BoardModel board = new BoardModel();
        generateAndSaveBoard(object, board);
        return super.afterAdd(object);
    }

    /**
     * Fills the given board from the flow: its name, its group, a random colour and the ordered,
     * de-duplicated statuses of its stages. The board is then saved through BoardService.
     */
    public void generateAndSaveBoard(IssueFlowModel object, BoardModel model) {
        model.setFlow(object);
        model.setColor(getRandomColor());
        model.setName(object.getName());
        List<IssueStatusModel> statuses = getStatusesForFlow(object);
        model.setStatuses(toBoardStatuses(statuses));
        model.setGroup(object.getGroup());
        getContext().getBean(BoardService.class).save(model);
    }

    @Override
    public void afterEdit(IssueFlowModel object, IssueFlowModel original) {
        editBoard(object, original);
        super.afterEdit(object, original);
    }

    private void editBoard(IssueFlowModel object, IssueFlowModel original) {
        List<IssueStatusModel> updatedStatuses = getStatusesForFlow(object);
        List<IssueStatusModel> originalStatuses = getStatusesForFlow(original);
        // For example, old statuses [Open, Done] and new statuses [Open, Review] give added
        // [Review] and removed [Done]. Equality here is whatever equals the status model defines.
        List<IssueStatusModel> addedStatuses = updatedStatuses.stream().filter(x -> !originalStatuses.contains(x)).collect(Collectors.toList());
        List<IssueStatusModel> removedStatuses = originalStatuses.stream().filter(x -> !updatedStatuses.contains(x)).collect(Collectors.toList());
        List<BoardModel> boards = getContext().getBean(BoardService.class).getByIssueFlow(original);
        for (BoardModel board : boards){
            // Each board starts again from its flow's stage statuses, loses the removed ones and
            // gets the added ones appended at the end. The whole list is then renumbered, so any
            // custom order saved on the board is replaced.
            List<IssueStatusModel> boardStatuses = getStatusesForFlow(board.getFlow());
            boardStatuses.removeAll(removedStatuses);
            boardStatuses.addAll(addedStatuses);
            board.setStatuses(toBoardStatuses(boardStatuses));
            getContext().getBean(BoardService.class).save(board);
        }
    }

    /**
     * Each status gets the current result size as its position, so positions run 0..n-1 in list
     * order. For example, [Open, Done] becomes (Open, 0) and (Done, 1).
     */
    private List<IssueBoardStatusModel> toBoardStatuses(List<IssueStatusModel> statusModels){
        ArrayList<IssueBoardStatusModel> res = new ArrayList<>();
        statusModels.forEach(x->res.add(new IssueBoardStatusModel(x, res.size())));
        return res;
    }


    /**
     * Collects the current, next and previous status of each stage, in that order. The
     * LinkedHashSet drops repeats but keeps the order in which statuses were first seen. Missing
     * links become null entries, which are removed. A flow with null stages yields an empty list.
     */
    private List<IssueStatusModel> getStatusesForFlow(IssueFlowModel model) {
        Set<IssueStatusModel> models = new LinkedHashSet<>();
        if(Objects.nonNull(model.getStages())) {
            for (IssueFlowStageModel stage : model.getStages()) {
                models.add(stage.getCurrentStatus());
                models.add(stage.getNexStatus());
                models.add(stage.getPrevStatus());
            }
        }
        models.remove(null);
        return new ArrayList<>(models);
    }

    private String getRandomColor() {
        // Math.random() is in [0, 1), so the index falls in 0..colors.length-1. With five colours,
        // 0.73 maps to index 3.
        int res = (int) (Math.random() * colors.length);
        return colors[res];
    }

    /**
     * Replaces the whole stage list of a stored flow and returns the stages as set on the saved
     * entity. An unknown id raises ItemNotFoundException carrying that id.
     */
    public List<IssueFlowStageModel> updateStages(Long id, List<IssueFlowStageModel> stages) {
        // The lookup goes through the IssueFlowService bean from the context, not through this
        // instance directly.
        IssueFlowModel issueFlow = getContext().getBean(IssueFlowService.class)
                .findById(id).orElseThrow(() -> new ItemNotFoundException(id));
        issueFlow.setStages(stages);
        getRepository().save(issueFlow);
        return issueFlow.getStages();
    }
}
