/*
 * Gson reads the user_address object into one UserAddress; the field stays null when the reply
 * omits it.
 */
package com.jalnoria.eber.models.responsemodels;

import com.google.gson.annotations.SerializedName;
import com.jalnoria.eber.models.datamodels.UserAddress;

/** Reply of get_home_address. */
public class SaveAddressResponse extends IsSuccessResponse {
    @SerializedName("user_address")
    private UserAddress userAddress;

    public UserAddress getUserAddress() { return userAddress; }
}
