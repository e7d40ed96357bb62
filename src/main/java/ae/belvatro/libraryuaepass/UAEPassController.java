/*
 * The public entry point that chains the library's web calls behind plain callbacks. Login opens
 * the authentication dialog and then swaps the returned code for an access token. A profile lookup
 * either reuses that login or takes a token the caller already has. Signing and download first
 * fetch a separate token for a given scope. Signing then uploads the file and opens the signing
 * dialog, and download fetches the document by its URL. Results reach the caller only through its
 * callback; on failure the data arguments are null and an error string is passed.
 */
package ae.belvatro.libraryuaepass;

import ae.belvatro.librarynetwork.Utils;
import ae.belvatro.librarynetwork.model.SDGResponse;
import ae.belvatro.librarynetwork.model.SDGResponseCallback;
import ae.belvatro.librarynetwork.model.SDGResponseError;
import ae.belvatro.libraryuaepass.business.Environment;
import ae.belvatro.libraryuaepass.business.authentication.UAEPassAuthenticationBusiness;
import ae.belvatro.libraryuaepass.business.authentication.model.AuthTokenModel;
import ae.belvatro.libraryuaepass.business.authentication.model.UAEPassAccessTokenRequestModel;
import ae.belvatro.libraryuaepass.business.documentsigning.UAEPassDocumentSigningBusiness;
import ae.belvatro.libraryuaepass.business.documentsigning.model.DocSignatureProcessModel;
import ae.belvatro.libraryuaepass.business.documentsigning.model.UAEPassDocumentDownloadRequestModel;
import ae.belvatro.libraryuaepass.business.documentsigning.model.UAEPassDocumentSigningRequestModel;
import ae.belvatro.libraryuaepass.business.profile.UAEPassProfileBusiness;
import ae.belvatro.libraryuaepass.business.profile.model.ProfileModel;
import ae.belvatro.libraryuaepass.business.profile.model.UAEPassProfileRequestByAccessTokenModel;
import ae.belvatro.libraryuaepass.business.profile.model.UAEPassProfileRequestModel;

import android.content.Context;
import android.util.Log;

import androidx.annotation.NonNull;

import java.util.HashMap;
import java.util.Map;

public class UAEPassController {

    /**
     * Created lazily in getInstance; it has no other fields, so calls never share state.
     */
    private static UAEPassController instance = null;

    private UAEPassController() {

    }

    /**
     * THe Function is used to get uae pass instance.
     */
    public static synchronized UAEPassController getInstance() {
        // synchronized keeps two first calls from each creating an instance.
        if (instance == null) {
            instance = new UAEPassController();
        }
        return instance;
    }

    /**
     * <p>Convenient method for making a request of the WEB service platform for the purpose of get Access Token and Authenticating The User .</p>
     *
     * @param context      is required to show dialog logic.
     * @param requestModel is request model contains all thing required to generates URL.
     * @param callback     the call back is called after finished with response.
     */
    public void getAccessToken(@NonNull final Context context, @NonNull final UAEPassAccessTokenRequestModel requestModel, @NonNull final UAEPassAccessTokenCallback callback) {

        // The dialog builds and loads the login page in its constructor; show() makes it visible.
        UAEPassAuthenticationDialog dialog = new UAEPassAuthenticationDialog(context, requestModel, new UAEPassAccessTokenCallback() {
            @Override
            public void getToken(String code, String error) {
                // A non-empty authorization code is exchanged for a token. A null or empty code
                // goes straight to the caller along with the dialog's error.
                if (!Utils.isEmpty(code)) {
                    retrieveAccessToken(code, error, requestModel, callback);
                } else {
                    callback.getToken(code, error);
                }
            }
        });
        dialog.show();
    }

    /**
     * <p>Private method for real access token exchange form authorization code.</p>
     *
     * @param code         is authorization code returned from {@link UAEPassAuthenticationDialog}.
     * @param error        is error if any
     * @param requestModel is {@link UAEPassAccessTokenRequestModel} that required for requesting web-service
     * @param callback     the call back is called after request is finished an here just deliver the result.
     */
    private void retrieveAccessToken(final String code, final String error, @NonNull final UAEPassAccessTokenRequestModel requestModel, @NonNull final UAEPassAccessTokenCallback callback) {

        // check if no error and authentication code is not empty
        if (!Utils.isEmpty(code) && Utils.isEmpty(error)) {
            // Both a code and an empty error are needed. For example, a code that arrives with
            // error "access_denied" is not exchanged, and the caller gets null plus that error.
            UAEPassAuthenticationBusiness business = new UAEPassAuthenticationBusiness(requestModel.getEnvironment(), requestModel.getClientId(), requestModel.getClientSecret());
            // The redirect URL sent with the exchange is the same one the login page was built
            // with.
            business.getAccessToken(code, requestModel.getRedirectUrl(), new SDGResponseCallback<AuthTokenModel>() {
                @Override
                public void onResponse(SDGResponse<AuthTokenModel> response) {
                    // On success the token from the response body is passed with a null error.
                    callback.getToken(response.body().getAccessToken(), null);
                }

                @Override
                public void onFailure(SDGResponseError sdgError) {
                    // The exchange's own error is passed on.
                    callback.getToken(null, sdgError.getErrorMessage());
                }
            });
        } else {
            callback.getToken(null, error);
        }
    }

