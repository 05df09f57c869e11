/*
 * Checks the work log, working calendar, working time, salary, bonus and salary-calculation
 * endpoints over HTTP. Each test makes its own groups, projects and currencies with clock-based
 * names, and dates its rows in YEAR. The helpers build the request maps: log posts a work log as a
 * given user, hr finds a person by email, and rate gives a person a new working-rate formula by
 * editing their HR record. The salary calculation test joins all of these and checks the sums
 * worked out by hand in its comment.
 */
package systems.solririx.flaw.money;

import static org.assertj.core.api.Assertions.assertThat;

import java.time.LocalDate;
import java.time.format.DateTimeFormatter;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.stream.StreamSupport;

import com.fasterxml.jackson.databind.JsonNode;

import org.junit.jupiter.api.Test;
import org.springframework.http.HttpMethod;

import systems.solririx.flaw.FlawTest;

/**
 * Work log, working calendars, working time, salaries, bonuses and the salary calculation.
 * Calendars are looked up by year and month over all groups, so this class works in a year of its
 * own, far from the years other tests use.
 */
class TimeAndMoneyTest extends FlawTest {
    /**
     * A year from 3000 to 7999, drawn once per class load; floorMod keeps it non-negative even if
     * nanoTime is negative. It stays four digits, which the calendar year check requires.
     */
    private static final int YEAR = 3000 + (int) Math.floorMod(System.nanoTime(), 5000L);

    @Test
    void workLogIsKeptPerPersonAndSummedByTheView() throws Exception {
        long group = group();
        long p1 = project(group);
        long p2 = project(group);
        // Four logs: alice 4 h and 6 h in p1 and 5 h in p2, bob 7 h in p2.
        long first = log("alice", 4, p1, null, "01.07." + YEAR);
        log("alice", 6, p1, null, "02.07." + YEAR);
        long third = log("alice", 5, p2, null, "03.07." + YEAR);
        log("bob", 7, p2, null, "04.07." + YEAR);
        // alice edits her first log from 4 to 6 hours, then deletes her 5 h in p2.
        assertThat(call(HttpMethod.PUT, "/flaw/work_log/edit", Map.of("id", first, "amount", 6, "project", p1,
                "date", "01.07." + YEAR), "alice").status()).isEqualTo(200);
        assertThat(call(HttpMethod.DELETE, "/flaw/work_log/delete/" + third, null, "alice").status()).isEqualTo(200);
        Map<String, Object> inGroup = Map.of("query", List.of(Map.of("field", "group", "value", List.of(group))));
        // Each person sees only their own logs: alice her two remaining logs, bob his one.
        assertThat(call(HttpMethod.POST, "/flaw/work_log/root/fetch/data", inGroup, "alice").body()
                .get("totalElements").asInt()).isEqualTo(2);
        assertThat(call(HttpMethod.POST, "/flaw/work_log/root/fetch/data", inGroup, "bob").body()
                .get("totalElements").asInt()).isEqualTo(1);

        // alice: 6 + 6 in p1; bob: 7 in p2
        long alice = hr("alice@flaw.local").get("id").asLong();
        long bob = hr("bob@flaw.local").get("id").asLong();
        // The summary covers every group for the month, so only this group's rows are kept.
        List<JsonNode> rows = StreamSupport.stream(call(HttpMethod.GET, "/flaw/work_log/summary/year/" + YEAR + "/month/7",
                null, "alice").body().spliterator(), false).filter(r -> r.get("groupId").asLong() == group).toList();
        // One row for each person and project: alice in p1, bob in p2.
        assertThat(rows).hasSize(2);
        for (JsonNode row : rows) {
            boolean ofAlice = row.get("hrId").asLong() == alice;
            assertThat(row.get("hrId").asLong()).isEqualTo(ofAlice ? alice : bob);
            assertThat(row.get("projectId").asLong()).isEqualTo(ofAlice ? p1 : p2);
            // groupSum is 12 + 7 = 19, the same on both rows.
            assertThat(row.get("groupSum").asLong()).isEqualTo(19);
            assertThat(row.get("hrSum").asLong()).isEqualTo(ofAlice ? 12 : 7);
            assertThat(row.get("hrSumInGroup").asLong()).isEqualTo(ofAlice ? 12 : 7);
            assertThat(row.get("hrSumInProject").asLong()).isEqualTo(ofAlice ? 12 : 7);
            assertThat(row.get("sumInProject").asLong()).isEqualTo(ofAlice ? 12 : 7);
        }

        // Both people are put in a team assigned to the group, then the per-person summary is
        // read.
        long team = ok(HttpMethod.POST, "/flaw/team/add", Map.of("name", "team " + System.nanoTime())).get("id").asLong();
        ok(HttpMethod.POST, "/flaw/team_in_group/add", Map.of("team", team, "group", group));
        ok(HttpMethod.POST, "/flaw/user_in_team/add", Map.of("model", alice, "team", team));
        ok(HttpMethod.POST, "/flaw/user_in_team/add", Map.of("model", bob, "team", team));
        Map<Long, Integer> logsByPerson = new HashMap<>();
        ok(HttpMethod.GET, "/flaw/group/workLog_summary/" + group, null)
                .forEach(p -> logsByPerson.put(p.at("/hr/id").asLong(), p.get("workLogs").size()));
        assertThat(logsByPerson).isEqualTo(Map.of(alice, 2, bob, 1));
    }

