package api

import retrofit2.Response
import retrofit2.http.Body
import retrofit2.http.Field
import retrofit2.http.FormUrlEncoded
import retrofit2.http.GET
import retrofit2.http.HeaderMap
import retrofit2.http.POST
import retrofit2.http.Path
import retrofit2.http.Query
import retrofit2.http.Url

import nl.pelvelor.sport1.data.authentication.model.AuthenticationBodyEntity
import nl.pelvelor.sport1.data.authentication.model.AuthenticationEntity
import nl.pelvelor.sport1.data.authentication.model.ConnectKpnBodyEntity
import nl.pelvelor.sport1.data.authentication.model.ProviderFormEntity
import nl.pelvelor.sport1.data.authentication.model.ProvidersEntity
import nl.pelvelor.sport1.data.authentication.model.RefreshBodyEntity
import nl.pelvelor.sport1.data.authentication.model.RegistrationBodyEntity
import nl.pelvelor.sport1.data.authentication.model.password.ChangePasswordBodyEntity
import nl.pelvelor.sport1.data.authentication.model.password.ForgotPasswordBodyEntity
import nl.pelvelor.sport1.data.authentication.model.user.UserDataEntity
import nl.pelvelor.sport1.data.contentindex.model.ContentIndexEntity
import nl.pelvelor.sport1.data.epg.model.EpgChannelItemResponseEntity
import nl.pelvelor.sport1.data.faq.model.FAQItemsResponseEntity
import nl.pelvelor.sport1.data.notifications.settings.model.PushSettingsEntity
import nl.pelvelor.sport1.data.player.model.MissedUrlEntity
import nl.pelvelor.sport1.data.player.model.PlayerUrlEntity
import nl.pelvelor.sport1.data.stream.model.StreamResponseEntity
import nl.pelvelor.sport1.data.video.model.MediaItemResponseEntity

interface SportApi {

    /**
     * authenticate at the given url
     */
    @POST
    suspend fun authenticateAtUrl(@Url url: String, @Body authenticationBody: AuthenticationBodyEntity): Response<AuthenticationEntity>

    /**
     * authorize with the given provider
     */
    @POST("authorization/provider/{providerId}")
    suspend fun authorizeProvider(
        @Path("providerId") providerId: Int,
        @Body authenticationBody: AuthenticationBodyEntity
    ): Response<AuthenticationEntity>

    /**
     * get the available providers
     */
    @GET("providers")
    suspend fun getProviders(): Response<ProvidersEntity?>

    /**
     * get the form of a provider
     */
    @GET("providers/{providerId}/form")
    suspend fun getProviderForm(@Path("providerId") providerId: Int): Response<ProviderFormEntity>

    /**
     * get all streams
     */
    @GET("streams")
    suspend fun getStreams(@HeaderMap authParams: Map<String, String>): Response<StreamResponseEntity?>

    /**
     * get streams for tv guide, with an offset for the day of the epg row
     */
    @GET("epg")
    suspend fun getEpg(@Query("dayOffset") offset: Int): Response<EpgChannelItemResponseEntity>

    /**
     * get the faq items for a device
     */
    @GET("faq")
    suspend fun getFaq(@Query("device") device: String): Response<FAQItemsResponseEntity?>

    /**
     * get information about the current user
     */
    @GET("user")
    suspend fun getUser(@HeaderMap authParams: Map<String, String>): Response<UserDataEntity?>

    /**
     * get the content index
     */
    @GET("contentIndex")
    suspend fun getContentIndex(@HeaderMap authParams: Map<String, String>): Response<ContentIndexEntity?>

    /**
     * get videos by category and search term
     */
    @GET("video")
    suspend fun getVideos(
        @Query("category") category: String,
        @Query("search") search: String
    ): Response<MediaItemResponseEntity>

    /**
     * get the push settings
     */
    @GET("push/settings")
    suspend fun getPushSettings(): Response<PushSettingsEntity?>

    /**
     * subscribe a push token to the backend, so it receives push updates
     */
    @FormUrlEncoded
    @POST("push/register")
    suspend fun registerPushToken(@Field("pushToken") pushToken: String): Response<Unit?>

    /**
     * subscribe a push token to a category
     */
    @POST("push/category/{categoryId}/subscribe")
    suspend fun subscribeCategory(@Path("categoryId") categoryId: Int): Response<Unit?>

    /**
     * unsubscribe a push token from a category
     */
    @POST("push/category/{categoryId}/unsubscribe")
    suspend fun unsubscribeCategory(@Path("categoryId") categoryId: Int): Response<Unit?>

    /**
     * change the push time
     */
    @POST("push/time/{pushTime}/change")
    suspend fun changePushTime(@Path("pushTime") pushTime: Int): Response<Unit?>

    /**
     * change the push settings for a specific channelId
     */
    @POST("push/channel/{channelId}/change")
    suspend fun changeChannelNotification(@Path("channelId") channelId: Int): Response<Unit?>

    /**
     * refresh the authorization
     */
    @POST("authorization/refresh")
    suspend fun refreshAuthorization(@Body refreshBody: RefreshBodyEntity): Response<AuthenticationEntity?>

    /**
     * logout from backend
     */
    @POST("authorization/logout")
    suspend fun logout(
        @HeaderMap authHeaders: Map<String, String>,
        @Body refreshBody: RefreshBodyEntity
    ): Response<Unit?>

    /**
     * get the player url for a live channel or video
     */
    @FormUrlEncoded
    @POST("player")
    suspend fun getPlayerUrl(
        @HeaderMap authParams: Map<String, String>,
        @Field("channelId") channelId: Int?,
        @Field("videoId") videoId: Int?
    ): Response<PlayerUrlEntity>

    /**
     * get the url of a missed item
     */
    @GET("missed-item/{id}")
    suspend fun getMissedUrl(
        @HeaderMap authParams: Map<String, String>,
        @Path("id") id: Int?
    ): Response<MissedUrlEntity>

    /**
     * connect KPN TV
     */
    @POST("user/connect/kpn")
    suspend fun connectKpn(
        @HeaderMap authHeaders: Map<String, String>,
        @Body connectKpnBodyEntity: ConnectKpnBodyEntity
    ): Response<Unit>

    /**
     * change the password of the current user
     */
    @POST("change-password")
    suspend fun changePassword(
        @HeaderMap authParams: Map<String, String>,
        @Body changePasswordBody: ChangePasswordBodyEntity
    ): Response<AuthenticationEntity?>

    /**
     * request a password reset
     */
    @POST("forgot-password")
    suspend fun forgotPassword(@Body forgotPasswordBody: ForgotPasswordBodyEntity): Response<Unit?>

    /**
     * register a new account
     */
    @POST("register")
    suspend fun register(@Body authenticationBody: RegistrationBodyEntity): Response<AuthenticationEntity?>
}
