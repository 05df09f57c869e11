/*
 * Holds three integer policy codes, 0 through 2, for moving objects.
 */
package systems.solririx.flaw.service.constant;

public class MoveObjectPolicy {
    public static final int CREATE_IF_NOT_EXIST = 0;
    public static final int USE_EXISTING = 1;
    public static final int FIND_EXISTING_RELATION = 2;
}