    @Test
    void workingCalendarIsKeptPerMonthAndRefusesBadOnes() throws Exception {
        long group = group();
        // May is stored with 160 hours.
        ok(HttpMethod.POST, "/flaw/work_calendar/add", calendar(group, 5, 160));
        Map<String, Object> june = calendar(group, 6, 168);
        // The stored id goes back into the same map, so the map serves as the edit body raising
        // June to 176.
        june.put("id", ok(HttpMethod.POST, "/flaw/work_calendar/add", june).get("id").asLong());
        june.put("hoursInMonth", 176);
        assertThat(ok(HttpMethod.PUT, "/flaw/work_calendar/edit", june).get("hoursInMonth").asInt()).isEqualTo(176);
        // alice can read a month's calendar, while December, which has none, gives 404.
        assertThat(call(HttpMethod.GET, "/flaw/work_calendar/year/" + YEAR + "/month/5", null, "alice").body()
                .get("hoursInMonth").asInt()).isEqualTo(160);
        assertThat(call(HttpMethod.GET, "/flaw/work_calendar/year/" + YEAR + "/month/12", null, "alice").status())
                .isEqualTo(404);

        Map<String, Object> fixed = calendar(group, 7, 160);
        // A calendar of type 2 is refused as not editable.
        fixed.put("type", 2);
        Answer answer = call(HttpMethod.POST, "/flaw/work_calendar/add", fixed, "admin");
        assertThat(answer.status()).isEqualTo(400);
        assertThat(answer.body().get("message").asText()).isEqualTo("Calendar is not editable");
        // Month 13 and the five-digit year are each refused with a field error.
        answer = call(HttpMethod.POST, "/flaw/work_calendar/add", calendar(group, 13, 160), "admin");
        assertThat(answer.status()).isEqualTo(400);
        assertThat(answer.body().at("/fields/month").asText()).isEqualTo("wrong.month");
        Map<String, Object> fiveDigits = calendar(group, 9, 160);
        fiveDigits.put("year", 12345);
        answer = call(HttpMethod.POST, "/flaw/work_calendar/add", fiveDigits, "admin");
        assertThat(answer.body().at("/fields/year").asText()).isEqualTo("year.validation.should_be_four_digits");
        // A second May calendar for the group is refused, with the error under fields/type.
        answer = call(HttpMethod.POST, "/flaw/work_calendar/add", calendar(group, 5, 150), "admin");
        assertThat(answer.body().at("/fields/type").asText()).isEqualTo("A working calendar for this month already exists");

        // Only May is left after June is deleted, since none of the refused adds was stored.
        ok(HttpMethod.DELETE, "/flaw/work_calendar/delete/" + june.get("id"), null);
        assertThat(ok(HttpMethod.POST, "/flaw/work_calendar/root/fetch/data",
                Map.of("query", List.of(Map.of("field", "group", "value", List.of(group))))).get("totalElements").asInt())
                .isEqualTo(1);
    }

