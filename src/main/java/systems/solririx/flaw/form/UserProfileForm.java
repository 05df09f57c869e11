package systems.solririx.flaw.form;

import java.util.LinkedHashMap;
import java.util.Map;

import com.fasterxml.jackson.annotation.JsonAnyGetter;
import com.fasterxml.jackson.annotation.JsonAnySetter;
import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import lombok.Data;

/**
 * A user's profile on the auth server. It is read from there, given the person's name, email and
 * icon, and sent back; the profile's other fields pass through unchanged.
 */
@Data
@JsonIgnoreProperties(ignoreUnknown = true)
public class UserProfileForm {
    private Long id;
    private String name;
    private String email;
    private String imagePath;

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
