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

import i.D;
import i.N;
import i.Q;

import java.util.Map;

import l.b_2;
import l.b.a_2;
import l.b.i_2;
import l.b.j_2;
import l.b.m;
import l.b.o;
import l.b.p;
import l.b.s;

/**
 * Each path string is the server route as written, odd spellings included; a method can be renamed
 * freely, but changing a string changes the request. Most calls take a single N body.
 */
public interface ApiService {

    @i_2("Content-Type:application/json;charset=UTF-8")
    @m("cards")
    b_2<CardsResponse> getCards(
            @a_2 N body);


    @i_2("Content-Type:application/json;charset=UTF-8")
    @m("addcard")
    b_2<IsSuccessResponse> addCard(
            @a_2 N body);

    @i_2("Content-Type:application/json;charset=UTF-8")
    @m("card_selection")
    b_2<IsSuccessResponse> selectCard(
            @a_2 N body);

    @i_2("Content-Type:application/json;charset=UTF-8")
    @m("pay_payment")
    b_2<IsSuccessResponse> payPayment(
            @a_2 N body);

    @i_2("Content-Type:application/json;charset=UTF-8")
    @m("pay_pending_payment")
    b_2<IsSuccessResponse> payPendingPayment(
            @a_2 N body);

    /**
     * getFavouriteDriver and getAllDriverList share FavouriteDriverResponse, so a field change
     * there affects both lists.
     */
    @i_2("Content-Type:application/json;charset=UTF-8")
    @m("get_favourite_driver")
    b_2<FavouriteDriverResponse> getFavouriteDriver(
            @a_2 N body);

    @i_2("Content-Type:application/json;charset=UTF-8")
    @m("update_password")
    b_2<IsSuccessResponse> updatePassword(
            @a_2 N body);

    @i_2("Content-Type:application/json;charset=UTF-8")
    @m("getgooglemappath")
    b_2<TripPathResponse> getGoogleMapPath(
            @a_2 N body);

    @i_2("Content-Type:application/json;charset=UTF-8")
    @m("add_favourite_driver")
    b_2<IsSuccessResponse> addFavouriteDriver(
            @a_2 N body);

    @i_2("Content-Type:application/json;charset=UTF-8")
    @m("userhistory")
    b_2<TripHistoryResponse> getUserHistory(
            @a_2 N body);

    @i_2("Content-Type:application/json;charset=UTF-8")
    @m("usertripdetail")
    b_2<TripHistoryDetailResponse> getUserTripDetail(
            @a_2 N body);

    @i_2("Content-Type:application/json;charset=UTF-8")
    @m("remove_favourite_driver")
    b_2<IsSuccessResponse> removeFavouriteDriver(
            @a_2 N body);

    @i_2("Content-Type:application/json;charset=UTF-8")
    @m("userslogin")
    b_2<UserDataResponse> userLogin(
            @a_2 N body);

    @i_2("Content-Type:application/json;charset=UTF-8")
    @m("updateuserdevicetoken")
    b_2<IsSuccessResponse> updateUserDeviceToken(
            @a_2 N body);

    @i_2("Content-Type:application/json;charset=UTF-8")
    @m("forgotpassword")
    b_2<IsSuccessResponse> forgotPassword(
            @a_2 N body);

    /**
     * checkUserRegistered, verifyUser and getOtp all share VerificationResponse; a field added or
     * removed there reaches all three calls.
     */
    @i_2("Content-Type:application/json;charset=UTF-8")
    @m("check_user_registered")
    b_2<VerificationResponse> checkUserRegistered(
            @a_2 N body);

    @i_2("Content-Type:application/json;charset=UTF-8")
    @m("usergiverating")
    b_2<IsSuccessResponse> giveUserRating(
            @a_2 N body);

    @i_2("Content-Type:application/json;charset=UTF-8")
    @m("usergettripstatus")
    b_2<TripResponse> getUserTripStatus(
            @a_2 N body);

    /**
     * getNearbyProvider and getProviderInfo share ProviderDetailResponse, so its fields must fit
     * both replies.
     */
    @i_2("Content-Type:application/json;charset=UTF-8")
    @m("getnearbyprovider")
    b_2<ProviderDetailResponse> getNearbyProvider(
            @a_2 N body);

