/*
 * Holds the saved home and work addresses with their coordinates, parsed by Gson.
 */
package com.jalnoria.eber.models.datamodels;

import com.google.gson.annotations.SerializedName;

import java.util.List;

/** The user's saved home and work addresses; locations are [lat, lng]. */
public class UserAddress {
    @SerializedName("home_address")
    private String homeAddress;
    /**
     * [lat, lng]; null when no home place is saved, so check it before calling get.
     */
    @SerializedName("homeLocation")
    private List<Double> homeLocation;
    @SerializedName("work_address")
    private String workAddress;
    /**
     * Same [lat, lng] layout and null case as homeLocation.
     */
    @SerializedName("workLocation")
    private List<Double> workLocation;

    public String getHomeAddress() { return homeAddress; }
    public List<Double> getHomeLocation() { return homeLocation; }
    public String getWorkAddress() { return workAddress; }
    public List<Double> getWorkLocation() { return workLocation; }
}
