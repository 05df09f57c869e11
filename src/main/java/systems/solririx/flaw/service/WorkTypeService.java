/*
 * Spring service that exposes work types through the groupable base service and marks them as an
 * ItemCounter, adding nothing of its own beyond the constructor.
 */
package systems.solririx.flaw.service;

import org.springframework.stereotype.Service;

import systems.solririx.flaw.form.WorkTypeForm;
import systems.solririx.flaw.model.WorkTypeModel;
import systems.solririx.flaw.repo.WorkTypeRepo;
import systems.solririx.flaw.service.issue.ItemCounter;
import systems.solririx.shared.annotations.DataRetrieverDescription;
import systems.solririx.shared.config.WebContext;

@Service
@DataRetrieverDescription(model = WorkTypeModel.class, form = WorkTypeForm.class, repo = WorkTypeRepo.class)
public class WorkTypeService extends GroupableService<WorkTypeModel> implements ItemCounter {
    public WorkTypeService(WebContext holder) {
        super(holder);
    }
}
