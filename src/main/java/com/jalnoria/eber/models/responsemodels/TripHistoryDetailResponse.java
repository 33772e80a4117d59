package com.jalnoria.eber.models.responsemodels;

/** Reply of usertripdetail. */
public class TripHistoryDetailResponse extends IsSuccessResponse {
}
