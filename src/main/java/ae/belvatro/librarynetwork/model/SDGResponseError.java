/*
 * Wraps a failed network call's cause, its HTTP code and an optional message, and shows them to
 * the user as an alert dialog. handleError picks the text from the HTTP code first and from the
 * exception type second, and it rewrites the code for timeouts and I/O failures. It does nothing
 * for a cancelled error or a null context. A static table keyed by the final code lets only one
 * alert per code be open at a time. A message set through setErrorMessage is used when the code is
 * 0.
 */
package ae.belvatro.librarynetwork.model;

import ae.belvatro.librarynetwork.Utils;
import ae.belvatro.libraryuaepass.R;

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

    @NonNull
    private Throwable cause;
    /**
     * 0 means there is no HTTP status; handleError may replace it with 408 or 404 when the cause
     * is an exception.
     */
    private int code = 0;
    private boolean isCancelled;
    private String errorMessage = null;

    /**
     * Shared by all instances. It holds the codes whose alert is showing, so a second error with
     * the same code adds no new dialog until that alert closes and frees the code.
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

    public void handleError(Context context) {
        if (isCancelled || context == null) {
            return;
        }
        String message = "";

        // A custom message is used only when there is no HTTP code; when a code is present, the
        // string for that code wins.
        if (errorMessage != null && code == 0) {
            message = errorMessage;
        } else if (this.code == 401 || this.code == 403) {
            message = context.getResources().getString(R.string.err_authorization_required);
        } else if (this.code == 400) {
            message = context.getResources().getString(R.string.err_service_down);
        } else if (this.code == 503 || this.code == 500) {
            message = context.getResources().getString(R.string.err_service_down);
        } else if (this.code == 404) {
            message = context.getResources().getString(R.string.err_service_down);
        } else if (cause instanceof SocketTimeoutException || cause instanceof EOFException || cause instanceof JsonSyntaxException) {
            message = context.getResources().getString(R.string.err_service_down);
            code = 408;
        } else if (cause instanceof UnknownHostException || cause instanceof IOException) {
            message = context.getResources().getString(R.string.err_no_internet_connection);
            code = 404;
        }

        // The key is the code after any rewrite, so all timeouts share key 408 and all
        // unclassified failures share key 0.
        if (!errors.get(code, false)) {
            errors.put(code, true);

            // message is still empty when nothing above matched; errorMessage is then shown, and
            // failing that the generic service-down text.
            if (!Utils.isEmpty(message)) {
                showDialog(context, context.getString(R.string.lbl_alert), message);
            } else if (!Utils.isEmpty(errorMessage)) {
                showDialog(context, context.getString(R.string.lbl_alert), errorMessage);
            } else {
                showDialog(context, context.getString(R.string.lbl_alert), context.getResources().getString(R.string.err_service_down));
            }
        }
    }

    private void showDialog(Context context, String title, String message) {
        AlertDialog.Builder builder = new AlertDialog.Builder(context);
        builder.setTitle(title);
        builder.setMessage(message);
        builder.setNegativeButton(android.R.string.ok, new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int whichButton) {
                // code is read when the button is pressed, so the key freed is the one handleError
                // stored after its rewrites.
                errors.delete(code);
            }
        });
        // Closing the alert in any way (OK, Back, a touch outside) frees the code for later alerts.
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

    /**
     * True for a real 404, and also once handleError has rewritten an I/O failure to 404.
     */
    public boolean isNotFound() {
        return code == 404;
    }
}
