/*
 * Boots the Spring application for the flaw module and widens component, entity and repository
 * scanning, so beans, JPA entities and repositories from both the flaw and shared packages are
 * registered. Scheduling is switched on by a nested config unless flaw.scheduling is set to
 * something other than true.
 */
package systems.solririx.flaw;

import org.springframework.boot.SpringApplication;
import org.springframework.boot.autoconfigure.SpringBootApplication;
import org.springframework.boot.autoconfigure.condition.ConditionalOnProperty;
import org.springframework.boot.autoconfigure.domain.EntityScan;
import org.springframework.context.annotation.Configuration;
import org.springframework.data.jpa.repository.config.EnableJpaRepositories;
import org.springframework.scheduling.annotation.EnableScheduling;

/**
 * scanBasePackages names the parent package, so components under shared are found as well as those
 * under flaw.
 */
@SpringBootApplication(scanBasePackages = "systems.solririx")
@EntityScan({"systems.solririx.flaw", "systems.solririx.shared"})
@EnableJpaRepositories({"systems.solririx.flaw", "systems.solririx.shared"})
public class FlawApplication {
    public static void main(String[] args) {
        SpringApplication.run(FlawApplication.class, args);
    }

    /**
     * Runs the jobs of Cron; the tests turn it off (flaw.scheduling=false) and run them themselves.
     */
    @Configuration
    @EnableScheduling
    @ConditionalOnProperty(name = "flaw.scheduling", havingValue = "true", matchIfMissing = true)
    static class Scheduling {
    }
}
