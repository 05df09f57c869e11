// Stand-in for the maker's shared library (systems.solririx.shared), written from flaw's callers.
package systems.solririx.shared.service;

import java.lang.reflect.Field;
import java.util.Optional;

import jakarta.persistence.EntityManager;
import jakarta.persistence.EntityManagerFactory;
import jakarta.persistence.ManyToOne;
import jakarta.persistence.OneToOne;
import jakarta.persistence.PersistenceContext;

import org.springframework.core.annotation.AnnotationUtils;
import org.springframework.data.jpa.domain.Specification;

import systems.solririx.shared.annotations.DataRetrieverDescription;
import systems.solririx.shared.annotations.DeleteStrategy;
import systems.solririx.shared.annotations.security.ISecurityUtils;
import systems.solririx.shared.config.WebContext;
import systems.solririx.shared.entity.BaseEntity;
import systems.solririx.shared.exceptions.ItemForAddContainsIdException;
import systems.solririx.shared.exceptions.ItemNotFoundException;
import systems.solririx.shared.exceptions.UnmodifiedItemSaveAttemptException;
import systems.solririx.shared.model.UserAssignableEntity;
import systems.solririx.shared.repository.PaginationRepository;
import systems.solririx.shared.repository.QueryCase;
import systems.solririx.shared.utils.ApplicationContext;
import systems.solririx.shared.utils.bean_copier.BeanCopier;

/**
 * Reads and writes the rows of the model that DataRetrieverDescription names, through its
 * repository. A save without id runs preAdd and afterAdd around the insert, a save with id runs
 * preEdit and afterEdit with the row as it was stored before.
 */
@SuppressWarnings("unchecked")
public abstract class AbstractService<DB_TYPE extends BaseEntity> extends ApplicationContext {
    public static final int SOFT_DELETE = 2;

    @PersistenceContext
    private EntityManager entityManager;

    public AbstractService(WebContext holder) {
        super(holder);
    }

    public DataRetrieverDescription getDescription() {
        return AnnotationUtils.findAnnotation(getClass(), DataRetrieverDescription.class);
    }

    public Class<DB_TYPE> getModelClass() {
        return (Class<DB_TYPE>) getDescription().model();
    }

    public <R extends PaginationRepository<DB_TYPE>> R getRepository() {
        return (R) getBean(getDescription().repo());
    }

    public DB_TYPE save(BaseEntity o) {
        DB_TYPE object = (DB_TYPE) o;
        if (object.getId() == null) {
            DB_TYPE saved = getRepository().save(preAdd(object));
            return afterAdd(saved);
        }
        DB_TYPE original = findByIdClone(object.getId()).orElseThrow(() -> new ItemNotFoundException(object.getId()));
        DB_TYPE saved = getRepository().save(preEdit(object, original));
        afterEdit(saved, original);
        return saved;
    }

    /**
     * The add endpoint refuses a form with an id; here a row with an id passes, since a service's
     * preEdit may run its add rules through preAdd (WorkingCalendarService).
     */
    public DB_TYPE preAdd(DB_TYPE object) throws ItemForAddContainsIdException {
        if (object instanceof UserAssignableEntity owned && owned.getUserDataId() == null) {
            assignUser(object);
        }
        return object;
    }

    public DB_TYPE afterAdd(DB_TYPE object) {
        return object;
    }

    public DB_TYPE preEdit(DB_TYPE object, DB_TYPE original) throws UnmodifiedItemSaveAttemptException, ItemNotFoundException {
        return object;
    }

    public void afterEdit(DB_TYPE object, DB_TYPE original) {
    }

    public DB_TYPE preDelete(DB_TYPE object) {
        return object;
    }

    public void assignUser(DB_TYPE object) {
        if (object instanceof UserAssignableEntity owned) {
            owned.setUserDataId(getCurrentUser());
        }
    }

    /**
     * The signed-in user's id at the auth server, null outside a request.
     */
    public Long getCurrentUser() {
        return getBean(ISecurityUtils.class).getCurrentUserId();
    }

    public Optional<DB_TYPE> findById(Long id) {
        return id == null ? Optional.empty() : getRepository().findById(id);
    }

    public DB_TYPE findByIdOrThrow(Long id) {
        return findById(id).orElseThrow(() -> new ItemNotFoundException(id));
    }

    /**
     * The row as it is stored, read apart from the current request's rows, so changes made to
     * those and not yet saved are not in it. The rows it points at are the current request's, so
     * an unchanged relation compares equal to the edited row's.
     */
    public Optional<DB_TYPE> findByIdClone(Long id) {
        if (id == null) {
            return Optional.empty();
        }
        EntityManager manager = getBean(EntityManagerFactory.class).createEntityManager();
        try {
            DB_TYPE stored = manager.find(getModelClass(), id);
            if (stored != null) {
                for (Field field : BeanCopier.findAnnotatedFields(getModelClass(), ManyToOne.class)) {
                    relate(stored, field);
                }
                for (Field field : BeanCopier.findAnnotatedFields(getModelClass(), OneToOne.class)) {
                    relate(stored, field);
                }
            }
            return Optional.ofNullable(stored);
        } finally {
            manager.close();
        }
    }

    private void relate(DB_TYPE stored, Field field) {
        if (BeanCopier.readValue(stored, field) instanceof BaseEntity related) {
            BeanCopier.setFieldValue(stored, field, entityManager.find(field.getType(), related.getId()));
        }
    }

    public long count(Specification<DB_TYPE> specification) {
        return getRepository().count(specification);
    }

    public QueryCase getNotDeletedQuery() {
        return QueryCase.equalsOf(BaseEntity.DELETED_FIELD, false);
    }

    public Boolean isObjectDeleted(DB_TYPE object) {
        return Boolean.TRUE.equals(object.getDeleted());
    }

    /**
     * Marks the row deleted where DeleteStrategy(2) is set, removes it otherwise.
     */
    public void delete(Long id) {
        DB_TYPE object = preDelete(findByIdOrThrow(id));
        DeleteStrategy strategy = AnnotationUtils.findAnnotation(getClass(), DeleteStrategy.class);
        if (strategy != null && strategy.value() == SOFT_DELETE) {
            object.setDeleted(true);
            getRepository().save(object);
        } else {
            getRepository().delete(object);
        }
    }
}
