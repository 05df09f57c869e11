/*
 * Inserts one admin HR record when the HR repository has no rows at all, whatever the group.
 */
package systems.solririx.flaw.bean.populate;

import systems.solririx.flaw.model.HRModel;

public class HrPopulate extends AbstractPopulateDispatcher<HRModel> {

    @Override
    public void populate() {
        HRModel model = new HRModel();
        model.setLogin("admin");
        // Remote id 1 equals the default id GroupPopulate uses when it has no HR id.
        model.setRemoteId(1L);
        model.setName("admin");
        getRepository().save(model);
    }

    @Override
    public boolean shouldPopulate() {
        return getRepository().count() == 0;
    }

}
