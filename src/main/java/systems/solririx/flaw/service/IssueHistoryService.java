/*
 * Writes per-field audit entries for issues and comments, and limits history queries to issues the
 * current user may see. Each entry holds a field key, an added, deleted or changed action, the old
 * and new values as text, the performer, the issue and a date. Issue edits are diffed field by
 * field, entities are reduced to their asValue() text, and comment bodies are stored only as a
 * length summary.
 */
package systems.solririx.flaw.service;

import java.util.Date;
import java.util.List;
import java.util.Objects;
import java.util.Set;

import org.springframework.data.jpa.domain.Specification;
import org.springframework.stereotype.Service;

import systems.solririx.flaw.form.IssueHistoryForm;
import systems.solririx.flaw.model.CommentModel;
import systems.solririx.flaw.model.GroupModel;
import systems.solririx.flaw.model.HRModel;
import systems.solririx.flaw.model.IssueHistoryModel;
import systems.solririx.flaw.model.IssueModel;
import systems.solririx.flaw.repo.IssueHistoryRepo;
import systems.solririx.flaw.repo.IssueRepo;
import systems.solririx.flaw.service.comment.change_processors.CommentNotificationProcessor;
import systems.solririx.shared.annotations.DataRetrieverDescription;
import systems.solririx.shared.config.WebContext;
import systems.solririx.shared.entity.BaseEntity;
import systems.solririx.shared.repository.DefaultSearchSpecification;
import systems.solririx.shared.repository.QueryCase;
import systems.solririx.shared.service.PaginationService;

@Service
@DataRetrieverDescription(model = IssueHistoryModel.class, form = IssueHistoryForm.class, repo = IssueHistoryRepo.class)
public class IssueHistoryService extends PaginationService<IssueHistoryModel> {
    public IssueHistoryService(WebContext holder) {
        super(holder);
    }

    /**
     * Compares eleven issue fields of the new state against the old one and saves one entry per
     * field that differs. When from is null, as on creation, every non-null field is logged as
     * added.
     */
    public void saveNewIssueHistory(IssueModel to, IssueModel from){
        saveFieldChange(to.getName(), from != null? from.getName(): null, "name", to);
        saveFieldChange(to.getDescription(), from != null? from.getDescription(): null, "description", to);
        saveFieldChange(toStr(to.getStatus()), from != null? toStr(from.getStatus()): null, "status", to);
        saveFieldChange(toStr(to.getIssueType()), from != null? toStr(from.getIssueType()): null, "issuetype", to);
        saveFieldChange(toStr(to.getProject()), from != null ? toStr(from.getProject()): null, "project", to);
        saveFieldChange(toStr(to.getIssueFlow()), from != null? toStr(from.getIssueFlow()): null, "issueflow", to);
        saveFieldChange(toStr(to.getGroup()), from != null? toStr(from.getGroup()): null, "group", to);
        saveFieldChange(toStr(to.getParent()), from != null? toStr(from.getParent()): null, "parent", to);
        saveFieldChange(toStr(to.getPerformer()), from != null? toStr(from.getPerformer()): null, "performer", to);
        saveFieldChange(toStr(to.getTester()), from != null? toStr(from.getTester()): null, "tester", to);
        saveFieldChange(toStr(to.getSolutionType()), from != null? toStr(from.getSolutionType()): null, "solutiontype", to);
    }

    @Override
    public Specification<IssueHistoryModel> getAdditionalSpecification() {
        List<GroupModel> group =  getBean(GroupService.class).getMyGroup();
        DefaultSearchSpecification<IssueModel> specification = QueryCase.in("group", group).specification();
        specification.addCase(getNotDeletedQuery());
        List<IssueModel> issue = getContext().getBean(IssueRepo.class).findAll(specification);
        return QueryCase.in("issue", issue).specification();
    }

    /**
     * Saves one "added" entry for each user mentioned in the comment text. The entry takes its
     * performer, issue and date from the comment rather than from the current time.
     */
    public void addMentionedHrToHistory(CommentModel comment) {
        Set<HRModel> hrs = getContext().getBean(CommentNotificationProcessor.class).extractMentionedUsers(comment.getText(), getContext());
        for (HRModel hr : hrs) {
            String historyText = "The user " + hr.getEmail() + " has been mentioned in a comment";
            IssueHistoryModel issueHistory = new IssueHistoryModel();
            issueHistory.setAction("action.added");
            issueHistory.setTo(historyText);
            issueHistory.setPerformer(comment.getHr());
            issueHistory.setIssue(comment.getIssue());
            issueHistory.setDate(comment.getDate());
            issueHistory.setField("commentform.mention");

            save(issueHistory);
        }
    }

    /**
     * Equal values, including both null, produce no record. Otherwise the entry is keyed
     * "issueform.<field>", credited to the current user and stamped with the present time.
     */
    private void saveFieldChange(String to, String from, String field, IssueModel issue){
        if (!Objects.equals(to, from)){
            IssueHistoryModel issueHistory = new IssueHistoryModel();
            issueHistory.setField("issueform." + field);
            issueHistory.setAction(determineAction(to, from));
            issueHistory.setFrom(from);
            issueHistory.setTo(to);
            issueHistory.setPerformer(getContext().getBean(HRService.class).me());
            issueHistory.setIssue(issue);
            issueHistory.setDate(new Date());
            save(issueHistory);
        }
    }

    /**
     * A null origin means a new comment, which gives "action.added". Both texts are replaced by
     * their length summaries before storing.
     */
    public IssueHistoryModel addCommentToHistory(CommentModel origin, CommentModel target){
        String from = origin != null? origin.getText(): null;
        String to = target.getText();
        IssueHistoryModel issueHistory = new IssueHistoryModel();
        issueHistory.setField("commentform.comment");
        issueHistory.setAction(determineAction(to, from));
        issueHistory.setFrom(generateCommentText(from));
        issueHistory.setTo(generateCommentText(to));
        issueHistory.setPerformer(target.getHr());
        issueHistory.setIssue(target.getIssue());
        issueHistory.setDate(new Date());
        return save(issueHistory);
    }

    /**
     * The action is "added" for null → "x", "deleted" for "x" → null, and "changed" in every other
     * case, including null → null.
     */
    private String determineAction(String to, String from) {
        if (from == null && to != null) {
            return "action.added";
        } else if (from != null && to == null) {
            return "action.deleted";
        } else {
            return "action.changed";
        }
    }

    private String toStr(BaseEntity value){
        // Null entities map to null, so a cleared relation is compared as a missing value.
        return value == null? null: value.asValue();
    }

    /**
     * "hello" becomes "Added a comment of 5 characters." A null comment stays null, so
     * determineAction still sees the absence.
     */
    private String generateCommentText(String comment) {
        if (comment == null) {
            return null;
        } else {
            int commentLength = comment.length();
            return String.format("Added a comment of %d characters.", commentLength);
        }
    }

}
