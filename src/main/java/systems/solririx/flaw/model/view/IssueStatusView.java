package systems.solririx.flaw.model.view;

import jakarta.persistence.Column;
import jakarta.persistence.Entity;

import lombok.Data;
import lombok.EqualsAndHashCode;

import systems.solririx.shared.entity.DefaultViewEntity;

/**
 * Issues of a group in one status. group, userDataId (the group's owner) and deleted (the group's)
 * are what GroupService.getAdditionalGroupSpecificationQuery filters on.
 */
@Entity
@Data
@EqualsAndHashCode(callSuper = false)
public class IssueStatusView extends DefaultViewEntity {
    @Column(name = "group_id")
    private Long group;
    private Long userDataId;
    private Boolean deleted;
    private Long statusId;
    private String statusName;
    private Long total;
}
