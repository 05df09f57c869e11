/*
 * Turns an IssueFlowException into a 422 response whose JSON body carries the exception's message
 * and target. onException returns null for every other exception class, so this advice answers
 * only that one type.
 */
package systems.solririx.flaw.bean;

import jakarta.servlet.http.HttpServletResponse;

import java.util.LinkedHashMap;
import java.util.Map;

import lombok.SneakyThrows;

import org.springframework.stereotype.Service;
import org.springframework.web.context.request.WebRequest;

import systems.solririx.flaw.exception.IssueFlowException;
import systems.solririx.shared.controller.ExternalControllerAdvice;
import systems.solririx.shared.controller.GlobalExceptionController;
import systems.solririx.shared.utils.Mapper;

@Service
public class ExceptionControllerFlaw implements ExternalControllerAdvice {

    @Override
    @SneakyThrows
    public Object onException(Class<?> exception, Exception e, HttpServletResponse response, WebRequest request, GlobalExceptionController parent) {
        // The exact class is compared, so a subclass of IssueFlowException does not match here.
        if(!IssueFlowException.class.equals(exception)){
            return null;
        }
        response.setStatus(422);
        // The exception's message key and target, as the other failures are answered.
        Map<String, Object> body = new LinkedHashMap<>();
        body.put("message", e.getMessage());
        body.put("target", ((IssueFlowException) e).getTarget());
        // LinkedHashMap keeps message before target in the JSON; SneakyThrows lets a checked
        // serialization error escape without a throws clause.
        return Mapper.mapper.writeValueAsString(body);
    }

}
