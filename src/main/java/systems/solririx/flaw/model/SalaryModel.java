/*
 * Stores a salary entry for an HR record: an amount in a linked currency, the date it applies
 * from, a limit formula string and a numeric type. The currency and HR links are marked for
 * id-to-object conversion through their services. The since date is converted to and from text
 * with the dd.MM.yyyy pattern.
 */
package systems.solririx.flaw.model;

import jakarta.persistence.Entity;
import jakarta.persistence.OneToOne;

import java.util.Date;

import lombok.Data;
import systems.solririx.flaw.service.CurrencyService;
import systems.solririx.flaw.service.HRService;
import systems.solririx.shared.annotations.ObjectByIdPresentation;
import systems.solririx.shared.model.UserAssignableEntity;
import systems.solririx.shared.utils.bean_copier.DataTransformer;
import systems.solririx.shared.utils.bean_copier.DateAndStringConverter;
import systems.solririx.shared.utils.bean_copier.IdToObjectTransformer;

@Entity
@Data
public class SalaryModel extends UserAssignableEntity {

    private Long amount;
    @OneToOne
    @ObjectByIdPresentation
    @DataTransformer(transFormWith = IdToObjectTransformer.class, additionalClass = CurrencyService.class)
    private CurrencyModel currency;

    @OneToOne
    @ObjectByIdPresentation
    @DataTransformer(transFormWith = IdToObjectTransformer.class, additionalClass = HRService.class)
    private HRModel hr;

    @DataTransformer(transFormWith = DateAndStringConverter.class, params = "dd.MM.yyyy")
    private Date since;

    private String limitFormula;

    /**
     * This is a plain Integer with no enum mapping, so each value's meaning is not defined in this
     * class.
     */
    private Integer type;
}
