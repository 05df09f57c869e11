// Stand-in for the maker's shared library (systems.solririx.shared), written from flaw's callers.
package systems.solririx.shared.controller;

import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import jakarta.servlet.http.HttpServletResponse;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.http.HttpStatus;
import org.springframework.http.ResponseEntity;
import org.springframework.web.ErrorResponse;
import org.springframework.web.bind.annotation.ExceptionHandler;
import org.springframework.web.bind.annotation.RestControllerAdvice;
import org.springframework.web.context.request.WebRequest;

import systems.solririx.shared.annotations.security.UnauthorizedException;
import systems.solririx.shared.exceptions.AccessDeniedException;
import systems.solririx.shared.exceptions.ItemNotFoundException;
import systems.solririx.shared.exceptions.StandardException;
import systems.solririx.shared.validation.ValidationFailedException;

/**
 * Answers every failure: each ExternalControllerAdvice bean first, then 404 for a missing row, 400
 * for failed checks (with the fields) and other known failures (with their message key), 401
 * without sign-in, 403 without the role, 500 for the rest.
 */
@RestControllerAdvice
public class GlobalExceptionController {
    private static final Logger log = LoggerFactory.getLogger(GlobalExceptionController.class);

    private final List<ExternalControllerAdvice> advices;

    public GlobalExceptionController(List<ExternalControllerAdvice> advices) {
        this.advices = advices;
    }

    @ExceptionHandler(Exception.class)
    public ResponseEntity<Object> onException(Exception e, HttpServletResponse response, WebRequest request) {
        for (ExternalControllerAdvice advice : advices) {
            Object answer = advice.onException(e.getClass(), e, response, request, this);
            if (answer != null) {
                return ResponseEntity.status(response.getStatus()).body(answer);
            }
        }
        Map<String, Object> body = new LinkedHashMap<>();
        body.put("message", e.getMessage());
        HttpStatus status = HttpStatus.BAD_REQUEST;
        if (e instanceof ValidationFailedException failed) {
            body.put("fields", failed.getFields());
        } else if (e instanceof ItemNotFoundException) {
            status = HttpStatus.NOT_FOUND;
        } else if (e instanceof UnauthorizedException) {
            status = HttpStatus.UNAUTHORIZED;
        } else if (e instanceof AccessDeniedException) {
            status = HttpStatus.FORBIDDEN;
        } else if (e instanceof ErrorResponse known) {
            status = HttpStatus.valueOf(known.getStatusCode().value());
        } else if (!(e instanceof StandardException)) {
            status = HttpStatus.INTERNAL_SERVER_ERROR;
            log.error("Request failed", e);
        }
        if (e instanceof StandardException standard
                && (standard.getTarget() instanceof CharSequence || standard.getTarget() instanceof Number)) {
            body.put("target", standard.getTarget());
        }
        return ResponseEntity.status(status).body(body);
    }
}
