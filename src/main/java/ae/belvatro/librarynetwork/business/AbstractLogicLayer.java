/*
 * Adapts a Retrofit Call to the library's own callback. Subclasses set client in their
 * constructor, build Calls from its services and pass them to enqueue, which sorts each result
 * into success or failure. Results arrive on the main thread because the client's Retrofit posts
 * its callbacks there.
 */
package ae.belvatro.librarynetwork.business;

import ae.belvatro.librarynetwork.SDGAbstractHttpClient;
import ae.belvatro.librarynetwork.Utils;
import ae.belvatro.librarynetwork.model.SDGResponse;
import ae.belvatro.librarynetwork.model.SDGResponseCallback;
import ae.belvatro.librarynetwork.model.SDGResponseError;

import java.io.IOException;

import okhttp3.ResponseBody;
import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.HttpException;
import retrofit2.Response;

/**
 * Base of the business classes: runs their calls and turns each result into an SDGResponse or an
 * SDGResponseError for the caller's callback.
 */
public abstract class AbstractLogicLayer {

    protected SDGAbstractHttpClient client;

    protected <T> void enqueue(Call<T> call, final SDGResponseCallback<T> responseCallback) {
        call.enqueue(new Callback<T>() {
            @Override
            public void onResponse(Call<T> call, Response<T> response) {
                // isSuccessful means a 2xx status; the body can still be null, for example on 204.
                if (response.isSuccessful()) {
                    SDGResponse<T> sdgResponse = new SDGResponse<>(true, response.code(), response.body());
                    sdgResponse.setHeaders(response.headers());
                    responseCallback.onResponse(sdgResponse);
                } else {
                    HttpException cause = new HttpException(response);
                    SDGResponseError error = new SDGResponseError(response.code(), cause);
                    // Prefers the server's own error body text; an empty or unreadable body falls
                    // back to the HttpException message, such as HTTP 404 followed by the reason
                    // phrase.
                    String serverText = errorText(response.errorBody());
                    error.setErrorMessage(Utils.isEmpty(serverText) ? cause.getMessage() : serverText);
                    responseCallback.onFailure(error);
                }
            }

            @Override
            public void onFailure(Call<T> call, Throwable t) {
                SDGResponseError error = new SDGResponseError(t);
                // Covers transport and conversion failures. A throwable without a message, such as
                // a bare SocketTimeoutException, is reported by its toString, which gives the
                // class name.
                error.setErrorMessage(t.getMessage() != null ? t.getMessage() : t.toString());
                responseCallback.onFailure(error);
            }
        });
    }

    private static String errorText(ResponseBody errorBody) {
        if (errorBody == null) {
            return null;
        }
        try {
            // string() reads the whole body once; it cannot be read again after this.
            return errorBody.string();
        } catch (IOException e) {
            return null;
        }
    }
}