    /**
     * Method for Signing Document
     */
    public void signDocument(@NonNull final Context context, @NonNull final UAEPassDocumentSigningRequestModel requestModel, @NonNull final UAEPassDocumentSigningCallback callback) {

        // Signing opens no login page; it gets a token for the request model's scope using only
        // the client id and secret.
        getAccessTokenForSigningDocument(requestModel.getEnvironment(), requestModel.getClientId(), requestModel.getClientSecret(), requestModel.getScope(), new UAEPassAccessTokenCallback() {
            @Override
            public void getToken(String accessToken, String error) {
                // A token together with a null or empty error counts as success; otherwise spId
                // and the URL are both null.
                if (!Utils.isEmpty(accessToken) && Utils.isEmpty(error)) {
                    createDocSignProcess(context, accessToken, requestModel, callback);
                } else {
                    callback.getDocumentUrl(null, null, error);
                }
            }
        });

    }

    /**
     * Method for getting access token to be used for signing document
     */
    private void getAccessTokenForSigningDocument(@NonNull final Environment environment, @NonNull final String clientId, @NonNull final String clientSecret, @NonNull final String scope, final UAEPassAccessTokenCallback callback) {
        // Shared by signing and download; the scope of the token comes from the caller.
        UAEPassAuthenticationBusiness businessDocSign = new UAEPassAuthenticationBusiness(environment, clientId, clientSecret);
        businessDocSign.getSignAuthToken(scope, new SDGResponseCallback<AuthTokenModel>() {
            @Override
            public void onResponse(SDGResponse<AuthTokenModel> response) {
                callback.getToken(response.body().getAccessToken(), null);
            }

            @Override
            public void onFailure(SDGResponseError error) {
                // AbstractLogicLayer sets errorMessage on every failure, so callers get its reason.
                callback.getToken(null, error.getErrorMessage());
            }
        });
    }

    /**
     * Create UAE PASS Web Portal Signing capable server-endpoint url for signing process
     */
    private void createDocSignProcess(final Context context, final String accessToken, final UAEPassDocumentSigningRequestModel requestModel, final UAEPassDocumentSigningCallback callback) {

        // The capacity fits the two headers put below.
        Map<String, String> headers = new HashMap<>(2);
        headers.put("Authorization", "Bearer " + accessToken);
        headers.put("Cache-Control", "no-cache");

        Log.d("UAEPassDocument", "accessToken received");

        // The file is checked after the token is fetched but before any upload, so a missing file
        // triggers no upload.
        if (!requestModel.getDocument().exists()) {
            callback.getDocumentUrl(null, null, "Document not found");
            return;
        }

        UAEPassDocumentSigningBusiness businessDocSign = new UAEPassDocumentSigningBusiness(requestModel.getEnvironment(), "", "");
        businessDocSign.uploadFileForSigning(headers, requestModel.getDocument(), requestModel.getRequestObject(), new SDGResponseCallback<DocSignatureProcessModel>() {
            @Override
            public void onResponse(SDGResponse<DocSignatureProcessModel> response) {
                final DocSignatureProcessModel resp = response.body();
                // The signing page is the URL of the first pending task; the dialog reports back
                // through getStatus.
                UAEPassDocumentSigningDialog dialog = new UAEPassDocumentSigningDialog(context, resp.getTasks().getPending().get(0).getUrl(), requestModel.getRedirectUrl(), new UAEPassDocumentResponseCallback() {
                            @Override
                            public void getStatus(String status, String signerProcessId, String error) {
                                // Built from the first document's URL; for example, one ending in
                                // /d1 becomes one ending in /d1/content.
                                String documentURL = resp.getDocuments().get(0).getUrl() + "/content"; //generating download url
                                String spId = resp.getId();
                                // Only "finished" clears the error; any other status still returns
                                // spId and the URL, along with the dialog's error.
                                if ("finished".equals(status)) {
                                    callback.getDocumentUrl(spId, documentURL, null);
                                } else {
                                    callback.getDocumentUrl(spId, documentURL, error);
                                }
                            }
                        }
                );
                dialog.show();
            }

            @Override
            public void onFailure(SDGResponseError error) {
                callback.getDocumentUrl(null, null, error.getErrorMessage());
            }
        });
    }

