/*
 * Stores per-user notification channel settings. Reads never come back empty: when no row matches,
 * a default is built from a static template (email and web on, SMS and Telegram off), saved and
 * returned. So the first read for a user also writes a row.
 */
package systems.solririx.flaw.service;

import org.springframework.stereotype.Service;

import systems.solririx.auth.client.utils.SecurityUtils;
import systems.solririx.flaw.form.ChannelSettingForm;
import systems.solririx.flaw.model.ChannelSettingModel;
import systems.solririx.flaw.model.HRModel;
import systems.solririx.flaw.repo.ChannelSettingRepo;
import systems.solririx.shared.annotations.DataRetrieverDescription;
import systems.solririx.shared.annotations.security.ISecurityUtils;
import systems.solririx.shared.config.WebContext;
import systems.solririx.shared.service.PaginationService;
import systems.solririx.shared.utils.bean_copier.BeanCopier;

@Service
@DataRetrieverDescription(model = ChannelSettingModel.class, form = ChannelSettingForm.class, repo = ChannelSettingRepo.class)
public class ChannelSettingService extends PaginationService<ChannelSettingModel> {

    /**
     * Built once and shared. generateDefault works on the result of BeanCopier.clone instead of
     * setting fields on this instance.
     */
    private static final ChannelSettingModel DEFAULT_SETTINGS = createDefaultSettings();

    public ChannelSettingService(WebContext holder) {
        super(holder);
    }

    public ChannelSettingModel getMy(){
        // orElseGet creates the default only when no row matches. Spring Data's findOne fails if
        // the specification matches more than one row.
        return getRepository()
                .findOne(getBean(SecurityUtils.class).belongsToMeSpecification())
                .orElseGet(this::generateDefault);
    }

    /**
     * Same as getMy, but the lookup is by the given HR record's remote id rather than the current
     * user, and a default row is saved for that user.
     */
    public ChannelSettingModel getUsers(HRModel hr){
        return getRepository()
                .findOne(ISecurityUtils.belongsToMeQuery(hr.getRemoteId()).specification())
                .orElseGet(() -> generateDefault(hr.getRemoteId()));
    }

    public ChannelSettingModel generateDefault(){
        return generateDefault(null);
    }

    /**
     * A null owner is the current user, assigned when the row is saved.
     */
    public ChannelSettingModel generateDefault(Long owner){
        ChannelSettingModel model = getBean(BeanCopier.class).clone(DEFAULT_SETTINGS);
        model.setUserDataId(owner);
        return save(model);
    }

    /**
     * Only these four flags are set; every other field keeps the model's defaults.
     */
    private static ChannelSettingModel createDefaultSettings() {
        ChannelSettingModel setting = new ChannelSettingModel();
        setting.setAllowEmail(true);
        setting.setAllowWeb(true);
        setting.setAllowSms(false);
        setting.setAllowTelegram(false);
        return setting;
    }
}
