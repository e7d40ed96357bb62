/*
 * One model is built at class load and the same instance is returned every time. Its endpoints
 * have no leading slash, so they resolve under the base address's path.
 */
package ae.belvatro.libraryuaepass.business.configuration

import ae.belvatro.libraryuaepass.business.authentication.model.UAEPassConfigurationModel

/**
 * The UAE PASS endpoints, relative to the environment's base address.
 */
object ConfigurationHandler {

    private val configurationModel = UAEPassConfigurationModel(
        authorizationEndpoint = "idshub/authorize",
        code = "",
        tokenEndpoint = "idshub/token",
        userInfoEndpoint = "idshub/userinfo"
    )

    @JvmStatic
    fun getConfigurationModel(): UAEPassConfigurationModel = configurationModel
}
