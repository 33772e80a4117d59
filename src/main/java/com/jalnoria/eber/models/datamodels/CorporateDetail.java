/*
 * Holds one corporate's request to bill the user, as Gson reads it.
 */
package com.jalnoria.eber.models.datamodels;

import com.google.gson.annotations.SerializedName;

/** A corporate's request to bill the user's trips; status 0 = rejected, 1 = accepted. */
public class CorporateDetail {
    @SerializedName("_id")
    private String id;
    @SerializedName("name")
    private String name;
    @SerializedName("phone")
    private String phone;
    @SerializedName("status")
    private int status;

    public String getId() { return id; }
    public String getName() { return name; }
    public String getPhone() { return phone; }
    public int getStatus() { return status; }
    /**
     * Changes only this in-memory copy, so a screen can show a new status; nothing here sends the
     * change anywhere.
     */
    public void setStatus(int status) { this.status = status; }
}
