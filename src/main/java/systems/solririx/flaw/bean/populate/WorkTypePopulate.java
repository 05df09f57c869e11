/*
 * Seeds four demo work types (working_day, day_off, shortened, holiday) for the current group.
 * Each one gets a translated name and is added only if isDemoExist does not report that name.
 * Unlike the status populators, this one has no group-type check.
 */
package systems.solririx.flaw.bean.populate;

import java.util.ArrayList;
import java.util.List;

import systems.solririx.flaw.model.WorkTypeModel;

public class WorkTypePopulate extends AbstractPopulateDispatcher<WorkTypeModel> {
    @Override
    public void populate() {
        List<WorkTypeModel> models = createWorkTypeModels();
        // saveAll is called even when every work type already exists and the list is empty.
        getRepository().saveAll(models);
    }

    private List<WorkTypeModel> createWorkTypeModels() {
        List<WorkTypeModel> models = new ArrayList<>();
        addToModelsIfNotExists(models,"working_day");
        addToModelsIfNotExists(models,"day_off");
        addToModelsIfNotExists(models,"shortened");
        addToModelsIfNotExists(models,"holiday");
        return models;
    }

    private void addToModelsIfNotExists(List<WorkTypeModel> models, String name) {
        // The check uses the "worktype.name." translation for the current language code, the same
        // string that createWorkTypeModel stores as the name.
        if(!isDemoExist(getNameTranslation(name))){
            models.add(createWorkTypeModel(name));
        }
    }

    private WorkTypeModel createWorkTypeModel(String name) {
        WorkTypeModel model = new WorkTypeModel();
        model.setName(getNameTranslation(name));
        model.setGroup(getGroup());
        model.setDemo(true);
        model.setDemoData(getDemoData());
        return model;
    }

    private String getNameTranslation(String key) {
        return getContext().getMessageTranslation("worktype.name."+key,getLanguage().getCode());
    }
}
