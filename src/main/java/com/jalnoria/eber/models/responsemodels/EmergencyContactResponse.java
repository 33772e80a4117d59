package com.jalnoria.eber.models.responsemodels;

/** Reply of add/update_emergency_contact. */
public class EmergencyContactResponse extends IsSuccessResponse {
}
