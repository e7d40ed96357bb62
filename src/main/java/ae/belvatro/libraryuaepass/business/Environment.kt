/*
 * Each constant's address is the default getBaseURL uses when the system property is unset.
 */
package ae.belvatro.libraryuaepass.business

/**
 * The UAE PASS deployment a request goes to, with the address it is served at.
 */
enum class Environment(val baseUrl: String) {
    STAGING("https://stg-id.uaepass.ae"),
    PRODUCTION("https://id.uaepass.ae")
}
