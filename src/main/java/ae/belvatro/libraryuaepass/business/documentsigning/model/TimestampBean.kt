/*
 * Gson model carrying the optional provider_id value as a nullable string.
 */
package ae.belvatro.libraryuaepass.business.documentsigning.model

import com.google.gson.annotations.SerializedName

data class TimestampBean (
    @SerializedName("provider_id")
    var providerId: String? = null
)
