package com.jalnoria.eber.models.responsemodels;

import com.google.gson.annotations.SerializedName;

/** Reply of verification, get_otp and check_user_registered: the codes sent to the user. */
public class VerificationResponse extends IsSuccessResponse {
    @SerializedName("otp_for_sms")
    private String otpForSms;
    @SerializedName("otp_for_email")
    private String otpForEmail;

    public String getOtpForSms() { return otpForSms; }
    public String getOtpForEmail() { return otpForEmail; }
}
