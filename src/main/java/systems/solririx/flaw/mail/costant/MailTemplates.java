/*
 * Names the HTML template files for issue-created and issue-updated mails; the private constructor
 * blocks instantiation.
 */
package systems.solririx.flaw.mail.costant;

public class MailTemplates {
    public static final String ISSUE_UPDATED = "issue_updated.html";
    public static final String ISSUE_CREATED = "issue_created.html";

    private MailTemplates(){}
}
