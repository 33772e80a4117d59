/*
 * Drives a rider's trip to its end through the server's endpoints, then checks what
 * MainDrawerActivity shows for it: the invoice, the feedback screen after the invoice is
 * confirmed, and the map after rating. openEndedTrip logs in, creates the trip, pushes each driver
 * action, pays, and reads the invoice back into the trip field. Only then does it build the home
 * activity, so every test must call it before touching home or trip. The other helpers read views
 * of that activity: shown checks which fragment fills the content frame, and text reads a
 * TextView's string.
 */
package com.jalnoria.eber;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.widget.ImageView;
import android.widget.RatingBar;
import android.widget.TextView;

import com.jalnoria.eber.trip.FeedbackFragment;
import com.jalnoria.eber.trip.InvoiceFragment;
import com.jalnoria.eber.trip.MapFragment;

import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.Locale;

import io.cordova.ubuntutaxi.R;

/** Job 7: a trip driven to its end shows the invoice, then the rating screen, then the map. */
public class TripEndTest extends ServerTest {
    /**
     * Set by openEndedTrip and null before it; each call replaces it with a new activity.
     */
    MainDrawerActivity home;
    /**
     * The trip object the server returns from getuserinvoice, which supplies the expected figures
     * for the screens.
     */
    JSONObject trip;

    private void openEndedTrip() throws Exception {
        openEndedTrip(new JSONObject(), 0);
    }

    /**
     * The driver takes a new trip (with the given request fields) to its end, starting it the given minutes after arriving, and the tip
     * is settled at 0; the home screen opens on it and shows the invoice.
     */
    private void openEndedTrip(JSONObject request, int waitMinutes) throws Exception {
        // The home activity is later built from the intent this login starts, so the login must
        // have finished first.
        EnterPasswordActivity login = login("rider@example.com", "secret12");
        waitFor(login::isFinishing);
        // put adds to the caller's request object itself, so the passed fields go out along with
        // the user, session, service type, payment mode, pickup and drop-off coordinates; a passed
        // key with one of those names is overwritten.
        String id = new JSONObject(post("createtrip", request.put("user_id", PrefUtils.getUserId()).put("token", PrefUtils.getSessionToken())
                .put("service_type_id", "t1").put("payment_mode", 1).put("latitude", 18.5204).put("longitude", 73.8567)
                .put("d_latitude", 18.5679).put("d_longitude", 73.9143).toString())).getString("trip_id");
        // The actions go to the stub/driver endpoint one post at a time, in the order of the
        // driver's stages.
        for (String action : new String[]{"accept", "started", "arrived", "begin", "end"}) {
            if (action.equals("begin")) {
                // Just before begin, the arrival time is moved back by the wait: 5 minutes gives
                // now minus 300000 ms. The long 60000L keeps the product from overflowing int for
                // large waits.
                post("stub/set", "{\"list\":\"trips\",\"_id\":\"" + id + "\",\"provider_arrived_time\":" + (System.currentTimeMillis() - waitMinutes * 60000L) + "}");
            }
            post("stub/driver", "{\"trip_id\":\"" + id + "\",\"action\":\"" + action + "\"}");
        }
        // userJson(id) is parsed so that a zero tip_amount can be added before paying.
        post("pay_payment", new JSONObject(userJson(id)).put("tip_amount", 0).toString());
        trip = new JSONObject(post("getuserinvoice", userJson(id))).getJSONObject("trip");
        // setup takes the activity through create, start and resume, as if the app had opened it
        // after signing in.
        home = Robolectric.buildActivity(MainDrawerActivity.class, shadowOf(login).getNextStartedActivity()).setup().get();
        // Also waiting for a non-empty total keeps the tests from reading the invoice before its
        // figures are filled.
        waitFor(() -> shown(InvoiceFragment.class) && text(R.id.tvInvoiceTotal).length() > 0);
    }

