/*
 * Handles the current user's notifications. It supplies the query cases that select that user's
 * unread notifications and changes the read flag, either by id or on an already loaded model,
 * saving through the repository each time.
 */
package systems.solririx.flaw.service;

import java.util.ArrayList;
import java.util.List;

import org.springframework.stereotype.Service;

import systems.solririx.flaw.form.UserNotificationForm;
import systems.solririx.flaw.model.UserNotificationModel;
import systems.solririx.flaw.repo.UserNotificationRepo;
import systems.solririx.shared.annotations.DataRetrieverDescription;
import systems.solririx.shared.config.WebContext;
import systems.solririx.shared.exceptions.ItemNotFoundException;
import systems.solririx.shared.repository.QueryCase;
import systems.solririx.shared.service.PaginationService;

@Service
@DataRetrieverDescription(
    model = UserNotificationModel.class,
    form = UserNotificationForm.class,
    repo = UserNotificationRepo.class)
public class UserNotificationService extends PaginationService<UserNotificationModel> {
  private final HRService hrService;

  public UserNotificationService(WebContext holder, HRService hrService) {
    super(holder);
    this.hrService = hrService;
  }

  /**
   * Returns filter cases, not notifications: the recipient is the current HR and isRead is false.
   * The caller runs the cases.
   */
  public List<QueryCase> getUnreadNotifications() {
    List<QueryCase> queryCases = new ArrayList<>();
    queryCases.add(QueryCase.equalsOf("recipient", hrService.me()));
    queryCases.add(QueryCase.equalsOf("isRead", false));
    return queryCases;
  }

  /**
   * Loads by id, throwing ItemNotFoundException when the notification is missing, and sets the
   * flag to the given value. It can therefore mark a notification unread again as well as read.
   */
  public void changeNotificationReadStatus(Long notificationId, boolean isRead) {
    UserNotificationModel notificationModel =
        getRepository()
            .findById(notificationId)
            .orElseThrow(() -> new ItemNotFoundException(notificationId));
    notificationModel.setIsRead(isRead);
    getRepository().save(notificationModel);
  }

  /**
   * Works on a model the caller already holds, so no lookup or existence check happens before the
   * save.
   */
  public void markAsRead(UserNotificationModel model) {
    model.setIsRead(true);
    getRepository().save(model);
  }
}
