/*
 * Holds one directed, typed link between two epics as three ids: parent, target and the link type.
 * parent and target share the same remote and EpicService, so both choosers search the same epics
 * by name. The link type is mapped through EpicLinkTypeService. The list offers download, new and
 * settings, with row edit and a delete that can cover several rows.
 */
package systems.solririx.flaw.form;

import lombok.Data;
import systems.solririx.flaw.service.EpicLinkTypeService;
import systems.solririx.flaw.service.EpicService;
import systems.solririx.shared.annotations.ObjectByIdPresentation;
import systems.solririx.shared.entity.DefaultForm;
import systems.solririx.shared.pojo_form.PojoFormElement;
import systems.solririx.shared.pojo_view.UIAction;
import systems.solririx.shared.pojo_view.list.PojoListView;
import systems.solririx.shared.pojo_view.list.PojoListViewField;
import systems.solririx.shared.pojo_view.list.Remote;
import systems.solririx.shared.utils.bean_copier.DataTransformer;
import systems.solririx.shared.utils.bean_copier.IdToObjectTransformer;

/**
 * A typed link from one epic to another.
 */
@Data
@PojoListView(actions = {"download", "new", "settings"})
public class LinkedEpicForm implements DefaultForm {
    @PojoFormElement(type = "hidden")
    private Long id;

    // parent and target carry identical annotations. Only the field name gives the link its
    // direction.
    @ObjectByIdPresentation
    @DataTransformer(transFormWith = IdToObjectTransformer.class, additionalClass = EpicService.class)
    @PojoFormElement(type = "object_chooser",
            remote = @Remote(fetcher = "flaw/epic", searchType = "object_chooser",
                    searchField = "name", searchName = "epic"))
    @PojoListViewField(type = "object_chooser", searchable = true,
            remote = @Remote(fetcher = "flaw/epic", searchType = "object_chooser",
                    searchField = "name", searchName = "epic"))
    private Long parent;

    @ObjectByIdPresentation
    @DataTransformer(transFormWith = IdToObjectTransformer.class, additionalClass = EpicService.class)
    @PojoFormElement(type = "object_chooser",
            remote = @Remote(fetcher = "flaw/epic", searchType = "object_chooser",
                    searchField = "name", searchName = "epic"))
    @PojoListViewField(type = "object_chooser", searchable = true,
            remote = @Remote(fetcher = "flaw/epic", searchType = "object_chooser",
                    searchField = "name", searchName = "epic"))
    private Long target;

    // Chosen by name through the flaw/epic_link_type fetcher and mapped with EpicLinkTypeService.
    @ObjectByIdPresentation
    @DataTransformer(transFormWith = IdToObjectTransformer.class, additionalClass = EpicLinkTypeService.class)
    @PojoFormElement(type = "object_chooser",
            remote = @Remote(fetcher = "flaw/epic_link_type", searchType = "object_chooser",
                    searchField = "name", searchName = "epic_link_type"))
    @PojoListViewField(type = "object_chooser", searchable = true,
            remote = @Remote(fetcher = "flaw/epic_link_type", searchType = "object_chooser",
                    searchField = "name", searchName = "epic_link_type"))
    private Long epicLinkType;

    // Holds no data. It is the hidden, unsortable list column that carries edit and the multi-row
    // delete.
    @PojoListViewField(actions = {@UIAction(component = "edit"),
            @UIAction(component = "delete", allowOnMultipleRows = true)},
            visible = false, sortable = false)
    @PojoFormElement(available = false)
    private Integer action;
}