    @Test
    void workingCalendarChangesNeedTheRole() throws Exception {
        long group = group();
        // alice lacks the role and gets 403, an anonymous caller gets 401, and nothing is stored.
        assertThat(call(HttpMethod.POST, "/flaw/work_calendar/add", calendar(group, 8, 160), "alice").status()).isEqualTo(403);
        assertThat(call(HttpMethod.POST, "/flaw/work_calendar/add", calendar(group, 8, 160), null).status()).isEqualTo(401);
        assertThat(ok(HttpMethod.POST, "/flaw/work_calendar/root/fetch/data",
                Map.of("query", List.of(Map.of("field", "group", "value", List.of(group))))).get("totalElements").asInt())
                .isZero();
    }

    @Test
    void workingTimeIsFoundByMonthAndPerson() throws Exception {
        long project = project(group());
        long alice = hr("alice@flaw.local").get("id").asLong();
        long bob = hr("bob@flaw.local").get("id").asLong();
        // 31 August and 1 August are the month's edges and both fall inside it.
        long a = ok(HttpMethod.POST, "/flaw/working_time/add", Map.of("date", "31.08." + YEAR, "person", alice, "project", project)).get("id").asLong();
        long b = ok(HttpMethod.POST, "/flaw/working_time/add", Map.of("date", "01.08." + YEAR, "person", bob, "project", project)).get("id").asLong();
        // the first of the next month is not in August
        long next = ok(HttpMethod.POST, "/flaw/working_time/add", Map.of("date", "01.09." + YEAR, "person", alice, "project", project)).get("id").asLong();

        // contains, not containsExactly, lets other August rows exist.
        assertThat(ids(ok(HttpMethod.GET, "/flaw/working_time/findBy/year/" + YEAR + "/month/8", null))).contains(a, b).doesNotContain(next);
        // The person filter leaves only alice's August row.
        assertThat(ids(ok(HttpMethod.GET, "/flaw/working_time/findBy/year/" + YEAR + "/month/8/personId/" + alice, null))).containsExactly(a);
        // Person id 0 gives 404.
        assertThat(call(HttpMethod.GET, "/flaw/working_time/findBy/year/" + YEAR + "/month/8/personId/0", null, "admin").status()).isEqualTo(404);
    }

    @Test
    void latestSalaryIsTheNewestInEffect() throws Exception {
        // The same HR record is used by the salary tests, so counts are taken relative to what is
        // already there.
        long hr = hr("flaw-sync@flaw.local").get("id").asLong();
        long currency = currency(1.0, false);
        ok(HttpMethod.POST, "/flaw/salary/add", salary(hr, 100, currency, "01.01.2020"));
        ok(HttpMethod.POST, "/flaw/salary/add", salary(hr, 200, currency, "01.01.2021"));
        // Of 2020, 2021 and 2999, latest answers 200: the 2999 salary is not yet in effect, and
        // 2021 is the newest of the rest.
        ok(HttpMethod.POST, "/flaw/salary/add", salary(hr, 999, currency, "01.01.2999"));
        assertThat(ok(HttpMethod.GET, "/flaw/salary/latest/" + hr, null).get("amount").asLong()).isEqualTo(200);
        // Without a login the latest salary is refused with 401.
        assertThat(call(HttpMethod.GET, "/flaw/salary/latest/" + hr, null, null).status()).isEqualTo(401);
    }

    @Test
    void zeroAmountsAndFormulasWithoutXAreRefused() throws Exception {
        long hr = hr("flaw-sync@flaw.local").get("id").asLong();
        Map<String, Object> ofHr = Map.of("query", List.of(Map.of("field", "hr", "value", List.of(hr))));
        // The count before the refused add shows afterwards that nothing was stored.
        int salaries = ok(HttpMethod.POST, "/flaw/salary/root/fetch/data", ofHr).get("totalElements").asInt();
        Answer answer = call(HttpMethod.POST, "/flaw/salary/add", salary(hr, 0, currency(1.0, false), "01.01.2020"), "admin");
        assertThat(answer.status()).isEqualTo(400);
        // The fields object must match exactly, with the amount error as its one key.
        assertThat(answer.body().get("fields")).isEqualTo(JSON.valueToTree(
                Map.of("amount", "number.validation.should_be_positive_and more then 0")));
        assertThat(ok(HttpMethod.POST, "/flaw/salary/root/fetch/data", ofHr).get("totalElements").asInt()).isEqualTo(salaries);

        // A formula without x, here the constant 100, is refused.
        answer = call(HttpMethod.POST, "/flaw/working_rate/add", Map.of("name", "flat", "formula", "100"), "admin");
        assertThat(answer.body().at("/fields/formula").asText()).isEqualTo("global.formula.x.not_found");
    }

