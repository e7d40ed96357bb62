package ae.belvatro.libraryuaepass;

/**
 * Receives the downloaded bytes or an error, once per download.
 */
public interface UAEPassDocumentDownloadCallback {

    /**
     * Give document callback
     * @param document - null means fail to get document
     * @param error - error message, empty means no error
     */
    void getDocument(byte[] document, String error);
}
