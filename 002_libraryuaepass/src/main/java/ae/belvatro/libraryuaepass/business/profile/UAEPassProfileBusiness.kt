package ae.belvatro.libraryuaepass.business.profile

import ae.belvatro.libraryuaepass.Constants
import ae.belvatro.libraryuaepass.business.Environment
import ae.belvatro.libraryuaepass.business.configuration.ConfigurationHandler
import ae.belvatro.libraryuaepass.business.profile.model.ProfileModel
import ae.belvatro.libraryuaepass.network.business.AbstractLogicLayer
import ae.belvatro.libraryuaepass.network.model.SDGResponseCallback

internal class UAEPassProfileBusiness(
    private val environment: Environment,
    accessToken: String
) : AbstractLogicLayer() {
    private val detailInterface: UAEPassProfileInterface

    init {
        val baseURL = Constants.getBaseURL(environment, Constants.getServerType())
        client = UAEPassProfileHttpClient(
            baseURL,
            accessToken
        )
        // The cast holds because client was set to a UAEPassProfileHttpClient just above, so this
        // line must stay after that assignment.
        detailInterface = (client as UAEPassProfileHttpClient).createRequester(
            UAEPassProfileInterface::class.java
        )
    }

    fun getProfile(
        callback: SDGResponseCallback<ProfileModel>
    ) {
        // The endpoint is read from configuration on each call and passed through @Url, so baseURL
        // only applies when that endpoint is relative.
        enqueue(detailInterface.getProfile(ConfigurationHandler.getConfigurationModel().userInfoEndpoint), callback)
    }

    companion object {
        private val TAG: String = UAEPassProfileBusiness::class.java.name
    }
}