    /**
     * Returns UserData itself, not a wrapper type like the UserDataResponse that userLogin,
     * registerUser and updateUser use.
     */
    @i_2("Content-Type:application/json;charset=UTF-8")
    @m("getuserdetail")
    b_2<UserData> getUserDetail(
            @a_2 N body);

    @i_2("Content-Type:application/json;charset=UTF-8")
    @m("logout")
    b_2<IsSuccessResponse> logout(
            @a_2 N body);
    @i_2("Content-Type:application/json;charset=UTF-8")
    @m("send_sms_to_emergency_contact")
    b_2<IsSuccessResponse> sendSmsToEmergencyContact(
            @a_2 N body);

    @i_2("Content-Type:application/json;charset=UTF-8")
    @m("userchangepaymenttype")
    b_2<IsSuccessResponse> changeUserPaymentType(
            @a_2 N body);

    @i_2("Content-Type:application/json;charset=UTF-8")
    @m("typelist_selectedcountrycity")
    b_2<TypesResponse> getTypeListSelectedCountryCity(
            @a_2 N body);

    @i_2("Content-Type:application/json;charset=UTF-8")
    @m("createtrip")
    b_2<CreateTripResponse> createTrip(
            @a_2 N body);

    @i_2("Content-Type:application/json;charset=UTF-8")
    @m("canceltrip")
    b_2<IsSuccessResponse> cancelTrip(
            @a_2 N body);

    /**
     * The only server call here that takes no body and no other arguments; it also uses l.b.e_2
     * where the other server calls use m.
     */
    @l.b.e_2("country_list")
    @i_2("Content-Type:application/json;charset=UTF-8")
    b_2<CountriesResponse> getCountryList();

    @i_2("Content-Type:application/json;charset=UTF-8")
    @m("getlanguages")
    b_2<LanguageResponse> getLanguages(
            @a_2 N body);

    @i_2("Content-Type:application/json;charset=UTF-8")
    @m("get_user_setting_detail")
    b_2<SettingsDetailsResponse> getUserSettingDetail(
            @a_2 N body);

    @i_2("Content-Type:application/json;charset=UTF-8")
    @m("getfuturetrip")
    b_2<SchedulesTripResponse> getFutureTrip(
            @a_2 N body);

    @i_2("Content-Type:application/json;charset=UTF-8")
    @m("getfareestimate")
    b_2<ETAResponse> getFareEstimate(
            @a_2 N body);

    @i_2("Content-Type:application/json;charset=UTF-8")
    @m("getuserinvoice")
    b_2<InvoiceResponse> getUserInvoice(
            @a_2 N body);

    @i_2("Content-Type:application/json;charset=UTF-8")
    @m("usersetdestination")
    b_2<UpdateDestinationResponse> setUserDestination(
            @a_2 N body);

    /**
     * Takes one D.b_2 part, the type ApiClient.createFilePart returns, plus a map of named N
     * parts, the type ApiClient.createRequestBody returns. No Content-Type string is declared,
     * unlike the single-body calls.
     */
    @j_2
    @m("userregister")
    b_2<UserDataResponse> registerUser(
            @o D.b_2 file,
            @p Map<String, N> map);

    /**
     * Same part layout as registerUser, one D.b_2 and a map of named N parts, and returns the same
     * UserDataResponse.
     */
    @j_2
    @m("userupdate")
    b_2<UserDataResponse> updateUser(
            @o D.b_2 file,
            @p Map<String, N> map);


    /**
     * These three calls take a String-to-String options map instead of a body and declare no
     * Content-Type string. Their paths start with api/ while every other path has no prefix. The
     * result comes back as a raw Q for the caller to read, not as a model.
     */
    @l.b.e_2("api/directions/json")
    b_2<Q> getDirections(
            @s Map<String, String> options);

    @l.b.e_2("api/distancematrix/json")
    b_2<Q> getDistanceMatrix(
            @s Map<String, String> options);

    @l.b.e_2("api/geocode/json")
    b_2<Q> getGeocode(
            @s Map<String, String> options);


    @i_2("Content-Type:application/json;charset=UTF-8")
    @m("set_home_address")
    b_2<IsSuccessResponse> setHomeAddress(
            @a_2 N body);

    @i_2("Content-Type:application/json;charset=UTF-8")
    @m("get_home_address")
    b_2<SaveAddressResponse> getHomeAddress(
            @a_2 N body);

