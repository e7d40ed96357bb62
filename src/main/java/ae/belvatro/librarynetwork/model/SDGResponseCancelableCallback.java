/*
 * Extends the response-or-error callback with a notice that the call was cancelled.
 */
package ae.belvatro.librarynetwork.model;

public interface SDGResponseCancelableCallback<T> extends SDGResponseCallback<T> {

    void onCancel();
}
