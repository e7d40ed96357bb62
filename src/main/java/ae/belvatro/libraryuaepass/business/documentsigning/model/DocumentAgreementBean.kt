/*
 * Gson model holding the optional skip_server_id value as a nullable string.
 */
package ae.belvatro.libraryuaepass.business.documentsigning.model

import com.google.gson.annotations.SerializedName

data class DocumentAgreementBean (
    @SerializedName("skip_server_id")
    var skipServerId: String? = null
)
