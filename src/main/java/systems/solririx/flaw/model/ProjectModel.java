/*
 * Persists a project as a JPA entity with Lombok-made accessors, linked many-to-one to a group, a
 * status, a flow and a type. Each link is marked for the bean copier's IdToObjectTransformer
 * together with the service of its type. It extends ImportModel, unlike its neighbours, which
 * extend UserAssignableEntity. Its name is its display value, and its own group field is the group
 * it reports.
 */
package systems.solririx.flaw.model;

import jakarta.persistence.Column;
import jakarta.persistence.Entity;
import jakarta.persistence.ManyToOne;

import java.util.Date;

import lombok.Data;
import lombok.EqualsAndHashCode;

import systems.solririx.flaw.service.GroupService;
import systems.solririx.flaw.service.ProjectFlowService;
import systems.solririx.flaw.service.ProjectStatusService;
import systems.solririx.flaw.service.ProjectTypeService;
import systems.solririx.shared.annotations.ObjectByIdPresentation;
import systems.solririx.shared.utils.bean_copier.DataTransformer;
import systems.solririx.shared.utils.bean_copier.DateAndStringConverter;
import systems.solririx.shared.utils.bean_copier.IdToObjectTransformer;

/**
 * With callSuper false, equals and hashCode use only the fields declared here, so rows that differ
 * only in inherited fields compare equal.
 */
@Data
@Entity
@EqualsAndHashCode(callSuper = false)
public class ProjectModel extends ImportModel implements GroupableModel {
    private String name;

    /**
     * The text column type keeps long descriptions from being limited to the default varchar
     * length of a JPA string column.
     */
    @Column(columnDefinition = "text")
    private String description;

    /**
     * The pattern given to DateAndStringConverter is a two-digit day, a two-digit month and a
     * four-digit year separated by dots, with no time part.
     */
    @DataTransformer(transFormWith = DateAndStringConverter.class, params = "dd.MM.yyyy")
    private Date created;

    @ManyToOne
    @ObjectByIdPresentation
    @DataTransformer(transFormWith = IdToObjectTransformer.class, additionalClass = GroupService.class)
    private GroupModel group;

    @ManyToOne
    @ObjectByIdPresentation
    @DataTransformer(transFormWith = IdToObjectTransformer.class, additionalClass = ProjectStatusService.class)
    private ProjectStatusModel status;

    @ManyToOne
    @ObjectByIdPresentation
    @DataTransformer(transFormWith = IdToObjectTransformer.class, additionalClass = ProjectFlowService.class)
    private ProjectFlowModel projectFlow;

    @ManyToOne
    @ObjectByIdPresentation
    @DataTransformer(transFormWith = IdToObjectTransformer.class, additionalClass = ProjectTypeService.class)
    private ProjectTypeModel projectType;

    @Override
    public String asValue() {
        return name;
    }

    @Override
    public GroupModel findInnerGroup() {
        return group;
    }
}
