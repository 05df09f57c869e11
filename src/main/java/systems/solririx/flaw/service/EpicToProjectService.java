/*
 * Service for EpicToProjectModel records with no logic of its own: the annotation binds its model,
 * form and repository to PaginationService.
 */
package systems.solririx.flaw.service;

import org.springframework.stereotype.Service;

import systems.solririx.flaw.form.EpicToProjectForm;
import systems.solririx.flaw.model.EpicToProjectModel;
import systems.solririx.flaw.repo.EpicToProjectRepo;
import systems.solririx.shared.annotations.DataRetrieverDescription;
import systems.solririx.shared.config.WebContext;
import systems.solririx.shared.service.PaginationService;

@Service
@DataRetrieverDescription(model = EpicToProjectModel.class, form = EpicToProjectForm.class, repo = EpicToProjectRepo.class)
public class EpicToProjectService extends PaginationService<EpicToProjectModel> {

    /**
     * Nothing is overridden, so paging and storage work as in PaginationService.
     */
    public EpicToProjectService(WebContext holder) {
        super(holder);
    }
}
