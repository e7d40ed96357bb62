package ae.belvatro.libraryuaepass;

/**
 * Result sink for the login flow, called once per dialog.
 */
public interface UAEPassAccessTokenCallback {

    /**
     * Give Token callback
     * @param accessToken - null token means fail operation
     * @param error - error message, empty means no error
     */
    void getToken(String accessToken, String error);
}