    private void confirmInvoice() throws Exception {
        // Submitting asks for confirmation in a dialog; that dialog's positive button is what
        // confirms.
        home.findViewById(R.id.btnInvoiceSubmit).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.btnDialogPositive).performClick();
        waitFor(() -> shown(FeedbackFragment.class));
    }

    /**
     * An empty content frame gives false, since isInstance of null is false.
     */
    private boolean shown(Class<?> type) {
        return type.isInstance(home.getSupportFragmentManager().findFragmentById(R.id.contentFrame));
    }

    private String text(int id) {
        // Throws ClassCastException if the view with this id is not a TextView.
        return ((TextView) home.findViewById(id)).getText().toString();
    }

    @Test
    public void failedConfirmClosesTheProgressAndKeepsTheInvoice() throws Exception {
        openEndedTrip();
        // Going offline before confirming makes the confirmation request fail.
        offline(true);
        home.findViewById(R.id.btnInvoiceSubmit).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.btnDialogPositive).performClick();
        // Once the progress indicator is hidden, the invoice must still be the fragment on screen.
        waitForProgressHidden();
        assertTrue(shown(InvoiceFragment.class));
    }

    @Test
    public void invoiceShowsTheTripsFiguresAndConfirmingOpensFeedback() throws Exception {
        openEndedTrip();
        // Locale.US keeps a dot as the decimal mark, so a distance of 7.5 is expected as "7.50
        // km".
        String distance = String.format(Locale.US, "%.2f km", trip.getDouble("total_distance"));
        assertEquals(distance, text(R.id.tvInvoiceDistance));
        assertEquals(trip.getInt("total_time") + " mins", text(R.id.tvInvoiceTime));
        // Only the end of the total is compared, so any text in front of the amount is not
        // checked.
        assertTrue(text(R.id.tvInvoiceTotal).endsWith(String.format(Locale.US, "%.2f", trip.getDouble("total"))));
        confirmInvoice();
        // The feedback screen must repeat the invoice's distance and time.
        assertEquals(distance, text(R.id.tvTripDistance));
        assertEquals(trip.getInt("total_time") + " mins", text(R.id.tvTripTime));
        assertEquals("Ravi Kumar", text(R.id.tvDriverFullName));
    }

    /** A fixed fare is charged as fixed; a rental package's price covers its distance and time; waiting is charged by the minute, with tax. */
    @Test
    public void fixedFareRentalAndWaitingArePricedOnTheInvoice() throws Exception {
        // A fixed price of 123.45 must appear as the total unchanged.
        openEndedTrip(new JSONObject().put("is_fixed_fare", true).put("fixed_price", 123.45), 0);
        assertTrue(text(R.id.tvInvoiceTotal).endsWith("123.45"));
        // The first trip is marked as rated by the provider before a second trip is opened in the
        // same test.
        post("stub/set", "{\"list\":\"trips\",\"_id\":\"" + trip.getString("_id") + "\",\"is_provider_rated\":1}");
        // A rental package trip, begun 5 minutes after the driver arrived.
        openEndedTrip(new JSONObject().put("car_rental_id", "r1"), 5);
        assertTrue(text(R.id.tvInvoiceTotal).endsWith("529.20"));
        // Five minutes of waiting must give a waiting cost of exactly 5, compared with no
        // tolerance.
        assertEquals(5, trip.getDouble("waiting_time_cost"), 0);
    }

    @Test
    public void zeroStarsAreRefused() throws Exception {
        openEndedTrip();
        confirmInvoice();
        // Done is pressed with the rating bar left at zero stars.
        home.findViewById(R.id.btnFeedBackDone).performClick();
        assertEquals(home.getString(R.string.msg_give_ratting), ShadowToast.getTextOfLatestToast());
        // The refusal leaves the rating pending and the feedback screen in place.
        assertTrue(shown(FeedbackFragment.class) && PrefUtils.isFeedbackPending());
    }

    @Test
    public void ratingReturnsToTheMapAndTheRatedTripStaysThere() throws Exception {
        openEndedTrip();
        confirmInvoice();
        ((RatingBar) home.findViewById(R.id.ratingBar)).setRating(4);
        home.findViewById(R.id.btnFeedBackDone).performClick();
        waitFor(() -> shown(MapFragment.class));
        assertFalse(PrefUtils.isFeedbackPending());
        // Asking for the trip screen again must still land on the map, since the ended trip is
        // already rated.
        home.goToTripFragment();
        waitFor(() -> shown(MapFragment.class));
    }

    @Test
    public void heartFavouritesThenUnfavouritesTheDriver() throws Exception {
        openEndedTrip();
        confirmInvoice();
        // The first click must show the filled heart and the second the outlined one; icon is a
        // fresh variable on each pass, so the lambda can capture it.
        for (int icon : new int[]{R.drawable.ic_favorite_fill, R.drawable.ic_favorite_strock}) {
            home.findViewById(R.id.llFavourite).performClick();
            // getCreatedFromResId gives the drawable resource the image was loaded from.
            waitFor(() -> shadowOf(((ImageView) home.findViewById(R.id.ivFavourites)).getDrawable()).getCreatedFromResId() == icon);
        }
    }
}
