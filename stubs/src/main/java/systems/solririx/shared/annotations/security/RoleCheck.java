// Stand-in for the maker's shared library (systems.solririx.shared), written from flaw's callers.
package systems.solririx.shared.annotations.security;

import java.lang.reflect.Method;

import org.aopalliance.intercept.MethodInterceptor;
import org.aopalliance.intercept.MethodInvocation;
import org.springframework.aop.framework.ProxyFactory;
import org.springframework.beans.factory.config.BeanPostProcessor;
import org.springframework.core.annotation.AnnotatedElementUtils;
import org.springframework.stereotype.Component;
import org.springframework.util.ClassUtils;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RestController;

import systems.solririx.shared.config.WebContext;
import systems.solririx.shared.exceptions.AccessDeniedException;

/**
 * Guards the handlers of every controller: WithRole needs a signed-in user holding its role
 * (unless its condition lifts the check for the call's arguments), Secured on the controller or
 * an interface it implements needs a signed-in user. 401 without a valid token, 403 without the role.
 */
@Component
public class RoleCheck implements BeanPostProcessor {
    private final WebContext context;

    public RoleCheck(WebContext context) {
        this.context = context;
    }

    @Override
    public Object postProcessAfterInitialization(Object bean, String beanName) {
        if (!AnnotatedElementUtils.hasAnnotation(bean.getClass(), RestController.class)) {
            return bean;
        }
        ProxyFactory factory = new ProxyFactory(bean);
        factory.setProxyTargetClass(true);
        factory.addAdvice((MethodInterceptor) this::check);
        return factory.getProxy();
    }

    private Object check(MethodInvocation invocation) throws Throwable {
        Class<?> type = invocation.getThis().getClass();
        Method method = ClassUtils.getMostSpecificMethod(invocation.getMethod(), type);
        WithRole role = AnnotatedElementUtils.findMergedAnnotation(method, WithRole.class);
        boolean handler = AnnotatedElementUtils.hasAnnotation(method, RequestMapping.class);
        boolean secured = handler && (AnnotatedElementUtils.hasAnnotation(type, Secured.class)
                || AnnotatedElementUtils.hasAnnotation(invocation.getMethod().getDeclaringClass(), Secured.class));
        if (role == null && !secured) {
            return invocation.proceed();
        }
        if (role != null && role.ignoreOnCondition() != PermissionCheck.class
                && context.getBean(role.ignoreOnCondition()).checkIgnorePermission(invocation.getArguments(), invocation.getThis(), context.getLocal())) {
            return invocation.proceed();
        }
        ISecurityUtils security = context.getBean(ISecurityUtils.class);
        if (!security.isSignedIn()) {
            throw new UnauthorizedException();
        }
        if (role != null && !role.value().isEmpty() && !security.hasRole(role.value())) {
            throw new AccessDeniedException("global.exceptions.role_required");
        }
        return invocation.proceed();
    }
}
