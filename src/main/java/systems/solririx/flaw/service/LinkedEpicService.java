/*
 * Offers linked epics through the shared paginated CRUD service, bound by the annotation to the
 * linked epic model, repository and form, with no added behaviour.
 */
package systems.solririx.flaw.service;

import org.springframework.stereotype.Service;

import systems.solririx.flaw.form.LinkedEpicForm;
import systems.solririx.flaw.model.LinkedEpicModel;
import systems.solririx.flaw.repo.LinkedEpicRepo;
import systems.solririx.shared.annotations.DataRetrieverDescription;
import systems.solririx.shared.config.WebContext;
import systems.solririx.shared.service.PaginationService;

@Service
@DataRetrieverDescription(model = LinkedEpicModel.class, repo = LinkedEpicRepo.class, form = LinkedEpicForm.class)
public class LinkedEpicService extends PaginationService<LinkedEpicModel> {
    public LinkedEpicService(WebContext holder) {
        super(holder);
    }
}
