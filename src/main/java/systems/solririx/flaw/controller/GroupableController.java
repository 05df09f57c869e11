/*
 * Mix-in that gives any controller implementing it a count endpoint under that controller's own
 * request mapping, delegating to its service.
 */
package systems.solririx.flaw.controller;

import org.springframework.web.bind.annotation.GetMapping;
import org.springframework.web.bind.annotation.PathVariable;
import org.springframework.web.bind.annotation.ResponseBody;

import systems.solririx.flaw.service.CountResponse;
import systems.solririx.flaw.service.issue.ItemCounter;
import systems.solririx.shared.annotations.security.Secured;
import systems.solririx.shared.controller.forms.Serviceable;

@Secured
public interface GroupableController extends Serviceable {

    @GetMapping(value = "/groupable/count/{type}/{id}/{searchField}", produces = "application/json")
    @ResponseBody
    default CountResponse count(@PathVariable("id") Long id, @PathVariable("type") String type, @PathVariable("searchField") String searchField) {
        // Requires the controller's service to implement ItemCounter; any other service throws
        // ClassCastException here.
        return ((ItemCounter) getService()).getCount(id, type, searchField);
    }
}
