/*
 * Declares the app's server endpoints as a Retrofit interface: each method is one HTTP call whose
 * method and path come from its annotation. Each call runs asynchronously and delivers its parsed
 * result to the trailing Callback rather than returning it. Every result is wrapped in
 * ServerResponse, with ServerResponse<Object> where the payload is untyped. Form-encoded POSTs
 * send @Field parameters and the entries of any @FieldMap in the request body, while @Query
 * parameters go into the URL.
 */
package nl.pelvelor.sport1.net;

import java.util.Map;

import nl.pelvelor.sport1.pojos.Authenticate;
import nl.pelvelor.sport1.pojos.AuthenticationCheck;
import nl.pelvelor.sport1.pojos.ChangePassword;
import nl.pelvelor.sport1.pojos.ContentIndex;
import nl.pelvelor.sport1.pojos.EpgChannelItemList;
import nl.pelvelor.sport1.pojos.FaqItemList;
import nl.pelvelor.sport1.pojos.Logout;
import nl.pelvelor.sport1.pojos.Match;
import nl.pelvelor.sport1.pojos.MediaItemList;
import nl.pelvelor.sport1.pojos.NewsItemList;
import nl.pelvelor.sport1.pojos.PlayerUrl;
import nl.pelvelor.sport1.pojos.ProviderList;
import nl.pelvelor.sport1.pojos.Register;
import nl.pelvelor.sport1.pojos.RegisterPurchase;
import nl.pelvelor.sport1.pojos.ServerResponse;
import nl.pelvelor.sport1.pojos.StreamList;
import nl.pelvelor.sport1.pojos.push.PushSettings;

import retrofit.Callback;
import retrofit.http.Field;
import retrofit.http.FieldMap;
import retrofit.http.FormUrlEncoded;
import retrofit.http.GET;
import retrofit.http.POST;
import retrofit.http.Query;

public interface Sport1WebService {
    /**
     * The same path is also reached by POST in streams, which sends the caller's parameter map;
     * this GET variant sends no parameters at all.
     */
    @GET("/streams")
    void anonStreams(Callback<ServerResponse<StreamList>> callback);

    /**
     * The form encoding puts the username and password in the request body rather than the URL.
     */
    @FormUrlEncoded
    @POST("/authenticate")
    void authenticate(
            @Field("username") String username,
            @Field("password") String password,
            @Field("providerId") int providerId,
            Callback<ServerResponse<Authenticate>> callback);

    /**
     * Methods taking callParams send whatever entries the caller put in the map as extra form
     * fields; this one sends nothing else.
     */
    @FormUrlEncoded
    @POST("/authenticationCheck")
    void authenticationCheck(
            @FieldMap Map<String, String> callParams,
            Callback<ServerResponse<AuthenticationCheck>> callback);

    /**
     * The map's entries and the three named fields all go out together in one form body.
     */
    @FormUrlEncoded
    @POST("/changePassword")
    void changePassword(
            @FieldMap Map<String, String> callParams,
            @Field("email") String email,
            @Field("oldPassword") String oldPassword,
            @Field("newPassword") String newPassword,
            Callback<ServerResponse<ChangePassword>> callback);

    /**
     * The push endpoints identify the device by the appToken and pushToken pair, each sent as a
     * form field.
     */
    @FormUrlEncoded
    @POST("/push/channel/change")
    void changePushChannel(
            @Field("appToken") String appToken,
            @Field("pushToken") String pushToken,
            @Field("channelId") int channelId,
            Callback<ServerResponse<Object>> callback);

    @FormUrlEncoded
    @POST("/push/preferences/time/change")
    void changePushTime(
            @Field("appToken") String appToken,
            @Field("pushToken") String pushToken,
            @Field("pushTime") int pushTime,
            Callback<ServerResponse<Object>> callback);

    /**
     * A GET, so channelId is appended to the URL as a query parameter.
     */
    @GET("/channelDetails")
    void channelDetails(
            @Query("channelId") int channelId,
            Callback<ServerResponse<Match>> callback);

    @FormUrlEncoded
    @POST("/contentIndex")
    void contentIndex(
            @FieldMap Map<String, String> callParams,
            Callback<ServerResponse<ContentIndex>> callback);

    @GET("/epg")
    void epg(@Query("dayOffset") int dayOffset, Callback<ServerResponse<EpgChannelItemList>> callback);

    @GET("/faq")
    void faq(Callback<ServerResponse<FaqItemList>> callback);

    @FormUrlEncoded
    @POST("/logout")
    void logout(
            @FieldMap Map<String, String> callParams,
            Callback<ServerResponse<Logout>> callback);

    @GET("/news")
    void news(Callback<ServerResponse<NewsItemList>> callback);

    /**
     * Mixes body and URL parameters: the map, channelId and videoId go in the form body, while
     * deviceModel goes into the query string. channelId and videoId are boxed Integer, so either
     * can be passed as null.
     */
    @FormUrlEncoded
    @POST("/playerUrl")
    void playerUrl(
            @FieldMap Map<String, String> callParams,
            @Field("channelId") Integer channelId,
            @Field("videoId") Integer videoId,
            @Query("deviceModel") String deviceModel,
            Callback<ServerResponse<PlayerUrl>> callback);

    @GET("/providers")
    void providers(Callback<ServerResponse<ProviderList>> callback);

    @FormUrlEncoded
    @POST("/push/settings")
    void pushSettings(
            @Field("appToken") String appToken,
            @Field("pushToken") String pushToken,
            Callback<ServerResponse<PushSettings>> callback);

    /**
     * This overload has no tokens and no form encoding, so it posts to the same path without any
     * form fields.
     */
    @POST("/push/settings")
    void pushSettings(Callback<ServerResponse<PushSettings>> callback);

    @FormUrlEncoded
    @POST("/register")
    void register(
            @Field("email") String email,
            @Field("password") String password,
            Callback<ServerResponse<Register>> callback);

    @FormUrlEncoded
    @POST("/push/register")
    void registerForPush(
            @Field("appToken") String appToken,
            @Field("pushToken") String pushToken,
            Callback<ServerResponse<Object>> callback);

    /**
     * All purchase values are passed as Strings, including videoId, which playerUrl takes as an
     * Integer.
     */
    @FormUrlEncoded
    @POST("/registerPurchase")
    void registerPurchase(
            @FieldMap Map<String, String> callParams,
            @Field("transactionReceipt") String transactionReceipt,
            @Field("transactionIdentifier") String transactionIdentifier,
            @Field("subscriptionId") String subscriptionId,
            @Field("videoId") String videoId,
            Callback<ServerResponse<RegisterPurchase>> callback);

    @FormUrlEncoded
    @POST("/streams")
    void streams(
            @FieldMap Map<String, String> callParams,
            Callback<ServerResponse<StreamList>> callback);

    /**
     * subscribe and unsubscribe take identical arguments and differ only in their path.
     */
    @FormUrlEncoded
    @POST("/push/category/subscribe")
    void subscribe(
            @Field("appToken") String appToken,
            @Field("pushToken") String pushToken,
            @Field("categoryId") int categoryId,
            Callback<ServerResponse<Object>> callback);

    @FormUrlEncoded
    @POST("/push/category/unsubscribe")
    void unsubscribe(
            @Field("appToken") String appToken,
            @Field("pushToken") String pushToken,
            @Field("categoryId") int categoryId,
            Callback<ServerResponse<Object>> callback);

    /**
     * All three filters are query parameters on a GET.
     */
    @GET("/video")
    void video(
            @Query("category") String category,
            @Query("order") String order,
            @Query("search") String search,
            Callback<ServerResponse<MediaItemList>> callback);
}
