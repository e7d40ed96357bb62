/*
 * Loads the signing URL in a WebView inside an AlertDialog and waits for a navigation whose URL
 * starts with the redirect URL. It then reads status, signer_process_id and error from that URL's
 * query, reports them and dismisses. Cancelling the dialog reports a fixed cancel message instead
 * and drops the callback, which also blocks any further navigation.
 */
package ae.belvatro.libraryuaepass;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Bitmap;
import android.net.Uri;
import android.view.LayoutInflater;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;

/**
 * Shows the signing page in a WebView. On the redirect URL it reports the status, the signer
 * process id and the error from the query, then closes.
 */
class UAEPassDocumentSigningDialog extends AlertDialog {

    private final String mRedirectUrl;
    /**
     * Cleared on cancel; while it is null, sendCallback does nothing and the WebView refuses every
     * navigation.
     */
    private UAEPassDocumentResponseCallback mCallback;
    private FrameLayout progressBar;

    public UAEPassDocumentSigningDialog(@NonNull Context context, @NonNull String url, @NonNull String redirectUrl, @NonNull UAEPassDocumentResponseCallback callback) {
        super(context);
        mRedirectUrl = redirectUrl;
        mCallback = callback;
        initView(context, url);

        // Only cancel, such as Back, triggers this; the dismiss() after the redirect does not, so
        // the redirect path never also reports a cancel.
        setOnCancelListener(new OnCancelListener() {
            @Override
            public void onCancel(DialogInterface dialogInterface) {
                sendCallback(null, null, "Signing Process Canceled By User.");
                mCallback = null;
            }
        });
    }

    @SuppressLint("SetJavaScriptEnabled")
    private void initView(Context context, String url) {
        RelativeLayout dialogView = (RelativeLayout) LayoutInflater.from(context).inflate(R.layout.uaepass_login, null);
        progressBar = UAEPassAuthenticationDialog.addProgressOverlay(context, dialogView);

        setView(dialogView);
        setCancelable(true);

        WebView webView = dialogView.findViewById(R.id.webView);
        webView.getSettings().setJavaScriptEnabled(true);
        webView.setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                if (mCallback == null) {
                    return true;
                }
                // This is a prefix match, so query parameters may follow. For redirect R and URL
                // R?status=finished&signer_process_id=7, the callback gets finished and 7, and
                // null for the absent error.
                if (url.startsWith(mRedirectUrl)) {
                    Uri uri = Uri.parse(url);
                    sendCallback(uri.getQueryParameter("status"), uri.getQueryParameter("signer_process_id"), uri.getQueryParameter("error"));
                    dismiss();
                    // Returning true stops the WebView from loading the redirect URL itself.
                    return true;
                }
                return false;
            }

            @Override
            public void onPageStarted(WebView view, String url, Bitmap favicon) {
                super.onPageStarted(view, url, favicon);
                // Raised on each page start so that it is drawn over the page being loaded.
                progressBar.bringToFront();
                progressBar.setVisibility(View.VISIBLE);
            }

            @Override
            public void onPageFinished(WebView view, String url) {
                super.onPageFinished(view, url);
                progressBar.setVisibility(View.GONE);
            }
        });
        webView.loadUrl(url);
    }

    private void sendCallback(String status, String signerProcessId, String error) {
        if (mCallback != null) {
            mCallback.getStatus(status, signerProcessId, error);
        }
    }
}
