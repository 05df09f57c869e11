/*
 * Runs the application's background jobs on Spring schedules: delivering pending notifications,
 * copying user profiles from the auth server into HR records, posting a daily issue summary to
 * each group's Telegram chat, and linking version-control branches to issues. The HR sync and the
 * branch sync both log in with credentials read from the environment and call remote REST
 * endpoints with a bearer token. Each job keeps a static last-run timestamp, so later runs fetch
 * only changes since then. A timestamp advances only after a run finishes without an exception, so
 * a failed run repeats the same time window next time.
 */
package systems.solririx.flaw.cron;

import jakarta.persistence.EntityManager;
import jakarta.persistence.PersistenceContext;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;
import java.util.Optional;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.http.HttpEntity;
import org.springframework.http.HttpHeaders;
import org.springframework.http.HttpMethod;
import org.springframework.http.MediaType;
import org.springframework.scheduling.annotation.Scheduled;
import org.springframework.stereotype.Component;
import org.springframework.web.client.RestTemplate;

import systems.solririx.auth.client.entity.UserDataForm;
import systems.solririx.auth.client.remote.AuthClient;
import systems.solririx.flaw.bean.TelegramBotBean;
import systems.solririx.flaw.form.GitBranchForm;
import systems.solririx.flaw.form.GitConfigForm;
import systems.solririx.flaw.model.GitConfigProjectModel;
import systems.solririx.flaw.model.GroupModel;
import systems.solririx.flaw.model.HRModel;
import systems.solririx.flaw.model.IssueModel;
import systems.solririx.flaw.model.IssueToGitBranchModel;
import systems.solririx.flaw.repo.GitConfigProjectRepo;
import systems.solririx.flaw.repo.HRRepo;
import systems.solririx.flaw.repo.IssueRepo;
import systems.solririx.flaw.service.CronService;
import systems.solririx.flaw.service.HRService;
import systems.solririx.flaw.service.IssueToGitBranchService;
import systems.solririx.flaw.service.NotificationDeliveryService;
import systems.solririx.shared.config.WebContext;
import systems.solririx.shared.repository.DefaultSearchSpecification;
import systems.solririx.shared.repository.QueryCase;
import systems.solririx.shared.utils.ApplicationContext;

@Component
public class Cron extends ApplicationContext {
    private static final Logger log = LoggerFactory.getLogger(Cron.class);
    public static final String GLOBAL_APP_FLAW_SYNC_USER_NAME = "global.app.flaw.sync.user_name";
    public static final String GLOBAL_APP_FLAW_SYNC_PASSWORD = "global.app.flaw.sync.password";
    public static final String SERVERS_AUTH_REQUEST_PATH = "servers.auth.request.path";
    public static final String SERVERS_VERSION_CONTROL_REQUEST_PATH = "servers.version_control.request.path";
    public static final String SCOPE_NAME = "dennis.systems.security.scope.id";

    /**
     * Static, so the value is shared by every instance. While it is null, the matching job
     * requests the full list instead of an incremental one.
     */
    private static Date lastExecutionDate = null;
    private static Date lastHrSyncDate = null;

    private AuthClient client;
    /**
     * Injected by the persistence context rather than through the constructor. It is used only by
     * dailyCheck for its JPQL query.
     */
    @PersistenceContext
    EntityManager em;
    private CronService cronService;

    public Cron(AuthClient client, CronService cronService, WebContext context) {
        super(context);
        this.cronService = cronService;
        this.client = client;
    }

    /**
     * Runs with a fixed delay taken from the property, 6000 ms by default, measured from the end
     * of the previous run. The first run starts 6 seconds after startup.
     */
    @Scheduled(fixedDelayString = "${app.flaw.user.email.timeout:6000}", initialDelay = 6000L)
    public void cronTimeOut() {
        getContext().getBean(NotificationDeliveryService.class).sendNotification();
    }


