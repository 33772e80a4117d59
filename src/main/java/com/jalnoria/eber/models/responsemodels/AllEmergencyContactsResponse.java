/*
 * Wraps the emergency contact list in a reply that builds on IsSuccessResponse.
 */
package com.jalnoria.eber.models.responsemodels;

import com.google.gson.annotations.SerializedName;
import com.jalnoria.eber.models.datamodels.EmergencyContact;

import java.util.List;

/** Reply of get_emergency_contact_list. */
public class AllEmergencyContactsResponse extends IsSuccessResponse {
    /**
     * Null rather than empty if the key is missing.
     */
    @SerializedName("emergency_contact_data")
    private List<EmergencyContact> emergencyContactData;

    public List<EmergencyContact> getEmergencyContactData() { return emergencyContactData; }
}
