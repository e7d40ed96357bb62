/*
 * Retrofit interface for fetching a profile; the caller supplies the full address through @Url,
 * since @GET has no path.
 */
package ae.belvatro.libraryuaepass.business.profile

import ae.belvatro.libraryuaepass.business.profile.model.ProfileModel

import retrofit2.Call
import retrofit2.http.GET
import retrofit2.http.Url

internal interface UAEPassProfileInterface {

    @GET
    fun getProfile(@Url url: String): Call<ProfileModel>
}
