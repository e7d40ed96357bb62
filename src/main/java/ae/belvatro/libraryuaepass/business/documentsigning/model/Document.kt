/*
 * Gson model carrying one optional url read from the JSON key url.
 */
package ae.belvatro.libraryuaepass.business.documentsigning.model

import com.google.gson.annotations.SerializedName

data class Document(
    @SerializedName("url")
    val url: String? = null
)
