package com.jalnoria.eber.models.responsemodels;

/** Reply of getfuturetrip. */
public class SchedulesTripResponse extends IsSuccessResponse {
}
