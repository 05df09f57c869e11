package systems.solririx.flaw.mail;

import java.io.IOException;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;
import java.util.List;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import jakarta.mail.internet.MimeMessage;

import org.springframework.beans.factory.annotation.Value;
import org.springframework.core.io.ClassPathResource;
import org.springframework.mail.javamail.JavaMailSender;
import org.springframework.mail.javamail.MimeMessageHelper;
import org.springframework.stereotype.Component;

import systems.solririx.flaw.exception.EmailSendingException;
import systems.solririx.flaw.exception.TemplateProcessingException;

/**
 * Sends HTML mail over SMTP (spring.mail.*) and fills the HTML templates under classpath
 * templates/. Named explicitly: Spring Boot's own JavaMailSender bean is called "mailSender".
 */
@Component("flawMailSender")
public class MailSender {
    private static final String TEMPLATE_ROOT = "templates/";
    /**
     * {{key}}; a key the data map lacks, such as {{content}}, is left as it is.
     */
    private static final Pattern PLACEHOLDER = Pattern.compile("\\{\\{([\\w.-]+)}}");

    private final JavaMailSender javaMailSender;
    private final String from;

    public MailSender(JavaMailSender javaMailSender, @Value("${app.mail.from:flaw@localhost}") String from) {
        this.javaMailSender = javaMailSender;
        this.from = from;
    }

    /**
     * One message to all recipients, the text as the HTML body and the title as the subject.
     */
    public void sendMail(List<String> to, String text, String title) {
        try {
            MimeMessage message = javaMailSender.createMimeMessage();
            MimeMessageHelper helper = new MimeMessageHelper(message, false, StandardCharsets.UTF_8.name());
            helper.setFrom(from);
            helper.setTo(to.toArray(new String[0]));
            helper.setSubject(title);
            helper.setText(text, true);
            javaMailSender.send(message);
        } catch (Exception e) {
            EmailSendingException exception = new EmailSendingException(String.valueOf(to), "global.exceptions.email_sending_failed");
            exception.initCause(e);
            throw exception;
        }
    }

    /**
     * Reads classpath templates/&lt;path&gt; and replaces every {{key}} found in the data map by its
     * value, unescaped (the values are HTML already).
     */
    public String processHtmlTemplate(String path, Map<String, Object> data) {
        String template;
        try (InputStream in = new ClassPathResource(TEMPLATE_ROOT + path).getInputStream()) {
            template = new String(in.readAllBytes(), StandardCharsets.UTF_8);
        } catch (IOException e) {
            TemplateProcessingException exception = new TemplateProcessingException(path, "global.exceptions.template_not_found");
            exception.initCause(e);
            throw exception;
        }
        Matcher matcher = PLACEHOLDER.matcher(template);
        StringBuilder result = new StringBuilder();
        while (matcher.find()) {
            String key = matcher.group(1);
            String value = data.containsKey(key) ? String.valueOf(data.get(key)) : matcher.group();
            matcher.appendReplacement(result, Matcher.quoteReplacement(value));
        }
        matcher.appendTail(result);
        return result.toString();
    }
}
