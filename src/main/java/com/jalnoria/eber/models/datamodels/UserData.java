/*
 * Holds the signed-in user's account data as Gson reads it from JSON, including the session token
 * and the profile fields. All fields have getters only, so changing the profile means getting a
 * new UserData from a reply.
 */
package com.jalnoria.eber.models.datamodels;

import com.google.gson.annotations.SerializedName;

/** The signed-in user's account and profile. */
public class UserData {
    @SerializedName("_id")
    private String id;
    /**
     * The token comes back in this object alongside the profile.
     */
    @SerializedName("token")
    private String token;
    @SerializedName("first_name")
    private String firstName;
    @SerializedName("last_name")
    private String lastName;
    @SerializedName("email")
    private String email;
    @SerializedName("phone")
    private String phone;
    /**
     * The dialling code is separate from phone, so a full number is built by joining the two.
     */
    @SerializedName("country_phone_code")
    private String countryPhoneCode;
    /**
     * Kept as the string the server sent.
     */
    @SerializedName("picture")
    private String picture;
    @SerializedName("address")
    private String address;
    @SerializedName("city")
    private String city;
    @SerializedName("zipcode")
    private String zipcode;
    /**
     * The JSON key is IR_code; the getter keeps that casing as getIRCode.
     */
    @SerializedName("IR_code")
    private String irCode;
    /**
     * Null when the key is absent.
     */
    @SerializedName("social_unique_id")
    private String socialUniqueId;

    public String getId() { return id; }
    public String getToken() { return token; }
    public String getFirstName() { return firstName; }
    public String getLastName() { return lastName; }
    public String getEmail() { return email; }
    public String getPhone() { return phone; }
    public String getCountryPhoneCode() { return countryPhoneCode; }
    public String getPicture() { return picture; }
    public String getAddress() { return address; }
    public String getCity() { return city; }
    public String getZipcode() { return zipcode; }
    public String getIRCode() { return irCode; }
    public String getSocialUniqueId() { return socialUniqueId; }
}