    @Scheduled(fixedDelayString = "${app.flaw.user.sync.timeout:6000}", initialDelay = 6000L)
    public void sync() {
        // Captured before the remote call, so profiles that change while this run is in progress
        // fall inside the next run's time window instead of being missed.
        Date newExecutionDate = new Date();

        String user = getUser();
        String password = getPassword();
        // A missing or blank user name disables the sync before any network call. The password is
        // not checked here.
        if (user == null || user.trim().isEmpty()) {
            log.debug("User not set to sync users. HR resources are to be created manually");
            return;
        }
        try {
            String token = client.getVirtualToken(user, password).getToken();
            String path = getAuthPath() + "/profile/all/scope/" + getScope();
            // The time is formatted in the JVM default time zone with milliseconds and without a
            // zone suffix, for example 2000-01-01T12:00:00.000.
            if(lastHrSyncDate != null){
                SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss.SSS");
                String time = dateFormat.format(lastHrSyncDate);
                path = path + "?time=" + time;
            }

            HttpHeaders headers = new HttpHeaders();
            headers.setContentType(MediaType.APPLICATION_JSON);
            headers.set("Authorization", "Bearer "+ token);
            HttpEntity<String> entity = new HttpEntity<String>(headers);
            // If the body is null, the for-each below throws, the catch logs it, and
            // lastHrSyncDate is not advanced.
            UserDataForm[] result = new RestTemplate().exchange(path, HttpMethod.GET, entity, UserDataForm[].class).getBody();
            HRRepo repo = getBean(HRRepo.class);
            HRService hrService = getBean(HRService.class);

            for (UserDataForm model : result) {
                HRModel hr = new HRModel();
                boolean exists = repo.existsByEmail(model.getEmail());
                // A known email that the system has hidden is soft-deleted once; an already
                // deleted record is left alone and never revived by the sync. A hidden profile
                // gets no new record.
                if (exists){
                    // Calling get() without a check relies on the existsByEmail result just above.
                    // It throws only if the record disappears between the two queries.
                    hr = repo.findOne(QueryCase.equalsOf("email", model.getEmail()).specification()).get();
                    Boolean deleted = hrService.isObjectDeleted(hr);
                    if(model.getHiddenBySystem() && !deleted){
                        hrService.delete(hr.getId());
                        continue;
                    }else if(deleted){
                        continue;
                    }

                } else if (model.getHiddenBySystem()) {
                    continue;
                }

                hr.setEmail(model.getEmail());
                // Falls back to "en" when the record has no user settings, which is the case for a
                // newly constructed HRModel unless something else sets them.
                hr.setDefLanguage(hr.getUserSettingModel() == null ? "en" : hr.getUserSettingModel().getLanguage());
                hr.setRemoteId(model.getId());
                hr.setIcon(model.getImagePath());
                hr.setName(model.getName());
                hr.setLogin(model.getLogin());
                // Existing records are saved directly through the repository, while new ones go
                // through HRService.save.
                if (exists)
                    repo.save(hr);
                else
                    getContext().getBean(HRService.class).save(hr);


            }

            // Reached only after every profile has been processed. Any exception jumps to the
            // catch, so the same window is requested again on the next run.
            lastHrSyncDate = newExecutionDate;
        } catch (Exception e) {
            // Failures, including login errors, are logged only at debug level, so a sync that
            // keeps failing can go unnoticed at default log levels.
            log.debug("Cannot login or process sync: " + e.getMessage(), e);
        }
    }

    /**
     * The default Spring cron expression, with a seconds field, fires at 21:00:00 every day in the
     * server's time zone.
     */
    @Scheduled(cron = "${time.to.daily.check.cron: 0 0 21 * * *}")
    public void dailyCheck() {
        // Loads every group with an untyped JPQL query, and groups without a Telegram id are
        // skipped below.
        List<GroupModel> groups = em.createQuery("from GroupModel").getResultList();
        for (GroupModel groupModel : groups) {
            if (groupModel.getTelegramId() != null) {
                StringBuilder message = cronService.generateMessageAboutIssuesToGroup(groupModel);
                // An empty message means nothing happened for the group that day, so a fixed
                // notice is sent instead of an empty text.
                if (String.valueOf(message).length() != 0) {
                    getContext().getBean(TelegramBotBean.class).sendMessage(groupModel, String.valueOf(message));
                } else {
                    getContext().getBean(TelegramBotBean.class).sendMessage(groupModel, "Neither opened nor closed issues today!");
                }

            }
        }

    }

