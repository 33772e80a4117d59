/*
 * Plays the rider's actions on an open trip screen and checks each against what the server stores.
 * Each test starts from openTrip(), which has the driver play a list of actions first, then uses
 * driver() to move the trip on between steps. trip() reads the server's invoice route for the
 * current trip id, so each assert sees the server's state, not the screen's. started() drains
 * started activities until one with the wanted action, and the local tap() sends real touch
 * events, so only a clickable view reacts.
 */
package com.jalnoria.eber;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import com.jalnoria.eber.trip.InvoiceFragment;
import com.jalnoria.eber.trip.MapFragment;

import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;

import io.cordova.ubuntutaxi.R;

/** Job 6: the rider's actions on the trip screen, each to its result, and their refusals. */
public class TripActionsTest extends ServerTest {
    @Test
    public void eachActionReachesItsResult() throws Exception {
        // The trip has a destination and the driver has accepted, started and arrived, so the trip
        // has not begun.
        MainDrawerActivity home = openTrip(true, "accept", "started", "arrived");
        home.findViewById(R.id.btnCallDriver).performClick();
        // Without call masking, calling opens the dialer with the driver's number.
        assertEquals("tel:+919000000001", started(home, Intent.ACTION_DIAL).getDataString());
        // With call masking on, the same button gives the call message instead of the dialer.
        PrefUtils.putIsTwilioCallMaskEnable(true);
        home.findViewById(R.id.btnCallDriver).performClick();
        waitFor(() -> TripProgressTest.message(home, R.string.text_call_message));

        // First with the network cut, then restored: the failed attempt must still close the
        // dialog and progress, and only the second one changes the trip.
        for (boolean offline : new boolean[]{true, false}) {
            offline(offline);
            // Sent as touches, so the address reacts only while it is clickable.
            tap(home.findViewById(R.id.tvDestinationAddress));
            Dialog place = dialog(R.id.etDialogAddress);
            type(place.getWindow().getDecorView(), R.id.etDialogAddress, "Hadapsar, Pune");
            place.findViewById(R.id.btnDialogDone).performClick();
            waitFor(() -> !place.isShowing());
            waitForProgressHidden();
        }
        waitFor(() -> "Destination updated".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals("Hadapsar, Pune", trip().getString("destination_address"));
        assertEquals("[18.5089,73.926]", trip().getJSONArray("destinationLocation").toString());
        com.google.android.gms.maps.GoogleMap map = TripProgressTest.map(home);
        // The route is redrawn as a single polyline, and its eleventh point already carries the
        // new destination's longitude.
        waitFor(() -> map.getPolylines().size() == 1 && map.getPolylines().get(0).getPoints().get(10).longitude == 73.926);

        home.findViewById(R.id.ivSelectPayment).performClick();
        // Choosing card sets the label and makes the server store payment mode 0.
        dialog(R.id.btnDialogCard).findViewById(R.id.btnDialogCard).performClick();
        waitFor(() -> textOf(home, R.id.tvSelectPayment).equals(home.getString(R.string.text_card)));
        assertEquals(0, trip().getInt("payment_mode"));

        View promo = home.findViewById(R.id.ivBtnPromo);
        promo.performClick();
        type(dialog(R.id.etDialogInput).getWindow().getDecorView(), R.id.etDialogInput, "SAVE10");
        dialog(R.id.etDialogInput).findViewById(R.id.btnDialogPositive).performClick();
        // An accepted code sets the promo view's tag to TRUE and closes the dialog; the server
        // then holds promo pr1.
        waitFor(() -> Boolean.TRUE.equals(promo.getTag()) && dialog(R.id.etDialogInput) == null);
        assertEquals("pr1", trip().getString("promo_id"));
        // A second click on the applied promo removes it: the tag turns FALSE and the server's
        // promo id is emptied.
        promo.performClick();
        waitFor(() -> Boolean.FALSE.equals(promo.getTag()));
        assertEquals("", trip().getString("promo_id"));

        // Once the trip has begun, the cancel button reads SOS and the card choice stays shown.
        driver("begin");
        waitFor(() -> textOf(home, R.id.btnTripCancel).equals(home.getString(R.string.text_sos)));
        assertEquals(home.getString(R.string.text_card), textOf(home, R.id.tvSelectPayment));
        // After the trip has begun, the cash button alone moves the server's payment mode to 1.
        home.findViewById(R.id.ivBtnCash).performClick();
        waitFor(() -> trip().getInt("payment_mode") == 1);
        home.findViewById(R.id.ivEtaShare).performClick();
        // The chooser wraps the share intent, whose text must name the driver.
        Intent share = started(home, Intent.ACTION_CHOOSER).getParcelableExtra(Intent.EXTRA_INTENT);
        assertTrue(share.getStringExtra(Intent.EXTRA_TEXT).contains("Ravi Kumar"));

        home.findViewById(R.id.btnTripCancel).performClick();
        waitFor(() -> dialog(R.id.btnDialogPositive) != null);
        Dialog sos = dialog(R.id.btnDialogPositive);
        // After five seconds of the SOS countdown the message reads 4 or 5, allowing one second of
        // slack; five more seconds close the dialog.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(5));
        assertTrue(((TextView) sos.findViewById(R.id.tvDialogMessage)).getText().toString().matches("[45]"));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(5));
        assertFalse(sos.isShowing());

        driver("end");
        // Ending the trip opens the tip dialog; applying 20 stores a tip of 20 and shows the
        // invoice.
        waitFor(() -> dialog(R.id.etTipAmount) != null);
        type(dialog(R.id.etTipAmount).getWindow().getDecorView(), R.id.etTipAmount, "20");
        dialog(R.id.etTipAmount).findViewById(R.id.btnApply).performClick();
        waitFor(() -> home.getSupportFragmentManager().findFragmentById(R.id.contentFrame) instanceof InvoiceFragment);
        assertEquals(20, trip().getDouble("tip_amount"), 0);
    }

