/*
 * Seeds demo story statuses for the current group. Each of six fixed keys that isDemoExist does
 * not report under its translated name becomes a model. The model carries that name, an icon path
 * built from the key, the group, and the demo flags. Nothing is built for a group type named
 * "Empty", and saveAll runs only when at least one model was built.
 */
package systems.solririx.flaw.bean.populate;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import systems.solririx.flaw.model.GroupModel;
import systems.solririx.flaw.model.StoryStatusModel;

public class StoryStatusPopulate extends AbstractPopulateDispatcher<StoryStatusModel> {
    /**
     * The icon file name is prefix + key + suffix, so "to_do" becomes "img/status.to_do.png"
     * before SOURCES.getPath resolves it against the context.
     */
    private static final String ICON_PATH_PREFIX = "img/status.";
    private static final String ICON_PATH_SUFFIX = ".png";
    private static final String STORY_STATUS_NAME_KEY = "storystatus.name.";

    /**
     * Each key is used as a translation-key suffix after STORY_STATUS_NAME_KEY and also as the
     * icon file stem, so renaming a key changes both lookups.
     */
    private static final String STORY_STATUS_PENDING = "pending";
    private static final String STORY_STATUS_TODO = "to_do";
    private static final String STORY_STATUS_DISCUSSING = "discussing";
    private static final String STORY_STATUS_DEVELOPING = "developing";
    private static final String STORY_STATUS_CONFIRMING = "confirming";
    private static final String STORY_STATUS_FINISHED = "finished";

    @Override
    public void populate() {
        List<StoryStatusModel> models = createStoryStatusModels();
        if(!models.isEmpty()){
            getRepository().saveAll(models);
        }
    }

    private List<StoryStatusModel> createStoryStatusModels() {
        List<StoryStatusModel> models = new ArrayList<>();
        // The group is read once here and passed down, so every model in one run gets the same
        // GroupModel instance.
        GroupModel groupModel = getGroup();
        String groupType = getGroupType().getName();
        // Case-insensitive match; any spelling of "Empty" returns an immutable empty list, and
        // populate then skips saving.
        if(groupType.equalsIgnoreCase("Empty")){
            return Collections.emptyList();
        }
        addToModelsIfNotExists(models,STORY_STATUS_PENDING,groupModel);
        addToModelsIfNotExists(models,STORY_STATUS_TODO,groupModel);
        addToModelsIfNotExists(models,STORY_STATUS_DISCUSSING,groupModel);
        addToModelsIfNotExists(models,STORY_STATUS_DEVELOPING,groupModel);
        addToModelsIfNotExists(models,STORY_STATUS_CONFIRMING,groupModel);
        addToModelsIfNotExists(models,STORY_STATUS_FINISHED,groupModel);
        return models;
    }

    private void addToModelsIfNotExists(List<StoryStatusModel> models, String name, GroupModel groupModel) {
        // The existence check uses the translated name, which is also the name
        // createStoryStatusModel stores.
        if(!isDemoExist(getNameTranslation(name))){
            models.add(createStoryStatusModel(name, groupModel));
        }
    }

    private StoryStatusModel createStoryStatusModel(String statusName, GroupModel groupModel) {
        StoryStatusModel model = new StoryStatusModel();
        model.setName(getNameTranslation(statusName));
        // For example, "finished" resolves "img/status.finished.png" through SOURCES with the
        // current context.
        model.setIcon(SOURCES.getPath(getContext(), ICON_PATH_PREFIX + statusName + ICON_PATH_SUFFIX));
        model.setGroup(groupModel);
        model.setDemo(true);
        model.setDemoData(getDemoData());
        return model;
    }

    private String getNameTranslation(String statusName) {
        return getContext().getMessageTranslation(STORY_STATUS_NAME_KEY + statusName, getLanguage().getCode());
    }
}