    /**
     * By hand: alice logs 100 + 50 + 20 = 170 h against 160 planned (rate "x"), so 4000 × 170/160
     * = 4250, plus a bonus of 200 = 4450, in a currency of rate 1. bob logs 90 h against 160/2 =
     * 80, so 3000 × 90/80 = 3375, plus 100 = 3475, in a currency of rate 1.6: 2171.875.
     */
    @Test
    void salaryIsCalculatedFromHoursRatesSalariesAndBonuses() throws Exception {
        long group = group();
        long p1 = project(group);
        // a status of another group is read lazily: the answer holds it as a Hibernate proxy
        long status = ok(HttpMethod.POST, "/flaw/project_status/add", Map.of("name", "s " + System.nanoTime(), "group", group()))
                .get("id").asLong();
        long p2 = ok(HttpMethod.POST, "/flaw/project/add", Map.of("name", "p " + System.nanoTime(), "group", group, "status", status))
                .get("id").asLong();
        // The March calendar with 160 hours is the plan for both people.
        long calendar = ok(HttpMethod.POST, "/flaw/work_calendar/add", calendar(group, 3, 160)).get("id").asLong();
        // The base currency has def true and rate 1; bob's currency has rate 1.6, which his base
        // amount divides by.
        long base = currency(1.0, true);
        long dollar = currency(1.6, false);
        // Formula x keeps alice's planned hours at 160, while x/2 gives bob 80.
        long alice = rate("alice@flaw.local", "x");
        long bob = rate("bob@flaw.local", "x/2");
        // The salaries start today, before any month of YEAR, so they are in effect for March.
        String today = LocalDate.now().format(DateTimeFormatter.ofPattern("dd.MM.yyyy"));
        ok(HttpMethod.POST, "/flaw/salary/add", salary(alice, 4000, base, today));
        ok(HttpMethod.POST, "/flaw/salary/add", salary(bob, 3000, dollar, today));
        // Bonuses are tied to the month through its calendar under wc.
        ok(HttpMethod.POST, "/flaw/bonus/add", Map.of("amount", 200, "currency", base, "affectedUser", alice, "wc", calendar));
        ok(HttpMethod.POST, "/flaw/bonus/add", Map.of("amount", 100, "currency", dollar, "affectedUser", bob, "wc", calendar));
        // alice logs in two projects, which gives her two containers.
        log("alice", 100, p1, calendar, "10.03." + YEAR);
        log("alice", 50, p2, calendar, "11.03." + YEAR);
        log("alice", 20, p1, calendar, "12.03." + YEAR);
        log("bob", 90, p2, calendar, "12.03." + YEAR);

        JsonNode result = ok(HttpMethod.GET, "/flaw/calculate/salary/year/" + YEAR + "/month/3", null);
        assertThat(result.at("/calendar/id").asLong()).isEqualTo(calendar);
        Map<Long, JsonNode> byHr = new HashMap<>();
        // Rows are keyed by user id so each person's row can be checked.
        result.get("workLogs").forEach(w -> byHr.put(w.at("/user/id").asLong(), w));
        assertThat(byHr.keySet()).containsExactlyInAnyOrder(alice, bob);
        JsonNode a = byHr.get(alice);
        assertThat(List.of(a.get("hours").asLong(), a.get("plannedHours").asLong())).containsExactly(170L, 160L);
        assertThat(a.get("containers").size()).isEqualTo(2);
        assertThat(a.get("amountInUserCurrency").asDouble()).isEqualTo(4450.0);
        assertThat(a.get("amountInBaseCurrencyCurrency").asDouble()).isEqualTo(4450.0);
        assertThat(a.at("/baseCurrency/def").asBoolean()).isTrue();
        JsonNode b = byHr.get(bob);
        assertThat(List.of(b.get("hours").asLong(), b.get("plannedHours").asLong())).containsExactly(90L, 80L);
        assertThat(b.get("amountInUserCurrency").asDouble()).isEqualTo(3475.0);
        // 3475 ÷ 1.6 = 2171.875.
        assertThat(b.get("amountInBaseCurrencyCurrency").asDouble()).isEqualTo(2171.875);
        // The notes point out where logged hours differ from the plan.
        assertThat(result.get("notes").toString()).contains("expected: 160 actual: 170", "expected: 80 actual: 90");

        // November has no calendar, so the calculation gives 404.
        assertThat(call(HttpMethod.GET, "/flaw/calculate/salary/year/" + YEAR + "/month/11", null, "alice").status()).isEqualTo(404);
    }

