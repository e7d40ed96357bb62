/*
 * Describes a failed request and turns it into at most one alert dialog per code. handleError
 * picks a message from the HTTP code, a custom message or the exception type, may rewrite the code
 * for network exceptions, then shows an alert only if none for that code is open. A static table
 * shared by all instances tracks open codes, and the dialog's listeners clear the entry when it
 * closes.
 */
package ae.belvatro.libraryuaepass.network.model;

import ae.belvatro.libraryuaepass.R;
import ae.belvatro.librarynetwork.Utils;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.util.SparseBooleanArray;

import androidx.annotation.NonNull;

import com.google.gson.JsonSyntaxException;

import java.io.EOFException;
import java.io.IOException;
import java.net.SocketTimeoutException;
import java.net.UnknownHostException;

public class SDGResponseError {
    private int code = 0;
    private Throwable cause;
    private boolean isCancelled;
    private String errorMessage = null;
    /**
     * Keyed by code, true while an alert for that code is open; static, so every instance shares
     * it.
     */
    private static SparseBooleanArray errors = new SparseBooleanArray();

    public Throwable cause() {
        return cause;
    }

    public SDGResponseError(@NonNull Throwable cause) {
        this.cause = cause;
    }

    public SDGResponseError(int code, @NonNull Throwable cause) {
        this.code = code;
        this.cause = cause;
    }

    /**
     * pass null if you don't need to display the error
     */
    public void handleError(Context context) {
        // Returning here also skips the code rewrite below, so code() keeps its constructor value.
        if (isCancelled || context == null) return;
        String message = "";
        // A custom message wins only when no HTTP code was given; with a code, it serves only as
        // the fallback below.
        if (errorMessage != null && code == 0) {
            message = errorMessage;
        }
        else if (code == 401 || code == 403) {
            message = context.getResources().getString(R.string.err_authorization_required);
        } else if (code == 400) {
            message = context.getResources().getString(R.string.err_service_down);
        } else if (code == 503 || code == 500 || code == 404) {
            message = context.getResources().getString(R.string.err_service_down);
        } else if (cause instanceof SocketTimeoutException ||
                cause instanceof EOFException ||
                cause instanceof JsonSyntaxException) {
            // These checks come before the IOException branch because SocketTimeoutException and
            // EOFException are IOException subclasses; e.g. a timeout with code 0 becomes 408 with
            // the service-down text.
            message = context.getResources().getString(R.string.err_service_down);
            code = 408;
        } else if (cause instanceof UnknownHostException || cause instanceof IOException) {
            message = context.getResources().getString(R.string.err_no_internet_connection);
            // Any other I/O failure is recorded as 404, so isNotFound then returns true.
            code = 404;
        }

        // The first error with a code claims it; later ones with that code are dropped silently
        // while its alert is open.
        if (!errors.get(code, false)) {
            errors.put(code, true);
            if (!Utils.isEmpty(message)) {
                showDialog(context, context.getString(R.string.lbl_alert), message);
            } else if (!Utils.isEmpty(errorMessage)) {
                // Reached when the code matched no branch, e.g. 418 with a plain exception and a
                // custom message.
                showDialog(context, context.getString(R.string.lbl_alert), errorMessage);
            } else showDialog(context, context.getString(R.string.lbl_alert), context.getResources().getString(R.string.err_service_down));
        }
    }

    private void showDialog(Context context, String title, String message) {
        AlertDialog.Builder builder = new AlertDialog.Builder(context);
        builder.setTitle(title);
        builder.setMessage(message);
        builder.setNegativeButton(android.R.string.ok, new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
                // Reads the field at click time, so it clears the code as rewritten by
                // handleError.
                errors.delete(code);
            }
        });
        // Closing the alert in any way (OK, Back, a touch outside) clears the code, letting a
        // later error with it show again.
        builder.setOnDismissListener(new DialogInterface.OnDismissListener() {
            public void onDismiss(DialogInterface dialog) {
                errors.delete(code);
            }
        });

        AlertDialog dialog = builder.create();
        dialog.show();
    }

    public int code() {
        return code;
    }

    public boolean isCancelled() {
        return isCancelled;
    }

    public void setCancelled(boolean cancelled) {
        isCancelled = cancelled;
    }

    public String getErrorMessage() {
        return errorMessage;
    }

    public void setErrorMessage(String errorMessage) {
        this.errorMessage = errorMessage;
    }

    public boolean isNotFound() {
        return code == 404;
    }
}
