/*
 * Manages HR records, which are identified by email, with lookups by email, Telegram name and the
 * signed-in user. Emails are trimmed before add and edit so that exact-match lookups succeed.
 * After an add, GroupPopulate runs for the new HR. After an edit, syncUserProfile copies name,
 * email and icon into the auth server's profile using the caller's bearer token, with the server
 * base path taken from the servers.auth.request.path setting.
 */
package systems.solririx.flaw.service;

import com.fasterxml.jackson.databind.ObjectMapper;

import java.util.ArrayList;
import java.util.List;

import org.springframework.data.domain.Page;
import org.springframework.data.domain.PageImpl;
import org.springframework.http.HttpEntity;
import org.springframework.http.HttpHeaders;
import org.springframework.http.HttpMethod;
import org.springframework.http.ResponseEntity;
import org.springframework.stereotype.Service;
import org.springframework.web.client.RestTemplate;

import systems.solririx.auth.client.entity.UserData;
import systems.solririx.auth.client.utils.SecurityUtils;
import systems.solririx.flaw.bean.populate.GroupPopulate;
import systems.solririx.flaw.exception.ConversionException;
import systems.solririx.flaw.form.HRForm;
import systems.solririx.flaw.form.InvitationForm;
import systems.solririx.flaw.form.UserProfileForm;
import systems.solririx.flaw.model.HRModel;
import systems.solririx.flaw.repo.GroupRepo;
import systems.solririx.flaw.repo.HRRepo;
import systems.solririx.shared.annotations.DataRetrieverDescription;
import systems.solririx.shared.annotations.DeleteStrategy;
import systems.solririx.shared.config.WebContext;
import systems.solririx.shared.controller.items.Transformable;
import systems.solririx.shared.exceptions.ItemForAddContainsIdException;
import systems.solririx.shared.exceptions.ItemNotFoundException;
import systems.solririx.shared.exceptions.UnmodifiedItemSaveAttemptException;
import systems.solririx.shared.repository.QueryCase;
import systems.solririx.shared.service.PaginationService;
import systems.solririx.shared.utils.GeneratedPojoForm;

@Service
@DataRetrieverDescription(model = HRModel.class, form = HRForm.class, repo = HRRepo.class)
@DeleteStrategy(2)
public class HRService extends PaginationService<HRModel> implements Transformable<HRModel, HRForm> {

    public HRService(WebContext holder) {
        super(holder);
    }

    public HRModel me() {
        // Reads the signed-in user's email from the security context and maps it to the HR record,
        // throwing if no HR has that email.
        UserData me = getBean(SecurityUtils.class).get().getUserData();
        return findByDTO(me);
    }

    public HRModel byEmail(String user) {
        return getRepository().findOne(QueryCase.equalsOf("email", user).specification()).orElseThrow(()->new ItemNotFoundException(user));
    }

    private HRModel findByDTO(UserData me) {
        return getRepository().findOne(QueryCase.equalsOf("email", me.getEmail()).specification()).orElseThrow(()->new ItemNotFoundException(me.getEmail()));
    }

    public HRModel findByTelegramId(String telegram) {
        return  getRepository().findOne(QueryCase.equalsOf("telegramName", telegram).specification()).orElseThrow(()->new ItemNotFoundException(telegram));
    }

    /**
     * Resolves each invitation email in order, and a single unknown email throws and aborts the
     * whole call. The result is one unpaged page, and an empty list gives an empty page.
     */
    public Page<HRModel> getMyInvitedHr(List<InvitationForm> invitations) {
        List<HRModel> hr = new ArrayList<>();
        for(InvitationForm invitation : invitations){
            hr.add(byEmail(invitation.getEmail()));
        }
        return new PageImpl<>(hr);
    }

    @Override
    public HRModel preAdd(HRModel object) throws ItemForAddContainsIdException {
        if (object.getEmail() != null){
            // Strips leading and trailing spaces so later byEmail lookups match exactly; a null
            // email is left as is.
            object.setEmail(object.getEmail().trim());
            }
        return super.preAdd(object);
    }

