/*
 * Builds random text from letters and digits, and opens the UAE PASS app's store page.
 */
package ae.belvatro.libraryuaepass.utils;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import java.security.SecureRandom;

public class Utils {

    private static final String UAE_PASS_PACKAGE = "ae.uaepass.mainapp";
    private static final String CHARACTERS = "ABCDEFGHIJKLMNOPQRSTUVWXYZabcdefghijklmnopqrstuvwxyz0123456789";
    private static final SecureRandom RANDOM = new SecureRandom();

    /**
     * @return length random letters and digits
     */
    public static String generateRandomString(int length) {
        // A length of 0 gives an empty string; a negative length makes the StringBuilder
        // constructor throw.
        StringBuilder builder = new StringBuilder(length);
        for (int i = 0; i < length; i++) {
            // Each character is drawn independently and uniformly from the 62 letters and digits,
            // so repeats can occur.
            builder.append(CHARACTERS.charAt(RANDOM.nextInt(CHARACTERS.length())));
        }
        return builder.toString();
    }

    /**
     * Opens the UAE PASS app's page in the store app, or in the browser when no store app is there.
     */
    public static void openUAEPassAppInPlayStore(Context context) {
        try {
            // The market scheme needs a store app. Without one, ActivityNotFoundException falls
            // through to the web page, and a failure of that second call is not caught.
            context.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + UAE_PASS_PACKAGE)));
        } catch (ActivityNotFoundException e) {
            context.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("https://play.google.com/store/apps/details?id=" + UAE_PASS_PACKAGE)));
        }
    }
}
