/*
 * Holds per-record delivery channel switches for email, web, SMS and Telegram, each a Boolean
 * rendered as a checkbox on both form and list with checkbox-style search.
 */
package systems.solririx.flaw.form;

import lombok.Data;
import systems.solririx.shared.entity.DefaultForm;
import systems.solririx.shared.pojo_form.Checkable;
import systems.solririx.shared.pojo_form.PojoFormElement;
import systems.solririx.shared.pojo_view.UIAction;
import systems.solririx.shared.pojo_view.list.PojoListView;
import systems.solririx.shared.pojo_view.list.PojoListViewField;
import systems.solririx.shared.pojo_view.list.Remote;

/**
 * An empty actions array leaves the list without table-level actions; row actions come from the
 * action field.
 */
@Data
@PojoListView(actions = {})
public class ChannelSettingForm implements DefaultForm {

    // Hidden so edits keep the record id.
    @PojoFormElement(type = "hidden")
    private Long id;

    @PojoFormElement(checked = @Checkable, type = "checkbox", remote = @Remote(searchType = "checkbox"))
    @PojoListViewField(type = "checkbox", remote = @Remote(searchType = "checkbox"))
    private Boolean allowEmail;

    @PojoFormElement(checked = @Checkable, type = "checkbox", remote = @Remote(searchType = "checkbox"))
    @PojoListViewField(type = "checkbox", remote = @Remote(searchType = "checkbox"))
    private Boolean allowWeb;

    @PojoFormElement(checked = @Checkable, type = "checkbox", remote = @Remote(searchType = "checkbox"))
    @PojoListViewField(type = "checkbox", remote = @Remote(searchType = "checkbox"))
    private Boolean allowSms;

    @PojoFormElement(checked = @Checkable, type = "checkbox", remote = @Remote(searchType = "checkbox"))
    @PojoListViewField(type = "checkbox", remote = @Remote(searchType = "checkbox"))
    private Boolean allowTelegram;

    // Not a data field: unavailable on the form and invisible in the list, it only carries the
    // edit and delete row actions, with delete allowed across several selected rows.
    @PojoListViewField(actions = {@UIAction(component = "edit"),
            @UIAction(component = "delete", allowOnMultipleRows = true)}, visible = false)
    @PojoFormElement(available = false)
    private Integer action;
}
