/*
 * Uses the same base address choice as authentication, including the system property override, and
 * the same Basic client setup. The upload builds a multipart request whose process part Gson turns
 * into JSON. The download swaps the client's Authorization for a bearer token and hands the raw
 * body's bytes to a plain callback.
 */
package ae.belvatro.libraryuaepass.business.documentsigning;

import ae.belvatro.librarynetwork.SDGAbstractHttpClient;
import ae.belvatro.librarynetwork.business.AbstractLogicLayer;
import ae.belvatro.librarynetwork.model.SDGResponse;
import ae.belvatro.librarynetwork.model.SDGResponseCallback;
import ae.belvatro.librarynetwork.model.SDGResponseError;
import ae.belvatro.libraryuaepass.UAEPassDocumentDownloadCallback;
import ae.belvatro.libraryuaepass.business.Environment;
import ae.belvatro.libraryuaepass.business.authentication.UAEPassAuthenticationBusiness;
import ae.belvatro.libraryuaepass.business.documentsigning.model.DocSignatureProcessModel;
import ae.belvatro.libraryuaepass.business.documentsigning.model.DocumentSigningRequestParams;

import android.content.Context;

import java.io.File;
import java.io.IOException;
import java.util.Map;

import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.RequestBody;
import okhttp3.ResponseBody;

/**
 * Uploads a PDF to start a signer process, and downloads the signed document.
 */
public class UAEPassDocumentSigningBusiness extends AbstractLogicLayer {

    private final UAEPassDocumentSigningInterface signingInterface;

    public UAEPassDocumentSigningBusiness(Environment environment, String clientId, String clientSecret) {
        client = new SDGAbstractHttpClient(UAEPassAuthenticationBusiness.getBaseURL(environment), clientId, clientSecret) {
        };
        signingInterface = client.createRequester(UAEPassDocumentSigningInterface.class);
    }

    /**
     * Sends the process parameters as JSON (part "process") and the PDF (part "document").
     */
    public void uploadFileForSigning(Map<String, String> headers, File document, DocumentSigningRequestParams params,
                                     SDGResponseCallback<DocSignatureProcessModel> callback) {
        // OkHttp reads the file only when the request is written, so the file must still exist
        // then; a read failure at that point reaches onFailure through enqueue.
        MultipartBody.Part documentPart = MultipartBody.Part.createFormData("document", document.getName(),
                RequestBody.create(document, MediaType.get("application/pdf")));
        // These headers apply to this one request only, unlike client.addHeader.
        enqueue(signingInterface.uploadFileForSigning(headers, params, documentPart), callback);
    }

    /**
     * Gets the bytes at url with the bearer token; the callback receives them or the error message.
     */
    public void downloadDocument(Context context, String accessToken, String url, final UAEPassDocumentDownloadCallback callback) {
        // This uses the same key as the Basic header from the constructor, so it replaces that
        // header in the shared map. Every later request from this instance, not just this
        // download, then sends the bearer token.
        client.addHeader("Authorization", "Bearer " + accessToken);
        enqueue(signingInterface.downloadDocument(url), new SDGResponseCallback<ResponseBody>() {
            @Override
            public void onResponse(SDGResponse<ResponseBody> response) {
                try {
                    // bytes() buffers the whole body in memory and then closes it.
                    callback.getDocument(response.body().bytes(), null);
                } catch (IOException e) {
                    callback.getDocument(null, e.getMessage());
                }
            }

            @Override
            public void onFailure(SDGResponseError error) {
                // This is the message enqueue set: the server's error text, or else the
                // HttpException or throwable message.
                callback.getDocument(null, error.getErrorMessage());
            }
        });
    }
}