    private long group() throws Exception {
        return ok(HttpMethod.POST, "/flaw/group/add", Map.of("name", "money " + System.nanoTime())).get("id").asLong();
    }

    private long project(long group) throws Exception {
        return ok(HttpMethod.POST, "/flaw/project/add", Map.of("name", "p " + System.nanoTime(), "group", group)).get("id").asLong();
    }

    private Map<String, Object> calendar(long group, int month, int hours) {
        // A mutable copy, so tests can add an id or change type, year or hours.
        return new HashMap<>(Map.of("name", month + "." + YEAR, "year", YEAR, "month", month, "hoursInMonth", hours, "group", group));
    }

    private long currency(double rate, boolean def) throws Exception {
        return ok(HttpMethod.POST, "/flaw/currency/add", Map.of("name", "c " + System.nanoTime(), "def", def, "rateToBase", rate))
                .get("id").asLong();
    }

    private Map<String, Object> salary(long hr, long amount, long currency, String since) {
        // Every salary gets the limit formula x.
        return Map.of("amount", amount, "currency", currency, "hr", hr, "since", since, "limitFormula", "x");
    }

    private long log(String login, int amount, long project, Long calendar, String date) throws Exception {
        Map<String, Object> form = new HashMap<>(Map.of("amount", amount, "project", project, "date", date));
        // Added only when given, since Map.of does not take null values.
        if (calendar != null) {
            form.put("calendarModel", calendar);
        }
        Answer answer = call(HttpMethod.POST, "/flaw/work_log/add", form, login);
        // On failure the message shows the answer body.
        assertThat(answer.status()).as("%s", answer.body()).isEqualTo(200);
        return answer.body().get("id").asLong();
    }

    private JsonNode hr(String email) throws Exception {
        // Answers the first HR row whose email matches.
        return ok(HttpMethod.POST, "/flaw/hr/root/fetch/data",
                Map.of("query", List.of(Map.of("field", "email", "value", List.of(email))))).at("/content/0");
    }

    /**
     * Gives the person a new working rate of the formula; answers their HR id.
     */
    @SuppressWarnings("unchecked")
    private long rate(String email, String formula) throws Exception {
        long rate = ok(HttpMethod.POST, "/flaw/working_rate/add", Map.of("name", "r " + System.nanoTime(), "formula", formula))
                .get("id").asLong();
        // Turns the fetched row into an edit body and drops the keys ending in _value or _addon
        // before sending it back.
        Map<String, Object> hr = JSON.convertValue(hr(email), Map.class);
        hr.keySet().removeIf(k -> k.endsWith("_value") || k.endsWith("_addon"));
        hr.put("workingRate", rate);
        ok(HttpMethod.PUT, "/flaw/hr/edit", hr);
        // The id is read back through Number, since the converted map may hold it as either an
        // Integer or a Long.
        return ((Number) hr.get("id")).longValue();
    }

    private static List<Long> ids(JsonNode rows) {
        // Collects each row's id in the order the server lists them.
        return StreamSupport.stream(rows.spliterator(), false).map(r -> r.get("id").asLong()).toList();
    }
}
