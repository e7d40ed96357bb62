/*
 * Gson maps the JSON keys type and title onto this pair; either field stays null when its key is
 * absent.
 */
package ae.belvatro.libraryuaepass.business.documentsigning.model

import com.google.gson.annotations.SerializedName

data class DetailsBean (
    @SerializedName("type")
    var type: String? = null,
    @SerializedName("title")
    var title: String? = null
)
