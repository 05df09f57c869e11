/*
 * Base service for entities tied to a group. Before every add and edit, assignGroup fills a
 * missing group from the model's own findInnerGroup and rejects the save if none is found. Reads
 * are scoped by getByGroupSpecification: admins see all non-deleted items, and others see
 * non-deleted items in their groups or items they created. Counting, search and checkMy all build
 * on that scope.
 */
package systems.solririx.flaw.service;

import java.util.List;
import java.util.Optional;

import org.springframework.data.jpa.domain.Specification;

import systems.solririx.flaw.exception.NoGroupException;
import systems.solririx.flaw.model.GroupModel;
import systems.solririx.flaw.model.GroupableModel;
import systems.solririx.shared.annotations.security.ISecurityUtils;
import systems.solririx.shared.config.WebContext;
import systems.solririx.shared.entity.BaseEntity;
import systems.solririx.shared.exceptions.ItemForAddContainsIdException;
import systems.solririx.shared.exceptions.ItemNotFoundException;
import systems.solririx.shared.exceptions.ItemNotUserException;
import systems.solririx.shared.exceptions.UnmodifiedItemSaveAttemptException;
import systems.solririx.shared.repository.DefaultSearchSpecification;
import systems.solririx.shared.repository.QueryCase;
import systems.solririx.shared.service.PaginationService;

public class GroupableService<DB_TYPE extends BaseEntity> extends PaginationService<DB_TYPE> {
    /**
     * Entity attribute holding the owning group, used in every group filter in this class.
     */
    public static final String GROUP_FIELD = "group";
    public GroupableService(WebContext holder) {
        super(holder);
    }

    @Override
    public DB_TYPE preEdit(DB_TYPE object, DB_TYPE original) throws UnmodifiedItemSaveAttemptException, ItemNotFoundException {
        assignGroup(object);
        return super.preEdit(object, original);
    }

    @Override
    public DB_TYPE preAdd(DB_TYPE object) throws ItemForAddContainsIdException {
        assignGroup(object);
        return super.preAdd(object);
    }
    public void assignGroup(DB_TYPE model){
        // Null models and entities that are not a GroupableModel pass through unchanged.
        if (model == null ||!GroupableModel.class.isAssignableFrom(model.getClass()))
        {
            return;
        }
        GroupableModel m = (GroupableModel) model;
        // An explicitly set group wins; the inner group is only a fallback.
        if (m.getGroup() == null){
            m.setGroup(m.findInnerGroup());
        }

        // If there is still no group after the fallback, the save is aborted with NoGroupException
        // and the message key below.
        if (m.getGroup() == null){
            throw new NoGroupException(m, "global.exceptions.no_group_is_set");
        }
    }

    public CountResponse getCountInGroup(Long id) {
        GroupService groupService = getBean(GroupService.class);
         GroupModel group = groupService.findByIdOrThrow(id);

        // Counts items that are visible to the caller and belong to this group. An unknown id
        // throws from findByIdOrThrow first.
        Specification<DB_TYPE> specification = getByGroupSpecification().and( QueryCase.equalsOf(GROUP_FIELD, group).specification());
                CountResponse resp = new CountResponse();
        resp.setCount(count(specification));
        resp.setItem(id);
        return resp;
    }


    public Specification<DB_TYPE> getSearchRequestSpecification(String query, String value, Long[] contextId){
        // Builds a case-insensitive contains match on the field named by query.
        Specification<DB_TYPE> spec = QueryCase.containsInSensitive(query, value).specification();
        Specification<DB_TYPE> additionalSpecification = getAdditionalSpecification();
        if (contextId != null){
            // When contextId is non-null it must hold at least one element. Only contextId[0] is
            // used, as a group id.
            Specification<DB_TYPE> contextSpecification = QueryCase.equalsOf(GROUP_FIELD, contextId[0]).specification();
            additionalSpecification = additionalSpecification == null ? contextSpecification : additionalSpecification.and(contextSpecification);
        }
        if (additionalSpecification!=null){
            spec = spec.and(additionalSpecification);}

        return spec;
    }


    @Override
    public Specification<DB_TYPE> getAdditionalSpecification() {
        return getByGroupSpecification();
    }

    public Specification<DB_TYPE> getByGroupSpecification() {
        // Admins skip the group scope and only lose soft-deleted items.
        if (getContext().getBean(ISecurityUtils.class).isAdmin()) {
            return getNotDeletedQuery().specification();
        }

        List<GroupModel> groups = getBean(GroupService.class).getMyGroup();

        if (groups.isEmpty()){
            // A user with no visible groups falls back to the self-created filter alone.
            return getSelfCreatedItems(getCurrentUser());
        }

        DefaultSearchSpecification specification = QueryCase.in(GROUP_FIELD, groups).specification();
        // Combines the filters as notDeleted AND (group IN my groups OR created by me).
        return getNotDeletedQuery().specification().and(specification.or(getSelfCreatedItems(getCurrentUser())));
    }

    public void checkMy(DB_TYPE object) {
        // The item must both exist and be in the caller's scope. A missing id and an out-of-scope
        // id throw the same ItemNotUserException.
        final Specification<DB_TYPE> specification = QueryCase.equalsOf("id", object.getId()).specification();
        Optional<DB_TYPE> res = getRepository().findFirst(specification.and(getByGroupSpecification()));
        if (res.isEmpty()){
            throw new ItemNotUserException();
        }
    }


}
