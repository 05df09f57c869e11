// Stand-in for the version-control service (GitLab configs, import, branches) that flaw calls; not the real server.
package systems.solririx.standin;

import java.io.IOException;
import java.nio.file.Path;
import java.time.Instant;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

import com.fasterxml.jackson.databind.JsonNode;
import com.fasterxml.jackson.databind.node.ArrayNode;
import com.fasterxml.jackson.databind.node.ObjectNode;
import com.sun.net.httpserver.HttpExchange;

/**
 * Configs (each with the projects and issues an import of it brings) and branches from a data
 * file (see stubs/data/version_control.json), plus the configs and branches added while it runs.
 * Every branch keeps the time it was last changed; loading the file counts as a change.
 */
final class VersionControlStandIn extends StandInHandler {
    private static final String CONFIG = "/git_lab/config/";
    private static final String CONFIG_BY_ID = "/git_lab/config/id/";
    private static final String IMPORT_PROJECTS = "/git_lab/importer/project/";
    private static final String IMPORT_ISSUES = "/git_lab/importer/issue/";

    /** By uid; each config as given, its "projects" kept apart. */
    private final Map<String, ObjectNode> configs = new LinkedHashMap<>();
    private final Map<String, ArrayNode> projects = new HashMap<>();
    private final Map<Long, ObjectNode> branches = new LinkedHashMap<>();
    private final Map<Long, Instant> changed = new HashMap<>();

    VersionControlStandIn(String secret, Path dataFile) throws IOException {
        super(secret);
        JsonNode data = JSON.readTree(dataFile.toFile());
        for (JsonNode config : data.path("configs")) {
            ObjectNode copy = config.deepCopy();
            JsonNode own = copy.remove("projects");
            configs.put(copy.path("uid").asText(), copy);
            projects.put(copy.path("uid").asText(), own instanceof ArrayNode array ? array : JSON.createArrayNode());
        }
        for (JsonNode branch : data.path("branches")) {
            addBranch((ObjectNode) branch);
        }
    }

    @Override
    synchronized Object route(HttpExchange exchange, String method, String path) throws IOException {
        requireToken(exchange);
        if (method.equals("POST") && path.equals("/git_lab/config/add")) {
            return addConfig(readObject(exchange));
        }
        if (method.equals("GET") && path.startsWith(CONFIG_BY_ID)) {
            Long id = parseLong(path.substring(CONFIG_BY_ID.length()), "id");
            return configs.values().stream().filter(c -> c.path("id").asLong() == id).findFirst()
                    .orElseThrow(() -> notFound("config " + id));
        }
        if (method.equals("GET") && path.startsWith(CONFIG)) {
            return config(path.substring(CONFIG.length()));
        }
        if (method.equals("GET") && path.startsWith(IMPORT_PROJECTS)) {
            return projects.get(config(path.substring(IMPORT_PROJECTS.length())).path("uid").asText());
        }
        if (method.equals("GET") && path.startsWith(IMPORT_ISSUES)) {
            ArrayNode issues = JSON.createArrayNode();
            for (JsonNode project : projects.get(config(path.substring(IMPORT_ISSUES.length())).path("uid").asText())) {
                project.path("issues").forEach(issues::add);
            }
            return issues;
        }
        if (method.equals("GET") && path.equals("/git_lab/branch/all")) {
            Instant since = parseTime(query(exchange).get("time"));
            return branches.values().stream()
                    .filter(b -> since == null || !changed.get(b.path("id").asLong()).isBefore(since)).toList();
        }
        if (method.equals("POST") && path.equals("/git_lab/branch")) {
            ObjectNode branch = readObject(exchange);
            if (!branch.hasNonNull("name")) {
                throw new Failure(400, "name is needed");
            }
            long config = branch.path("gitConfig").asLong();
            if (configs.values().stream().noneMatch(c -> c.path("id").asLong() == config)) {
                throw notFound("config " + branch.path("gitConfig"));
            }
            branch.remove("id");
            return addBranch(branch);
        }
        throw notFound(method + " /vc" + path);
    }

    /** Stores the config with a new uid and numeric id and answers it. */
    private ObjectNode addConfig(ObjectNode config) {
        config.put("id", configs.values().stream().mapToLong(c -> c.path("id").asLong()).max().orElse(0) + 1);
        config.put("uid", UUID.randomUUID().toString());
        config.remove("projects");
        configs.put(config.path("uid").asText(), config);
        projects.put(config.path("uid").asText(), JSON.createArrayNode());
        return config;
    }

    private ObjectNode config(String uid) {
        ObjectNode config = configs.get(uid);
        if (config == null) {
            throw notFound("config " + uid);
        }
        return config;
    }

    /** Keeps {id, name, gitConfig} (a new id when it has none) and marks the branch changed. */
    private ObjectNode addBranch(ObjectNode branch) {
        long id = branch.hasNonNull("id") ? branch.path("id").asLong()
                : branches.keySet().stream().mapToLong(Long::longValue).max().orElse(0) + 1;
        ObjectNode form = JSON.createObjectNode();
        form.put("id", id);
        form.put("name", branch.path("name").asText());
        form.put("gitConfig", branch.path("gitConfig").asLong());
        branches.put(id, form);
        changed.put(id, Instant.now());
        return form;
    }
}
