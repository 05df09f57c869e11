/*
 * Lets a permission check be skipped when a request searches inside an open group.
 * checkIgnorePermission scans the call's arguments for a MagicRequest with a "group" query, loads
 * that group through GroupRepo taken from the context, and returns true only if its open flag is
 * set. convertToLong turns the query value into the Long id, and every other outcome leaves the
 * permission check in force.
 */
package systems.solririx.flaw.annotation;

import java.util.Objects;

import org.springframework.stereotype.Component;

import systems.solririx.flaw.model.GroupModel;
import systems.solririx.flaw.repo.GroupRepo;
import systems.solririx.shared.annotations.security.PermissionCheck;
import systems.solririx.shared.config.WebContext;
import systems.solririx.shared.controller.items.magic.MagicRequest;
import systems.solririx.shared.exceptions.ItemNotFoundException;
import systems.solririx.shared.exceptions.SearchException;

@Component
public class OpenGroupCondition implements PermissionCheck {
    @Override
    public boolean checkIgnorePermission(Object[] values, Object target, WebContext.LocalWebContext context) {
        for (Object value : values) {
            if(value instanceof MagicRequest magicRequest){
                if(magicRequest.getQuery().stream().anyMatch(query -> "group".equals(query.getField()))){
                    // The first Integer or Long group value is used; a group filter holding none
                    // throws SearchException.
                    Long groupId = magicRequest.getQuery().stream().filter(query -> "group".equals(query.getField())&&query.getValue()!=null).map(query -> convertToLong(query.getValue())).filter(Objects::nonNull).findFirst().orElseThrow(() -> new SearchException("group"));
                    // A group id with no stored group throws ItemNotFoundException instead of
                    // returning false.
                    GroupModel group = context.getBean(GroupRepo.class).findById(groupId).orElseThrow(() -> new ItemNotFoundException(groupId));
                    // Objects.equals treats a null open flag as closed, so only an explicit true
                    // grants the bypass.
                    if (Objects.equals(group.getOpen(), true)) {
                        return true;
                    }
                }
            }
        }
        return false;
    }

    /**
     * Integer values are widened to long; any other type, such as a String, gives null, which the
     * caller's nonNull filter drops.
     */
    private Long convertToLong(Object value) {
        if (value instanceof Integer) {
            return ((Integer) value).longValue();
        } else if(value instanceof Long) {
            return ((Long) value);
        }
        return null;
    }

}
