/*
 * Contract for models that belong to a GroupModel, exposing group accessors and a lookup.
 */
package systems.solririx.flaw.model;

public interface GroupableModel {
    GroupModel findInnerGroup();

    void setGroup(GroupModel group);
    GroupModel getGroup();
}
