/*
 * Holds a country with its dialling code and the allowed phone number lengths, filled by Gson from
 * JSON. Unlike most models here, both length fields have setters, so callers can adjust the limits
 * after parsing.
 */
package com.jalnoria.eber.models.datamodels;

import com.google.gson.annotations.SerializedName;

/** A country with its phone code and phone number length limits. */
public class Country {
    @SerializedName("country_name")
    private String countryName;
    @SerializedName("country_code")
    private String countryCode;
    @SerializedName("country_phone_code")
    private String countryPhoneCode;
    /**
     * Gson leaves this 0 when the key is missing, so a length check against it would reject every
     * number.
     */
    @SerializedName("phone_number_length")
    private int phoneNumberLength;
    /**
     * Use this together with phoneNumberLength: a valid number's digit count lies between the
     * minimum and this maximum.
     */
    @SerializedName("phone_number_min_length")
    private int phoneNumberMinLength;

    public String getCountryName() { return countryName; }
    public String getCountryCode() { return countryCode; }
    public String getCountryPhoneCode() { return countryPhoneCode; }
    public int getPhoneNumberLength() { return phoneNumberLength; }
    /**
     * These setters are the only way the limits change after parsing.
     */
    public void setPhoneNumberLength(int phoneNumberLength) { this.phoneNumberLength = phoneNumberLength; }
    public int getPhoneNumberMinLength() { return phoneNumberMinLength; }
    public void setPhoneNumberMinLength(int phoneNumberMinLength) { this.phoneNumberMinLength = phoneNumberMinLength; }
}
