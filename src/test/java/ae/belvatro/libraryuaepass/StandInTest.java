/*
 * Base for the sign-in tests. Before each test it starts a new UAEPassStandIn server with the
 * fixed client and USER, points the library at it through a system property and builds an
 * Activity; after each test it clears the property and stops the server. Its static helpers act as
 * browser and user: redirectOf fetches a URL without following it, navigate feeds a URL to the
 * dialog's WebViewClient, and await idles the main looper until a callback has run.
 */
package ae.belvatro.libraryuaepass;

import static org.robolectric.Shadows.shadowOf;

import ae.belvatro.libraryuaepass.business.authentication.UAEPassAuthenticationBusiness;
import ae.belvatro.standin.UAEPassStandIn;

import android.app.Activity;
import android.app.Dialog;
import android.net.Uri;
import android.os.Looper;
import android.webkit.WebView;

import java.net.HttpURLConnection;
import java.net.URL;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;
import java.util.function.BooleanSupplier;

import org.junit.After;
import org.junit.Before;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;

/**
 * Starts the stand-in service, points the library at it and gives the steps that a page or the
 * user would take.
 */
abstract class StandInTest {

    static final String CLIENT_ID = "sandbox_stage";
    static final String CLIENT_SECRET = "sandbox_stage_secret";
    static final String SIGN_SCOPE = "urn:safelayer:eidas:sign:process:document";
    static final String REDIRECT_URL = "https://app.example/uaepass/callback";
    static final Map<String, String> USER = Map.of("sub", "subject-1", "uuid", "uuid-1", "userType", "SOP3",
            "fullnameEN", "Sara Ali", "firstnameEN", "Sara", "lastnameEN", "Ali", "email", "sara@example.com",
            "mobile", "971500000000", "idn", "784199912345678", "nationalityEN", "ARE");

    UAEPassStandIn standIn;
    Activity activity;

    @Before
    public void startStandIn() throws Exception {
        standIn = new UAEPassStandIn(CLIENT_ID, CLIENT_SECRET, Set.of(SIGN_SCOPE), USER);
        // Set again for every test, because each server binds a new free port.
        System.setProperty(UAEPassAuthenticationBusiness.BASE_URL_PROPERTY, standIn.baseUrl());
        activity = Robolectric.buildActivity(Activity.class).setup().get();
    }

    @After
    public void stopStandIn() {
        // Cleared so that nothing later in the same JVM reaches a stopped server.
        System.clearProperty(UAEPassAuthenticationBusiness.BASE_URL_PROPERTY);
        standIn.stop();
    }

    /** Runs the main looper until the latch opens. */
    static void await(CountDownLatch done) throws InterruptedException {
        await(() -> done.getCount() == 0);
    }

    /** Runs the main looper until the condition holds. */
    static void await(BooleanSupplier condition) throws InterruptedException {
        // Ten seconds, so a callback that never comes fails the test instead of hanging it.
        long deadline = System.nanoTime() + TimeUnit.SECONDS.toNanos(10);
        while (!condition.getAsBoolean()) {
            // Idling runs the tasks posted to the main looper, and the short sleep gives other
            // threads time between checks.
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(10);
            if (System.nanoTime() > deadline) throw new AssertionError("callback did not arrive");
        }
    }

    /** The WebView of the dialog shown last. */
    static WebView dialogWebView() {
        Dialog dialog = ShadowDialog.getLatestDialog();
        // Null when the dialog has no view with this id.
        return dialog.findViewById(R.id.webView);
    }

    /** Fetches url as the page would, without following redirects, and gives the Location. */
    static String redirectOf(String url) throws Exception {
        HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
        // Without following, the 302 stays visible, so its Location can be returned as sent.
        connection.setInstanceFollowRedirects(false);
        try {
            if (connection.getResponseCode() != 302) {
                throw new AssertionError("no redirect from " + url + ": " + connection.getResponseCode());
            }
            return connection.getHeaderField("Location");
        } finally {
            connection.disconnect();
        }
    }

    /** Hands the page's navigation to url to the dialog's WebViewClient. */
    static void navigate(WebView webView, String url) {
        // Calls the client directly in place of a page navigation and ignores its return value;
        // idling afterwards runs whatever it posted.
        shadowOf(webView).getWebViewClient().shouldOverrideUrlLoading(webView, url);
        shadowOf(Looper.getMainLooper()).idle();
    }

    static String query(String url, String name) {
        // Gives the decoded value, or null when the parameter is absent.
        return Uri.parse(url).getQueryParameter(name);
    }
}
