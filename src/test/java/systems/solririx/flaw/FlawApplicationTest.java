package systems.solririx.flaw;

import static org.assertj.core.api.Assertions.assertThat;

import org.junit.jupiter.api.Test;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.boot.test.context.SpringBootTest;
import org.springframework.test.context.ActiveProfiles;

import systems.solririx.shared.repository.LanguageRepo;

@SpringBootTest
@ActiveProfiles("test")
class FlawApplicationTest {
    @Autowired
    LanguageRepo languages;

    @Test
    void startsAgainstMariaDb() {
        assertThat(languages.count()).isGreaterThanOrEqualTo(0);
    }
}
