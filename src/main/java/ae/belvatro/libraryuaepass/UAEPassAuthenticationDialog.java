/*
 * Shows the login web page inside a dialog and turns the final redirect into an authorization code
 * for the callback. The constructor inflates the view and loads a login URL that carries a fresh
 * random state. The WebViewClient then inspects each navigation. A link to the identity app is
 * handed to that app, or to the store when nothing can open it. A page under the redirect URL
 * yields the code, state and error query values, and the code is dropped unless the state matches.
 * A user cancel sends a failure and clears the callback, so later navigations are ignored.
 */
package ae.belvatro.libraryuaepass;

import ae.belvatro.libraryuaepass.business.authentication.UAEPassAuthenticationBusiness;
import ae.belvatro.libraryuaepass.business.authentication.model.UAEPassAccessTokenRequestModel;
import ae.belvatro.libraryuaepass.utils.Utils;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Build;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;

class UAEPassAuthenticationDialog extends AlertDialog {

    private static final String TAG = UAEPassAuthenticationDialog.class.getName();
    private static final String CUSTOM_URI = "uaepass://digitalid";

    /**
     * Supplies the environment and the redirect URL; the redirect URL decides which navigation
     * ends the flow.
     */
    private final UAEPassAccessTokenRequestModel mRequestModel;
    /**
     * Set to null on cancel; both the URL hook and sendCallback treat null as the end of the flow.
     */
    private UAEPassAccessTokenCallback mCallback;
    /**
     * The random value sent in the login URL; createURL sets it before loading and verifyState
     * compares against it.
     */
    private String state;
    private FrameLayout progressBar;


    public UAEPassAuthenticationDialog(@NonNull final Context context, @NonNull final UAEPassAccessTokenRequestModel requestModel, @NonNull UAEPassAccessTokenCallback callback) {
        super(context);
        // initView runs after this line and sets it back to true, so Back still cancels the dialog
        // and reaches the listener below.
        setCancelable(false);
        mRequestModel = requestModel;
        mCallback = callback;
        initView(context);

        setOnCancelListener(new OnCancelListener() {
            @Override
            public void onCancel(DialogInterface dialogInterface) {
                // Only a user cancel gets here; the dismiss() calls after a redirect or a failed
                // app launch do not fire the cancel listener.
                sendCallback(null, "Authentication Process Canceled By User.");
                //nullifay callback
                mCallback = null;
            }
        });
    }

    @SuppressLint("SetJavaScriptEnabled")
    private void initView(final Context context) {

        RelativeLayout dialogView = (RelativeLayout) LayoutInflater.from(context).inflate(R.layout.uaepass_login, null);
        // The overlay is added after inflation so it sits above the WebView, and it starts hidden.
        progressBar = addProgressOverlay(context, dialogView);

        setView(dialogView);
        setCancelable(true);

        final WebView webView = dialogView.findViewById(R.id.webView);

        final WebSettings settings = webView.getSettings();
        settings.setJavaScriptEnabled(true);
        settings.setAppCacheEnabled(false);
        // Clearing the cache, disk files included, and the history keeps pages from an earlier
        // session from being reused.
        webView.clearCache(true);
        webView.clearHistory();
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            settings.setSafeBrowsingEnabled(false);
        }
        webView.setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                //if no callback set. return;
                if (mCallback == null) {
                    // Returning true while there is no callback blocks every navigation after a
                    // cancel.
                    return true;
                }

                // A match anywhere in the URL counts, not only a match at the start.
                if (url.contains(CUSTOM_URI)) {
                    Intent launchIntent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
                    PackageManager packageManager = context.getPackageManager();

                    if (launchIntent.resolveActivity(packageManager) != null) {
                        // The WebView does not load this URL; the matching app opens it instead.
                        context.startActivity(launchIntent);
                    } else {
                        Log.d(TAG, "No Intent available to handle action");
                        Utils.openUAEPassAppInPlayStore(context);
                        sendCallback(null, "No Intent available to handle action");
                        dismiss();
                    }
                    return true;
                }

                final String redirectUrl = mRequestModel.getRedirectUrl();
                // This is a prefix match, so the redirect URL followed by a query such as
                // ?code=…&state=… is caught here.
                if (url.startsWith(redirectUrl)) {
                    final String code = getQueryParameterValue(url, "code");
                    final String state = getQueryParameterValue(url, "state");
                    final String error = getQueryParameterValue(url, "error");
                    // A state that differs from the one sent drops the authorization code. A
                    // missing state is null, and equals(null) is false, so that drops it too.
                    String verifiedCode = code;
                    if (!verifyState(state)) {
                        verifiedCode = null;
                    }
                    // The error is passed as found, or null when the query has none, whether or
                    // not the code survived the state check.
                    sendCallback(verifiedCode, error);
                    dismiss();
                    return true;
                }
                // false lets the WebView load every other URL itself.
                return false;
            }

            @Override
            public void onPageStarted(WebView view, String url, Bitmap favicon) {
                super.onPageStarted(view, url, favicon);
                showLoader();
            }

            @Override
            public void onPageFinished(WebView view, String url) {
                super.onPageFinished(view, url);
                // On redirect-URL pages the overlay stays visible; every other page hides it once
                // loaded.
                if (!url.startsWith(mRequestModel.getRedirectUrl())) {
                    hideLoader();
                }
            }
        });

        EditText edit = dialogView.findViewById(R.id.editText);
        edit.setFocusable(true);
        edit.requestFocus();

        // createURL runs here, so state is set before any redirect can reach verifyState.
        webView.loadUrl(createURL(mRequestModel));
    }

    /**
     * Adds the hidden progress overlay to the dialog's view and returns it.
     */
    static FrameLayout addProgressOverlay(Context context, RelativeLayout dialogView) {
        FrameLayout progressBar = (FrameLayout) LayoutInflater.from(context).inflate(R.layout.progress_loader_view, null);
        FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(
                FrameLayout.LayoutParams.MATCH_PARENT,
                FrameLayout.LayoutParams.MATCH_PARENT
        );
        // The overlay fills the dialog view and centres its content, covering the WebView while
        // pages load.
        layoutParams.gravity = Gravity.CENTER;
        progressBar.setLayoutParams(layoutParams);
        progressBar.setVisibility(View.GONE);
        dialogView.addView(progressBar);
        return progressBar;
    }

    private String createURL(final UAEPassAccessTokenRequestModel requestModel) {
        // Each dialog makes 24 new random characters, so each login attempt has its own state.
        state = Utils.generateRandomString(24);
        return UAEPassAuthenticationBusiness.createURL(mRequestModel.getEnvironment(), state, requestModel);
    }

    private String getQueryParameterValue(String url, String queryParameter) {
        return Uri.parse(url).getQueryParameter(queryParameter);
    }

    private boolean verifyState(String state) {
        // this.state is non-null once createURL has run; a null argument gives false.
        return this.state.equals(state);
    }

    private void showLoader() {
        // Raising the overlay again keeps it above the WebView whatever the current order of the
        // children.
        progressBar.bringToFront();
        progressBar.setVisibility(View.VISIBLE);
    }

    private void hideLoader() {
        progressBar.setVisibility(View.GONE);
    }

    private void sendCallback(String code, String error) {
        // This is null after a cancel, so nothing is sent once the user has cancelled.
        if (mCallback != null) {
            mCallback.getToken(code, error);
        }
    }
}
