/*
 * Keeps one process-wide set of addresses shared across the app: pickup and destination text with
 * coordinates, the pickup's country code, and saved home and work places. Each saved place is
 * split into full text, trimmed text and latitude and longitude. Every caller gets the same
 * instance from getInstance, so a value set on one screen is seen everywhere else.
 */
package com.jalnoria.eber.models.singleton;

import com.google.android.gms.maps.model.LatLng;

/** The pickup, destination, home and work addresses and the pickup's country (ISO code). */
public class AddressUtils {
    /**
     * Created lazily on the first getInstance call and kept for the life of the process.
     */
    private static AddressUtils instance;

    /**
     * These start as empty strings, not null. The pickup and destination setters turn null into
     * "", so those two getters never return null; setCountryCode stores whatever it is given, null
     * included.
     */
    private String pickupAddress = "", destinationAddress = "", countryCode = "";
    private LatLng pickupLatLng, destinationLatLng;
    private String homeAddress, trimmedHomeAddress, workAddress, trimmedWorkAddress;
    private double homeLatitude, homeLongitude, workLatitude, workLongitude;

    private AddressUtils() {
    }

    /**
     * Synchronized so that two threads calling at the same moment cannot each create an instance.
     */
    public static synchronized AddressUtils getInstance() {
        if (instance == null) {
            instance = new AddressUtils();
        }
        return instance;
    }

    public String getPickupAddress() { return pickupAddress; }
    public void setPickupAddress(String pickupAddress) { this.pickupAddress = pickupAddress == null ? "" : pickupAddress; }
    public String getDestinationAddress() { return destinationAddress; }
    public void setDestinationAddress(String destinationAddress) { this.destinationAddress = destinationAddress == null ? "" : destinationAddress; }
    public LatLng getPickupLatLng() { return pickupLatLng; }
    public void setPickupLatLng(LatLng pickupLatLng) { this.pickupLatLng = pickupLatLng; }
    public LatLng getDestinationLatLng() { return destinationLatLng; }
    public void setDestinationLatLng(LatLng destinationLatLng) { this.destinationLatLng = destinationLatLng; }
    public String getCountryCode() { return countryCode; }
    public void setCountryCode(String countryCode) { this.countryCode = countryCode; }

    /**
     * Clears both text fields to null and both coordinates to 0. After this, getHomeAddress
     * returns null and the location reads 0,0, the only unset value a double field can hold here.
     */
    public void clearHomeAddress() {
        homeAddress = trimmedHomeAddress = null;
        homeLatitude = homeLongitude = 0;
    }

    /**
     * Same reset as clearHomeAddress, applied to the four work fields.
     */
    public void clearWorkAddress() {
        workAddress = trimmedWorkAddress = null;
        workLatitude = workLongitude = 0;
    }

    public String getHomeAddress() { return homeAddress; }
    public void setHomeAddress(String homeAddress) { this.homeAddress = homeAddress; }
    public String getTrimmedHomeAddress() { return trimmedHomeAddress; }
    public void setTrimmedHomeAddress(String trimmedHomeAddress) { this.trimmedHomeAddress = trimmedHomeAddress; }
    public double getHomeLatitude() { return homeLatitude; }
    public void setHomeLatitude(double homeLatitude) { this.homeLatitude = homeLatitude; }
    public double getHomeLongitude() { return homeLongitude; }
    public void setHomeLongitude(double homeLongitude) { this.homeLongitude = homeLongitude; }
    public String getWorkAddress() { return workAddress; }
    public void setWorkAddress(String workAddress) { this.workAddress = workAddress; }
    public String getTrimmedWorkAddress() { return trimmedWorkAddress; }
    public void setTrimmedWorkAddress(String trimmedWorkAddress) { this.trimmedWorkAddress = trimmedWorkAddress; }
    public double getWorkLatitude() { return workLatitude; }
    public void setWorkLatitude(double workLatitude) { this.workLatitude = workLatitude; }
    public double getWorkLongitude() { return workLongitude; }
    public void setWorkLongitude(double workLongitude) { this.workLongitude = workLongitude; }
}
