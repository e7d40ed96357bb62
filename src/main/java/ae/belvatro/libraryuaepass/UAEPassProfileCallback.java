package ae.belvatro.libraryuaepass;

import ae.belvatro.libraryuaepass.business.profile.model.ProfileModel;

/**
 * Result sink for the profile flows, called once per request.
 */
public interface UAEPassProfileCallback {

    /**
     * Give profile callback
     * @param profileModel - null profile means fail operation
     * @param error - error message, empty means no error
     */
    void getProfile(ProfileModel profileModel, String error);
}
