package ae.belvatro.libraryuaepass.business.profile;

import ae.belvatro.librarynetwork.SDGAbstractHttpClient;

import androidx.annotation.NonNull;

/**
 * Class for RestClient want to process enqueue
 * in which we are creating services and building client
 */

public class UAEPassProfileHttpClient extends SDGAbstractHttpClient {

    /**
     * Constructor for Rest Client.
     *
     * @param url         : BaseUrl account profile.
     * @param accessToken : Valid access token
     */
    protected UAEPassProfileHttpClient(@NonNull String url, @NonNull String accessToken) {
        super(url, null, null);
        // Clearing first means the bearer Authorization header is the only header added here. For
        // example, a token "abc" gives "Bearer abc".
        removeAllHeaders();
        addHeader("Authorization", "Bearer " + accessToken);
    }
}
