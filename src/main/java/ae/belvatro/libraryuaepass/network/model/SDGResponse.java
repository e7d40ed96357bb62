/*
 * Holds one network call's outcome: a success flag, status code and typed body fixed at
 * construction, plus headers that may be attached afterward through the setter.
 */
package ae.belvatro.libraryuaepass.network.model;

import okhttp3.Headers;

public class SDGResponse<T> {
    private final boolean isSuccessful;
    private final T body;
    private int code = 0;
    /**
     * Stays null until setHeaders is called.
     */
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
