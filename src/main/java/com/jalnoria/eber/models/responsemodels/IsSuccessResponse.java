package com.jalnoria.eber.models.responsemodels;

import com.google.gson.annotations.SerializedName;

/** The reply every route sends: success, error_code and message; the other replies extend it. */
public class IsSuccessResponse {
    @SerializedName("success")
    private boolean success;
    @SerializedName("error_code")
    private int errorCode;
    @SerializedName("message")
    private String message;

    public boolean isSuccess() { return success; }
    public int getErrorCode() { return errorCode; }
    public String getMessage() { return message; }
}
