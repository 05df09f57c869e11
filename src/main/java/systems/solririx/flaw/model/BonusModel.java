/*
 * Persists a bonus: an amount in a currency, given to an affected HR record and tied to a project.
 * The amount is one Long with no separate scale field. Every reference field is marked for
 * IdToObjectTransformer, with the named class passed as the additional class it works with.
 */
package systems.solririx.flaw.model;

import jakarta.persistence.Entity;
import jakarta.persistence.OneToOne;

import lombok.Data;
import systems.solririx.flaw.service.CurrencyService;
import systems.solririx.flaw.service.HRService;
import systems.solririx.shared.annotations.ObjectByIdPresentation;
import systems.solririx.shared.model.UserAssignableEntity;
import systems.solririx.shared.utils.bean_copier.DataTransformer;
import systems.solririx.shared.utils.bean_copier.IdToObjectTransformer;

@Data
@Entity
public class BonusModel extends UserAssignableEntity {
    /**
     * A whole number only; this entity applies no scale or subunit to it.
     */
    private Long amount;
    @ObjectByIdPresentation
    @DataTransformer(transFormWith = IdToObjectTransformer.class, additionalClass = CurrencyService.class)
    @OneToOne
    private CurrencyModel currency;
    @DataTransformer(transFormWith = IdToObjectTransformer.class, additionalClass = HRService.class)
    @OneToOne
    private HRModel affectedUser;
    /**
     * Passes ProjectModel.class as the additional class, where the other references pass a service
     * class.
     */
    @ObjectByIdPresentation
    @DataTransformer(transFormWith = IdToObjectTransformer.class, additionalClass = ProjectModel.class)
    @OneToOne
    private ProjectModel project;
    @ObjectByIdPresentation
    @OneToOne
    @DataTransformer(transFormWith = IdToObjectTransformer.class, additionalClass = WorkingCalendarModel.class)
    private WorkingCalendarModel wc;
}
