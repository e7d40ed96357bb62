/*
 * Gson model holding a page number, typed as a nullable string rather than an integer.
 */
package ae.belvatro.libraryuaepass.business.documentsigning.model

import com.google.gson.annotations.SerializedName

data class PageBean (
    @SerializedName("number")
    var number: String? = null
)
