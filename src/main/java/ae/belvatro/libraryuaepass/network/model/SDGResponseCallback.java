/*
 * Receives either a wrapped response or an error for one request.
 */
package ae.belvatro.libraryuaepass.network.model;

public interface SDGResponseCallback<T> {
    void onResponse(SDGResponse<T> response);

    void onFailure(SDGResponseError error);
}
