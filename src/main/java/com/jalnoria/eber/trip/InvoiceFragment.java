/*
 * Fetches the invoice of the stored trip, fills the text views with its totals and fare parts, and
 * sends the user's confirmation. loadInvoice shows a progress dialog and posts the user id,
 * session token and trip id, and InvoiceCallback handles the reply. onInvoiceLoaded and
 * setInvoiceData are package-visible, so other classes here can hide the dialog and fill the
 * views. The submit button opens an InvoiceConfirmDialog, and its positive button leads to
 * onDialogConfirmed, which posts the same three ids to the submit route.
 */
package com.jalnoria.eber.trip;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.jalnoria.eber.api.ApiClient;
import com.jalnoria.eber.api.ApiService;
import com.jalnoria.eber.models.datamodels.Trip;
import com.jalnoria.eber.models.datamodels.TripService;
import com.jalnoria.eber.utils.DialogUtils;
import com.jalnoria.eber.utils.LogUtils;

import io.cordova.ubuntutaxi.R;

import java.text.NumberFormat;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Trip-end screen: shows the invoice of the trip and lets the user confirm it.
 */
public class InvoiceFragment extends BaseFragment {
    /**
     * Package-visible because InvoiceConfirmDialog dismisses itself through this field; it always
     * holds the most recently opened dialog.
     */
    InvoiceConfirmDialog confirmDialog;
    private TextView tripNumberView, totalView, distanceView, timeView, baseFareView, distanceFareView,
      timeFareView, paymentModeView;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_invoice, container, false);
        tripNumberView = view.findViewById(R.id.tvInvoiceTripNumber);
        totalView = view.findViewById(R.id.tvInvoiceTotal);
        distanceView = view.findViewById(R.id.tvInvoiceDistance);
        timeView = view.findViewById(R.id.tvInvoiceTime);
        baseFareView = view.findViewById(R.id.tvInvoiceBaseFare);
        distanceFareView = view.findViewById(R.id.tvInvoiceDistanceFare);
        timeFareView = view.findViewById(R.id.tvInvoiceTimeFare);
        paymentModeView = view.findViewById(R.id.tvInvoicePaymentMode);
        // The submit button is wired to a ButtonClickListener that holds a reference to this
        // fragment.
        view.findViewById(R.id.btnInvoiceSubmit).setOnClickListener(new ButtonClickListener(this));
        return view;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        activity.setToolbarTitle(activity.getString(R.string.text_invoice));
        // Loading starts here, once the activity exists, because tripRequest and the progress
        // dialog both need the activity and its preferences.
        loadInvoice();
    }

    private void loadInvoice() {
        DialogUtils.showProgressDialog(activity, activity.getString(R.string.msg_loading), false, null);
        try {
            ApiClient.getRetrofit().create(ApiService.class)
              .getUserInvoice(ApiClient.createRequestBody(tripRequest()))
              .enqueue(new InvoiceCallback(this));
        } catch (JSONException e) {
            LogUtils.logException("InvoiceFragment", e);
        }
    }

    /**
     * The invoice fetch and the submit send this same body, with each value read from the stored
     * preferences at the moment of the call.
     */
    private JSONObject tripRequest() throws JSONException {
        JSONObject jsonRequest = new JSONObject();
        jsonRequest.put("user_id", activity.preferences.getUserId());
        jsonRequest.put("token", activity.preferences.getSessionToken());
        jsonRequest.put("trip_id", activity.preferences.getTripId());
        return jsonRequest;
    }

    final void onInvoiceLoaded() {
        DialogUtils.hideProgressDialog();
    }

    final void setInvoiceData(Trip trip, TripService tripService) {
        // One formatter built from the trip's own currency code is reused for every amount below,
        // so all the money shown uses one currency.
        NumberFormat currency = activity.currencyHelper.getCurrencyFormat(trip.getCurrencyCode());
        // The unit label is computed once and appears both after the total distance and after the
        // per-unit distance price.
        String unit = DialogUtils.getDistanceUnit(activity, trip.getUnit());
        tripNumberView.setText(activity.getString(R.string.text_invoice_trip_number,
          String.valueOf(trip.getUniqueId())));
        totalView.setText(currency.format(trip.getTotal()));
        distanceView.setText(String.format("%s %s", activity.responseValidator.distanceFormat.format(trip
          .getTotalDistance()), unit));
        timeView.setText(String.format("%s %s", activity.responseValidator.minuteFormat.format(trip.getTotalTime()),
          activity.getString(R.string.text_unit_mins)));
        baseFareView.setText(activity.getString(R.string.text_invoice_base_fare, currency.format(trip
          .getBaseDistanceCost())));
        distanceFareView.setText(activity.getString(R.string.text_invoice_distance_fare, currency.format(trip
          .getDistanceCost()), currency.format(tripService.getPricePerUnitDistance()), unit));
        // tripService is used without a check, so setInvoiceData needs a non-null service as well
        // as a non-null trip.
        timeFareView.setText(activity.getString(R.string.text_invoice_time_fare, currency.format(trip.getTimeCost()),
          currency.format(tripService.getPriceForTotalTime())));
        // Mode 0 is card and 1 is cash, as on the trip screen.
        paymentModeView.setText(activity.getString(trip.getPaymentMode() == 0 ? R.string.text_card
          : R.string.text_cash));
    }

    /**
     * A new dialog is built on every click and replaces the field, so a dismiss from the dialog
     * always targets the latest one.
     */
    final void handleButtonClick() {
        confirmDialog = new InvoiceConfirmDialog(this, activity, activity.getString(R.string.text_invoice),
          activity.getString(R.string.msg_invoice_confirm), activity.getString(R.string.text_invoice_submit),
          activity.getString(R.string.text_cancel));
        confirmDialog.show();
    }

    /**
     * Posts the same request body as loadInvoice but to the submit route, and hands the reply to
     * InvoiceConfirmCallback.
     */
    final void onDialogConfirmed() {
        DialogUtils.showProgressDialog(activity, activity.getString(R.string.msg_loading), false, null);
        try {
            ApiClient.getRetrofit().create(ApiService.class)
              .submitUserInvoice(ApiClient.createRequestBody(tripRequest()))
              .enqueue(new InvoiceConfirmCallback(this));
        } catch (JSONException e) {
            LogUtils.logException("InvoiceFragment", e);
        }
    }

    /**
     * The screen changes no status itself, so a refused status update is answered by showing the
     * server's invoice again.
     */
    final void onStatusUpdateFailed() {
        loadInvoice();
    }

    @Override
    public void onClick(View v) {
    }
}
