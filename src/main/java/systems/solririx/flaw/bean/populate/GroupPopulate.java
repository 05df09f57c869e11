/*
 * Creates the default group when the group table has no rows at all, unlike the base check, which
 * counts per group. The group is named from the "group.name.default" message, translated into the
 * HR record's default language, and linked to that record's remote id or user-data id.
 */
package systems.solririx.flaw.bean.populate;

import systems.solririx.flaw.model.GroupModel;
import systems.solririx.flaw.repo.GroupRepo;
import systems.solririx.flaw.service.GroupService;

public class GroupPopulate extends AbstractPopulateDispatcher<GroupModel> {

    @Override
    public void populate() {
        GroupService groupService = getContext().getBean(GroupService.class);

        GroupModel model = createGroupModel();

        groupService.save(model);
    }

    @Override
    public boolean shouldPopulate() {
        GroupRepo repo = getContext().getBean(GroupRepo.class);
        return repo.count() == 0;
    }

    private GroupModel createGroupModel() {
        // Defaults to id 1 and "en" when setHR was never called or the HR fields are null. A
        // remote id takes precedence over a user-data id.
        long remoteId = 1;
        String userLanguage = "en";

        if (getHr() != null) {
            if (getHr().getRemoteId() != null) {
                remoteId = getHr().getRemoteId();
            } else if (getHr().getUserDataId() != null) {
                remoteId = getHr().getUserDataId();
            }
        }

        if (getHr() != null && getHr().getDefLanguage() != null) {
            userLanguage = getHr().getDefLanguage();
        }

        GroupModel model = new GroupModel();
        model.setName(getNameTranslation(userLanguage));
        model.setUserDataId(remoteId);

        return model;
    }

    private String getNameTranslation(String language) {
        return getContext().getMessageTranslation("group.name.default", language);
    }

}
