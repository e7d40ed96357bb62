/*
 * Gathers client credentials, redirect settings, authorization request parameters and locale for a
 * profile request. Only environment has a default, production; every other property must be
 * supplied, and all of them stay mutable.
 */
package ae.belvatro.libraryuaepass.business.profile.model

import ae.belvatro.libraryuaepass.business.Environment
import ae.belvatro.libraryuaepass.business.Language

data class UAEPassProfileRequestModel(
    var environment: Environment = Environment.PRODUCTION,
    var clientId: String,
    var clientSecret: String,
    var scheme: String,
    var failureHost: String,
    var successHost: String,
    var redirectUrl: String,

    // REQUEST PARAMETERS
    var scope: String,
    var responseType: String,
    var acrValues: String,
    var state: String,

    var locale: Language
)
