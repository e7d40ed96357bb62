/*
 * Drives UAEPassController's sign-in and profile calls against a local UAEPassStandIn server under
 * Robolectric. Each test starts a call and takes the login dialog's WebView. It fetches the
 * authorize URL that the library loaded to get the server's redirect, then hands that redirect, or
 * an altered one, to the dialog's WebViewClient. The callback stores its values in the shared
 * fields and opens the latch, and await idles the main looper until that happens.
 */
package ae.belvatro.libraryuaepass;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import ae.belvatro.librarynetwork.Utils;
import ae.belvatro.libraryuaepass.business.Environment;
import ae.belvatro.libraryuaepass.business.Language;
import ae.belvatro.libraryuaepass.business.authentication.model.UAEPassAccessTokenRequestModel;
import ae.belvatro.libraryuaepass.business.profile.model.ProfileModel;
import ae.belvatro.libraryuaepass.business.profile.model.UAEPassProfileRequestByAccessTokenModel;
import ae.belvatro.libraryuaepass.business.profile.model.UAEPassProfileRequestModel;

import android.content.Intent;
import android.webkit.WebView;

import java.util.concurrent.CountDownLatch;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

/**
 * Sign-in and profile against the stand-in.
 */
@RunWith(RobolectricTestRunner.class)
public class SignInTest extends StandInTest {

    /**
     * Index 0 takes the token and index 1 the error. JUnit builds a new instance for each test, so
     * every test starts with both null.
     */
    private final String[] result = new String[2];
    /**
     * Opens on the first callback, which await polls while idling the main looper.
     */
    private final CountDownLatch done = new CountDownLatch(1);

    /**
     * Only the client secret varies, so the wrong-secret test sends the same request as the others
     * with that one field changed.
     */
    private UAEPassAccessTokenRequestModel loginModel(String clientSecret) {
        return new UAEPassAccessTokenRequestModel(Environment.STAGING, CLIENT_ID, clientSecret, "app", "failure",
                "success", REDIRECT_URL, "urn:uae:digitalid:profile", "code",
                "urn:safelayer:tws:policies:authentication:level:low", "", Language.EN);
    }

    /** Starts getAccessToken and gives the login dialog's WebView. */
    private WebView startLogin(String clientSecret) {
        // dialogWebView is read as soon as this returns, so the login dialog must already be
        // showing by then.
        UAEPassController.getInstance().getAccessToken(activity, loginModel(clientSecret), (token, error) -> {
            result[0] = token;
            result[1] = error;
            done.countDown();
        });
        return dialogWebView();
    }

    /** Starts getUserProfile; the profile goes to profile[0] and the error to result[1]. */
    private void startGetUserProfile(ProfileModel[] profile) {
        UAEPassProfileRequestModel request = new UAEPassProfileRequestModel(Environment.STAGING, CLIENT_ID, CLIENT_SECRET,
                "app", "failure", "success", REDIRECT_URL, "urn:uae:digitalid:profile", "code",
                "urn:safelayer:tws:policies:authentication:level:low", "", Language.EN);
        UAEPassController.getInstance().getUserProfile(activity, request, (model, error) -> {
            profile[0] = model;
            result[1] = error;
            done.countDown();
        });
    }

    /**
     * Checks a subset of the USER fields, which the server's userinfo answer returns in full.
     */
    private static void assertProfileOfUser(ProfileModel profile) {
        assertNotNull(profile);
        assertEquals(USER.get("sub"), profile.getSub());
        assertEquals(USER.get("uuid"), profile.getUuid());
        assertEquals(USER.get("fullnameEN"), profile.getFullnameEN());
        assertEquals(USER.get("email"), profile.getEmail());
        assertEquals(USER.get("idn"), profile.getIdn());
    }

    @Test
    public void getAccessTokenGivesTheTokenIssuedForTheCode() throws Exception {
        WebView webView = startLogin(CLIENT_SECRET);
        // The last URL loaded into the WebView is the authorize URL, and its query must carry the
        // registered client and redirect.
        String authorizeUrl = shadowOf(webView).getLastLoadedUrl();
        assertEquals(CLIENT_ID, query(authorizeUrl, "client_id"));
        assertEquals(REDIRECT_URL, query(authorizeUrl, "redirect_uri"));

        // The server answers with a 302 to REDIRECT_URL carrying a newly issued code and the same
        // state, and that is the navigation given to the dialog.
        String redirect = redirectOf(authorizeUrl);
        navigate(webView, redirect);
        await(done);

        // Equality with the token recorded for this code shows that the library exchanged exactly
        // that code. The null check is still needed, because tokenIssuedFor gives null for an
        // unknown code and a null result would equal it.
        assertEquals(standIn.tokenIssuedFor(query(redirect, "code")), result[0]);
        assertNotNull(result[0]);
        assertNull(result[1]);
    }

