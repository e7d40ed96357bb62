package ae.belvatro.libraryuaepass;

/**
 * Final result of signDocument. spId and documentUrl are null when the upload never happened.
 */
public interface UAEPassDocumentSigningCallback {

    /**
     * @param spId        - signer process id
     * @param documentUrl - signed document download url
     * @param error       - error message, empty means no error
     */
    void getDocumentUrl(String spId, String documentUrl, String error);
}
