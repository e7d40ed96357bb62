/*
 * Holds what a signed-document download needs: environment, production unless set, client
 * credentials, scope and document URL.
 */
package ae.belvatro.libraryuaepass.business.documentsigning.model

import ae.belvatro.libraryuaepass.business.Environment

data class UAEPassDocumentDownloadRequestModel(
    var environment: Environment = Environment.PRODUCTION,
    var clientId: String,
    var clientSecret: String,
    var scope: String,
    var documentURL: String
)
