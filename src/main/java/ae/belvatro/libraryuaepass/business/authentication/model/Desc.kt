package ae.belvatro.libraryuaepass.business.authentication.model

/**
 * The "desc" object of a configuration response; the library reads none of its members.
 */
class Desc
