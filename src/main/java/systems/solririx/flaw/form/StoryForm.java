/*
 * Declares the story record as a Lombok bean whose fields serve both as form inputs and as
 * list-view columns. Annotations from the shared library give each field its widget type, search
 * settings, validator and transformer. Dates are held as strings paired with
 * DateAndStringConverter. Each link to another record is held as a Long id, paired with
 * IdToObjectTransformer and the service class for that record type. Every link field repeats the
 * same fetcher path and search name on its form and list annotations, so the two must be changed
 * together. asValue supplies the story name as the display value.
 */
package systems.solririx.flaw.form;

import lombok.Data;
import systems.solririx.flaw.service.EpicService;
import systems.solririx.flaw.service.GroupService;
import systems.solririx.flaw.service.ProjectService;
import systems.solririx.flaw.service.StoryFlowService;
import systems.solririx.flaw.service.StoryService;
import systems.solririx.flaw.service.StoryStatusService;
import systems.solririx.shared.annotations.ObjectByIdPresentation;
import systems.solririx.shared.annotations.Validation;
import systems.solririx.shared.entity.DefaultForm;
import systems.solririx.shared.pojo_form.PojoFormElement;
import systems.solririx.shared.pojo_view.UIAction;
import systems.solririx.shared.pojo_view.list.PojoListView;
import systems.solririx.shared.pojo_view.list.PojoListViewField;
import systems.solririx.shared.pojo_view.list.Remote;
import systems.solririx.shared.utils.bean_copier.DataTransformer;
import systems.solririx.shared.utils.bean_copier.DateAndStringConverter;
import systems.solririx.shared.utils.bean_copier.IdToObjectTransformer;
import systems.solririx.shared.validation.NumberNotZeroValidator;
import systems.solririx.shared.validation.ValueNotEmptyValidator;

@Data
@PojoListView(actions = {"download", "new", "settings"})
public class StoryForm implements DefaultForm {
    // The id is a hidden form input and has no list-view annotation, so it is not declared as a
    // list column.
    @PojoFormElement(type = "hidden")
    private Long id;
    // The name is the only text field with a validator: required=true and ValueNotEmptyValidator
    // are both set on it.
    @PojoFormElement(required = true)
    @PojoListViewField(searchable = true)
    @Validation(ValueNotEmptyValidator.class)
    private String name;
    // The start and finish dates are kept as strings rather than date types, and
    // DateAndStringConverter is named as their transformer, so changing the field type means
    // revisiting that pairing.
    @PojoFormElement(type="date")
    @PojoListViewField(searchable = true, type = "date", remote = @Remote(searchType = "date"))
    @DataTransformer(transFormWith = DateAndStringConverter.class)
    private String start;
    @PojoFormElement(type="date")
    @PojoListViewField(searchable = true, type = "date", remote = @Remote(searchType = "date"))
    @DataTransformer(transFormWith = DateAndStringConverter.class)
    private String finish;
    // nextStory links a story to another story through StoryService. It has no required flag and
    // no validator, so it may stay null.
    @ObjectByIdPresentation
    @DataTransformer(transFormWith = IdToObjectTransformer.class, additionalClass = StoryService.class)
    @PojoFormElement(type = "object_chooser",
            remote = @Remote(fetcher = "flaw/story", searchType = "object_chooser", searchField = "name", searchName = "story"))
    @PojoListViewField(type = "object_chooser", searchable = true,
            remote = @Remote(fetcher = "flaw/story", searchType = "object_chooser", searchField = "name", searchName = "story"))
    private Long nextStory;
    // group is placed at order 10 in the form. In the list it is searchable but hidden.
    @ObjectByIdPresentation
    @DataTransformer(transFormWith = IdToObjectTransformer.class, additionalClass = GroupService.class)
    @PojoFormElement(type = "object_chooser", order = 10,
            remote = @Remote(fetcher = "flaw/group", searchType = "object_chooser", searchField = "name", searchName = "group"))
    @PojoListViewField(type = "object_chooser", searchable = true, visible = false,
            remote = @Remote(fetcher = "flaw/group", searchType = "object_chooser", searchField = "name", searchName = "group"))
    protected Long group;
    // status is optional, like nextStory, since it carries neither required=true nor a validator.
    @ObjectByIdPresentation
    @DataTransformer(transFormWith = IdToObjectTransformer.class, additionalClass = StoryStatusService.class)
    @PojoFormElement(type = "object_chooser",
            remote = @Remote(fetcher = "flaw/story_status", searchType = "object_chooser", searchField = "name", searchName = "story_status"))
    @PojoListViewField(type = "object_chooser", searchable = true,
            remote = @Remote(fetcher = "flaw/story_status", searchType = "object_chooser", searchField = "name", searchName = "story_status"))
    private Long status;
    // project, epic and storyFlow are the link fields that each pair required=true with
    // NumberNotZeroValidator.
    @ObjectByIdPresentation
    @DataTransformer(transFormWith = IdToObjectTransformer.class, additionalClass = ProjectService.class)
    @PojoFormElement(required = true, type = "object_chooser",
            remote = @Remote(fetcher = "flaw/project", searchType = "object_chooser", searchField = "name", searchName = "project"))
    @PojoListViewField(type = "object_chooser", searchable = true,
            remote = @Remote(fetcher = "flaw/project", searchType = "object_chooser", searchField = "name", searchName = "project"))
    @Validation(NumberNotZeroValidator.class)
    private Long project;
    @ObjectByIdPresentation
    @DataTransformer(transFormWith = IdToObjectTransformer.class, additionalClass = EpicService.class)
    @PojoFormElement(required = true, type = "object_chooser",
            remote = @Remote(fetcher = "flaw/epic", searchType = "object_chooser", searchField = "name", searchName = "epic"))
    @PojoListViewField(type = "object_chooser", searchable = true,
            remote = @Remote(fetcher = "flaw/epic", searchType = "object_chooser", searchField = "name", searchName = "epic"))
    @Validation(NumberNotZeroValidator.class)
    private Long epic;
    @ObjectByIdPresentation
    @DataTransformer(transFormWith = IdToObjectTransformer.class, additionalClass = StoryFlowService.class)
    @PojoFormElement(required = true, type = "object_chooser",
            remote = @Remote(fetcher = "flaw/story_flow", searchType = "object_chooser", searchField = "name", searchName = "story_flow"))
    @PojoListViewField(type = "object_chooser", searchable = true,
            remote = @Remote(fetcher = "flaw/story_flow", searchType = "object_chooser", searchField = "name", searchName = "story_flow"))
    @Validation(NumberNotZeroValidator.class)
    private Long storyFlow;
    // action holds no record data. It only carries the row actions edit and delete, and delete may
    // apply to several selected rows; available=false keeps it out of the form.
    @PojoListViewField(actions = {@UIAction(component = "edit"), @UIAction(component = "delete", allowOnMultipleRows = true)},
            visible = false, sortable = false)
    @PojoFormElement(available = false)
    private Integer action;


    // Returns the name unchanged, so the result is null while no name has been set.
    public String asValue() {
        return name;
    }
}