    @Override
    public HRModel preEdit(HRModel object, HRModel original) throws UnmodifiedItemSaveAttemptException, ItemNotFoundException {
        if (object.getEmail() != null){
            object.setEmail(object.getEmail().trim());
        }
        return super.preEdit(object, original);
    }

    @Override
    public HRModel afterAdd(HRModel object) {
        try {
            // Any exception thrown while populating the new HR's group is caught and dropped, so
            // afterAdd still completes and returns the saved HR.
            new GroupPopulate().init(null,
                    getContext(),
                    getContext().getBean(GroupRepo.class),
                    null,null).setHR(object).populate();
        } catch (Exception ignore){
        }
        return super.afterAdd(object);
    }

    @Override
    public void afterEdit(HRModel object, HRModel original) {
        // The remote sync runs before the parent hook. If it throws, super.afterEdit is not
        // reached and the exception propagates to the caller.
        syncUserProfile(object);
        super.afterEdit(object, original);
    }

    private void syncUserProfile(HRModel object) {
        Long remoteId = object.getRemoteId();
        // The current request's token is forwarded, so both remote calls run with the caller's
        // rights. The same headers serve both the GET and the PUT.
        String currentToken = getBean(SecurityUtils.class).getToken();

        HttpHeaders headers = new HttpHeaders();
        headers.set("Authorization", "Bearer " + currentToken);

        GeneratedPojoForm pojoForm = getUserFromRemoteServer(remoteId, headers);
        UserProfileForm userProfile = transformPojoToUserProfile(pojoForm, object);
        updateUserOnRemoteServer(userProfile, headers);
    }

    private GeneratedPojoForm getUserFromRemoteServer(Long remoteId, HttpHeaders headers) {
        // For remoteId 42 the URL ends in /profile/root/fetch/form?id=42; a null remoteId is
        // concatenated as the text "null".
        String fetchPath = getAuthPath() + "/profile/root/fetch/form?id=" + remoteId;
        ResponseEntity<GeneratedPojoForm> fetchResponse = new RestTemplate().exchange(
                fetchPath,
                HttpMethod.GET,
                new HttpEntity<>(headers),
                GeneratedPojoForm.class
        );
        return fetchResponse.getBody();
    }

    private UserProfileForm transformPojoToUserProfile(GeneratedPojoForm exchange, HRModel object) {
        try {
            ObjectMapper objectMapper = new ObjectMapper();
            // Round-trips the generic value through JSON to map it onto UserProfileForm, then
            // overwrites name, email and imagePath (from the HR icon) with local values. Any
            // failure, including a null response body, is rethrown as ConversionException.
            String json = objectMapper.writeValueAsString(exchange.getValue());
            UserProfileForm userProfile = objectMapper.readValue(json, UserProfileForm.class);
            userProfile.setName(object.getName());
            userProfile.setEmail(object.getEmail());
            userProfile.setImagePath(object.getIcon());
            return userProfile;
        } catch (Exception e) {
            throw new ConversionException(e, "global.exceptions.failed_to_convert_user_data");
        }
    }

    private void updateUserOnRemoteServer(UserProfileForm userProfile, HttpHeaders headers) {
        String editPath = getAuthPath() + "/profile/edit";
        HttpEntity<UserProfileForm> requestEntity = new HttpEntity<>(userProfile, headers);
        // Sends the merged profile with a PUT and ignores the response body; RestTemplate throws
        // on error statuses.
        new RestTemplate().exchange(
                editPath,
                HttpMethod.PUT,
                requestEntity,
                UserProfileForm.class
        );
    }

    private String getAuthPath() {
        // The appended paths start with "/", so the configured base should not end with a slash.
        return getContext().getEnv("servers.auth.request.path");
    }

}
