/*
 * Serves CRUD endpoints for group types through the shared item controller interfaces, backed by
 * GroupTypeService. Add, edit and delete are overridden only to require ROLE_ADMIN and otherwise
 * keep the inherited behaviour. Listing keeps its inherited form, with no role annotation added in
 * this class. Loading the class registers group type search on the "name" field.
 */
package systems.solririx.flaw.controller;

import org.springframework.http.ResponseEntity;
import org.springframework.web.bind.annotation.CrossOrigin;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RestController;

import systems.solririx.flaw.form.GroupTypeForm;
import systems.solririx.flaw.model.GroupTypeModel;
import systems.solririx.flaw.service.GroupTypeService;
import systems.solririx.shared.annotations.WebFormsSupport;
import systems.solririx.shared.annotations.security.WithRole;
import systems.solririx.shared.config.WebContext;
import systems.solririx.shared.controller.SearchEntityApi;
import systems.solririx.shared.controller.SearcherInfo;
import systems.solririx.shared.controller.items.AddItemController;
import systems.solririx.shared.controller.items.DeleteItemController;
import systems.solririx.shared.controller.items.EditItemController;
import systems.solririx.shared.controller.items.ListItemController;
import systems.solririx.shared.exceptions.ItemDoesNotContainsIdValueException;
import systems.solririx.shared.exceptions.ItemForAddContainsIdException;
import systems.solririx.shared.exceptions.ItemNotFoundException;
import systems.solririx.shared.exceptions.ItemNotUserException;
import systems.solririx.shared.exceptions.UnmodifiedItemSaveAttemptException;
import systems.solririx.shared.utils.ApplicationContext;

@RestController
@RequestMapping(value = "/api/v2/flaw/group_type")
@WebFormsSupport(GroupTypeService.class)
@CrossOrigin
public class GroupTypeController extends ApplicationContext implements AddItemController<GroupTypeModel, GroupTypeForm>,
        EditItemController<GroupTypeModel, GroupTypeForm>, ListItemController<GroupTypeModel, GroupTypeForm>,
        DeleteItemController {
    static {
        // Registers "group_type" as a searchable entity at class load, matched on name through
        // GroupTypeService.
        SearchEntityApi.registerSearch("group_type", new SearcherInfo("name", GroupTypeService.class));
    }

    public GroupTypeController(WebContext context) {
        super(context);
    }

    /**
     * Only the role requirement changes; the inherited add rejects a form that already carries an
     * id, as its declared exception indicates.
     */
    @WithRole("ROLE_ADMIN")
    @Override
    public ResponseEntity<GroupTypeForm> add(GroupTypeForm form) throws ItemForAddContainsIdException {
        return AddItemController.super.add(form);
    }

    /**
     * The inherited edit declares failures for a missing id, an unknown item and an unmodified
     * save; this override only adds the admin requirement.
     */
    @WithRole("ROLE_ADMIN")
    @Override
    public ResponseEntity<GroupTypeForm> edit(GroupTypeForm form) throws ItemForAddContainsIdException, ItemDoesNotContainsIdValueException, UnmodifiedItemSaveAttemptException, ItemNotFoundException {
        return EditItemController.super.edit(form);
    }

    /**
     * Deletion needs ROLE_ADMIN and otherwise behaves as the inherited delete.
     */
    @WithRole("ROLE_ADMIN")
    @Override
    public void delete(Long id) throws ItemNotUserException, ItemNotFoundException {
        DeleteItemController.super.delete(id);
    }
}
