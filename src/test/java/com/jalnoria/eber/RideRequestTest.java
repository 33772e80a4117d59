/*
 * Drives the home map screen through ride requests against the local server that ServerTest
 * starts, waiting on the main looper for each reply. Every test begins with ready(), which logs in
 * at a fixed point and waits for the vehicle list. request() then presses ride now, confirms,
 * waits for the destination dialog whose positive button reads the fixed-fare text, and presses
 * the chosen button. Server state is changed between UI steps through the stub/set, stub/driver
 * and createtrip routes, so the order of posts and clicks decides which answer the app meets.
 * Results are read from the CurrentTrip singleton, toasts, dialog texts and the trip the server
 * reports.
 */
package com.jalnoria.eber;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.jalnoria.eber.models.singleton.AddressUtils;
import com.jalnoria.eber.models.singleton.CurrentTrip;
import com.jalnoria.eber.trip.TripFragment;

import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;

import io.cordova.ubuntutaxi.R;

/** Job 4: a ride request from the map, and the refusals and error codes it meets. */
public class RideRequestTest extends ServerTest {
    @Test
    public void cashRideWithPromoAndDestinationOpensTheTripWhenADriverAccepts() throws Exception {
        MainDrawerActivity home = ready();
        // Picks cash in the payment dialog; the final assert expects payment mode 1 for this
        // choice.
        home.findViewById(R.id.btnMapPaymentMode).performClick();
        tap(R.id.btnDialogCash);
        home.findViewById(R.id.tvMapPromo).performClick();
        ((EditText) dialog(R.id.etDialogInput).findViewById(R.id.etDialogInput)).setText("SAVE10");
        dialog(R.id.etDialogInput).findViewById(R.id.btnDialogPositive).performClick();
        waitFor(() -> Boolean.TRUE.equals(home.findViewById(R.id.tvMapPromo).getTag()));
        // The work shortcut is clicked only once it shows; the last assert expects it to set the
        // destination to Viman Nagar, Pune.
        waitFor(() -> home.findViewById(R.id.tvMapWork).getVisibility() == View.VISIBLE);
        home.findViewById(R.id.tvMapWork).performClick();
        request(home, R.id.btnDialogPositive);
        waitFor(() -> home.findViewById(R.id.tvWaitingDriver).getVisibility() == View.VISIBLE);
        // The app created the trip, so its id is read back from the server's status route for this
        // user.
        String trip = new JSONObject(post("usergettripstatus", userJson(""))).getJSONObject("trip").getString("_id");
        // Plays the driver accepting this trip through the server's control route.
        post("stub/driver", "{\"trip_id\":\"" + trip + "\",\"action\":\"accept\"}");
        waitFor(() -> {
            // Each round also advances the main looper's clock by five seconds, so delayed work
            // such as the status check runs before the trip screen is looked for.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(5));
            return home.getSupportFragmentManager().findFragmentById(R.id.contentFrame) instanceof TripFragment;
        });
        assertEquals(1, CurrentTrip.getInstance().getPaymentMode());
        assertEquals(1, CurrentTrip.getInstance().getIsPromoUsed());
        assertEquals("Viman Nagar, Pune", CurrentTrip.getInstance().getDestAddress());
    }

    @Test
    public void corporateAcceptAndRequestRefusalsAndErrorCodes() throws Exception {
        // Gives user u1 a corporate request, so the home screen opens a dialog with
        // btnCorporateAccept.
        post("stub/set", "{\"list\":\"users\",\"_id\":\"u1\",\"is_corporate_request\":true}");
        // Clears the destination held by AddressUtils, so the fixed-fare request below is refused
        // for lack of one.
        AddressUtils.getInstance().setDestinationAddress("");
        ready();
        tap(R.id.btnCorporateAccept);
        waitFor(() -> dialog(R.id.btnCorporateAccept) == null);
        assertEquals(1, CurrentTrip.getInstance().getCorporateDetail().getStatus());
        // A second home screen must not show the corporate dialog again once it was accepted.
        MainDrawerActivity home = ready();
        assertNull(dialog(R.id.btnCorporateAccept));
        request(home, R.id.btnDialogPositive);
        assertEquals(home.getString(R.string.msg_add_destination_first), ShadowToast.getTextOfLatestToast());
        // With 50 pending, sending without a fixed fare gets a dialog whose positive button reads
        // pay now, and tapping it starts PaymentActivity.
        post("stub/set", "{\"list\":\"users\",\"_id\":\"u1\",\"pending_payment\":50}");
        request(home, R.id.btnDialogNegative);
        waitFor(() -> home.getString(R.string.map_pay_now).equals(positiveText()));
        tap(R.id.btnDialogPositive);
        assertEquals(PaymentActivity.class.getName(), shadowOf(home).getNextStartedActivity().getComponent().getClassName());
        post("stub/set", "{\"list\":\"users\",\"_id\":\"u1\",\"pending_payment\":0}");
        // Moves both drivers to 51.5, -0.12, far from the pickup at 18.5204, 73.8567; the next
        // request is then expected to end in the error_code_899 toast.
        for (String driver : new String[]{"p1", "p2"}) {
            post("stub/driver", "{\"provider_id\":\"" + driver + "\",\"action\":\"move\",\"latitude\":51.5,\"longitude\":-0.12}");
        }
        request(home, R.id.btnDialogNegative);
        waitFor(() -> home.getString(R.string.error_code_899).equals(ShadowToast.getTextOfLatestToast()));
        // Creates a trip for this user directly, so the following request leaves the ride-now
        // button reading cancel request.
        post("createtrip", new JSONObject(userJson("")).put("service_type_id", "t1").put("latitude", 51.5).put("longitude", -0.12).toString());
        request(home, R.id.btnDialogNegative);
        waitFor(() -> ((TextView) home.findViewById(R.id.btnMapRideNow)).getText().toString().equals(home.getString(R.string.map_cancel_request)));
    }

