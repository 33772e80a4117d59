/*
 * Wraps the UserData object that Gson reads from the user key; it stays null when the reply
 * carries no user.
 */
package com.jalnoria.eber.models.responsemodels;

import com.google.gson.annotations.SerializedName;
import com.jalnoria.eber.models.datamodels.UserData;

/** Reply of userslogin, userregister and userupdate. */
public class UserDataResponse extends IsSuccessResponse {
    @SerializedName("user")
    private UserData user;

    public UserData getUser() { return user; }
}
