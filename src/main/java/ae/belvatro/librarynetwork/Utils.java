/*
 * Only length is tested: null and the empty string count as empty, a single space does not.
 */
package ae.belvatro.librarynetwork;

/**
 * Small helpers shared by the network layer and its callers.
 */
public class Utils {

    /**
     * @return true when the text is null or has no characters
     */
    public static boolean isEmpty(String text) {
        return text == null || text.isEmpty();
    }
}
