/*
 * Retrofit service for creating signer processes and fetching documents; Gson serializes the
 * process part, and callers pass extra headers per call.
 */
package ae.belvatro.libraryuaepass.business.documentsigning;

import ae.belvatro.libraryuaepass.business.documentsigning.model.DocSignatureProcessModel;
import ae.belvatro.libraryuaepass.business.documentsigning.model.DocumentSigningRequestParams;

import java.util.Map;

import okhttp3.MultipartBody;
import okhttp3.ResponseBody;
import retrofit2.Call;
import retrofit2.http.GET;
import retrofit2.http.HeaderMap;
import retrofit2.http.Multipart;
import retrofit2.http.POST;
import retrofit2.http.Part;
import retrofit2.http.Url;

/**
 * Signer process creation and signed document download.
 */
interface UAEPassDocumentSigningInterface {

    /**
     * A multipart form: the process object becomes a JSON part, and the document part brings its
     * own file name and content type.
     */
    @Multipart
    @POST("trustedx-resources/esignsp/v2/signer_processes")
    Call<DocSignatureProcessModel> uploadFileForSigning(@HeaderMap Map<String, String> headers,
                                                        @Part("process") DocumentSigningRequestParams process,
                                                        @Part MultipartBody.Part document);

    @GET
    Call<ResponseBody> downloadDocument(@Url String url);
}
