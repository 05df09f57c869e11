/*
 * JPA entity under DefaultViewEntity holding per-month, per-year work-log totals keyed by group,
 * project and HR identifiers.
 */
package systems.solririx.flaw.model;

import jakarta.persistence.Entity;

import lombok.Data;
import lombok.EqualsAndHashCode;
import systems.solririx.shared.entity.DefaultViewEntity;

@Entity
@Data
@EqualsAndHashCode(callSuper = false)
public class UserWorkLogReport extends DefaultViewEntity {
    private Long groupId;
    private Long projectId;
    private Long hrId;
    private Long month;
    private Long year;
    private Long groupSum;
    private Long hrSum;
    private Long hrSumInGroup;
    private Long hrSumInProject;
    private Long sumInProject;
}
