/*
 * Declares the server routes as Retrofit methods; each returns a Call that sends nothing until the
 * caller executes or enqueues it. The reply is turned into the declared return type by the
 * converters of whichever Retrofit instance creates the proxy. Most routes are POSTs taking one
 * body, some are multipart uploads taking a file part plus a map of named values, and a few are
 * GETs driven by query options. Bodies and parts come from the ApiClient helpers, and the declared
 * return type alone decides which model Gson fills.
 */
package com.jalnoria.eber.api;

import com.jalnoria.eber.models.datamodels.Document;
import com.jalnoria.eber.models.datamodels.UserData;
import com.jalnoria.eber.models.responsemodels.AddWalletResponse;
import com.jalnoria.eber.models.responsemodels.AllEmergencyContactsResponse;
import com.jalnoria.eber.models.responsemodels.CardsResponse;
import com.jalnoria.eber.models.responsemodels.CountriesResponse;
import com.jalnoria.eber.models.responsemodels.CreateTripResponse;
import com.jalnoria.eber.models.responsemodels.DocumentResponse;
import com.jalnoria.eber.models.responsemodels.ETAResponse;
import com.jalnoria.eber.models.responsemodels.EmergencyContactResponse;
import com.jalnoria.eber.models.responsemodels.FavouriteDriverResponse;
import com.jalnoria.eber.models.responsemodels.InvoiceResponse;
import com.jalnoria.eber.models.responsemodels.IsSuccessResponse;
import com.jalnoria.eber.models.responsemodels.LanguageResponse;
import com.jalnoria.eber.models.responsemodels.PromoResponse;
import com.jalnoria.eber.models.responsemodels.ProviderDetailResponse;
import com.jalnoria.eber.models.responsemodels.SaveAddressResponse;
import com.jalnoria.eber.models.responsemodels.SchedulesTripResponse;
import com.jalnoria.eber.models.responsemodels.SettingsDetailsResponse;
import com.jalnoria.eber.models.responsemodels.TripHistoryDetailResponse;
import com.jalnoria.eber.models.responsemodels.TripHistoryResponse;
import com.jalnoria.eber.models.responsemodels.TripPathResponse;
import com.jalnoria.eber.models.responsemodels.TripResponse;
import com.jalnoria.eber.models.responsemodels.TypesResponse;
import com.jalnoria.eber.models.responsemodels.UpdateDestinationResponse;
import com.jalnoria.eber.models.responsemodels.UserDataResponse;
import com.jalnoria.eber.models.responsemodels.VerificationResponse;
import com.jalnoria.eber.models.responsemodels.WalletHistoryResponse;

import okhttp3.MultipartBody;
import okhttp3.RequestBody;
import okhttp3.ResponseBody;

import java.util.Map;

import retrofit2.Call;
import retrofit2.http.Body;
import retrofit2.http.Headers;
import retrofit2.http.Multipart;
import retrofit2.http.POST;
import retrofit2.http.Part;
import retrofit2.http.PartMap;
import retrofit2.http.QueryMap;

/**
 * Each path string is the server route as written, odd spellings included; a method can be renamed
 * freely, but changing a string changes the request. Most calls take a single RequestBody body.
 */
public interface ApiService {

    @Headers("Content-Type:application/json;charset=UTF-8")
    @POST("cards")
    Call<CardsResponse> getCards(
            @Body RequestBody body);


    /**
     * addCard, selectCard and the two payment calls below read only an IsSuccessResponse, so Gson
     * ignores any other fields the server returns.
     */
    @Headers("Content-Type:application/json;charset=UTF-8")
    @POST("addcard")
    Call<IsSuccessResponse> addCard(
            @Body RequestBody body);

    @Headers("Content-Type:application/json;charset=UTF-8")
    @POST("card_selection")
    Call<IsSuccessResponse> selectCard(
            @Body RequestBody body);

    @Headers("Content-Type:application/json;charset=UTF-8")
    @POST("pay_payment")
    Call<IsSuccessResponse> payPayment(
            @Body RequestBody body);

    @Headers("Content-Type:application/json;charset=UTF-8")
    @POST("pay_pending_payment")
    Call<IsSuccessResponse> payPendingPayment(
            @Body RequestBody body);

    /**
     * Shares FavouriteDriverResponse with getAllDriverList, so a change to that model affects both
     * replies.
     */
    @Headers("Content-Type:application/json;charset=UTF-8")
    @POST("get_favourite_driver")
    Call<FavouriteDriverResponse> getFavouriteDriver(
            @Body RequestBody body);