    /** A typed destination is looked up: the estimate and the fixed-fare trip are for that place. */
    @Test
    public void typedDestinationGivesItsEstimateAndTrip() throws Exception {
        MainDrawerActivity home = ready();
        home.findViewById(R.id.tvMapDestinationAddress).performClick();
        // The address dialog is its own window, so the field is looked up from that dialog's decor
        // view.
        type(dialog(R.id.etDialogAddress).getWindow().getDecorView(), R.id.etDialogAddress, "Kothrud, Pune");
        tap(R.id.btnDialogDone);
        waitFor(() -> textOf(home, R.id.tvMapDestinationAddress).equals("Kothrud, Pune"));
        request(home, R.id.btnDialogPositive);
        waitFor(() -> home.findViewById(R.id.tvWaitingDriver).getVisibility() == View.VISIBLE);
        JSONObject trip = new JSONObject(post("usergettripstatus", userJson(""))).getJSONObject("trip");
        // The server stored the point it found for the typed place, not the pickup.
        assertEquals("[18.5074,73.8077]", trip.getJSONArray("destinationLocation").toString());
        // The fixed price must equal, with zero tolerance, the estimate the server gives for the
        // pickup at 18.5204, 73.8567 to that same point.
        assertEquals(new JSONObject(post("getfareestimate", new JSONObject(userJson("")).put("service_type_id", "t1").put("latitude", 18.5204)
                .put("longitude", 73.8567).put("d_latitude", 18.5074).put("d_longitude", 73.8077).toString())).getDouble("estimated_fare"),
                trip.getDouble("fixed_price"), 0);
    }

    @Test
    public void failedRequestClosesTheProgressAndCanBeSentAgain() throws Exception {
        // The request steps are done by hand, not through request(), so the network can be cut
        // after the fixed-fare dialog shows and before its button is pressed.
        MainDrawerActivity home = ready();
        home.findViewById(R.id.btnMapRideNow).performClick();
        tap(R.id.btnDialogPositive);
        waitFor(() -> home.getString(R.string.map_fixed_fare).equals(positiveText()));
        offline(true);
        // Sending to the closed port fails; the test then waits until the failure has closed the
        // shared progress dialog.
        tap(R.id.btnDialogNegative);
        waitForProgressHidden();
        offline(false);
        // The same request succeeds once the server is reachable again, so the failure left the
        // screen able to send.
        request(home, R.id.btnDialogNegative);
        waitFor(() -> home.findViewById(R.id.tvWaitingDriver).getVisibility() == View.VISIBLE);
    }

    /** A ride later is no trip to wait for: the status poll ends the waiting. */
    @Test
    public void rideLaterEndsTheWaiting() throws Exception {
        MainDrawerActivity home = ready();
        home.findViewById(R.id.btnMapRideLater).performClick();
        // Ride later opens the platform's time picker as the latest dialog.
        android.app.TimePickerDialog picker = (android.app.TimePickerDialog) ShadowDialog.getLatestDialog();
        // Sets a time three hours ahead, wrapped past midnight: at 22:00 this gives 1:00.
        picker.updateTime((java.util.Calendar.getInstance().get(java.util.Calendar.HOUR_OF_DAY) + 3) % 24, 0);
        picker.getButton(android.content.DialogInterface.BUTTON_POSITIVE).performClick();
        // Confirming the time leads to a dialog with a negative button, which sends the request.
        waitFor(() -> dialog(R.id.btnDialogNegative) != null);
        tap(R.id.btnDialogNegative);
        waitFor(() -> home.findViewById(R.id.tvWaitingDriver).getVisibility() == View.VISIBLE);
        // The waiting view is shown first; five-second steps of the looper clock let the status
        // check run until it hides the view.
        waitFor(() -> {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(5));
            return home.findViewById(R.id.tvWaitingDriver).getVisibility() == View.GONE;
        });
    }

    /**
     * Logs in at the pickup point used by every test here.
     */
    private static MainDrawerActivity ready() throws Exception {
        MainDrawerActivity home = home(18.5204, 73.8567);
        // Waits until the vehicle type list holds two items from the server before any button is
        // pressed.
        waitFor(() -> ((RecyclerView) home.findViewById(R.id.rvMapVehicleTypes)).getAdapter().getItemCount() == 2);
        return home;
    }

    /** Ride now, yes, then the chosen button of the destination dialog (positive: fixed fare). */
    private static void request(MainDrawerActivity home, int button) throws Exception {
        home.findViewById(R.id.btnMapRideNow).performClick();
        tap(R.id.btnDialogPositive);
        // Read once outside the lambda, which waitFor calls up to 600 times.
        String fixedFare = home.getString(R.string.map_fixed_fare);
        waitFor(() -> fixedFare.equals(positiveText()));
        // The button is taken from the dialog that holds the positive button, which by now is the
        // destination dialog showing fixed fare.
        dialog(R.id.btnDialogPositive).findViewById(button).performClick();
    }

    private static void tap(int id) {
        // Clicks the view in the latest showing dialog that holds it; with no such dialog,
        // dialog() returns null and this throws NullPointerException.
        dialog(id).findViewById(id).performClick();
    }

    /** The positive button's text of the latest dialog showing. */
    private static String positiveText() {
        // Returns null when no dialog with a positive button is showing, so waitFor keeps polling
        // instead of failing.
        return dialog(R.id.btnDialogPositive) == null ? null
                : ((TextView) dialog(R.id.btnDialogPositive).findViewById(R.id.btnDialogPositive)).getText().toString();
    }
}
