package systems.solririx.flaw.form;

import java.util.LinkedHashMap;
import java.util.Map;

import com.fasterxml.jackson.annotation.JsonAnyGetter;
import com.fasterxml.jackson.annotation.JsonAnySetter;
import lombok.Data;

/**
 * A config of the version-control server. Only its uid is read here; the config's other fields
 * pass through unchanged between the client and that server.
 */
@Data
public class GitConfigForm {
    private String uid;

    private final Map<String, Object> other = new LinkedHashMap<>();

    @JsonAnySetter
    public void setOther(String key, Object value) {
        other.put(key, value);
    }

    @JsonAnyGetter
    public Map<String, Object> getOther() {
        return other;
    }
}
