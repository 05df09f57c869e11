package systems.solririx.flaw.service;

import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.util.List;
import java.util.Objects;
import java.util.Optional;

import lombok.SneakyThrows;
import systems.solririx.flaw.annotation.MoveField;
import systems.solririx.flaw.exception.GroupAssignException;
import systems.solririx.flaw.model.GroupModel;
import systems.solririx.flaw.model.GroupableModel;
import systems.solririx.shared.config.WebContext;
import systems.solririx.shared.entity.BaseEntity;
import systems.solririx.shared.repository.DefaultSearchSpecification;
import systems.solririx.shared.repository.QueryCase;
import systems.solririx.shared.service.PaginationService;
import systems.solririx.shared.utils.bean_copier.BeanCopier;
import systems.solririx.shared.utils.bean_copier.DataTransformer;

/**
 * Moves a groupable entity into another group by building a fresh instance of its class and
 * resolving each related entity against the target group.
 */
public abstract class MoveObjectService <DB_TYPE extends BaseEntity> extends GroupableService<DB_TYPE> {

    /**
     * Values accepted as the condition of move; createPolicy on MoveField is compared against the
     * same numbers. Any other condition value makes every annotated field a plain copy.
     */
    private final int COPY_BODY_ONLY = 0;
    private final int COPY_EXISTING_RELATIONS = 1;
    private final int ADD_TO = 2;

    public MoveObjectService(WebContext holder) {
        super(holder);
    }

    /**
     * Main toll to transport object from one group to another.
     * @param model that should be moved to a new group.
     * @param group to the new issue need to be transported.
     * @param condition desired behavior on updating or adding new entities.
     *                  The list of available options can be found in the COPY_* and ADD_TO constants.
     * @return model with changed group parameter.
     */
    @SneakyThrows
    public DB_TYPE move(DB_TYPE model, GroupModel group, Integer condition){
        // The model must implement GroupableModel. A move into the group it already has is
        // rejected before anything is copied, and this includes null to null.
        if(Objects.equals((((GroupableModel)model).getGroup()), group))
            throw new GroupAssignException("global.exceptions.group_already_assign");

        // A missing condition means every annotated field is copied as is.
        if(condition == null)
            condition = COPY_BODY_ONLY;

        Object copy = moveReflection(model, group, condition);
        // The clone carries the original id, so it is saved as the moved model rather than as a
        // new identity.
        BeanCopier.setFieldValue(copy, "id", model.getId());

        return save((BaseEntity) copy);
    }

    /**
     * Main method to copy the object's fields value and create or update fields of field type.
     * field type should be extended a BaseEntity class.
     * @param model object that should be copied to a new object and updated
     * @param group to what group need to be base object moved
     * @param condition update or create related fields or simple copy.
     * @return created object with fields from parent object.
     */
    @SneakyThrows
    private Object moveReflection(Object model, GroupModel group, Integer condition){
        Class<?> cl = model.getClass();
        // Needs a public no-argument constructor. Only group and MoveField fields are set;
        // everything else keeps its default.
        Object clone = model.getClass().getConstructor().newInstance();
        BeanCopier.setFieldValue(clone, "group", group);
        List<Field> annotatedFields = BeanCopier.findAnnotatedFields(cl, MoveField.class);

        for (Field field : annotatedFields) {

            String[] searchFields = field.getAnnotation(MoveField.class).searchFields();
            int createPolicy = field.getAnnotation(MoveField.class).createPolicy();
            Object o = BeanCopier.readValue(model, field);

            if (shouldCopyField(o, condition, createPolicy)) {
                DefaultSearchSpecification specification = createSpecification(group, o, searchFields);

                // Each resolved field also needs DataTransformer, whose additionalClass names the
                // PaginationService bean used both to search and to save.
                Class<?> service=field.getAnnotation(DataTransformer.class).additionalClass();

                // Only the first hit is used, so searchFields should make the match unique within
                // the group.
                Optional optional = ((PaginationService) getContext().getBean(service)).find(specification, 0L, 10, 0)
                        .stream().findFirst();

                // Null when nothing matched and creation is not allowed, which leaves the relation
                // empty in the clone.
                Object fieldToSet = getFieldToSet(optional, o, group, condition, service, createPolicy);

                BeanCopier.setFieldValue(clone,field,fieldToSet);
            }else{
                // Plain values and relations that are not resolved are shared with the source
                // object, not copied.
                BeanCopier.setFieldValue(clone,field, o);
            }
        }

        return clone;
    }