    @Headers("Content-Type:application/json;charset=UTF-8")
    @POST("update_password")
    Call<IsSuccessResponse> updatePassword(
            @Body RequestBody body);

    /**
     * Reads the path as TripPathResponse; setGoogleMapPath further down is the matching write and
     * reads only success.
     */
    @Headers("Content-Type:application/json;charset=UTF-8")
    @POST("getgooglemappath")
    Call<TripPathResponse> getGoogleMapPath(
            @Body RequestBody body);

    @Headers("Content-Type:application/json;charset=UTF-8")
    @POST("add_favourite_driver")
    Call<IsSuccessResponse> addFavouriteDriver(
            @Body RequestBody body);

    @Headers("Content-Type:application/json;charset=UTF-8")
    @POST("userhistory")
    Call<TripHistoryResponse> getUserHistory(
            @Body RequestBody body);

    @Headers("Content-Type:application/json;charset=UTF-8")
    @POST("usertripdetail")
    Call<TripHistoryDetailResponse> getUserTripDetail(
            @Body RequestBody body);

    @Headers("Content-Type:application/json;charset=UTF-8")
    @POST("remove_favourite_driver")
    Call<IsSuccessResponse> removeFavouriteDriver(
            @Body RequestBody body);

    /**
     * Login and the two multipart user calls all map to UserDataResponse, so that model has to fit
     * each of these replies.
     */
    @Headers("Content-Type:application/json;charset=UTF-8")
    @POST("userslogin")
    Call<UserDataResponse> userLogin(
            @Body RequestBody body);

    @Headers("Content-Type:application/json;charset=UTF-8")
    @POST("updateuserdevicetoken")
    Call<IsSuccessResponse> updateUserDeviceToken(
            @Body RequestBody body);

    @Headers("Content-Type:application/json;charset=UTF-8")
    @POST("forgotpassword")
    Call<IsSuccessResponse> forgotPassword(
            @Body RequestBody body);

    /**
     * checkUserRegistered, verifyUser and getOtp all share VerificationResponse.
     */
    @Headers("Content-Type:application/json;charset=UTF-8")
    @POST("check_user_registered")
    Call<VerificationResponse> checkUserRegistered(
            @Body RequestBody body);

    @Headers("Content-Type:application/json;charset=UTF-8")
    @POST("usergiverating")
    Call<IsSuccessResponse> giveUserRating(
            @Body RequestBody body);

    /**
     * Trip status is read as TripResponse, a different model from the CreateTripResponse returned
     * by createTrip.
     */
    @Headers("Content-Type:application/json;charset=UTF-8")
    @POST("usergettripstatus")
    Call<TripResponse> getUserTripStatus(
            @Body RequestBody body);

    /**
     * getNearbyProvider and getProviderInfo share ProviderDetailResponse.
     */
    @Headers("Content-Type:application/json;charset=UTF-8")
    @POST("getnearbyprovider")
    Call<ProviderDetailResponse> getNearbyProvider(
            @Body RequestBody body);

    /**
     * Unlike the calls around it, this one is typed to the UserData model itself rather than a
     * response wrapper, so Gson maps the reply's top-level fields straight onto UserData.
     */
    @Headers("Content-Type:application/json;charset=UTF-8")
    @POST("getuserdetail")
    Call<UserData> getUserDetail(
            @Body RequestBody body);

    @Headers("Content-Type:application/json;charset=UTF-8")
    @POST("logout")
    Call<IsSuccessResponse> logout(
            @Body RequestBody body);
    @Headers("Content-Type:application/json;charset=UTF-8")
    @POST("send_sms_to_emergency_contact")
    Call<IsSuccessResponse> sendSmsToEmergencyContact(
            @Body RequestBody body);

    @Headers("Content-Type:application/json;charset=UTF-8")
    @POST("userchangepaymenttype")
    Call<IsSuccessResponse> changeUserPaymentType(
            @Body RequestBody body);

    @Headers("Content-Type:application/json;charset=UTF-8")
    @POST("typelist_selectedcountrycity")
    Call<TypesResponse> getTypeListSelectedCountryCity(
            @Body RequestBody body);

    /**
     * createTrip reads CreateTripResponse, while cancelTrip right below reads only success.
     */
    @Headers("Content-Type:application/json;charset=UTF-8")
    @POST("createtrip")
    Call<CreateTripResponse> createTrip(
            @Body RequestBody body);

