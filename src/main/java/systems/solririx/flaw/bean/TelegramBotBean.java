/*
 * Answers Telegram chat commands and sends notifications to group chats. onUpdate reads each
 * update's text and handles /me, /take, /status and /my: /me replies with the chat id; /take and
 * /status look up the issue and the sender's HR record with JPQL queries on the EntityManager,
 * check that the issue belongs to the group registered for this chat, then change it through
 * IssueService; /my lists the issues IssueService.getLastFiveIssuesByPerformer returns, as HTML.
 * The bot field stays null until assignTelegramBot is called; sendMessage then does nothing.
 */
package systems.solririx.flaw.bean;

import com.pengrad.telegrambot.TelegramBot;
import com.pengrad.telegrambot.UpdatesListener;
import com.pengrad.telegrambot.model.Update;
import com.pengrad.telegrambot.model.request.ParseMode;
import com.pengrad.telegrambot.request.SendMessage;

import jakarta.persistence.EntityManager;
import jakarta.persistence.PersistenceContext;

import java.util.List;
import java.util.Objects;
import java.util.Optional;

import org.springframework.beans.factory.annotation.Value;
import org.springframework.stereotype.Service;

import systems.solririx.flaw.exception.TelegramFlawException;
import systems.solririx.flaw.model.GroupModel;
import systems.solririx.flaw.model.HRModel;
import systems.solririx.flaw.model.IssueModel;
import systems.solririx.flaw.model.IssueStatusModel;
import systems.solririx.flaw.service.GroupService;
import systems.solririx.flaw.service.MyService;
import systems.solririx.flaw.service.issue.IssueService;
import systems.solririx.flaw.service.issue.change_processors.TelegramBotProcessor;
import systems.solririx.shared.exceptions.ItemNotFoundException;

@Service
public class TelegramBotBean {

    public IssueService service;
    private MyService myService;
    private GroupService groupService;
    /**
     * Set by assignTelegramBot; null means no bot, which isActive reports and sendMessage checks.
     */
    private TelegramBot bot;
    @PersistenceContext
    EntityManager em;
    /**
     * Prefix of issue links in /my replies, joined directly with ISSUE_VIEW_URL and the id, e.g.
     * base "ui/" and id 7 give "ui/pages/issue/view/?id=7".
     */
    @Value("${app.settings.site.self.ui}")
    private String baseUrl;
    public static final String ISSUE_VIEW_URL = "pages/issue/view/?id=";
    public TelegramBotBean(IssueService service, MyService myService, GroupService groupService) {
        this.service = service;
        this.myService = myService;
        this.groupService = groupService;
    }

    public void assignTelegramBot(TelegramBot bot){
        this.bot  = bot;
    }

    public boolean isActive(){
        return bot !=null;
    }

