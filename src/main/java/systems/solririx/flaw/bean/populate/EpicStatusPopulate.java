/*
 * Seeds four epic statuses (none, to do, in progress and done) as demo rows for the configured
 * group. Each row is named by a translated message and given an icon path built from its key. A
 * group whose type is named Empty gets no statuses. A status whose translated name already exists
 * as demo data for this group and tag is skipped, so a rerun adds only the missing ones.
 */
package systems.solririx.flaw.bean.populate;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import systems.solririx.flaw.model.EpicStatusModel;
import systems.solririx.flaw.model.GroupModel;

public class EpicStatusPopulate extends AbstractPopulateDispatcher<EpicStatusModel> {

    /**
     * For example, the key "to_do" gives the icon path "img/status.to_do.png".
     */
    public static final String ICON_PATH_PREFIX = "img/status.";

    public static final String ICON_PATH_SUFFIX = ".png";

    public static final String EPIC_STATUS_NAME_KEY = "epicstatus.name.";

    public static final String EPIC_STATUS_NONE = "none";

    public static final String EPIC_STATUS_TO_DO = "to_do";

    private static final String EPIC_STATUS_IN_PROGRESS = "in_progress";

    private static final String EPIC_STATUS_DONE = "done";

    @Override
    public void populate() {
        List<EpicStatusModel> models = createEpicStatusModels();
        // Skips the save call when every status already exists or the group type is Empty.
        if (!models.isEmpty()) {
            getRepository().saveAll(models);
        }
    }

    private List<EpicStatusModel> createEpicStatusModels() {
        List<EpicStatusModel> models = new ArrayList<>();
        GroupModel groupModel = getGroup();
        String groupType = this.getGroupType().getName();

        // Reads the name from the group type set by init; a null group type would throw here.
        if (groupType.equalsIgnoreCase(GROUP_TYPE_EMPTY)) {
            return Collections.emptyList();
        }

        addToModelsIfNotExists(models, EPIC_STATUS_NONE, groupModel);
        addToModelsIfNotExists(models, EPIC_STATUS_TO_DO, groupModel);
        addToModelsIfNotExists(models, EPIC_STATUS_IN_PROGRESS, groupModel);
        addToModelsIfNotExists(models, EPIC_STATUS_DONE, groupModel);

        return models;
    }

    private void addToModelsIfNotExists(List<EpicStatusModel> models, String name, GroupModel groupModel) {
        if (!isDemoExist(getNameTranslation(name))) {
            models.add(createEpicStatusModel(name, groupModel));
        }
    }

    private EpicStatusModel createEpicStatusModel(String statusName, GroupModel groupModel) {
        EpicStatusModel model = new EpicStatusModel();
        model.setName(getNameTranslation(statusName));
        model.setIcon(SOURCES.getPath(getContext(), ICON_PATH_PREFIX + statusName + ICON_PATH_SUFFIX));
        model.setGroup(groupModel);
        model.setDemo(true);
        model.setDemoData(getDemoData());
        return model;
    }

    /**
     * For example, "done" looks up the key "epicstatus.name.done" in the configured language. The
     * same text is both stored as the name and used for the existence check.
     */
    private String getNameTranslation(String statusName) {
        return getContext().getMessageTranslation(EPIC_STATUS_NAME_KEY + statusName, getLanguage().getCode());
    }
}
