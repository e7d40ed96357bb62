/*
 * Holds what a profile request with an existing access token needs; environment defaults to
 * production.
 */
package ae.belvatro.libraryuaepass.business.profile.model

import ae.belvatro.libraryuaepass.business.Environment

data class UAEPassProfileRequestByAccessTokenModel(
    var environment: Environment = Environment.PRODUCTION,
    var clientId: String,
    var accessToken: String,
    var state: String
)
