/*
 * Seeds demo sprint statuses for the current group in the current language. populate builds the
 * list, then saves it only if it is not empty. createSprintStatusModels returns nothing for a
 * group type named "Empty"; otherwise it adds one model for each status key whose translated name
 * isDemoExist does not already report. Each key is looked up twice, once under
 * "sprintstatus.name." for the name and once under "sprintstatus.description." for the
 * description.
 */
package systems.solririx.flaw.bean.populate;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import systems.solririx.flaw.model.SprintStatusModel;

public class SprintStatusPopulate extends AbstractPopulateDispatcher<SprintStatusModel> {
    @Override
    public void populate() {
        List<SprintStatusModel> models = createSprintStatusModels();
        // Skips saveAll when nothing is left to add, for example for an "Empty" group type or when
        // every status already exists.
        if(!models.isEmpty()){
            getRepository().saveAll(models);
        }
    }

    private List<SprintStatusModel> createSprintStatusModels() {
        List<SprintStatusModel> models = new ArrayList<>();
        String groupType = getGroupType().getName();
        // The comparison ignores case, so "EMPTY" or "empty" also produce no statuses.
        if(groupType.equalsIgnoreCase("Empty")){
            return Collections.emptyList();
        }
        // The calls run in this order, so new models are saved in this order; keys that already
        // exist are left out without leaving a gap.
        addToModelsIfNotExists(models,"created","created");
        addToModelsIfNotExists(models,"on_testing","on_testing");
        addToModelsIfNotExists(models,"reopened","reopened");
        addToModelsIfNotExists(models,"in_progress","in_progress");
        addToModelsIfNotExists(models,"in_test","in_test");
        addToModelsIfNotExists(models,"tested","tested");
        addToModelsIfNotExists(models,"to_test","to_test");
        addToModelsIfNotExists(models,"deployed","deployed");
        addToModelsIfNotExists(models,"closed","closed");
        addToModelsIfNotExists(models,"done","done");
        return models;
    }

    private void addToModelsIfNotExists(List<SprintStatusModel> models, String name, String description) {
        // isDemoExist is given the translated name, not the raw key, so the check uses the same
        // text that createSprintStatusModel stores as the name.
        if(!isDemoExist(getNameTranslation(name))){
            models.add(createSprintStatusModel(name,description));
        }
    }

    private SprintStatusModel createSprintStatusModel(String name, String description) {
        SprintStatusModel model = new SprintStatusModel();
        model.setName(getNameTranslation(name));
        model.setDescription(getDescriptionTranslation(description));
        model.setGroup(getGroup());
        model.setDemo(true);
        model.setDemoData(getDemoData());
        return model;
    }

    private String getNameTranslation(String key) {
        return getContext().getMessageTranslation("sprintstatus.name."+key,getLanguage().getCode());
    }

    private String getDescriptionTranslation(String key) {
        return getContext().getMessageTranslation("sprintstatus.description."+key,getLanguage().getCode());
    }
}
