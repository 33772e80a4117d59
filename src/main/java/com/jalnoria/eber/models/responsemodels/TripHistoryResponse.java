package com.jalnoria.eber.models.responsemodels;

/** Reply of userhistory. */
public class TripHistoryResponse extends IsSuccessResponse {
}
