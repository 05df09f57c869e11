// Stand-in for the maker's shared library (systems.solririx.shared), written from flaw's callers.
package systems.solririx.shared.utils;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;

import lombok.Data;
import systems.solririx.shared.annotations.Validation;
import systems.solririx.shared.config.WebContext;
import systems.solririx.shared.pojo_form.DataProvider;
import systems.solririx.shared.pojo_form.ItemValue;
import systems.solririx.shared.pojo_form.PojoFormElement;
import systems.solririx.shared.pojo_view.list.Remote;
import systems.solririx.shared.utils.bean_copier.BeanCopier;

/**
 * A form's description, from its PojoFormElement fields in their order, with a row's value.
 */
@Data
@JsonIgnoreProperties(ignoreUnknown = true)
public class GeneratedPojoForm {
    private String name;
    private List<Element> fields = new ArrayList<>();
    private Object value;

    @Data
    @JsonIgnoreProperties(ignoreUnknown = true)
    public static class Element {
        private String name;
        private String type;
        private boolean required;
        private boolean available;
        private boolean id;
        private boolean checkable;
        private int order;
        private RemoteDescription remote;
        private List<ItemValue<?>> items;
        private String validation;
    }

    @Data
    @JsonIgnoreProperties(ignoreUnknown = true)
    public static class RemoteDescription {
        private String fetcher;
        private String searchType;
        private String searchField;
        private String searchName;

        public static RemoteDescription of(Remote remote) {
            if (remote.fetcher().isEmpty() && remote.searchType().isEmpty()) {
                return null;
            }
            RemoteDescription description = new RemoteDescription();
            description.setFetcher(remote.fetcher());
            description.setSearchType(remote.searchType());
            description.setSearchField(remote.searchField());
            description.setSearchName(remote.searchName());
            return description;
        }
    }

    @SuppressWarnings({"unchecked", "rawtypes"})
    public static GeneratedPojoForm of(Class<?> form, Object value, WebContext.LocalWebContext context) {
        GeneratedPojoForm result = new GeneratedPojoForm();
        result.setName(form.getSimpleName());
        result.setValue(value);
        for (Field field : BeanCopier.findAnnotatedFields(form, PojoFormElement.class)) {
            PojoFormElement annotation = field.getAnnotation(PojoFormElement.class);
            Element element = new Element();
            element.setName(field.getName());
            element.setType(annotation.type());
            element.setRequired(annotation.required());
            element.setAvailable(annotation.available());
            element.setId(annotation.ID());
            element.setCheckable(annotation.checked().length > 0);
            element.setOrder(annotation.order());
            element.setRemote(RemoteDescription.of(annotation.remote()));
            if (annotation.dataProvider() != DataProvider.class) {
                try {
                    DataProvider provider = annotation.dataProvider().getConstructor().newInstance();
                    element.setItems(provider.getItems(context));
                } catch (ReflectiveOperationException e) {
                    throw new IllegalStateException(e);
                }
            }
            Validation validation = field.getAnnotation(Validation.class);
            element.setValidation(validation == null ? null : validation.value().getSimpleName());
            result.getFields().add(element);
        }
        result.getFields().sort(Comparator.comparingInt(Element::getOrder));
        return result;
    }
}