    @Headers("Content-Type:application/json;charset=UTF-8")
    @POST("canceltrip")
    Call<IsSuccessResponse> cancelTrip(
            @Body RequestBody body);

    /**
     * The only server call here that takes no body and no other arguments; it also uses GET
     * where the other server calls use POST.
     */
    @retrofit2.http.GET("country_list")
    @Headers("Content-Type:application/json;charset=UTF-8")
    Call<CountriesResponse> getCountryList();

    /**
     * A POST with a body, unlike the bodiless GET country list just above it.
     */
    @Headers("Content-Type:application/json;charset=UTF-8")
    @POST("getlanguages")
    Call<LanguageResponse> getLanguages(
            @Body RequestBody body);

    @Headers("Content-Type:application/json;charset=UTF-8")
    @POST("get_user_setting_detail")
    Call<SettingsDetailsResponse> getUserSettingDetail(
            @Body RequestBody body);

    @Headers("Content-Type:application/json;charset=UTF-8")
    @POST("getfuturetrip")
    Call<SchedulesTripResponse> getFutureTrip(
            @Body RequestBody body);

    @Headers("Content-Type:application/json;charset=UTF-8")
    @POST("getfareestimate")
    Call<ETAResponse> getFareEstimate(
            @Body RequestBody body);

    @Headers("Content-Type:application/json;charset=UTF-8")
    @POST("getuserinvoice")
    Call<InvoiceResponse> getUserInvoice(
            @Body RequestBody body);

    /**
     * Reads UpdateDestinationResponse rather than the plain success model that most setters here
     * use.
     */
    @Headers("Content-Type:application/json;charset=UTF-8")
    @POST("usersetdestination")
    Call<UpdateDestinationResponse> setUserDestination(
            @Body RequestBody body);

    /**
     * Takes one MultipartBody.Part part, the type ApiClient.createFilePart returns, plus a map of named RequestBody
     * parts, the type ApiClient.createRequestBody returns. No Content-Type string is declared,
     * unlike the single-body calls.
     */
    @Multipart
    @POST("userregister")
    Call<UserDataResponse> registerUser(
            @Part MultipartBody.Part file,
            @PartMap Map<String, RequestBody> map);

    /**
     * Same part layout as registerUser, one MultipartBody.Part and a map of named RequestBody parts, and returns the same
     * UserDataResponse.
     */
    @Multipart
    @POST("userupdate")
    Call<UserDataResponse> updateUser(
            @Part MultipartBody.Part file,
            @PartMap Map<String, RequestBody> map);


    /**
     * These three calls take a String-to-String options map instead of a body and declare no
     * Content-Type string. Their paths start with api/ while every other path has no prefix. The
     * result comes back as a raw ResponseBody for the caller to read, not as a model.
     */
    @retrofit2.http.GET("api/directions/json")
    Call<ResponseBody> getDirections(
            @QueryMap Map<String, String> options);

    /**
     * Each key and value in options becomes one query parameter. An empty map sends the path with
     * no query string, and Retrofit rejects a null map.
     */
    @retrofit2.http.GET("api/distancematrix/json")
    Call<ResponseBody> getDistanceMatrix(
            @QueryMap Map<String, String> options);

    @retrofit2.http.GET("api/geocode/json")
    Call<ResponseBody> getGeocode(
            @QueryMap Map<String, String> options);


    /**
     * setHomeAddress reads only success, while getHomeAddress below reads the saved data as
     * SaveAddressResponse.
     */
    @Headers("Content-Type:application/json;charset=UTF-8")
    @POST("set_home_address")
    Call<IsSuccessResponse> setHomeAddress(
            @Body RequestBody body);

    @Headers("Content-Type:application/json;charset=UTF-8")
    @POST("get_home_address")
    Call<SaveAddressResponse> getHomeAddress(
            @Body RequestBody body);

    @Headers("Content-Type:application/json;charset=UTF-8")
    @POST("get_provider_info")
    Call<ProviderDetailResponse> getProviderInfo(
            @Body RequestBody body);

    /**
     * Same part layout as registerUser, but the reply maps onto the Document model itself instead
     * of a wrapper; getUserDocument below reads DocumentResponse instead.
     */
    @Multipart
    @POST("uploaduserdocument")
    Call<Document> uploadUserDocument(
            @Part MultipartBody.Part file,
            @PartMap Map<String, RequestBody> map);

