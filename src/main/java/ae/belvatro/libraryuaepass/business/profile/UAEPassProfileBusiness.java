package ae.belvatro.libraryuaepass.business.profile;

import ae.belvatro.librarynetwork.business.AbstractLogicLayer;
import ae.belvatro.librarynetwork.model.SDGResponseCallback;
import ae.belvatro.libraryuaepass.business.Environment;
import ae.belvatro.libraryuaepass.business.authentication.UAEPassAuthenticationBusiness;
import ae.belvatro.libraryuaepass.business.configuration.ConfigurationHandler;
import ae.belvatro.libraryuaepass.business.profile.model.ProfileModel;

public class UAEPassProfileBusiness extends AbstractLogicLayer {

    /**
     * Base URL UAEPass is depend upon environment
     */
    private static String BASE_URL;

    /**
     * Logging tag
     */
    private static final String TAG = UAEPassProfileBusiness.class.getName();

    /**
     * UAEPassProfileInterface
     */
    private final UAEPassProfileInterface detailInterface;

    /**
     * Constructor for User Profile
     *
     * @param environment {@link Environment}
     * @param accessToken {@link String}
     */
    public UAEPassProfileBusiness(Environment environment, String accessToken) {
        // BASE_URL is static, so each new instance overwrites it for every instance. The client
        // built below uses the value read at this moment.
        BASE_URL = UAEPassAuthenticationBusiness.getBaseURL(environment);

        // client is inherited and must be assigned before createRequester is called on it below.
        client = new UAEPassProfileHttpClient(BASE_URL,
                accessToken);
        detailInterface = client
                .createRequester(UAEPassProfileInterface.class);
    }

    /**
     * Profile response from server
     *
     * @param responseCallback {@link SDGResponseCallback}
     */
    public void getProfile(final SDGResponseCallback<ProfileModel> responseCallback) {
        // Each call builds a new profile request from the interface and hands it to enqueue
        // together with the caller's callback.
        // The userinfo endpoint comes from the configuration and is resolved against BASE_URL.
        enqueue(detailInterface.getProfile(ConfigurationHandler.getConfigurationModel().getUserInfoEndpoint()), responseCallback);
    }
}
