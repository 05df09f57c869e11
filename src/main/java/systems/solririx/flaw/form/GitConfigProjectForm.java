/*
 * Links a project to a git configuration for the form and list framework, with Lombok @Data
 * supplying accessors, equality and toString over the three fields.
 */
package systems.solririx.flaw.form;

import lombok.Data;
import systems.solririx.flaw.service.ProjectService;
import systems.solririx.shared.annotations.ObjectByIdPresentation;
import systems.solririx.shared.entity.DefaultForm;
import systems.solririx.shared.pojo_form.PojoFormElement;
import systems.solririx.shared.pojo_view.list.PojoListView;
import systems.solririx.shared.pojo_view.list.PojoListViewField;
import systems.solririx.shared.pojo_view.list.Remote;
import systems.solririx.shared.utils.bean_copier.DataTransformer;
import systems.solririx.shared.utils.bean_copier.IdToObjectTransformer;

@Data
@PojoListView(actions = {"download", "new", "settings"})
public class GitConfigProjectForm implements DefaultForm {

    @PojoFormElement(type = "hidden")
    private Long id;

    // Typed Long rather than a form object, so accessors expose the project reference as a plain
    // value, while the chooser and list filter both query flaw/project by name.
    @ObjectByIdPresentation
    @DataTransformer(transFormWith = IdToObjectTransformer.class,
            additionalClass = ProjectService.class)
    @PojoFormElement(type = "object_chooser", remote = @Remote(fetcher = "flaw/project",
            searchType = "object_chooser",
            searchField = "name",
            searchName = "project"))
    @PojoListViewField(type = "object_chooser", searchable = true, remote = @Remote(fetcher = "flaw/project",
            searchType = "object_chooser",
            searchField = "name",
            searchName = "project"))
    private Long project;

    // Carries no form or list annotation, unlike the other fields.
    private GitConfigForm gitConfig;

}
