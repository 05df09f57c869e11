package systems.solririx.flaw.service;

import org.springframework.stereotype.Service;

import systems.solririx.flaw.form.WorkTypeForm;
import systems.solririx.flaw.model.WorkTypeModel;
import systems.solririx.flaw.repo.WorkTypeRepo;
import systems.solririx.shared.annotations.DataRetrieverDescription;
import systems.solririx.shared.config.WebContext;

@Service
@DataRetrieverDescription(model = WorkTypeModel.class, form = WorkTypeForm.class, repo = WorkTypeRepo.class)
public class WorkTypeService extends GroupableService<WorkTypeModel> {
    public WorkTypeService(WebContext holder) {
        super(holder);
    }
}
