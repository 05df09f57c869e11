package systems.solririx.flaw;

import static org.assertj.core.api.Assertions.assertThat;

import org.junit.jupiter.api.Test;
import org.springframework.http.HttpMethod;

class FlawApplicationTest extends FlawTest {

    @Test
    void currencyIsAddedEditedListedAndDeleted() throws Exception {
        long id = ok(HttpMethod.POST, "/flaw/currency/add", java.util.Map.of("name", "Krone", "rateToBase", 7.5)).get("id").asLong();
        ok(HttpMethod.PUT, "/flaw/currency/edit", java.util.Map.of("id", id, "name", "Danish krone", "rateToBase", 7.46));
        assertThat(ok(HttpMethod.POST, "/flaw/currency/root/fetch/data",
                java.util.Map.of("query", java.util.List.of(java.util.Map.of("field", "name", "value", "danish"))))
                .at("/content/0/rateToBase").asDouble()).isEqualTo(7.46);
        ok(HttpMethod.DELETE, "/flaw/currency/delete/" + id, null);
        assertThat(ok(HttpMethod.POST, "/flaw/currency/root/fetch/data",
                java.util.Map.of("query", java.util.List.of(java.util.Map.of("field", "name", "value", "danish"))))
                .get("totalElements").asInt()).isZero();
    }
}
