/*
 * Builds a client with the app's Basic credentials against the environment's address and calls the
 * token endpoints through it. createURL builds the browser login address statically, without any
 * client. Endpoint paths come from ConfigurationHandler and resolve under the base address.
 */
package ae.belvatro.libraryuaepass.business.authentication;

import ae.belvatro.librarynetwork.SDGAbstractHttpClient;
import ae.belvatro.librarynetwork.business.AbstractLogicLayer;
import ae.belvatro.librarynetwork.model.SDGResponseCallback;
import ae.belvatro.libraryuaepass.business.Environment;
import ae.belvatro.libraryuaepass.business.authentication.model.AuthTokenModel;
import ae.belvatro.libraryuaepass.business.authentication.model.UAEPassAccessTokenRequestModel;
import ae.belvatro.libraryuaepass.business.configuration.ConfigurationHandler;

import okhttp3.HttpUrl;

/**
 * Login URL and token requests of UAE PASS for one client.
 */
public class UAEPassAuthenticationBusiness extends AbstractLogicLayer {

    /**
     * When set, this system property replaces the environment's address (for example a local
     * stand-in of the service).
     */
    public static final String BASE_URL_PROPERTY = "uaepass.base.url";

    private final UAEPassAuthenticationInterface authInterface;

    public UAEPassAuthenticationBusiness(Environment environment, String clientId, String clientSecret) {
        // An anonymous subclass, because SDGAbstractHttpClient is abstract but needs nothing
        // overridden here.
        client = new SDGAbstractHttpClient(getBaseURL(environment), clientId, clientSecret) {
        };
        authInterface = client.createRequester(UAEPassAuthenticationInterface.class);
    }

    /**
     * @return the address of the environment, or the uaepass.base.url property when it is set
     */
    public static String getBaseURL(Environment environment) {
        // Checked on every call, so the property can change at run time; while it is set, STAGING
        // and PRODUCTION resolve to the same address.
        return System.getProperty(BASE_URL_PROPERTY, environment.getBaseUrl());
    }

    /**
     * @return the authorization URL that the login page opens
     */
    public static String createURL(Environment environment, String state, UAEPassAccessTokenRequestModel model) {
        // HttpUrl.get throws IllegalArgumentException for an address that isn't http or https.
        // addPathSegments splits idshub/authorize on its slash and appends both segments, and each
        // query value is percent-encoded.
        return HttpUrl.get(getBaseURL(environment)).newBuilder()
                .addPathSegments(ConfigurationHandler.getConfigurationModel().getAuthorizationEndpoint())
                .addQueryParameter("response_type", model.getResponseType())
                .addQueryParameter("client_id", model.getClientId())
                .addQueryParameter("redirect_uri", model.getRedirectUrl())
                .addQueryParameter("state", state)
                .addQueryParameter("scope", model.getScope())
                .addQueryParameter("acr_values", model.getAcrValues())
                .addQueryParameter("ui_locales", model.getLocale().getCode())
                .build()
                .toString();
    }

    /**
     * Exchanges an authorization code for an access token.
     */
    public void getAccessToken(String code, String redirectUrl, SDGResponseCallback<AuthTokenModel> callback) {
        // The token endpoint is relative, so Retrofit resolves it under the base address; the
        // client's Basic header goes along as the app's credentials.
        enqueue(authInterface.getAccessToken(ConfigurationHandler.getConfigurationModel().getTokenEndpoint(),
                "authorization_code", code, redirectUrl), callback);
    }

    /**
     * Gets the client's own token for the signing service.
     */
    public void getSignAuthToken(String scope, SDGResponseCallback<AuthTokenModel> callback) {
        // No user code is involved: the client_credentials grant relies only on the Basic header,
        // and scope names the access being asked for.
        enqueue(authInterface.getSignAuthToken("client_credentials", scope), callback);
    }
}
