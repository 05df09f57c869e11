/*
 * Persistent person record with a name, contact details, default language, remote id and an
 * optional working rate. Through Iconable its icon string serves as its addon, and asValue returns
 * its name.
 */
package systems.solririx.flaw.model;

import jakarta.persistence.Entity;
import jakarta.persistence.OneToOne;
import jakarta.persistence.Transient;

import lombok.Data;
import lombok.EqualsAndHashCode;
import lombok.ToString;

import systems.solririx.flaw.service.WorkingRateService;
import systems.solririx.shared.annotations.FormTransient;
import systems.solririx.shared.annotations.ObjectByIdPresentation;
import systems.solririx.shared.model.UserAssignableEntity;
import systems.solririx.shared.utils.bean_copier.DataTransformer;
import systems.solririx.shared.utils.bean_copier.IdToObjectTransformer;

@EqualsAndHashCode(callSuper = false)
@Entity
@Data
@ToString
public class HRModel extends UserAssignableEntity implements Iconable {
    private String name;
    private String email;
    private String icon;

    @FormTransient
    private String login;

    private String defLanguage;

    private Long remoteId;

    @FormTransient
    private Boolean blocked;

    /**
     * Marked Transient, so JPA neither stores nor loads it, and it stays null on a loaded entity
     * until code sets it.
     */
    @Transient
    private UserSettingsModel userSettingModel;

    private String telegramName;

    @OneToOne
    @ObjectByIdPresentation
    @DataTransformer(transFormWith = IdToObjectTransformer.class, additionalClass = WorkingRateService.class)
    private WorkingRateModel workingRate;

    /**
     * Uses the name alone as the display value, so a null name yields null.
     */
    @Override
    public String asValue() {
        return name;
    }
}
