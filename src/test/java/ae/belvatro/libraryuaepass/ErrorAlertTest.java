/*
 * Tests how SDGResponseError.handleError turns an error into an alert. It checks which string each
 * status or exception picks, and that an open alert for a code blocks another alert with that code
 * until OK or Back closes it. It also checks that a cancelled error or a null context shows
 * nothing. Both SDGResponseError classes, from different packages, are checked for the same
 * one-alert-per-code rule.
 */
package ae.belvatro.libraryuaepass;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.robolectric.Shadows.shadowOf;

import ae.belvatro.librarynetwork.model.SDGResponseError;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.os.Looper;
import android.widget.TextView;

import java.io.IOException;
import java.net.SocketTimeoutException;
import java.net.UnknownHostException;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;

/**
 * A failed request's error in an alert, one alert per code at a time.
 */
@RunWith(RobolectricTestRunner.class)
public class ErrorAlertTest {

    private Activity activity;

    @Before
    public void setUp() {
        // Starts a fresh activity; reset clears dialogs recorded by earlier tests, so
        // getLatestAlertDialog starts out null.
        activity = Robolectric.buildActivity(Activity.class).setup().get();
        ShadowAlertDialog.reset();
    }

    /** The alert shown last: checks its title and message, presses OK and gives it back. */
    private AlertDialog pressOk(String message) {
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals(activity.getString(R.string.lbl_alert), shadowOf(dialog).getTitle().toString());
        assertEquals(message, ((TextView) dialog.findViewById(android.R.id.message)).getText().toString());
        // OK is the negative button; idling the main looper lets the dismiss handling run before
        // the next step.
        dialog.getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        return dialog;
    }

    private SDGResponseError withMessage(SDGResponseError error, String message) {
        error.setErrorMessage(message);
        return error;
    }

    @Test
    public void eachKindOfErrorShowsItsMessage() {
        String authorization = activity.getString(R.string.err_authorization_required);
        String serviceDown = activity.getString(R.string.err_service_down);
        // 401 and 403 give authorization required, while 400, 404, 500 and 503 give service down.
        // A timeout gives service down, an unknown host gives no internet, and any other exception
        // without a status gives its custom message.
        Object[][] cases = {
                {new SDGResponseError(401, new IOException("401")), authorization},
                {new SDGResponseError(403, new IOException("403")), authorization},
                {new SDGResponseError(400, new IOException("400")), serviceDown},
                {new SDGResponseError(404, new IOException("404")), serviceDown},
                {new SDGResponseError(500, new IOException("500")), serviceDown},
                {new SDGResponseError(503, new IOException("503")), serviceDown},
                {new SDGResponseError(new SocketTimeoutException()), serviceDown},
                {new SDGResponseError(new UnknownHostException()), activity.getString(R.string.err_no_internet_connection)},
                {withMessage(new SDGResponseError(new IllegalStateException()), "Custom text"), "Custom text"},
                // With an HTTP status, the status decides the message, not the custom text.
                {withMessage(new SDGResponseError(401, new IOException()), "Custom text"), authorization},
        };
        // Each alert is closed before the next case, so the latest dialog is always the one just
        // raised.
        for (Object[] c : cases) {
            ((SDGResponseError) c[0]).handleError(activity);
            pressOk((String) c[1]);
        }
    }

    @Test
    public void sameCodeShowsOneAlertUntilOkIsPressed() {
        new SDGResponseError(500, new IOException()).handleError(activity);
        AlertDialog first = ShadowAlertDialog.getLatestAlertDialog();

        // Same code while the first alert is open: no new alert appears, and the latest is still
        // the first.
        new SDGResponseError(500, new IOException()).handleError(activity);
        assertSame(first, ShadowAlertDialog.getLatestAlertDialog());

        pressOk(activity.getString(R.string.err_service_down));
        // After OK the code is free again, so a new alert appears.
        new SDGResponseError(500, new IOException()).handleError(activity);
        assertNotSame(first, ShadowAlertDialog.getLatestAlertDialog());
        pressOk(activity.getString(R.string.err_service_down));
    }

    @Test
    public void alertClosedWithBackFreesItsCode() {
        new SDGResponseError(500, new IOException()).handleError(activity);
        // The class from the other package, with a different code, so two alerts are open at once.
        new ae.belvatro.libraryuaepass.network.model.SDGResponseError(401, new IOException()).handleError(activity);
        for (Dialog dialog : ShadowAlertDialog.getShownDialogs()) {
            // cancel stands for Back, which is expected to free each code just as OK does.
            dialog.cancel();
        }
        shadowOf(Looper.getMainLooper()).idle();

        // Both codes now raise new alerts again.
        new SDGResponseError(500, new IOException()).handleError(activity);
        pressOk(activity.getString(R.string.err_service_down));
        new ae.belvatro.libraryuaepass.network.model.SDGResponseError(401, new IOException()).handleError(activity);
        pressOk(activity.getString(R.string.err_authorization_required));
    }

    @Test
    public void cancelledErrorOrNoContextShowsNothing() {
        SDGResponseError cancelled = new SDGResponseError(401, new IOException());
        // A cancelled error must show no alert, even with a valid activity.
        cancelled.setCancelled(true);
        cancelled.handleError(activity);
        // A null context must not throw and shows nothing.
        new SDGResponseError(401, new IOException()).handleError(null);
        assertNull(ShadowAlertDialog.getLatestAlertDialog());
    }

    @Test
    public void networkModelCopyShowsOneAlertPerCode() {
        new ae.belvatro.libraryuaepass.network.model.SDGResponseError(403, new IOException()).handleError(activity);
        AlertDialog first = ShadowAlertDialog.getLatestAlertDialog();
        // The second class also keeps one alert per code.
        new ae.belvatro.libraryuaepass.network.model.SDGResponseError(403, new IOException()).handleError(activity);
        assertSame(first, ShadowAlertDialog.getLatestAlertDialog());
        pressOk(activity.getString(R.string.err_authorization_required));
    }
}