    /**
     * Integration Point: Retrieving Profile by web-service
     */
    public void getUserProfile(@NonNull final Context context, @NonNull final UAEPassProfileRequestModel requestModel, @NonNull final UAEPassProfileCallback callback) {

        // Copies the profile request's login fields into a token request, so the same login dialog
        // and code exchange can be used.
        UAEPassAccessTokenRequestModel model = new UAEPassAccessTokenRequestModel(requestModel.getEnvironment(),
                requestModel.getClientId(), requestModel.getClientSecret(), requestModel.getScheme(),
                requestModel.getFailureHost(), requestModel.getSuccessHost(), requestModel.getRedirectUrl(),
                requestModel.getScope(), requestModel.getResponseType(), requestModel.getAcrValues(),
                requestModel.getState(), requestModel.getLocale());
        model.setEnvironment(requestModel.getEnvironment());
        model.setResponseType(requestModel.getResponseType());
        model.setScope(requestModel.getScope());
        model.setRedirectUrl(requestModel.getRedirectUrl());
        model.setClientSecret(requestModel.getClientSecret());
        model.setClientId(requestModel.getClientId());
        model.setAcrValues(requestModel.getAcrValues());

        // getAccessToken here delivers the exchanged access token, which then authorises the
        // profile call.
        getAccessToken(context, model, new UAEPassAccessTokenCallback() {
            @Override
            public void getToken(String accessToken, String error) {
                // A failed login ends here with its own error; no profile request is made.
                if (Utils.isEmpty(accessToken)) {
                    callback.getProfile(null, error);
                    return;
                }
                // The profile call uses the login's token together with the profile request's
                // environment.
                UAEPassProfileBusiness business = new UAEPassProfileBusiness(requestModel.getEnvironment(), accessToken);
                business.getProfile(new SDGResponseCallback<ProfileModel>() {
                    @Override
                    public void onResponse(SDGResponse<ProfileModel> response) {
                        callback.getProfile(response.body(), null);
                    }

                    @Override
                    public void onFailure(SDGResponseError error) {
                        callback.getProfile(null, error.getErrorMessage());
                    }
                });
            }
        });
    }

    public void getUserProfileByAccessToken(@NonNull final UAEPassProfileRequestByAccessTokenModel requestModel, @NonNull final UAEPassProfileCallback callback) {
        // Skips the login dialog and sends the caller's token straight to the profile call, so no
        // Context is needed.
        UAEPassProfileBusiness business = new UAEPassProfileBusiness(requestModel.getEnvironment(), requestModel.getAccessToken());
        business.getProfile(new SDGResponseCallback<ProfileModel>() {
            @Override
            public void onResponse(SDGResponse<ProfileModel> response) {
                callback.getProfile(response.body(), null);
            }

            @Override
            public void onFailure(SDGResponseError error) {
                callback.getProfile(null, error.getErrorMessage());
            }
        });
    }

    /**
     * Integration Point: Download Document by web-service
     */
    public void downloadDocument(final Context context, final UAEPassDocumentDownloadRequestModel requestModel, final UAEPassDocumentDownloadCallback callback) {

        // Download uses the same scoped token as signing, taken from the download request's client
        // id, secret and scope.
        getAccessTokenForSigningDocument(requestModel.getEnvironment(), requestModel.getClientId(), requestModel.getClientSecret(), requestModel.getScope(), new UAEPassAccessTokenCallback() {
            @Override
            public void getToken(String accessToken, String error) {
                // Success needs a token and a null error. An empty-string error goes to the
                // failure branch.
                if (error == null && !Utils.isEmpty(accessToken)) {
                    //Download File
                    UAEPassDocumentSigningBusiness business = new UAEPassDocumentSigningBusiness(requestModel.getEnvironment(), "", "");
                    // The business object delivers the bytes, or its own error, directly to the
                    // caller's callback.
                    business.downloadDocument(context, accessToken, requestModel.getDocumentURL(), callback);
                } else {
                    // Any token failure reports this fixed message; the underlying error is not
                    // passed on.
                    callback.getDocument(null, "Unable to get accessToken");
                }
            }
        });
    }
}
