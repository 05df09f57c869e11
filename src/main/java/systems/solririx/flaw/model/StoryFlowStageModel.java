/*
 * Persistent stage of a story flow, holding a position plus previous, current and next story
 * statuses, each paired with StoryStatusService through IdToObjectTransformer.
 */
package systems.solririx.flaw.model;

import jakarta.persistence.Entity;
import jakarta.persistence.OneToOne;

import java.util.Date;

import lombok.Data;
import systems.solririx.flaw.service.StoryStatusService;
import systems.solririx.shared.annotations.FormTransient;
import systems.solririx.shared.model.UserAssignableEntity;
import systems.solririx.shared.utils.bean_copier.DataTransformer;
import systems.solririx.shared.utils.bean_copier.IdToObjectTransformer;

@Entity
@Data
public class StoryFlowStageModel extends UserAssignableEntity {

    /**
     * Boxed Integer, so a stage can exist with no position set.
     */
    private Integer position;

    @OneToOne
    @DataTransformer(transFormWith = IdToObjectTransformer.class, additionalClass = StoryStatusService.class)
    private StoryStatusModel prevStatus;

    @OneToOne
    @DataTransformer(transFormWith = IdToObjectTransformer.class, additionalClass = StoryStatusService.class)
    private StoryStatusModel currentStatus;

    /**
     * Next status, mapped the same way as prevStatus and currentStatus.
     */
    @OneToOne
    @DataTransformer(transFormWith = IdToObjectTransformer.class, additionalClass = StoryStatusService.class)
    private StoryStatusModel nexStatus;

    /**
     * Set when the object is constructed, so every new instance carries a timestamp before any
     * setter runs.
     */
    @FormTransient
    private Date created = new Date();
}
