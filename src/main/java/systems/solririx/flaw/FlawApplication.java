package systems.solririx.flaw;

import org.springframework.boot.SpringApplication;
import org.springframework.boot.autoconfigure.SpringBootApplication;
import org.springframework.boot.autoconfigure.domain.EntityScan;
import org.springframework.data.jpa.repository.config.EnableJpaRepositories;
import org.springframework.scheduling.annotation.EnableScheduling;

@SpringBootApplication(scanBasePackages = "systems.solririx")
@EnableScheduling
@EntityScan({"systems.solririx.flaw", "systems.solririx.shared"})
@EnableJpaRepositories({"systems.solririx.flaw", "systems.solririx.shared"})
public class FlawApplication {
    public static void main(String[] args) {
        SpringApplication.run(FlawApplication.class, args);
    }
}
