/*
 * Shared base for tasks that fill one repository with starter records for a group. A caller first
 * calls init, and setHR where needed, to store the group, web context, repository, language and
 * group type in fields. Subclasses then read those fields through the Lombok-generated getters.
 * shouldPopulate, isDemoExist and deleteDemo all filter the repository by that group. Demo rows
 * are tagged with a demoData value derived from the group type, so isDemoExist and deleteDemo can
 * find them again.
 */
package systems.solririx.flaw.bean.populate;

import java.util.List;

import lombok.Data;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

import systems.solririx.flaw.model.GroupModel;
import systems.solririx.flaw.model.GroupTypeModel;
import systems.solririx.flaw.model.HRModel;
import systems.solririx.shared.config.WebContext;
import systems.solririx.shared.entity.BaseEntity;
import systems.solririx.shared.model.LanguageModel;
import systems.solririx.shared.repository.DefaultSearchSpecification;
import systems.solririx.shared.repository.PaginationRepository;
import systems.solririx.shared.repository.QueryCase;
import systems.solririx.shared.service.PaginationService;

@Data
public abstract class AbstractPopulateDispatcher<T extends BaseEntity> implements PopulateDispatcher<T> {
    /**
     * Records the message of each failed delete in deleteDemo.
     */
    private static final Logger log = LoggerFactory.getLogger(AbstractPopulateDispatcher.class);

    /**
     * Subclasses compare these names to the group type's name with equalsIgnoreCase, so stored
     * names that differ only in letter case still match.
     */
    public static final String GROUP_TYPE_DEVELOPMENT = "Development";

    public static final String GROUP_TYPE_HR = "HR";


    public static final String GROUP_TYPE_DOCUMENT_FLOW = "Document Flow";


    public static final String GROUP_TYPE_SUPPORT = "Support";


    public static final String GROUP_TYPE_EMPTY = "Empty";

    /**
     * Set by init; null until init runs, so shouldPopulate, deleteDemo or isDemoExist called
     * before init throws a NullPointerException.
     */
    private GroupModel group;

    private WebContext.LocalWebContext context;

    private PaginationRepository<T> repository;

    /**
     * init does not assign this field; it stays null unless set through the generated setter.
     */
    private PaginationService<T> service;

    private LanguageModel language;

    private GroupTypeModel groupType;

    private HRModel hr;


    /**
     * Returns this so calls can be chained, for example init(...).setHR(hr).
     */
    @Override
    public AbstractPopulateDispatcher<T> init(final GroupModel model, final WebContext.LocalWebContext context, final PaginationRepository<T> repository, final LanguageModel language, final GroupTypeModel groupType) {
        this.group = model;
        this.context = context;
        this.repository = repository;
        this.language = language;
        this.groupType = groupType;
        return this;
    }

    /**
     * Written by hand so it returns this for chaining, which a plain void setter would not allow.
     */
    public AbstractPopulateDispatcher<T> setHR(final HRModel model) {
        this.hr = model;
        return this;
    }

    /**
     * The count is scoped to this group, so rows of T that belong to other groups do not stop
     * population.
     */
    @Override
    public boolean shouldPopulate() {
        DefaultSearchSpecification<T> specification = QueryCase.equalsOf("group", group)
                .specification();
        return repository.count(specification) == 0;
    }


    /**
     * Only demo rows of this group whose tag matches the current group type are removed.
     * preDeleteDemo receives the whole list first, so subclasses can remove rows that depend on
     * them.
     */
    @Override
    public void deleteDemo() {
        DefaultSearchSpecification<T> specification = QueryCase.equalsOf("demo", true)
                .specification()
                .addCase(QueryCase.equalsOf("group", group))
                .addCase(QueryCase.equalsOf("demoData", getDemoData()));

        List<T> models = repository.findAll(specification);
        preDeleteDemo(models);
        for (T model : models) {
            // Each delete is attempted on its own: a failure is logged by message and the loop
            // moves on, so some rows may remain.
            try {
                repository.delete(model);
            } catch (Exception e) {
                log.error(e.getMessage());
            }
        }
    }

    // Marks demo records as belonging to the current group type
    public String getDemoData() {
        // For example, a GroupTypeModel with id 3 gives "GroupTypeModel:3".
        return groupType.getClass().getSimpleName() + ":" + groupType.getId();
    }

    /**
     * Returns true when at least one demo row with exactly this name exists for this group and
     * tag. Callers pass the translated name, so the match depends on the language in use.
     */
    public boolean isDemoExist(String name) {
        var specification = QueryCase.equalsOf("name", name).specification()
                .addCase(QueryCase.equalsOf("demo", true))
                .addCase(QueryCase.equalsOf("group", group))
                .addCase(QueryCase.equalsOf("demoData", getDemoData()));
        return repository.count(specification) > 0;
    }

    /**
     * Does nothing here; subclasses override it to clear rows that reference the ones about to be
     * deleted.
     */
    public void preDeleteDemo(List<T> models) {
    }
}
