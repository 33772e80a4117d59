/*
 * Holds one SOS contact's id, name and phone as Gson reads them from the contact list reply.
 */
package com.jalnoria.eber.models.datamodels;

import com.google.gson.annotations.SerializedName;

/** A contact who gets the user's SOS message. */
public class EmergencyContact {
    @SerializedName("_id")
    private String id;
    @SerializedName("name")
    private String name;
    @SerializedName("phone")
    private String phone;

    public String getId() { return id; }
    public String getName() { return name; }
    public String getPhone() { return phone; }
}
