/*
 * REST controller for boards. It uses the shared item interfaces for add, edit, get-by-id, list
 * and delete, and registers boards for entity search by name. It converts between BoardModel and
 * BoardForm by copying plain fields with BeanCopier, then rebuilding the status list entry by
 * entry through IssueStatusController and sorting it by order. A further endpoint returns a page
 * of issue forms for one status column of a board.
 */
package systems.solririx.flaw.controller;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.Map;

import org.springframework.data.domain.Page;
import org.springframework.web.bind.annotation.CrossOrigin;
import org.springframework.web.bind.annotation.GetMapping;
import org.springframework.web.bind.annotation.PathVariable;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RequestParam;
import org.springframework.web.bind.annotation.RestController;

import systems.solririx.flaw.controller.issue.IssueController;
import systems.solririx.flaw.form.BoardForm;
import systems.solririx.flaw.model.BoardModel;
import systems.solririx.flaw.model.IssueBoardStatusForm;
import systems.solririx.flaw.model.IssueBoardStatusModel;
import systems.solririx.flaw.service.BoardService;
import systems.solririx.flaw.service.issue.IssueService;
import systems.solririx.shared.annotations.WebFormsSupport;
import systems.solririx.shared.config.WebContext;
import systems.solririx.shared.controller.SearchEntityApi;
import systems.solririx.shared.controller.SearcherInfo;
import systems.solririx.shared.controller.items.AddItemController;
import systems.solririx.shared.controller.items.DeleteItemController;
import systems.solririx.shared.controller.items.EditItemController;
import systems.solririx.shared.controller.items.GetByIdItemController;
import systems.solririx.shared.controller.items.ListItemController;
import systems.solririx.shared.controller.items.magic.MagicRequest;
import systems.solririx.shared.utils.ApplicationContext;
import systems.solririx.shared.utils.bean_copier.BeanCopier;

@RestController
@RequestMapping("/api/v2/flaw/board")
@WebFormsSupport(BoardService.class)
@CrossOrigin
public class BoardController extends ApplicationContext implements AddItemController<BoardModel, BoardForm>, EditItemController<BoardModel, BoardForm>,
        GroupableController, GetByIdItemController<BoardModel, BoardForm>, ListItemController<BoardModel, BoardForm>, DeleteItemController {
    static {
        // Runs once when the class loads, registering the "board" key with SearchEntityApi so the
        // search uses the "name" field through BoardService.
        SearchEntityApi.registerSearch("board", new SearcherInfo("name", BoardService.class));
    }

    @GetMapping(value = "/all", produces = "application/json")
    public Page<Map<String, Object>> find() {

        // The MagicRequest is new and has no cases, page or limit set, so the result depends only
        // on the service's handling of an unfilled request.
        return toFormPage(getService().search(new MagicRequest()));
    }

    @GetMapping(value = {"/data/{id}/status/{status_id}"}, produces = {"application/json"})
    public Page<Map<String, Object>> getBoardData(@PathVariable("id") Long id, @PathVariable("status_id") Long statusId, @RequestParam(value = "page", required = false) Integer page) {
        // A missing page parameter becomes 0, so /data/5/status/2 without ?page asks for the same
        // page as ?page=0.
        if (page == null) {
            page = 0;
        }
        // The board id and status id go straight to IssueService.findByBoard, and
        // IssueController's toFormPage shapes the issues the same way the issue endpoints do.
        return getBean(IssueController.class).toFormPage(getContext().getBean(IssueService.class).findByBoard(id,statusId, page));
    }

    @Override
    public BoardForm toForm(BoardModel model) {
        // BeanCopier fills the copied fields first; the loop below then replaces statuses with
        // forms built by hand.
        BoardForm form = getBean(BeanCopier.class).copy(model, BoardForm.class);
        IssueStatusController issueBean = getBean(IssueStatusController.class);
        ArrayList<IssueBoardStatusForm> statusList = new ArrayList<>();
        // getStatuses is looped over directly, so a null list here throws NullPointerException.
        for (IssueBoardStatusModel status : model.getStatuses()) {
            IssueBoardStatusForm statusForm = new IssueBoardStatusForm();
            statusForm.setOrder(status.getOrder());
            // The nested issue status goes through IssueStatusController.toForm, so it has the
            // same form shape that controller returns elsewhere.
            statusForm.setModel(issueBean.toForm(status.getModel()));
            statusForm.setId(status.getId());
            statusList.add(statusForm);
        }
        // Sorts ascending by order, so statuses with orders 3, 1, 2 come back as 1, 2, 3 no
        // matching how the model stored them.
        statusList.sort(Comparator.comparing(IssueBoardStatusForm::getOrder));
        form.setStatuses(statusList);
        return form;
    }

    @Override
    public BoardModel fromForm(BoardForm form) {
        BoardModel model = getBean(BeanCopier.class).copy(form, BoardModel.class);
        IssueStatusController issueBean = getBean(IssueStatusController.class);
        ArrayList<IssueBoardStatusModel> statusList = new ArrayList<>();
        for (IssueBoardStatusForm status : form.getStatuses()) {
            IssueBoardStatusModel statusModel = new IssueBoardStatusModel();
            statusModel.setOrder(status.getOrder());
            // The reverse of toForm: each nested status form becomes a model through
            // IssueStatusController.fromForm, and order and id are kept.
            statusModel.setModel(issueBean.fromForm(status.getModel()));
            statusModel.setId(status.getId());
            statusList.add(statusModel);
        }
        // The model's status list is stored sorted by order, whatever order the client sent the
        // statuses in.
        statusList.sort(Comparator.comparing(IssueBoardStatusModel::getOrder));
        model.setStatuses(statusList);
        return model;
    }

    public BoardController(WebContext context) {
        super(context);
    }

    @Override
    public BoardService getService() {
        // Delegates to AddItemController's default getService and narrows the return type to
        // BoardService for callers in this class, such as find.
        return AddItemController.super.getService();
    }
}
