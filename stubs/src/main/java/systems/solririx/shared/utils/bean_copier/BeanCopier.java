// Stand-in for the maker's shared library (systems.solririx.shared), written from flaw's callers.
package systems.solririx.shared.utils.bean_copier;

import java.lang.annotation.Annotation;
import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import jakarta.persistence.EntityManager;
import jakarta.persistence.PersistenceContext;

import org.hibernate.Hibernate;
import org.springframework.context.ApplicationContext;
import org.springframework.stereotype.Component;
import org.springframework.util.ClassUtils;

import systems.solririx.shared.annotations.DataRetrieverDescription;
import systems.solririx.shared.annotations.FormTransient;
import systems.solririx.shared.annotations.ObjectByIdPresentation;
import systems.solririx.shared.config.WebContext;
import systems.solririx.shared.entity.BaseEntity;
import systems.solririx.shared.entity.DefaultForm;
import systems.solririx.shared.exceptions.ItemNotFoundException;
import systems.solririx.shared.service.AbstractService;
import systems.solririx.shared.utils.AddonComponent;

/**
 * Copies rows into forms and forms into rows, field by field of the same name, through the
 * DataTransformer that either field names.
 */
@Component
public class BeanCopier {
    public static final String VALUE_SUFFIX = "_value";
    public static final String ADDON_SUFFIX = "_addon";

    private final WebContext context;
    private final ApplicationContext spring;

    @PersistenceContext
    private EntityManager entityManager;

    public BeanCopier(WebContext context, ApplicationContext spring) {
        this.context = context;
        this.spring = spring;
    }

    /**
     * A new target from the source's fields. A form with an id copied into a row class is laid over
     * the stored row, so what the form does not hold is kept; a form that holds nothing but its id
     * stands for the stored row.
     */
    @SuppressWarnings("unchecked")
    public <T> T copy(Object source, Class<T> target) {
        if (source == null) {
            return null;
        }
        Object from = Hibernate.unproxy(source);
        T result = null;
        if (BaseEntity.class.isAssignableFrom(target) && from instanceof DefaultForm form && form.getId() != null) {
            result = (T) findEntity(target, form.getId(), Object.class, true);
            if (allFields(from.getClass()).stream().allMatch(f -> f.getName().equals("id") || readValue(from, f) == null)) {
                return result;
            }
        }
        if (result == null) {
            result = instantiate(target);
        }
        boolean formToRow = result instanceof BaseEntity && !(from instanceof BaseEntity);
        for (Field field : allFields(result.getClass())) {
            Field sourceField = findFieldOrNull(field.getName(), from.getClass());
            if (sourceField == null || formToRow && field.isAnnotationPresent(FormTransient.class)) {
                continue;
            }
            Object value = readValue(from, sourceField);
            DataTransformer settings = field.isAnnotationPresent(DataTransformer.class)
                    ? field.getAnnotation(DataTransformer.class) : sourceField.getAnnotation(DataTransformer.class);
            if (settings != null) {
                value = instantiate(settings.transFormWith()).transform(value, field, settings, this);
            }
            if (value == null ? !field.getType().isPrimitive() : ClassUtils.isAssignableValue(field.getType(), value)) {
                setFieldValue(result, field, value);
            }
        }
        return result;
    }

    /**
     * A new object of the same class holding the same values.
     */
    @SuppressWarnings("unchecked")
    public <T> T clone(T source) {
        if (source == null) {
            return null;
        }
        Object from = Hibernate.unproxy(source);
        Object result = instantiate(from.getClass());
        for (Field field : allFields(from.getClass())) {
            setFieldValue(result, field, readValue(from, field));
        }
        return (T) result;
    }

    /**
     * The row of the given class and id, through the service of that class (or the named service).
     *
     * @param detached a copy of the stored row apart from the current request's rows
     */
    @SuppressWarnings({"unchecked", "rawtypes"})
    public Object findEntity(Class<?> type, Object id, Class<?> through, boolean detached) {
        Long key = id instanceof Number number ? number.longValue() : Long.valueOf(id.toString());
        AbstractService service = serviceOf(AbstractService.class.isAssignableFrom(through) ? through : type);
        Object found;
        if (service != null) {
            found = (detached ? service.findByIdClone(key) : service.findById(key)).orElse(null);
        } else {
            found = entityManager.find(type, key);
        }
        if (found == null) {
            throw new ItemNotFoundException(key);
        }
        return found;
    }

