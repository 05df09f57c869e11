// Stand-in for the maker's shared library (systems.solririx.shared), written from flaw's callers.
package systems.solririx.shared.utils;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import lombok.Data;
import systems.solririx.shared.pojo_view.UIAction;
import systems.solririx.shared.pojo_view.list.PojoListView;
import systems.solririx.shared.pojo_view.list.PojoListViewField;
import systems.solririx.shared.utils.bean_copier.BeanCopier;

/**
 * A list's description: the actions of its PojoListView and its PojoListViewField columns.
 */
@Data
public class GeneratedPojoList {
    private String name;
    private List<String> actions = new ArrayList<>();
    private List<Column> fields = new ArrayList<>();

    @Data
    public static class Column {
        private String name;
        private String type;
        private boolean searchable;
        private boolean visible;
        private boolean sortable;
        private GeneratedPojoForm.RemoteDescription remote;
        private List<Action> actions = new ArrayList<>();
    }

    @Data
    public static class Action {
        private String component;
        private boolean allowOnMultipleRows;
    }

    public static GeneratedPojoList of(Class<?> form) {
        GeneratedPojoList result = new GeneratedPojoList();
        result.setName(form.getSimpleName());
        PojoListView view = form.getAnnotation(PojoListView.class);
        if (view != null) {
            result.setActions(Arrays.asList(view.actions()));
        }
        for (Field field : BeanCopier.findAnnotatedFields(form, PojoListViewField.class)) {
            PojoListViewField annotation = field.getAnnotation(PojoListViewField.class);
            Column column = new Column();
            column.setName(field.getName());
            column.setType(annotation.type());
            column.setSearchable(annotation.searchable());
            column.setVisible(annotation.visible());
            column.setSortable(annotation.sortable());
            column.setRemote(GeneratedPojoForm.RemoteDescription.of(annotation.remote()));
            for (UIAction uiAction : annotation.actions()) {
                Action action = new Action();
                action.setComponent(uiAction.component());
                action.setAllowOnMultipleRows(uiAction.allowOnMultipleRows());
                column.getActions().add(action);
            }
            result.getFields().add(column);
        }
        return result;
    }
}
