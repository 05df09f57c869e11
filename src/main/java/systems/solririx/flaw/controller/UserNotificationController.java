/*
 * Serves user notifications under /api/v2/flaw/user_notification, with UserNotificationService
 * bound through WebFormsSupport. The class is marked Secured and has no CrossOrigin annotation.
 * Unlike its siblings it takes only Transformable and DeleteItemController, so records cannot be
 * added, edited or listed through the shared interfaces. It offers two handlers of its own: a
 * paged listing of unread notifications, and a call that sets one notification's read flag.
 */
package systems.solririx.flaw.controller;

import java.util.Collections;
import java.util.List;

import org.springframework.data.domain.Page;
import org.springframework.web.bind.annotation.GetMapping;
import org.springframework.web.bind.annotation.PathVariable;
import org.springframework.web.bind.annotation.PostMapping;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RequestParam;
import org.springframework.web.bind.annotation.RestController;

import systems.solririx.flaw.form.UserNotificationForm;
import systems.solririx.flaw.model.UserNotificationModel;
import systems.solririx.flaw.service.UserNotificationService;
import systems.solririx.shared.annotations.WebFormsSupport;
import systems.solririx.shared.annotations.security.Secured;
import systems.solririx.shared.annotations.security.WithRole;
import systems.solririx.shared.config.WebContext;
import systems.solririx.shared.controller.items.DeleteItemController;
import systems.solririx.shared.controller.items.Transformable;
import systems.solririx.shared.controller.items.magic.MagicOrder;
import systems.solririx.shared.controller.items.magic.MagicRequest;
import systems.solririx.shared.repository.QueryCase;
import systems.solririx.shared.utils.ApplicationContext;

@RestController
@Secured
@RequestMapping({"/api/v2/flaw/user_notification"})
@WebFormsSupport({UserNotificationService.class})
public class UserNotificationController extends ApplicationContext implements Transformable<UserNotificationModel, UserNotificationForm>, DeleteItemController {
  // The only constructor, so Spring injects the WebContext, which is forwarded to
  // ApplicationContext.
  public UserNotificationController(WebContext context) {
    super(context);
  }
  
  // This handler also carries WithRole, on top of the class-level Secured annotation. It builds a
  // MagicRequest by hand instead of going through ListItemController.
  @GetMapping({"/my"})
  @WithRole
  public Page<UserNotificationForm> getUnreadNotification(@RequestParam(value = "from", required = false) Long from, @RequestParam(value = "limit", required = false) Integer limit, @RequestParam(value = "page", required = false) Integer page) {
    // The local variable's type fixes what getService returns here; if the bound service is of
    // another type, the assignment throws ClassCastException.
    UserNotificationService userNotificationService = getService();
    // The service supplies the query conditions that pick unread notifications, so this method
    // never needs to know how "unread" is stored.
    List<QueryCase> cases = userNotificationService.getUnreadNotifications();
    // Defaults apply only when the parameter is absent; a caller who sends limit=0 or a negative
    // page gets that value passed on as is.
    if (limit == null)
      limit = 25; 
    if (page == null)
      page = 0; 
    // The request is assembled from the service's cases, a fixed sort and the resolved paging. For
    // example, a call with no parameters asks for page 0 with 25 rows.
    MagicRequest request = new MagicRequest();
    request.setCases(cases);
    // Descending id puts the highest ids first on page 0. The sort is fixed, and callers cannot
    // change the order.
    request.setSort(Collections.singletonList(MagicOrder.ID_DESC));
    request.setPage(page);
    request.setLimit(limit);
    // search runs the assembled request and returns a Spring Data page of models, which are
    // converted before they leave the controller.
    Page<UserNotificationModel> notifications = userNotificationService.search(request);
    // toForm comes from the Transformable contract. Page.map keeps the paging metadata while
    // swapping each model for its form.
    return notifications.map(this::toForm);
  }
  
  // isRead is a required primitive boolean, so a request without it, or with a value that does not
  // convert, is rejected by Spring before the method runs.
  @PostMapping({"/{notificationId}/read"})
  public void changeNotificationReadStatus(@PathVariable Long notificationId, @RequestParam("isRead") boolean isRead) {
    // This relies on getService returning a UserNotificationService; otherwise it throws
    // ClassCastException.
    UserNotificationService userNotificationService = getService();
    // Forwards the id and flag without checks. A missing id, or a notification that belongs to
    // someone else, is left to the service to handle.
    userNotificationService.changeNotificationReadStatus(notificationId, isRead);
  }
}
