/*
 * Abstract base holding an import type and an import date. As a MappedSuperclass it has no table
 * of its own, and both fields are mapped into each subclass entity's table.
 */
package systems.solririx.flaw.model;

import jakarta.persistence.MappedSuperclass;

import java.util.Date;

import lombok.Data;
import lombok.EqualsAndHashCode;

import systems.solririx.shared.model.UserAssignableEntity;

@MappedSuperclass
@EqualsAndHashCode(callSuper = false)
@Data
public abstract class ImportModel extends UserAssignableEntity {
    private String importType;
    private Date importDate;

}
