/*
 * Keeps one private SharedPreferences file behind static getters and setters. getInstance(Context)
 * must run before any accessor, because only the constructor sets the static preferences and
 * context fields, which stay null until then. Every setter writes with apply(), so reads in the
 * same process see the new value at once while the disk write happens in the background. Each
 * getter passes its own default, used while the key has never been stored.
 */
package com.jalnoria.eber;

import android.content.Context;
import android.content.SharedPreferences;

/** Stored session, user profile and app settings; all accessors are static. */
public class PrefUtils {
    /**
     * Kept only so the constructor runs once.
     */
    private static PrefUtils instance;
    private static SharedPreferences preferences;
    /**
     * The application context is stored, so no activity is held by this static field.
     */
    private static Context context;

    private PrefUtils(Context context) {
        PrefUtils.context = context.getApplicationContext();
        preferences = PrefUtils.context.getSharedPreferences("eber_prefs", Context.MODE_PRIVATE);
    }

    /**
     * synchronized, so concurrent first calls still create a single instance. The context given on
     * later calls is ignored.
     */
    public static synchronized PrefUtils getInstance(Context context) {
        if (instance == null) {
            instance = new PrefUtils(context);
        }
        return instance;
    }

    /** The application context given to getInstance. */
    public static Context getContext() {
        // Null until getInstance has been called.
        return context;
    }

    private static String getString(String key, String defaultValue) {
        // Returns defaultValue when the key is absent. Storing null with putString removes the
        // key, so the string getters then give "" again.
        return preferences.getString(key, defaultValue);
    }

    private static void putString(String key, String value) {
        // Each call is its own edit, so saving five fields means five separate apply() writes.
        preferences.edit().putString(key, value).apply();
    }

    private static boolean getBoolean(String key, boolean defaultValue) {
        return preferences.getBoolean(key, defaultValue);
    }

    private static void putBoolean(String key, boolean value) {
        preferences.edit().putBoolean(key, value).apply();
    }

    /**
     * A key stored as another type makes SharedPreferences throw ClassCastException here.
     */
    private static int getInt(String key, int defaultValue) {
        return preferences.getInt(key, defaultValue);
    }

    private static void putInt(String key, int value) {
        preferences.edit().putInt(key, value).apply();
    }

    /**
     * An empty string means the value has never been stored.
     */
    public static String getUserId() { return getString("user_id", ""); }
    public static void putUserId(String value) { putString("user_id", value); }
    public static String getSessionToken() { return getString("token", ""); }
    public static void putSessionToken(String value) { putString("token", value); }
    public static String getTripId() { return getString("trip_id", ""); }
    public static void putTripId(String value) { putString("trip_id", value); }
    /** The social login id; accounts that have one have no password. */
    public static String getSocialUniqueId() { return getString("social_unique_id", ""); }
    public static void putSocialUniqueId(String value) { putString("social_unique_id", value); }
    public static String getFirstName() { return getString("first_name", ""); }
    public static void putFirstName(String value) { putString("first_name", value); }
    public static String getLastName() { return getString("last_name", ""); }
    public static void putLastName(String value) { putString("last_name", value); }
    public static String getEmail() { return getString("email", ""); }
    public static void putEmail(String value) { putString("email", value); }
    public static String getPhone() { return getString("phone", ""); }
    public static void putPhone(String value) { putString("phone", value); }
    public static String getCountryPhoneCode() { return getString("country_phone_code", ""); }
    public static void putCountryPhoneCode(String value) { putString("country_phone_code", value); }
    public static String getImageUrl() { return getString("picture", ""); }
    public static void putImageUrl(String value) { putString("picture", value); }
    public static String getAddress() { return getString("address", ""); }
    public static void putAddress(String value) { putString("address", value); }
    public static String getCity() { return getString("city", ""); }
    public static void putCity(String value) { putString("city", value); }
    public static String getZipCode() { return getString("zipcode", ""); }
    public static void putZipCode(String value) { putString("zipcode", value); }
    public static String getIrCode() { return getString("IR_code", ""); }
    public static void saveIrCode(String value) { putString("IR_code", value); }

    /**
     * Defaults to true: verification is asked for until a value is stored.
     */
    public static boolean isVerificationRequired() { return getBoolean("is_sms_verification", true); }
    public static void putVerificationRequired(boolean value) { putBoolean("is_sms_verification", value); }
    /**
     * Defaults to false. MainDrawerActivity.onFeedbackSubmitted sets it back to false.
     */
    public static boolean isFeedbackPending() { return getBoolean("feedback_pending", false); }
    public static void setFeedbackPending(boolean value) { putBoolean("feedback_pending", value); }
    public static boolean getIsMainScreenVisible() { return getBoolean("main_screen_visible", false); }
    public static void putIsMainScreenVisible(boolean value) { putBoolean("main_screen_visible", value); }
    /**
     * Both keys are "" until stored.
     */
    public static String getMapKey() { return getString("google_map_key", ""); }
    public static void putMapKey(String value) { putString("google_map_key", value); }
    public static String getGoogleServerKey() { return getString("google_server_key", ""); }
    public static void putGoogleServerKey(String value) { putString("google_server_key", value); }
    /** 1 when card payment is available, 0 when not. */
    public static int getPaymentCard() { return getInt("payment_card", 1); }
    public static void putPaymentCard(int value) { putInt("payment_card", value); }
    /** 1 when cash payment is available, 0 when not. */
    public static int getPaymentCash() { return getInt("payment_cash", 1); }
    public static void putPaymentCash(int value) { putInt("payment_cash", value); }
    /**
     * Promo flags use 1 and 0 like the payment flags, and also default to 1.
     */
    public static int getPromoApplyForCard() { return getInt("promo_apply_for_card", 1); }
    public static void putPromoApplyForCard(int value) { putInt("promo_apply_for_card", value); }
    public static int getPromoApplyForCash() { return getInt("promo_apply_for_cash", 1); }
    public static void putPromoApplyForCash(int value) { putInt("promo_apply_for_cash", value); }
    /**
     * Both sound flags default to on.
     */
    public static boolean getIsDriverArrivedSoundOn() { return getBoolean("driver_arrived_sound", true); }
    public static void putIsDriverArrivedSoundOn(boolean value) { putBoolean("driver_arrived_sound", value); }
    public static boolean getIsDriverStartedSoundOn() { return getBoolean("driver_started_sound", true); }
    public static void putIsDriverStartedSoundOn(boolean value) { putBoolean("driver_started_sound", value); }
    /**
     * Defaults to off.
     */
    public static boolean getIsTwilioCallMaskEnable() { return getBoolean("twilio_call_mask", false); }
    public static void putIsTwilioCallMaskEnable(boolean value) { putBoolean("twilio_call_mask", value); }
    /**
     * Defaults to true.
     */
    public static boolean getIsPathDraw() { return getBoolean("path_draw", true); }
    public static void putIsPathDraw(boolean value) { putBoolean("path_draw", value); }
}
