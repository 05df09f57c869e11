/*
 * Sets up data and the Telegram integration when onAppRun is called. It first builds four populate
 * dispatchers, for languages, group types, HR records and groups, then, if enabled, builds a
 * Telegram bot from the configured key and API URL, hands it to TelegramBotBean and registers that
 * bean's onUpdate as the update listener. Next it runs each dispatcher that reports it should
 * populate, and finally makes sure five fixed group types exist. Settings come from the
 * LocalWebContext of the ApplicationContext base class, and beans are fetched from it on demand.
 */
package systems.solririx.flaw.bean;

import com.pengrad.telegrambot.TelegramBot;

import java.util.List;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.stereotype.Component;

import systems.solririx.flaw.bean.populate.GroupPopulate;
import systems.solririx.flaw.bean.populate.GroupTypePopulate;
import systems.solririx.flaw.bean.populate.HrPopulate;
import systems.solririx.flaw.bean.populate.LanguagePopulate;
import systems.solririx.flaw.bean.populate.PopulateDispatcher;
import systems.solririx.flaw.model.GroupTypeModel;
import systems.solririx.flaw.repo.GroupRepo;
import systems.solririx.flaw.repo.GroupTypeRepo;
import systems.solririx.flaw.repo.HRRepo;
import systems.solririx.flaw.service.GroupTypeService;
import systems.solririx.shared.beans.OnAppStart;
import systems.solririx.shared.config.WebContext;
import systems.solririx.shared.repository.DefaultSearchSpecification;
import systems.solririx.shared.repository.LanguageRepo;
import systems.solririx.shared.repository.QueryCase;
import systems.solririx.shared.utils.ApplicationContext;

@Component
public class OnAppStartsFlaw extends ApplicationContext implements OnAppStart {

    private static final Logger log = LoggerFactory.getLogger(OnAppStartsFlaw.class);

    public static final String ENABLE_TELEGRAM_BOT = "enable.telegram.bot";
    public static final String BOT_TELEGRAM_KEY = "bot.telegram.key";
    public static final String BOT_TELEGRAM_API_URL = "bot.telegram.api.url";
    /**
     * Filled by constructor injection; initializePopulateDispatchers appends four more, so the
     * loop in onAppRun covers both injected and locally built dispatchers.
     */
    private final List<PopulateDispatcher> populateDispatchers;


    public OnAppStartsFlaw(WebContext context, List<PopulateDispatcher> populateDispatchers) {
        super(context);
        this.populateDispatchers = populateDispatchers;
    }

    @Override
    public void onAppRun(WebContext context) {
        log.info("Application started");
        TelegramBotBean telegramBotBean = context.getBean(TelegramBotBean.class);
        var localWebContext = getContext();
        // Must run before the populate loop below, otherwise the four dispatchers built here would
        // never be run.
        initializePopulateDispatchers(localWebContext);
        if(isEnableBot()){
            // The key is read from bot.telegram.key and the API URL from bot.telegram.api.url.
            TelegramBot tb = new TelegramBot.Builder(getBotKey()).apiUrl(getContext().getEnv(BOT_TELEGRAM_API_URL)).build();
            context.getBean(TelegramBotBean.class).assignTelegramBot(tb);
            // The listener is attached only after assignTelegramBot, so onUpdate already has its
            // bot when it replies.
            tb.setUpdatesListener(telegramBotBean::onUpdate);
        }
        for(var populateDispatcher: populateDispatchers){
            if(populateDispatcher.shouldPopulate()) {
                populateDispatcher.populate();
            }
        }
        // Runs after the dispatchers; each name is checked first, so a type already stored, by a
        // populate step or an earlier start, is not added again.
        addGroupTypes();
    }

    private void initializePopulateDispatchers(WebContext.LocalWebContext context) {
        // Each dispatcher gets only the context and its own repository; the other init arguments
        // are null.
        populateDispatchers.add(new LanguagePopulate().init(null, context, getBean(LanguageRepo.class), null, null));
        populateDispatchers.add(new GroupTypePopulate().init(null, context, getBean(GroupTypeRepo.class), null, null));
        populateDispatchers.add(new HrPopulate().init(null, context, getBean(HRRepo.class), null, null));
        populateDispatchers.add(new GroupPopulate().init(null, context, getBean(GroupRepo.class), null, null));
    }

    /**
     * Ensures exactly these five names exist; removing one here does not delete it from storage.
     */
    private void addGroupTypes() {
        addGroupTypeIfNotExist("Development");
        addGroupTypeIfNotExist("HR");
        addGroupTypeIfNotExist("Document Flow");
        addGroupTypeIfNotExist("Support");
        addGroupTypeIfNotExist("Empty");
    }

    private void addGroupTypeIfNotExist(String groupName) {
        if (!isGroupTypeExist(groupName)) {
            GroupTypeModel groupType = new GroupTypeModel();
            groupType.setName(groupName);
            getBean(GroupTypeService.class).save(groupType);
        }
    }

    private boolean isGroupTypeExist(String name) {
        // Exact name match; a count above zero means present, so duplicate rows also count as
        // present.
        DefaultSearchSpecification<GroupTypeModel> specification = QueryCase.equalsOf("name", name).specification();
        return getBean(GroupTypeRepo.class).count(specification) > 0;
    }

    public boolean isEnableBot() {
        // The bot is on unless the setting turns it off.
        return getContext().getEnv(ENABLE_TELEGRAM_BOT, true);
    }

    public String getBotKey() {
        // Returns null when the key is not configured, and that null is what the Builder in
        // onAppRun receives.
        return getContext().getEnv(BOT_TELEGRAM_KEY, null);
    }


}