    @Test
    public void cancelShowsTheFeeOnArrivalAndNeedsAReason() throws Exception {
        // The driver has arrived but the trip has not begun, so sharing the ETA is refused and
        // cancelling shows a fee.
        MainDrawerActivity home = openTrip(true, "accept", "started", "arrived");
        home.findViewById(R.id.ivEtaShare).performClick();
        assertEquals(home.getString(R.string.msg_share_et_after_trip_start), ShadowToast.getTextOfLatestToast());
        home.findViewById(R.id.btnTripCancel).performClick();
        Dialog cancel = dialog(R.id.btnIamSure);
        assertEquals(View.VISIBLE, cancel.findViewById(R.id.llCancelCharge).getVisibility());
        // The cancel fee shown must contain 25.
        assertTrue(((TextView) cancel.findViewById(R.id.tvCancelCharge)).getText().toString().contains("25"));
        // Choosing the other reason with no text is refused and keeps the dialog open; once a
        // reason is typed, cancelling returns to the map and the server marks the trip cancelled.
        cancel.findViewById(R.id.rbReasonOther).performClick();
        cancel.findViewById(R.id.btnIamSure).performClick();
        assertEquals(home.getString(R.string.msg_plz_give_valid_reason), ShadowToast.getTextOfLatestToast());
        assertTrue(cancel.isShowing());
        type(cancel.getWindow().getDecorView(), R.id.etOtherReason, "Plans changed");
        cancel.findViewById(R.id.btnIamSure).performClick();
        waitFor(() -> home.getSupportFragmentManager().findFragmentById(R.id.contentFrame) instanceof MapFragment);
        assertEquals(1, trip().getInt("is_trip_cancelled"));
    }

