/*
 * Rejects an issue link when parent and linked are equal, or when IssueToIssueLinkService reports
 * that the link type already exists for them; both cases use the duplicate.link.type message.
 */
package systems.solririx.flaw.validation;

import java.util.Objects;

import systems.solririx.flaw.form.IssueToIssueLinkForm;
import systems.solririx.flaw.service.IssueToIssueLinkService;
import systems.solririx.shared.config.WebContext;
import systems.solririx.shared.pojo_form.ValidationResult;
import systems.solririx.shared.validation.ValueValidator;

public class DuplicateDocumentLinkValidator implements ValueValidator<IssueToIssueLinkForm, Long> {

    @Override
    public ValidationResult validate(Class<?> serviceClass, IssueToIssueLinkForm element, String field, Long linkType, boolean edit, WebContext.LocalWebContext context) {
        // Objects.equals treats two nulls as equal, so a form with neither parent nor linked set
        // fails here too.
        if (Objects.equals(element.getParent(), element.getLinked())) {
            return ValidationResult.fail(context.getScoped("duplicate.link.type"));
        }
        // The service lookup runs only when the link type, parent and linked are all present;
        // otherwise the form passes.
        if (linkType != null && element.getLinked() != null && element.getParent() != null){
            boolean isDuplicateLink = context.getBean(IssueToIssueLinkService.class).checkIfDuplicateLinkType(element, edit);

            if (isDuplicateLink) {
                return ValidationResult.fail(context.getScoped("duplicate.link.type"));
            }
        }

        return ValidationResult.PASSED;
    }
}