    @Test
    public void getUserProfileSignsInAndReadsTheUser() throws Exception {
        ProfileModel[] profile = new ProfileModel[1];
        startGetUserProfile(profile);
        WebView webView = dialogWebView();
        navigate(webView, redirectOf(shadowOf(webView).getLastLoadedUrl()));
        await(done);

        assertProfileOfUser(profile[0]);
        assertNull(result[1]);
    }

    @Test
    public void getUserProfileByAccessTokenReadsTheTokensUser() throws Exception {
        WebView webView = startLogin(CLIENT_SECRET);
        navigate(webView, redirectOf(shadowOf(webView).getLastLoadedUrl()));
        await(done);

        // Slot 0 uses the token just issued and slot 1 one the server never issued; both requests
        // start before a single wait on a latch of two.
        ProfileModel[] profile = new ProfileModel[2];
        String[] errors = new String[2];
        CountDownLatch both = new CountDownLatch(2);
        String[] tokens = {result[0], "never-issued"};
        for (int i = 0; i < 2; i++) {
            // A final copy of i for the lambda, so each callback writes its own slot.
            int index = i;
            UAEPassController.getInstance().getUserProfileByAccessToken(
                    new UAEPassProfileRequestByAccessTokenModel(Environment.STAGING, CLIENT_ID, tokens[i], ""),
                    (model, error) -> {
                        profile[index] = model;
                        errors[index] = error;
                        both.countDown();
                    });
        }
        await(both);

        assertProfileOfUser(profile[0]);
        assertNull(errors[0]);
        assertNull(profile[1]);
        // Only that some error text arrives is checked, not its wording.
        assertFalse(Utils.isEmpty(errors[1]));
    }

    @Test
    public void backCancelsTheLogin() throws Exception {
        startLogin(CLIENT_SECRET);
        // Cancelling the dialog, as Back does, must give no token and the fixed cancel message.
        ShadowDialog.getLatestDialog().cancel();
        await(done);

        assertNull(result[0]);
        assertEquals("Authentication Process Canceled By User.", result[1]);
    }

    @Test
    public void backCancelsTheProfileWithTheLoginError() throws Exception {
        ProfileModel[] profile = new ProfileModel[1];
        startGetUserProfile(profile);
        dialogWebView();
        ShadowDialog.getLatestDialog().cancel();
        await(done);

        assertNull(profile[0]);
        assertEquals("Authentication Process Canceled By User.", result[1]);
    }

    @Test
    public void redirectWithAnotherStateGivesNoToken() throws Exception {
        WebView webView = startLogin(CLIENT_SECRET);
        String redirect = redirectOf(shadowOf(webView).getLastLoadedUrl());
        // Only the state value changes, so the code itself stays valid; the test checks that no
        // token is given, not which error is given.
        navigate(webView, redirect.replace("state=" + query(redirect, "state"), "state=forged"));
        await(done);

        assertNull(result[0]);
    }

    @Test
    public void deniedAccessPassesTheErrorOn() throws Exception {
        WebView webView = startLogin(CLIENT_SECRET);
        String state = query(shadowOf(webView).getLastLoadedUrl(), "state");
        // Built by hand with the real state, so the error parameter is the only difference from a
        // normal redirect.
        navigate(webView, REDIRECT_URL + "?error=access_denied&state=" + state);
        await(done);

        assertNull(result[0]);
        assertEquals("access_denied", result[1]);
    }

    @Test
    public void appLinkWithNoAppOpensTheStorePage() throws Exception {
        WebView webView = startLogin(CLIENT_SECRET);
        // Under Robolectric no activity handles this link, so the library is expected to report
        // the error and start the store page instead.
        navigate(webView, "uaepass://digitalid/login?successurl=x");
        await(done);

        assertNull(result[0]);
        assertEquals("No Intent available to handle action", result[1]);
        Intent store = shadowOf(activity).getNextStartedActivity();
        assertEquals("market://details?id=ae.uaepass.mainapp", store.getDataString());
    }

    @Test
    public void wrongClientSecretGivesNoToken() throws Exception {
        // The server removes the code before it checks the Basic credentials, so this exchange
        // gets 401 and the code is spent.
        WebView webView = startLogin("wrong-secret");
        String redirect = redirectOf(shadowOf(webView).getLastLoadedUrl());
        navigate(webView, redirect);
        await(done);

        assertNull(result[0]);
        // No token is recorded for the code, which shows the server refused the exchange rather
        // than the library dropping a token.
        assertNull(standIn.tokenIssuedFor(query(redirect, "code")));
    }
}
