package systems.solririx.flaw.model.view;

import jakarta.persistence.Column;
import jakarta.persistence.Entity;

import java.util.Date;

import lombok.Data;
import lombok.EqualsAndHashCode;

import systems.solririx.shared.entity.DefaultViewEntity;

/**
 * Issues created in a group on one day. group, userDataId (the group's owner) and deleted (the
 * group's) are what GroupService.getAdditionalGroupSpecificationQuery filters on.
 */
@Entity
@Data
@EqualsAndHashCode(callSuper = false)
public class IssueCreatedView extends DefaultViewEntity {
    @Column(name = "group_id")
    private Long group;
    private Long userDataId;
    private Boolean deleted;
    private Date created;
    private Long total;
}
