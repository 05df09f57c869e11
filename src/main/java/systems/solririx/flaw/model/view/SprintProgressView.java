package systems.solririx.flaw.model.view;

import jakarta.persistence.Entity;

import lombok.Data;
import lombok.EqualsAndHashCode;

import systems.solririx.shared.entity.DefaultViewEntity;

/**
 * Issues of a sprint (not deleted), and how many of them have a finish date; one row per sprint.
 */
@Entity
@Data
@EqualsAndHashCode(callSuper = false)
public class SprintProgressView extends DefaultViewEntity {
    private Long sprintId;
    private Long total;
    private Long finished;
}