    @Scheduled(fixedDelayString = "${app.flaw.branch.sync.timeout:6000}", initialDelay = 6000L)
    public void addIssueToGitBranch() {
        // Taken before the remote call for the same reason as in sync(): branches created during
        // the run are included in the next window.
        Date newExecutionDate = new Date();
        String user = getUser();
        String password = getPassword();

        if (user == null || user.trim().isEmpty()) {
            log.debug("User not set to sync users.");
            return;
        }

        try {
            String token = client.getVirtualToken(user, password).getToken();
            String path;

            if(lastExecutionDate != null){
                SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss.SSS");
                String time = dateFormat.format(lastExecutionDate);
                path = getVersionControlPath() + "/git_lab/branch/all?time=" + time;
            }else{
                path = getVersionControlPath() + "/git_lab/branch/all";
            }

            HttpHeaders headers = new HttpHeaders();
            headers.setContentType(MediaType.APPLICATION_JSON);
            headers.set("Authorization", "Bearer "+ token);
            HttpEntity<String> entity = new HttpEntity<String>(headers);

            // A null body makes the loop throw, which is caught below and leaves lastExecutionDate
            // unchanged.
            GitBranchForm[] results = new RestTemplate().exchange(path, HttpMethod.GET, entity, GitBranchForm[].class).getBody();
            IssueRepo issueRepo = getContext().getBean(IssueRepo.class);
            IssueToGitBranchService issueToGitBranchService = getContext().getBean(IssueToGitBranchService.class);

            for(GitBranchForm branch : results){
                // the first number in the branch name followed by "_" is taken as the issue id
                Pattern pattern = Pattern.compile("^\\D*?(\\d+)_.*");
                // Worked examples: "42_fix" yields 42 and "bug-7_login" yields 7. "abc12def_3"
                // does not match, because the digits must be followed directly by "_" and \D
                // cannot consume digits.
                Matcher matcher = pattern.matcher(branch.getName());


                if (matcher.matches()) {
                    // A digit run too long for a long is no issue id; that branch is skipped.
                    Long issueNumber;
                    try {
                        issueNumber = Long.parseLong(matcher.group(1));
                    } catch (NumberFormatException e) {
                        continue;
                    }
                    // The parsed number is used directly as the issue's primary key.
                    Optional<IssueModel> issue = issueRepo.findById(issueNumber);

                    // A branch already linked to this issue is skipped, so repeated runs over an
                    // overlapping window do not create duplicate links.
                    if(issue.isEmpty() || issueToGitBranchService.
                            checkIfDuplicateRelation(issue.get(), branch.getId())) continue;
                    // This check makes one more remote call per candidate branch. An exception
                    // thrown there aborts the whole run through the outer catch.
                    if(!isAssociationPermitted(headers, issue.get(), branch.getGitConfig())) continue;
                    IssueToGitBranchModel model = new IssueToGitBranchModel();
                    model.setIssue(issue.get());
                    model.setGitBranch(branch.getId());
                    issueToGitBranchService.save(model);
                }


            }

            lastExecutionDate = newExecutionDate;
        } catch (Exception e) {
            log.debug("Cannot login or process sync: " + e.getMessage(), e);
        }
    }
    /**
     * Returns true only when a GitConfigProjectModel links the branch's git config, matched by the
     * uid fetched from the remote config endpoint, to the issue's project. An issue without a
     * project returns false before any remote call. The caller's headers are reused, so the same
     * bearer token authorizes this request.
     */
    public boolean isAssociationPermitted(HttpHeaders headers, IssueModel issue, Long configId){
        if(issue.getProject() == null) return false;

        HttpEntity<String> entity = new HttpEntity<String>(headers);
        String path = getVersionControlPath() + "/git_lab/config/id/" + configId;
        GitConfigForm gitConfigForm = new RestTemplate().exchange(path, HttpMethod.GET, entity, GitConfigForm.class).getBody();

        DefaultSearchSpecification<GitConfigProjectModel> specification = QueryCase.equalsOf("gitConfigUid", gitConfigForm.getUid()).specification()
                .addCase(QueryCase.equalsOf("project", issue.getProject()));
        Optional<GitConfigProjectModel> optional = getContext().getBean(GitConfigProjectRepo.class).findOne(specification);
        return optional.isPresent();
    }

    /**
     * These getters read the sync credentials, the two remote base URLs and the scope id from the
     * environment on every call, so the values are not cached between runs.
     */
    public String getUser(){
        return getContext().getEnv(GLOBAL_APP_FLAW_SYNC_USER_NAME);
    }

    public String getPassword(){
        return getContext().getEnv(GLOBAL_APP_FLAW_SYNC_PASSWORD);
    }

    public String getAuthPath(){
        return getContext().getEnv(SERVERS_AUTH_REQUEST_PATH);
    }
    public String getVersionControlPath(){
        return getContext().getEnv(SERVERS_VERSION_CONTROL_REQUEST_PATH);
    }

    public String getScope(){
        return getContext().getEnv(SCOPE_NAME).toString();
    }
}