    @Headers("Content-Type:application/json;charset=UTF-8")
    @POST("getuserdocument")
    Call<DocumentResponse> getUserDocument(
            @Body RequestBody body);

    /**
     * Of the wallet calls, the status change reads only success, adding an amount reads
     * AddWalletResponse and the history reads WalletHistoryResponse.
     */
    @Headers("Content-Type:application/json;charset=UTF-8")
    @POST("change_user_wallet_status")
    Call<IsSuccessResponse> changeUserWalletStatus(
            @Body RequestBody body);

    @Headers("Content-Type:application/json;charset=UTF-8")
    @POST("add_wallet_amount")
    Call<AddWalletResponse> addWalletAmount(
            @Body RequestBody body);

    @Headers("Content-Type:application/json;charset=UTF-8")
    @POST("get_wallet_history")
    Call<WalletHistoryResponse> getWalletHistory(
            @Body RequestBody body);


    @Headers("Content-Type:application/json;charset=UTF-8")
    @POST("setgooglemappath")
    Call<IsSuccessResponse> setGoogleMapPath(
            @Body RequestBody body);

    @Headers("Content-Type:application/json;charset=UTF-8")
    @POST("delete_card")
    Call<IsSuccessResponse> deleteCard(
            @Body RequestBody body);

    @Headers("Content-Type:application/json;charset=UTF-8")
    @POST("user_submit_invoice")
    Call<IsSuccessResponse> submitUserInvoice(
            @Body RequestBody body);

    @Headers("Content-Type:application/json;charset=UTF-8")
    @POST("twilio_voice_call")
    Call<IsSuccessResponse> callTwilioVoice(
            @Body RequestBody body);

    @Headers("Content-Type:application/json;charset=UTF-8")
    @POST("verification")
    Call<VerificationResponse> verifyUser(
            @Body RequestBody body);

    @Headers("Content-Type:application/json;charset=UTF-8")
    @POST("get_otp")
    Call<VerificationResponse> getOtp(
            @Body RequestBody body);

    /**
     * applyPromoCode reads PromoResponse, while removePromoCode reads only success.
     */
    @Headers("Content-Type:application/json;charset=UTF-8")
    @POST("apply_promo_code")
    Call<PromoResponse> applyPromoCode(@Body RequestBody body);

    @Headers("Content-Type:application/json;charset=UTF-8")
    @POST("remove_promo_code")
    Call<IsSuccessResponse> removePromoCode(@Body RequestBody body);

    @Headers("Content-Type:application/json;charset=UTF-8")
    @POST("apply_referral_code")
    Call<IsSuccessResponse> applyReferralCode(@Body RequestBody body);

    /**
     * Despite the route name, this is typed to IsSuccessResponse, so only that model's fields are
     * read from the reply.
     */
    @Headers("Content-Type:application/json;charset=UTF-8")
    @POST("get_user_referal_credit")
    Call<IsSuccessResponse> getUserReferralCredit(@Body RequestBody body);

    @Headers("Content-Type:application/json;charset=UTF-8")
    @POST("get_all_driver_list")
    Call<FavouriteDriverResponse> getAllDriverList(
            @Body RequestBody body);


    /**
     * The body is the only argument, so whatever tells accept from reject has to travel inside it.
     */
    @Headers("Content-Type:application/json;charset=UTF-8")
    @POST("user_accept_reject_corporate_request")
    Call<IsSuccessResponse> respondCorporateRequest(@Body RequestBody body);

    /**
     * Adding and updating a contact both read EmergencyContactResponse, the list call reads
     * AllEmergencyContactsResponse and deleting reads only success.
     */
    @Headers("Content-Type:application/json;charset=UTF-8")
    @POST("add_emergency_contact")
    Call<EmergencyContactResponse> addEmergencyContact(@Body RequestBody body);

    @Headers("Content-Type:application/json;charset=UTF-8")
    @POST("update_emergency_contact")
    Call<EmergencyContactResponse> updateEmergencyContact(@Body RequestBody body);

    @Headers("Content-Type:application/json;charset=UTF-8")
    @POST("get_emergency_contact_list")
    Call<AllEmergencyContactsResponse> getEmergencyContactList(@Body RequestBody body);

    @Headers("Content-Type:application/json;charset=UTF-8")
    @POST("delete_emergency_contact")
    Call<IsSuccessResponse> deleteEmergencyContact(@Body RequestBody body);

}