    /**
     * The main method to copy field value to new object.
     * Supported options is ADD_TO and COPY_EXISTING_RELATIONS
     * But you can set value from the createPolicy field to choose the best option for you
     * @param optional existing object found in the target group
     * @param o object from witch the value need to be copied from
     * @param group related issue model
     * @param condition which operation should to do
     * @param service the service class used to search for the existing object.
     * @return field that set to the new object.
     */
    @SneakyThrows
    private Object getFieldToSet(Optional<?> optional, Object o, GroupModel group, Integer condition, Class<?> service, int createPolicy) {
        // Creates the relation only for ADD_TO with a field createPolicy of COPY_BODY_ONLY. The
        // related entity is cloned recursively into the same group, then saved through its own
        // service.
        if(optional.isEmpty() && condition.equals(ADD_TO) && COPY_BODY_ONLY == createPolicy) {
            Object generateModel = moveReflection(o, group, condition);

            // The service must expose a public save declared with a BaseEntity parameter, or
            // getMethod throws.
            Method saveMethod = service.getMethod("save", BaseEntity.class);

            return saveMethod.invoke(getContext().getBean(service), generateModel);
        }
        else
            return !optional.isPresent() ?  null: optional.get();
    }

    /**
     * Check if fields should be copied to new object
     * @param fieldValue from that value should be read
     * @param condition regulate if existing fields should be updated, or not
     * @param createPolicy regulates existing fields in new object
     * @return boolean value whatever it should be updated or create new fields.
     */
    private boolean shouldCopyField(Object fieldValue, Integer condition, int createPolicy) {
        // Only entity-valued fields are resolved. A field whose createPolicy is
        // COPY_EXISTING_RELATIONS opts out and keeps its current reference.
        return fieldValue instanceof BaseEntity
                && (condition.equals(COPY_EXISTING_RELATIONS) || condition.equals(ADD_TO))
                && COPY_EXISTING_RELATIONS != createPolicy;
    }

    /**
     * Search specs. To find the closers object that is connected to field object
     * @param group that related to issue.
     * @param fieldValue field object to what value set
     * @param searchFields fields to search object are for sync fields
     * @return created specification
     */
    private DefaultSearchSpecification createSpecification(GroupModel group, Object fieldValue, String[] searchFields) {

        DefaultSearchSpecification specification = new DefaultSearchSpecification();

        // Matches are always limited to the target group. For example, searchFields {"name"} with
        // a related name of "Bug" gives group = target AND name = "Bug". With no search fields,
        // any entity in the group matches.
        specification.addCase(QueryCase.equalsOf("group", group));

        if (searchFields.length > 0)
            for (String value : searchFields) {
                if(value == null)
                    continue;
                addSpecificationCase(specification, BeanCopier.readValue(fieldValue, value), value);
            }

        return specification;
    }

    /**
     * Method is used to read column query and add it to function context.
     * @param specification for update
     * @param object from that need ti read.
     * @param field witch value to use for query.
     */
    public void addSpecificationCase(DefaultSearchSpecification<? extends BaseEntity> specification, Object object, String field){
        // Null values add no condition, so they widen the search instead of matching null.
        if(Objects.nonNull(object))
            specification.addCase(QueryCase.equalsOf(field, object));
    }

}
