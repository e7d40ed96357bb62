/*
 * Receives a network call's outcome, either a typed response or an error.
 */
package ae.belvatro.librarynetwork.model;

public interface SDGResponseCallback<T> {

    void onResponse(SDGResponse<T> response);

    void onFailure(SDGResponseError error);
}
