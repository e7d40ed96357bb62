/*
 * Gathers what a signing request needs: environment, production unless set, client credentials,
 * scope, the document file, its signing parameters and the redirect URL.
 */
package ae.belvatro.libraryuaepass.business.documentsigning.model

import ae.belvatro.libraryuaepass.business.Environment
import java.io.File

data class UAEPassDocumentSigningRequestModel(
    var environment: Environment = Environment.PRODUCTION,
    var clientId: String,
    var clientSecret: String,
    var scope: String,
    var document: File,
    var requestObject: DocumentSigningRequestParams,
    var redirectUrl: String
)
