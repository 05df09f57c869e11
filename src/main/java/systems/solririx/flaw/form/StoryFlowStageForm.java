/*
 * Describes one stage of a story flow for the annotation-driven form and list UI: an ordering
 * number plus three story statuses. Unlike the Long ids in SprintForm, the three status fields are
 * typed StoryStatusForm. They still declare IdToObjectTransformer with StoryStatusService and the
 * flaw/story_status chooser. Lombok @Data supplies the accessors.
 */
package systems.solririx.flaw.form;

import lombok.Data;
import systems.solririx.flaw.service.StoryStatusService;
import systems.solririx.shared.annotations.ObjectByIdPresentation;
import systems.solririx.shared.entity.DefaultForm;
import systems.solririx.shared.pojo_form.PojoFormElement;
import systems.solririx.shared.pojo_view.UIAction;
import systems.solririx.shared.pojo_view.list.PojoListView;
import systems.solririx.shared.pojo_view.list.PojoListViewField;
import systems.solririx.shared.pojo_view.list.Remote;
import systems.solririx.shared.utils.bean_copier.DataTransformer;
import systems.solririx.shared.utils.bean_copier.IdToObjectTransformer;

@Data
@PojoListView(actions = {"download", "new", "settings"})
public class StoryFlowStageForm implements DefaultForm {

    // Type hidden keeps the id in the form without an editable control, and it is not declared as
    // a list column.
    @PojoFormElement(type = "hidden")
    private Long id;
    // A number input that is searchable in the list; nothing here checks range or uniqueness, so
    // this class does not reject duplicate or negative positions.
    @PojoFormElement(type = "number")
    @PojoListViewField(searchable = true)
    private Integer position;

    // The three status fields share one configuration and differ only by role. All are visible,
    // searchable list columns, and none has a validator, so any of them may be null.
    @ObjectByIdPresentation
    @DataTransformer(transFormWith = IdToObjectTransformer.class,
            additionalClass = StoryStatusService.class)
    @PojoFormElement(type = "object_chooser",
            remote = @Remote(fetcher = "flaw/story_status",
                    searchType = "object_chooser", searchField = "name", searchName = "story_status"))
    @PojoListViewField(type = "object_chooser", searchable = true,
            remote = @Remote(fetcher = "flaw/story_status",
                    searchType = "object_chooser", searchField = "name", searchName = "story_status"))
    private StoryStatusForm prevStatus;

    @ObjectByIdPresentation
    @DataTransformer(transFormWith = IdToObjectTransformer.class,
            additionalClass = StoryStatusService.class)
    @PojoFormElement(type = "object_chooser",
            remote = @Remote(fetcher = "flaw/story_status",
                    searchType = "object_chooser", searchField = "name", searchName = "story_status"))
    @PojoListViewField(type = "object_chooser", searchable = true,
            remote = @Remote(fetcher = "flaw/story_status",
                    searchType = "object_chooser", searchField = "name", searchName = "story_status"))
    private StoryStatusForm currentStatus;

    // Lombok derives getNexStatus and setNexStatus from this name as written, so renaming the
    // field changes those accessor names.
    @ObjectByIdPresentation
    @DataTransformer(transFormWith = IdToObjectTransformer.class,
            additionalClass = StoryStatusService.class)
    @PojoFormElement(type = "object_chooser",
            remote = @Remote(fetcher = "flaw/story_status",
                    searchType = "object_chooser", searchField = "name", searchName = "story_status"))
    @PojoListViewField(type = "object_chooser", searchable = true,
            remote = @Remote(fetcher = "flaw/story_status",
                    searchType = "object_chooser", searchField = "name", searchName = "story_status"))
    private StoryStatusForm nexStatus;


    // Carries edit and delete on each row; only delete sets allowOnMultipleRows, so several
    // selected rows can be deleted together.
    @PojoListViewField(actions = {
            @UIAction(component = "edit"),
            @UIAction(component = "delete",allowOnMultipleRows = true)
    }, visible = false, sortable = false)
    @PojoFormElement(available = false)
    private Integer action;
}
