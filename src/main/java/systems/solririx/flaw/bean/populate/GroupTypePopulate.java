/*
 * Creates the four group types Development, HR, Document flow and Empty the first time the
 * group-type table has no rows. None of these rows is tied to a group or marked as demo.
 */
package systems.solririx.flaw.bean.populate;

import systems.solririx.flaw.model.GroupTypeModel;
import systems.solririx.flaw.repo.GroupTypeRepo;

public class GroupTypePopulate extends AbstractPopulateDispatcher<GroupTypeModel> {

    @Override
    public void populate() {
        GroupTypeRepo repo = getContext().getBean(GroupTypeRepo.class);

        repo.save(createGroupTypeModel(GROUP_TYPE_DEVELOPMENT));
        repo.save(createGroupTypeModel(GROUP_TYPE_HR));
        // This literal differs in letter case from GROUP_TYPE_DOCUMENT_FLOW. It still matches
        // because the comparisons elsewhere use equalsIgnoreCase.
        repo.save(createGroupTypeModel("Document flow"));
        repo.save(createGroupTypeModel(GROUP_TYPE_EMPTY));
    }

    @Override
    public boolean shouldPopulate() {
        GroupTypeRepo repo = getContext().getBean(GroupTypeRepo.class);
        return repo.count() == 0;
    }

    private GroupTypeModel createGroupTypeModel(String name) {
        GroupTypeModel model = new GroupTypeModel();
        model.setName(name);
        return model;
    }
}
