/*
 * Looks up group types by exact name, on top of the standard paging and CRUD behaviour inherited
 * from PaginationService.
 */
package systems.solririx.flaw.service;

import org.springframework.stereotype.Service;

import systems.solririx.flaw.form.GroupTypeForm;
import systems.solririx.flaw.model.GroupTypeModel;
import systems.solririx.flaw.repo.GroupTypeRepo;
import systems.solririx.shared.annotations.DataRetrieverDescription;
import systems.solririx.shared.config.WebContext;
import systems.solririx.shared.exceptions.ItemNotFoundException;
import systems.solririx.shared.repository.DefaultSearchSpecification;
import systems.solririx.shared.repository.QueryCase;
import systems.solririx.shared.service.PaginationService;

@Service
@DataRetrieverDescription(model = GroupTypeModel.class, form = GroupTypeForm.class, repo = GroupTypeRepo.class)
public class GroupTypeService extends PaginationService<GroupTypeModel> {
    public GroupTypeService(WebContext holder) {
        super(holder);
    }

    /**
     * Uses an equality match on "name". When nothing matches, it throws ItemNotFoundException
     * carrying the requested name rather than returning null.
     */
    public GroupTypeModel findByName(String name) {
        final DefaultSearchSpecification<GroupTypeModel> specification = QueryCase.equalsOf("name", name).specification();
        return getRepository().findOne(specification).orElseThrow(()-> new ItemNotFoundException(name));
    }
}
