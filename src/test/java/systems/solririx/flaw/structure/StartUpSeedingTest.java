package systems.solririx.flaw.structure;

import static org.assertj.core.api.Assertions.assertThat;

import java.util.Comparator;
import java.util.List;

import org.junit.jupiter.api.Test;
import org.springframework.beans.factory.annotation.Autowired;

import systems.solririx.flaw.model.GroupModel;
import systems.solririx.flaw.model.GroupTypeModel;
import systems.solririx.flaw.model.HRModel;
import systems.solririx.flaw.repo.GroupRepo;
import systems.solririx.flaw.repo.GroupTypeRepo;
import systems.solririx.flaw.repo.HRRepo;
import systems.solririx.shared.entity.BaseEntity;
import systems.solririx.shared.model.LanguageModel;
import systems.solririx.shared.repository.LanguageRepo;

/**
 * The rows the start-up seeding wrote into the empty test database when the context started: the
 * first of each table is the seeded one.
 */
class StartUpSeedingTest extends StructureTestSupport {
    @Autowired
    private LanguageRepo languages;
    @Autowired
    private GroupTypeRepo groupTypes;
    @Autowired
    private HRRepo people;
    @Autowired
    private GroupRepo groups;

    @Test
    void startUpSeedsLanguageGroupTypesAdminAndDefaultGroup() {
        LanguageModel language = first(languages.findAll());
        assertThat(List.of(language.getCode(), language.getName(), language.getActive())).containsExactly("en", "English", true);

        List<String> types = groupTypes.findAll().stream().map(GroupTypeModel::getName).toList();
        assertThat(types).contains("Development", "HR", "Empty", "Support");
        assertThat(types.stream().filter("Document Flow"::equalsIgnoreCase))
                .as("stored once, as the populator wrote it; the exact-name check at start found it").containsExactly("Document flow");

        HRModel admin = first(people.findAll());
        assertThat(List.of(admin.getLogin(), admin.getName(), admin.getRemoteId())).containsExactly("admin", "admin", 1L);

        GroupModel group = first(groups.findAll());
        assertThat(List.of(group.getName(), group.getUserDataId())).containsExactly("Default group", 1L);
    }

    private static <T extends BaseEntity> T first(List<T> rows) {
        return rows.stream().min(Comparator.comparing(BaseEntity::getId)).orElseThrow();
    }
}
