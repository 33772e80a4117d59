/*
 * Holds a driver's profile, car and live position as Gson reads them from JSON. The toString
 * override joins the first and last name with a space, so a list of Providers shows names without
 * an adapter formatting step.
 */
package com.jalnoria.eber.models.datamodels;

import com.google.gson.annotations.SerializedName;

import java.util.List;

/** A driver; providerLocation is [lat, lng]. */
public class Provider {
    @SerializedName("_id")
    private String id;
    @SerializedName("first_name")
    private String firstName;
    @SerializedName("last_name")
    private String lastName;
    @SerializedName("picture")
    private String picture;
    @SerializedName("country_phone_code")
    private String countryPhoneCode;
    @SerializedName("phone")
    private String phone;
    @SerializedName("car_model")
    private String carModel;
    @SerializedName("car_number")
    private String carNumber;
    /**
     * A double, so it can hold fractional averages.
     */
    @SerializedName("rate")
    private double rate;
    /**
     * Index 0 is latitude and index 1 is longitude. A missing key leaves this null, so check it
     * before calling get(0).
     */
    @SerializedName("providerLocation")
    private List<Double> providerLocation;
    /**
     * The heading, used together with providerLocation when a marker is placed.
     */
    @SerializedName("bearing")
    private double bearing;

    public String getId() { return id; }
    public String getFirstName() { return firstName; }
    public String getLastName() { return lastName; }

    /** The driver's name, as list rows show it. */
    @Override
    public String toString() { return firstName + " " + lastName; }
    /**
     * The picture is kept as the string the server sent; no URL is built here.
     */
    public String getPicture() { return picture; }
    public String getCountryPhoneCode() { return countryPhoneCode; }
    public String getPhone() { return phone; }
    public String getCarModel() { return carModel; }
    public String getCarNumber() { return carNumber; }
    public double getRate() { return rate; }
    public List<Double> getProviderLocation() { return providerLocation; }
    public double getBearing() { return bearing; }
}
