/*
 * Both calls send form-encoded POST bodies built from their @Field values.
 */
package ae.belvatro.libraryuaepass.business.authentication;

import ae.belvatro.libraryuaepass.business.authentication.model.AuthTokenModel;

import retrofit2.Call;
import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.POST;
import retrofit2.http.Url;

/**
 * Token requests of UAE PASS; the client's Basic credentials go in the headers.
 */
interface UAEPassAuthenticationInterface {

    @FormUrlEncoded
    @POST
    Call<AuthTokenModel> getAccessToken(@Url String url, @Field("grant_type") String grantType,
                                        @Field("code") String code, @Field("redirect_uri") String redirectUri);

    /**
     * The path has no leading slash, so it stays under any path the base address already has.
     */
    @FormUrlEncoded
    @POST("trustedx-authserver/oauth/main-as/token")
    Call<AuthTokenModel> getSignAuthToken(@Field("grant_type") String grantType, @Field("scope") String scope);
}
