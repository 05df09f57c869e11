/*
 * Creates the demo issue link types "blocked", "blocked_by" and "duplicated" for every group type
 * except "Empty", with translated names. A type is skipped when isDemoExist reports its translated
 * name, and the rest are saved in one batch.
 */
package systems.solririx.flaw.bean.populate;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import systems.solririx.flaw.model.IssueLinkTypeModel;

public class IssueLinkTypePopulate extends AbstractPopulateDispatcher<IssueLinkTypeModel> {

    @Override
    public void populate() {
        List<IssueLinkTypeModel> models = createIssueLinkTypeModels();
        if (!models.isEmpty()) {
            getRepository().saveAll(models);
        }
    }

    private List<IssueLinkTypeModel> createIssueLinkTypeModels() {
        List<IssueLinkTypeModel> models = new ArrayList<>();
        final String groupType = getGroupType().getName();

        // An "Empty" group gets no link types, and populate then skips saveAll.
        if (groupType.equalsIgnoreCase("Empty")) {
            return Collections.emptyList();
        }

        addToModelsIfNotExists(models, "blocked");
        addToModelsIfNotExists(models, "blocked_by");
        addToModelsIfNotExists(models, "duplicated");

        return models;
    }

    private void addToModelsIfNotExists(List<IssueLinkTypeModel> models,
                                        String name) {
        // The check uses the translated name, the same value createIssueLinkTypeModel stores as
        // the name.
        if (!isDemoExist(getNameTranslation(name))) {
            models.add(createIssueLinkTypeModel(name));
        }
    }

    private IssueLinkTypeModel createIssueLinkTypeModel(String name) {
        IssueLinkTypeModel model = new IssueLinkTypeModel();
        model.setName(getNameTranslation(name));
        model.setGroup(getGroup());
        model.setDemo(true);
        model.setDemoData(getDemoData());
        return model;
    }

    private String getNameTranslation(String key) {
        return getContext().getMessageTranslation("issuelinktype.name." + key, getLanguage().getCode());
    }

}
