/*
 * Holds the result of one network call: the success flag, HTTP status code and typed body are
 * fixed in the constructor, and the response headers are attached later through setHeaders. The
 * controller reads body() when a call succeeds.
 */
package ae.belvatro.librarynetwork.model;

import okhttp3.Headers;

public class SDGResponse<T> {

    private final T body;
    private final boolean isSuccessful;
    private int code = 0;

    private Headers headers;

    public SDGResponse(boolean isSuccessful, int code, T body) {
        this.isSuccessful = isSuccessful;
        this.body = body;
        this.code = code;
    }

    public Headers getHeaders() {
        return headers;
    }

    public void setHeaders(Headers headers) {
        this.headers = headers;
    }

    public T body() {
        return body;
    }

    public boolean isSuccessful() {
        return isSuccessful;
    }

    public int code() {
        return code;
    }
}
