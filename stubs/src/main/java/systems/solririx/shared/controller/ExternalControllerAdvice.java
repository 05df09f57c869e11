// Stand-in for the maker's shared library (systems.solririx.shared), written from flaw's callers.
package systems.solririx.shared.controller;

import jakarta.servlet.http.HttpServletResponse;

import org.springframework.web.context.request.WebRequest;

/**
 * A bean asked first about every failure; null leaves it to GlobalExceptionController.
 */
public interface ExternalControllerAdvice {
    Object onException(Class<?> exception, Exception e, HttpServletResponse response, WebRequest request,
                       GlobalExceptionController parent);
}
