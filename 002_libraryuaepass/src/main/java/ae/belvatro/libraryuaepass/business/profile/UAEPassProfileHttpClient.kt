package ae.belvatro.libraryuaepass.business.profile

import ae.belvatro.libraryuaepass.network.SDGAbstractHttpClient

internal class UAEPassProfileHttpClient(
    url: String,
    accessToken: String
) : SDGAbstractHttpClient(url, null, null) {
    init {
        // Headers are cleared first, so the bearer token is the only header added here.
        removeAllHeaders()
        addHeader("Authorization", "Bearer $accessToken")
    }
}
