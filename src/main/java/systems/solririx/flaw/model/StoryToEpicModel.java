/*
 * Persistent link between one story and one epic, each held as a one-to-one reference whose
 * @DataTransformer pairs IdToObjectTransformer with StoryService or EpicService respectively.
 */
package systems.solririx.flaw.model;

import jakarta.persistence.Entity;
import jakarta.persistence.OneToOne;

import lombok.Data;
import systems.solririx.flaw.service.EpicService;
import systems.solririx.flaw.service.StoryService;
import systems.solririx.shared.model.UserAssignableEntity;
import systems.solririx.shared.utils.bean_copier.DataTransformer;
import systems.solririx.shared.utils.bean_copier.IdToObjectTransformer;

@Entity
@Data
public class StoryToEpicModel extends UserAssignableEntity {

    /**
     * Story side of the link.
     */
    @OneToOne
    @DataTransformer(transFormWith = IdToObjectTransformer.class, additionalClass = StoryService.class)
    private StoryModel story;

    /**
     * Epic side of the link.
     */
    @OneToOne
    @DataTransformer(transFormWith = IdToObjectTransformer.class, additionalClass = EpicService.class)
    private EpicModel epic;
}