    /**
     * The service bean named, or the one whose DataRetrieverDescription names the row class.
     */
    @SuppressWarnings("rawtypes")
    private AbstractService serviceOf(Class<?> type) {
        if (AbstractService.class.isAssignableFrom(type)) {
            return (AbstractService) context.getBean(type);
        }
        for (AbstractService service : spring.getBeansOfType(AbstractService.class).values()) {
            DataRetrieverDescription description = service.getDescription();
            if (description != null && description.model() == type) {
                return service;
            }
        }
        return null;
    }

    /**
     * The form's fields by name; beside each ObjectByIdPresentation field that points at a row,
     * name_value holds that row's display text and name_addon its addon.
     */
    public static Map<String, Object> values(Object form, Object model, WebContext.LocalWebContext context) {
        Map<String, Object> values = new LinkedHashMap<>();
        if (form == null) {
            return values;
        }
        Object row = model == null ? null : Hibernate.unproxy(model);
        for (Field field : allFields(form.getClass())) {
            Object value = readValue(form, field);
            values.put(field.getName(), value);
            Field modelField = row == null ? null : findFieldOrNull(field.getName(), row.getClass());
            if (value != null && modelField != null && field.isAnnotationPresent(ObjectByIdPresentation.class)
                    && readValue(row, modelField) instanceof BaseEntity related) {
                Object shown = Hibernate.unproxy(related);
                values.put(field.getName() + VALUE_SUFFIX, ((BaseEntity) shown).asValue());
                if (shown instanceof AddonComponent addon) {
                    values.put(field.getName() + ADDON_SUFFIX, addon.getAddon());
                }
            }
        }
        return values;
    }

    public static Object readValue(Object bean, String field) {
        Object from = Hibernate.unproxy(bean);
        return readValue(from, findField(field, from.getClass()));
    }

    public static Object readValue(Object bean, Field field) {
        try {
            field.setAccessible(true);
            return field.get(Hibernate.unproxy(bean));
        } catch (IllegalAccessException e) {
            throw new IllegalStateException(e);
        }
    }

    /**
     * @throws IllegalArgumentException when neither the class nor its parents declare the field
     */
    public static Field findField(String name, Class<?> type) {
        Field field = findFieldOrNull(name, type);
        if (field == null) {
            throw new IllegalArgumentException("No field " + name + " in " + type.getName());
        }
        return field;
    }

    private static Field findFieldOrNull(String name, Class<?> type) {
        return allFields(type).stream().filter(f -> f.getName().equals(name)).findFirst().orElse(null);
    }

    public static void setFieldValue(Object bean, String field, Object value) {
        setFieldValue(bean, findField(field, bean.getClass()), value);
    }

    public static void setFieldValue(Object bean, Field field, Object value) {
        try {
            field.setAccessible(true);
            field.set(bean, value);
        } catch (IllegalAccessException e) {
            throw new IllegalStateException(e);
        }
    }

    public static List<Field> findAnnotatedFields(Class<?> type, Class<? extends Annotation> annotation) {
        return allFields(type).stream().filter(f -> f.isAnnotationPresent(annotation)).toList();
    }

    /**
     * The instance fields of the class and its parents, the parents' first.
     */
    private static List<Field> allFields(Class<?> type) {
        List<Field> fields = new ArrayList<>();
        for (Class<?> c = type; c != null && c != Object.class; c = c.getSuperclass()) {
            List<Field> own = new ArrayList<>();
            for (Field field : c.getDeclaredFields()) {
                if (!Modifier.isStatic(field.getModifiers()) && !field.isSynthetic()) {
                    own.add(field);
                }
            }
            fields.addAll(0, own);
        }
        return fields;
    }

    static <T> T instantiate(Class<T> type) {
        try {
            var constructor = type.getDeclaredConstructor();
            constructor.setAccessible(true);
            return constructor.newInstance();
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException("Cannot make " + type.getName(), e);
        }
    }
}
