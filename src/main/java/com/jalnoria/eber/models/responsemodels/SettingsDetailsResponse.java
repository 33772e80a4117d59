/*
 * Parses the settings reply into three feature flags and two Google key strings. The flags are
 * primitives, so an omitted key reads as false and the feature counts as off. An omitted key
 * string stays null, so a caller must check for null before using it.
 */
package com.jalnoria.eber.models.responsemodels;

import com.google.gson.annotations.SerializedName;

/** Reply of get_user_setting_detail: app settings kept in PrefUtils. */
public class SettingsDetailsResponse extends IsSuccessResponse {
    @SerializedName("is_sms_verification")
    private boolean isSmsVerification;
    @SerializedName("is_path_draw")
    private boolean isPathDraw;
    @SerializedName("is_twilio_call_masking")
    private boolean isTwilioCallMasking;
    @SerializedName("google_server_key")
    private String googleServerKey;
    @SerializedName("google_map_key")
    private String googleMapKey;

    public boolean isSmsVerification() { return isSmsVerification; }
    public boolean isPathDraw() { return isPathDraw; }
    public boolean isTwilioCallMasking() { return isTwilioCallMasking; }
    public String getGoogleServerKey() { return googleServerKey; }
    public String getGoogleMapKey() { return googleMapKey; }
}