    /** Refused: ETA without a destination, an unknown address, an empty or unknown promo code, SOS without contacts, a non-numeric tip. */
    @Test
    public void refusalsLeaveTheTripAsItWas() throws Exception {
        // No destination and the trip has begun, so the ETA cannot be shared and the cancel button
        // acts as SOS.
        MainDrawerActivity home = openTrip(false, "accept", "begin");
        home.findViewById(R.id.ivEtaShare).performClick();
        assertEquals(home.getString(R.string.msg_with_out_destination_eta_not_share), ShadowToast.getTextOfLatestToast());
        tap(home.findViewById(R.id.tvDestinationAddress));
        // The server finds no place for this address, so the destination stays empty.
        type(dialog(R.id.etDialogAddress).getWindow().getDecorView(), R.id.etDialogAddress, "Nowhere Lane");
        dialog(R.id.etDialogAddress).findViewById(R.id.btnDialogDone).performClick();
        waitFor(() -> home.getString(R.string.text_dialog_address_not_found).equals(ShadowToast.getTextOfLatestToast()));
        assertEquals("", trip().getString("destination_address"));
        dialog(R.id.etDialogAddress).findViewById(R.id.btnDialogCancel).performClick();

        home.findViewById(R.id.ivBtnPromo).performClick();
        Dialog promo = dialog(R.id.etDialogInput);
        // An empty code is refused before any request; an unknown one gets the 422 toast and
        // leaves the dialog open.
        promo.findViewById(R.id.btnDialogPositive).performClick();
        assertEquals(home.getString(R.string.text_enter_promo_code), ShadowToast.getTextOfLatestToast());
        type(promo.getWindow().getDecorView(), R.id.etDialogInput, "NOPE");
        promo.findViewById(R.id.btnDialogPositive).performClick();
        waitFor(() -> home.getString(R.string.error_code_422).equals(ShadowToast.getTextOfLatestToast()));
        assertTrue(promo.isShowing());
        assertEquals("", trip().getString("promo_id"));
        promo.findViewById(R.id.btnDialogNegative).performClick();

        // Clears contact e1's user_id so it no longer belongs to this user; SOS then toasts no
        // emergency contact and opens no dialog.
        post("stub/set", "{\"list\":\"emergency_contacts\",\"_id\":\"e1\",\"user_id\":\"\"}");
        home.findViewById(R.id.btnTripCancel).performClick();
        waitFor(() -> home.getString(R.string.text_no_emergency_contact).equals(ShadowToast.getTextOfLatestToast()));
        assertEquals(null, dialog(R.id.btnDialogPositive));

        driver("end");
        waitFor(() -> dialog(R.id.etTipAmount) != null);
        Dialog tip = dialog(R.id.etTipAmount);
        // A non-numeric tip is refused and the trip is not marked ended.
        type(tip.getWindow().getDecorView(), R.id.etTipAmount, "abc");
        tip.findViewById(R.id.btnApply).performClick();
        assertEquals(home.getString(R.string.text_plz_enter_amount), ShadowToast.getTextOfLatestToast());
        assertTrue(tip.isShowing());
        assertEquals(0, trip().getInt("is_trip_end"));
    }

    /** The next started screen of the action, skipping others (the map's permission request). */
    private static Intent started(MainDrawerActivity home, String action) throws Exception {
        // A one-element array lets the lambda hand its found intent back.
        Intent[] found = new Intent[1];
        // Each poll consumes one started intent, so intents with other actions before the wanted
        // one are dropped.
        waitFor(() -> (found[0] = shadowOf(home).getNextStartedActivity()) != null && action.equals(found[0].getAction()));
        return found[0];
    }

    private static JSONObject trip() throws Exception {
        // Reads the trip through the invoice route, keyed by the trip id the app stored.
        return new JSONObject(post("getuserinvoice", userJson(PrefUtils.getTripId()))).getJSONObject("trip");
    }

    /** A tap reaches the click listener only on a clickable view. */
    private static void tap(View view) {
        long now = SystemClock.uptimeMillis();
        // Down and up at the same time at (1, 1) make a click; the main looper is then idled so
        // the posted click runs.
        view.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 1, 1, 0));
        view.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_UP, 1, 1, 0));
        shadowOf(Looper.getMainLooper()).idle();
    }
}