    /**
     * Errors are caught and printed per update, so one bad update does not stop the rest, and
     * CONFIRMED_UPDATES_ALL marks every update in the batch as handled.
     */
    public int onUpdate(List<Update> updates) {
        for (Update update : updates) {
            try {
                // chatId and author read message() directly, so an update without a message fails
                // here and is skipped by the outer catch.
                long id = chatId(update);
                String parameter;
                String author = author(update);
                // /me must be the whole text and is checked apart from the else-if chain below,
                // which matches commands anywhere in the text.
                if (isMessageSelected(update, "me")) {
                    bot.execute(m(id, "" + chatId(update)));
                }
                // The parameter is the text with "/take" removed, e.g. "/take 15" gives " 15",
                // trimmed before parsing; a non-number is reported to the chat by the inner catch.
                if ((parameter = ifMessageSelectedReturnParameter(update, "take")) != null) {
                    try {
                        takeIssue(Long.valueOf(parameter.trim()), update);
                        bot.execute(m(id, "command success:: " + author + " " + parameter));
                    } catch (Exception e) {
                        bot.execute(m(id, "Cannot take this issue: " + e.getMessage()));
                    }
                } else if ((parameter = ifMessageSelectedReturnParameter(update, "status")) != null) {
                    // Splits at the first " to ", e.g. " 15 to Ready to test" gives [" 15", "Ready to test"].
                    String[] items = parameter.split(" to ", 2);
                    if (items.length == 0) {
                        throw new TelegramFlawException("Command should be /status ID to STATUS_NAME ");
                    }
                    try {
                        // items[0] is the issue id and items[1] the status name, both trimmed; any
                        // failure, including a text without " to ", is sent back to the chat.
                        setStatus(Long.valueOf(items[0].trim()), items[1].trim(), update);
                        bot.execute(m(id, "command success:: " + author + " " + parameter));
                    } catch (Exception e) {
                        bot.execute(m(id, "Cannot take this issue: " + e.getMessage()));
                    }
                } else if (ifMessageSelectedReturnParameter(update, "my") != null) {
                    HRModel performer = myService.findByTelegramId(author);
                    List<IssueModel> issueModels = service.getLastFiveIssuesByPerformer(performer, em);
                    StringBuilder message = new StringBuilder();
                    message.append("Your issues: \n");
                    for (IssueModel issue : issueModels) {
                        message.append(generateMessageToCommandMy(issue));
                    }
                    // With no issues the header built above is discarded and a fixed reply is sent
                    // instead.
                    if (issueModels.size() == 0) {
                        bot.execute(m(id, "You don't have any tasks right now"));
                    } else {
                        bot.execute(m(id, String.valueOf(message)));
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return UpdatesListener.CONFIRMED_UPDATES_ALL;
    }

    /**
     * Returns silently when no bot is assigned, but a group whose chat id is null or 0 throws
     * TelegramFlawException, which callers must handle.
     */
    public void sendMessage(GroupModel groupModel, String text) {
        if(bot==null){
            return;
        }
        if(groupModel.getTelegramId()!=null&&groupModel.getTelegramId()!=0) {
            bot.execute(m(groupModel.getTelegramId(), text.replaceAll("_","\\_")));
        }else{
            throw new TelegramFlawException("Chat not set for the group");
        }
    }

    /**
     * The issue and chat check runs first, then the sender lookup, then the status lookup; moving
     * an issue to the status it already has is refused rather than saved again.
     */
    private void setStatus(Long issueId, String status, Update update) {
        IssueModel issue = validate(issueId,update);
        HRModel hr = hr(update);
        IssueStatusModel statusObj = findStatusByName(status).
                orElseThrow(() -> new TelegramFlawException("Status with name: " +
                        status+" not found in system or has 2 or more same named records"));
        if(!Objects.equals(statusObj, issue.getStatus())) {
            service.setStatusEx(issue, statusObj,hr);
        }else{
            throw new TelegramFlawException("Issue is already in this status");
        }
    }

    /**
     * Makes the sender the performer and saves; if they already are, it throws, and onUpdate turns
     * that into a "Cannot take" reply.
     */
    private void takeIssue(Long issueId, Update update){
        IssueModel issue = validate(issueId, update);
        HRModel hr = hr(update);
        if(!Objects.equals(issue.getPerformer(),hr)){
            issue.setPerformer(hr);
            service.save(issue);
        }else {
            throw new TelegramFlawException("Issue had already you as assigned");
        }

    }

    /**
     * Maps the Telegram username to an HR record by telegramName, so a user without a username
     * cannot run issue commands.
     */
    HRModel hr(Update update){
        String author = author(update);
        if(author==null){
            throw new TelegramFlawException("You have no nick name in Telegram. We are not able to proceed");
        }
        return findHrByTelegram(author).orElseThrow(()-> new ItemNotFoundException("No user found for this name "+author));
    }

    /**
     * Loads the issue, then the group whose telegramId equals this chat's id, and accepts only if
     * the issue's group has that same telegramId, so a chat can change only issues of its own
     * group.
     */
    IssueModel validate(Long issueId,
                                 Update update){
        IssueModel issue = issueById(issueId).orElseThrow(()-> new ItemNotFoundException(issueId));
        long chat = chatId(update);
        GroupModel group = findGroupByTelegram(chat).orElseThrow(()-> new ItemNotFoundException(
                "No group registered for this chat"));
        if(issue.getGroup()==null||issue.getGroup().getTelegramId()==null||
                !issue.getGroup().getTelegramId().equals(group.getTelegramId())){
            throw new TelegramFlawException("Group is not assigned to chat, or Issue doesn't belong to group of chat");
        }
        return issue;
    }



    /**
     * HTML parse mode lets /my replies carry links; issue names go through
     * TelegramBotProcessor.escape before being put into such text.
     */
    SendMessage m(long id, String text){
        return new SendMessage(id, text).parseMode(ParseMode.HTML);
    }

    long chatId(Update update) {
        return update.message().chat().id();
    }

    boolean isMessageSelected(Update message, String text) {
        if (message.message() != null && message.message().text() != null) {
            return message.message().text().equals("/" + text);
        }
        return false;
    }

    String author(Update update) {
        return update.message().from().username();
    }

    /**
     * Matches anywhere and removes every occurrence of the command, e.g. "/status 3 to Done" with
     * "status" gives " 3 to Done"; null means the command is absent.
     */
    String ifMessageSelectedReturnParameter(Update message, String text) {
        if (message.message() != null && message.message().text() != null) {
            if (message.message().text().contains("/" + text)) {
                return message.message().text().replaceAll("/" + text, "");
            }
            return null;
        }
        return null;
    }

    /**
     * getSingleResult throws when there is no row or more than one, so both cases give an empty
     * Optional; the lookups below follow the same pattern.
     */
    Optional<HRModel> findHrByTelegram(String telegram){
        try {
            return Optional.of((HRModel) em.createQuery("select u from HRModel u where u.telegramName = :telegram")
                    .setParameter("telegram", telegram)
                    .getSingleResult());
        }catch (Exception e){
            e.printStackTrace();
            return Optional.empty();
        }
    }

    Optional<GroupModel> findGroupByTelegram(Long telegram){
        try {
            return Optional.of((GroupModel) em.createQuery("select u from GroupModel u where u.telegramId = :telegram")
                    .setParameter("telegram", telegram)
                    .getSingleResult());
        }catch (Exception e){
            e.printStackTrace();
            return Optional.empty();
        }
    }

    /**
     * The name is trimmed again here; two statuses with the same name also give empty, as
     * setStatus's error text says.
     */
    Optional<IssueStatusModel> findStatusByName(String status){
        try {
            return Optional.of((IssueStatusModel) em.createQuery("select u from IssueStatusModel u where u.name = :status")
                    .setParameter("status", status.trim())
                    .getSingleResult());
        }catch (Exception e){
            e.printStackTrace();
            return Optional.empty();
        }
    }

    /**
     * Unlike the other lookups, a failure here is not printed.
     */
    Optional<IssueModel> issueById(Long id){
        try {
            return Optional.of((IssueModel) em.createQuery("select u from IssueModel u where u.id = :id")
                    .setParameter("id", id)
                    .getSingleResult());
        }catch (Exception e){
            return Optional.empty();
        }
    }

    /**
     * Builds one HTML block per issue for /my: a link line, then priority, created, status,
     * creator, performer, tester and project lines, each shown as "Not set" when its value is
     * null.
     */
    public StringBuilder generateMessageToCommandMy(IssueModel issue) {
        StringBuilder message = new StringBuilder();
        message.append("\n");
        message.append("<a href='").append(baseUrl).
                append(ISSUE_VIEW_URL).append(
                        issue.getId())
                .append("'>Issue: ID").append(issue.getId()).append("</a> \n");

        if (issue.getPriority() != null) {
            message.append("Priority: ").append(TelegramBotProcessor.escape(issue.getPriority().getName())).append("\n");
        } else {
            message.append("Priority: ").append("Not set").append("\n");
        }

        if (issue.getCreated() != null) {
            message.append("Created: ").append(TelegramBotProcessor.dateToString(issue.getCreated())).append("\n");
        } else {
            message.append("Created: ").append("Not set").append("\n");
        }

        if (issue.getStatus() != null) {
            message.append("Status: ").append(TelegramBotProcessor.escape(issue.getStatus().getName())).append("\n");
        } else {
            message.append("Status: ").append("Not set").append("\n");
        }

        if (issue.getCreator() != null) {
            String creatorTg = TelegramBotProcessor.createTelegramUser(issue.getCreator());
            message.append("Creator: ").append(creatorTg).append("\n");
        } else {
            message.append("Creator: ").append("Not set").append("\n");
        }

        if (issue.getPerformer() != null) {
            String performerTg = TelegramBotProcessor.createTelegramUser(issue.getPerformer());
            message.append("Performer: ").append(performerTg).append("\n");
        } else {
            message.append("Performer: ").append("Not set").append("\n");
        }
        if (issue.getTester() != null) {
            String testerTg = TelegramBotProcessor.createTelegramUser(issue.getTester());
            message.append("Tester: ").append(testerTg).append("\n");
        } else {
            message.append("Tester: ").append("Not set").append("\n");
        }

        if (issue.getProject() != null) {
            message.append("Project: ").append(TelegramBotProcessor.escape(issue.getProject().getName())).append("\n");
        } else {
            message.append("Project: ").append("Not set").append("\n");
        }
        return message;
    }


}
