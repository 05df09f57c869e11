package systems.solririx.flaw.service;

import lombok.Data;

/**
 * How many rows refer to the item with the given id.
 */
@Data
public class CountResponse {
    private Long count;
    private Long item;
}
