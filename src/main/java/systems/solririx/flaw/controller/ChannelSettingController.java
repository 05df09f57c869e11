/*
 * REST controller for the caller's channel settings. It offers add, edit and delete, plus a list
 * of the caller's own items through ListSelfItemsController. When that list is empty, onEmpty
 * supplies a default setting so the caller always gets at least one entry.
 */
package systems.solririx.flaw.controller;

import java.util.Collections;

import org.springframework.web.bind.annotation.CrossOrigin;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RestController;

import systems.solririx.flaw.form.ChannelSettingForm;
import systems.solririx.flaw.model.ChannelSettingModel;
import systems.solririx.flaw.service.ChannelSettingService;
import systems.solririx.shared.annotations.WebFormsSupport;
import systems.solririx.shared.config.WebContext;
import systems.solririx.shared.controller.items.AddItemController;
import systems.solririx.shared.controller.items.DeleteItemController;
import systems.solririx.shared.controller.items.EditItemController;
import systems.solririx.shared.controller.items.ListSelfItemsController;
import systems.solririx.shared.controller.items.OnEmptyResult;
import systems.solririx.shared.utils.ApplicationContext;

@RestController
@RequestMapping("/api/v2/flaw/channel_setting")
@WebFormsSupport(ChannelSettingService.class)
@CrossOrigin
public class ChannelSettingController extends ApplicationContext implements AddItemController<ChannelSettingModel, ChannelSettingForm>,
        ListSelfItemsController<ChannelSettingModel, ChannelSettingForm>,
        EditItemController<ChannelSettingModel, ChannelSettingForm>,
        DeleteItemController {


    public ChannelSettingController(WebContext context) {
        super(context);
    }

    @Override
    public OnEmptyResult onEmpty() {
        return () -> {
            // The default comes from ChannelSettingService.generateDefault and is saved before it
            // is returned, so the single-element list holds the saved entity, not the unsaved
            // template.
            ChannelSettingModel defaultSetting = getBean(ChannelSettingService.class).generateDefault();
            return Collections.singletonList(getService().save(defaultSetting));
        };
    }
}
