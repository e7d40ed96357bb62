package ae.belvatro.libraryuaepass;

/**
 * Reports the signing dialog's final status for one signer process.
 */
public interface UAEPassDocumentResponseCallback {

    /**
     * Give signing status callback
     *
     * @param status          - signing process status
     * @param signerProcessId - signer process id
     * @param error           - error message, empty means no error
     */
    void getStatus(String status, String signerProcessId, String error);
}
