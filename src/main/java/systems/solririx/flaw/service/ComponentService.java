/*
 * Component service with no logic of its own: the annotation binds ComponentModel, ComponentForm
 * and ComponentRepo, and PaginationService supplies paging and storage.
 */
package systems.solririx.flaw.service;

import org.springframework.stereotype.Service;

import systems.solririx.flaw.form.ComponentForm;
import systems.solririx.flaw.model.ComponentModel;
import systems.solririx.flaw.repo.ComponentRepo;
import systems.solririx.shared.annotations.DataRetrieverDescription;
import systems.solririx.shared.config.WebContext;
import systems.solririx.shared.service.PaginationService;

@Service
@DataRetrieverDescription(model = ComponentModel.class, form = ComponentForm.class, repo = ComponentRepo.class)
public class ComponentService extends PaginationService<ComponentModel> {
    /**
     * Nothing is overridden, so every operation behaves as in PaginationService.
     */
    public ComponentService(WebContext holder) {
        super(holder);
    }
}