    @i_2("Content-Type:application/json;charset=UTF-8")
    @m("get_provider_info")
    b_2<ProviderDetailResponse> getProviderInfo(
            @a_2 N body);

    /**
     * Returns the Document directly, while getUserDocument returns a DocumentResponse; the two
     * types are not interchangeable.
     */
    @j_2
    @m("uploaduserdocument")
    b_2<Document> uploadUserDocument(
            @o D.b_2 file,
            @p Map<String, N> map);

    @i_2("Content-Type:application/json;charset=UTF-8")
    @m("getuserdocument")
    b_2<DocumentResponse> getUserDocument(
            @a_2 N body);

    @i_2("Content-Type:application/json;charset=UTF-8")
    @m("change_user_wallet_status")
    b_2<IsSuccessResponse> changeUserWalletStatus(
            @a_2 N body);

    @i_2("Content-Type:application/json;charset=UTF-8")
    @m("add_wallet_amount")
    b_2<AddWalletResponse> addWalletAmount(
            @a_2 N body);

    @i_2("Content-Type:application/json;charset=UTF-8")
    @m("get_wallet_history")
    b_2<WalletHistoryResponse> getWalletHistory(
            @a_2 N body);


    @i_2("Content-Type:application/json;charset=UTF-8")
    @m("setgooglemappath")
    b_2<IsSuccessResponse> setGoogleMapPath(
            @a_2 N body);

    @i_2("Content-Type:application/json;charset=UTF-8")
    @m("delete_card")
    b_2<IsSuccessResponse> deleteCard(
            @a_2 N body);

    @i_2("Content-Type:application/json;charset=UTF-8")
    @m("user_submit_invoice")
    b_2<IsSuccessResponse> submitUserInvoice(
            @a_2 N body);

    @i_2("Content-Type:application/json;charset=UTF-8")
    @m("twilio_voice_call")
    b_2<IsSuccessResponse> callTwilioVoice(
            @a_2 N body);

    @i_2("Content-Type:application/json;charset=UTF-8")
    @m("verification")
    b_2<VerificationResponse> verifyUser(
            @a_2 N body);

    @i_2("Content-Type:application/json;charset=UTF-8")
    @m("get_otp")
    b_2<VerificationResponse> getOtp(
            @a_2 N body);

    @i_2("Content-Type:application/json;charset=UTF-8")
    @m("apply_promo_code")
    b_2<PromoResponse> applyPromoCode(@a_2 N body);

    @i_2("Content-Type:application/json;charset=UTF-8")
    @m("remove_promo_code")
    b_2<IsSuccessResponse> removePromoCode(@a_2 N body);

    @i_2("Content-Type:application/json;charset=UTF-8")
    @m("apply_referral_code")
    b_2<IsSuccessResponse> applyReferralCode(@a_2 N body);

    /**
     * Declared with IsSuccessResponse, the same type the plain success calls use.
     */
    @i_2("Content-Type:application/json;charset=UTF-8")
    @m("get_user_referal_credit")
    b_2<IsSuccessResponse> getUserReferralCredit(@a_2 N body);

    @i_2("Content-Type:application/json;charset=UTF-8")
    @m("get_all_driver_list")
    b_2<FavouriteDriverResponse> getAllDriverList(
            @a_2 N body);


    /**
     * Both accept and reject go through this one path, so the body alone carries the choice.
     */
    @i_2("Content-Type:application/json;charset=UTF-8")
    @m("user_accept_reject_corporate_request")
    b_2<IsSuccessResponse> respondCorporateRequest(@a_2 N body);

    @i_2("Content-Type:application/json;charset=UTF-8")
    @m("add_emergency_contact")
    b_2<EmergencyContactResponse> addEmergencyContact(@a_2 N body);

    @i_2("Content-Type:application/json;charset=UTF-8")
    @m("update_emergency_contact")
    b_2<EmergencyContactResponse> updateEmergencyContact(@a_2 N body);

    @i_2("Content-Type:application/json;charset=UTF-8")
    @m("get_emergency_contact_list")
    b_2<AllEmergencyContactsResponse> getEmergencyContactList(@a_2 N body);

    @i_2("Content-Type:application/json;charset=UTF-8")
    @m("delete_emergency_contact")
    b_2<IsSuccessResponse> deleteEmergencyContact(@a_2 N body);

}
