/*
 * Holds a project flow as flat values: its name, a list of ProjectFlowStageForm entries, the id of
 * the project type it serves and the id of its group. The two ids pass through
 * IdToObjectTransformer, each with the service its annotation names, ProjectTypeService or
 * GroupService. The stage list passes through BeanCopierListTransformer instead. Apart from
 * action, only name, projectType and group carry both a form annotation and a list annotation. The
 * stages list has neither, so it is not shown as a form element or a list column.
 */
package systems.solririx.flaw.form;

import java.util.List;

import lombok.Data;
import systems.solririx.flaw.service.GroupService;
import systems.solririx.flaw.service.ProjectTypeService;
import systems.solririx.shared.annotations.ObjectByIdPresentation;
import systems.solririx.shared.entity.DefaultForm;
import systems.solririx.shared.pojo_form.PojoFormElement;
import systems.solririx.shared.pojo_view.UIAction;
import systems.solririx.shared.pojo_view.list.PojoListView;
import systems.solririx.shared.pojo_view.list.PojoListViewField;
import systems.solririx.shared.pojo_view.list.Remote;
import systems.solririx.shared.utils.bean_copier.BeanCopierListTransformer;
import systems.solririx.shared.utils.bean_copier.DataTransformer;
import systems.solririx.shared.utils.bean_copier.IdToObjectTransformer;

/**
 * A project flow of a group: its stages and the project type it serves.
 */
@Data
@PojoListView(actions = {"download", "new", "settings"})
public class ProjectFlowForm implements DefaultForm {
    // Hidden and boxed, so it can be null; it is not entered by the user.
    @PojoFormElement(type = "hidden")
    private Long id;

    @PojoFormElement(required = true)
    @PojoListViewField(searchable = true)
    private String name;

    // Carried with the flow but edited through the stage endpoints, so it is no form element. The
    // list transformer copies each stage row into its form and back.
    @DataTransformer(transFormWith = BeanCopierListTransformer.class)
    private List<ProjectFlowStageForm> stages;

    // Kept as the project type's id, chosen from the flaw/project_type fetcher by name. Unlike
    // group, it stays visible in the list and sets no order value.
    @ObjectByIdPresentation
    @DataTransformer(transFormWith = IdToObjectTransformer.class, additionalClass = ProjectTypeService.class)
    @PojoFormElement(type = "object_chooser",
            remote = @Remote(fetcher = "flaw/project_type", searchType = "object_chooser",
                    searchField = "name", searchName = "project_type"))
    @PojoListViewField(type = "object_chooser", searchable = true,
            remote = @Remote(fetcher = "flaw/project_type", searchType = "object_chooser",
                    searchField = "name", searchName = "project_type"))
    private Long projectType;

    // Group id, resolved like projectType but with GroupService as the helper class. order = 10
    // and visible = false set it apart from projectType in the form and the list.
    @ObjectByIdPresentation
    @DataTransformer(transFormWith = IdToObjectTransformer.class, additionalClass = GroupService.class)
    @PojoFormElement(type = "object_chooser", order = 10,
            remote = @Remote(fetcher = "flaw/group", searchType = "object_chooser",
                    searchField = "name", searchName = "group"))
    @PojoListViewField(type = "object_chooser", searchable = true, visible = false,
            remote = @Remote(fetcher = "flaw/group", searchType = "object_chooser",
                    searchField = "name", searchName = "group"))
    protected Long group;

    // Holds no data; it is the column slot for the edit and delete row actions, hidden in the list
    // and unavailable in the form. Delete allows several selected rows.
    @PojoListViewField(actions = {@UIAction(component = "edit"),
            @UIAction(component = "delete", allowOnMultipleRows = true)},
            visible = false, sortable = false)
    @PojoFormElement(available = false)
    private Integer action;

    // The flow's name serves as its display value; a missing name gives null.
    @Override
    public String asValue() {
        return name;
    }
}
