/*
 * Pushes a trip through the driver's stages and checks what the trip screen of MainDrawerActivity
 * shows at each one: dialogs with their sounds, driver and car details, markers, the route, the
 * waiting timer, the driver's moving position and finally the invoice. In the first test, stage
 * changes reach the screen while the socket is connected. The second test disconnects the socket
 * and sends the app's local broadcasts instead, each of which makes the screen fetch the trip
 * again. The helpers wait for the app's network calls and the main looper, read the latest OK
 * dialog, get the map from its view, and reach the fragment's sound pool by reflection.
 */
package com.jalnoria.eber;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.media.SoundPool;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.MapView;
import com.google.android.gms.maps.model.LatLng;
import com.jalnoria.eber.api.ApiClient;
import com.jalnoria.eber.trip.InvoiceFragment;
import com.jalnoria.eber.trip.MapFragment;
import com.jalnoria.eber.trip.TripFragment;
import com.jalnoria.eber.utils.SocketManager;

import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.shadows.ShadowSoundPool;
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Field;
import java.time.Duration;

import okhttp3.OkHttpClient;

import io.cordova.ubuntutaxi.R;

/** Job 5: the driver's status ladder, driver details, markers, route and live position on the trip screen. */
public class TripProgressTest extends ServerTest {
    @Test
    public void driverLadderShowsEachStageOnTheTripScreen() throws Exception {
        SocketManager.getInstance().connectSocket(); // as the map leaves it
        // Waiting for the connection means that stage changes from here on can arrive over the
        // socket.
        waitFor(SocketManager.getInstance()::isConnected);
        MainDrawerActivity home = openTrip(true, "accept");
        // Taken after the trip screen is open, since the sound pool belongs to the fragment now in
        // the content frame.
        ShadowSoundPool sounds = sounds(home);
        GoogleMap map = map(home);
        assertEquals("Ravi Kumar", textOf(home, R.id.tvDriverName));
        assertEquals("Swift", textOf(home, R.id.tvCarModal));
        // Three markers are on the map once the accepted trip is shown.
        assertEquals(3, map.getMarkers().size());
        // Accepting raises no OK dialog.
        assertNull(dialog(R.id.btnDialogOk));

        driver("started");
        // Each stage waits for its own dialog message, then checks that the matching sound was
        // played.
        waitFor(() -> message(home, R.string.text_driver_started));
        assertTrue(sounds.wasResourcePlayed(R.raw.bullitin));

        driver("arrived");
        // Arrival also draws a route, so the wait lasts until the map has a polyline.
        waitFor(() -> message(home, R.string.text_driver_arrvied) && !map.getPolylines().isEmpty());
        assertTrue(sounds.wasResourcePlayed(R.raw.driver_arrived_at_pickup));
        // Waits until the server holds a pickup-to-destination path for this trip.
        waitFor(() -> !new JSONObject(post("getgooglemappath", userJson(PrefUtils.getTripId())))
                .getString("googlePickUpLocationToDestinationLocation").isEmpty());
        assertEquals(View.VISIBLE, home.findViewById(R.id.llWaitTime).getVisibility());
        // Advancing the main looper's clock by 2 seconds runs the wait timer, which must then read
        // "2s".
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        assertEquals("2s", textOf(home, R.id.tvWaitTimeValue));

        // Moves the driver to 18.53, 73.87 through the stub/driver endpoint.
        post("stub/driver", "{\"trip_id\":\"" + PrefUtils.getTripId() + "\",\"action\":\"move\",\"latitude\":18.53,\"longitude\":73.87}");
        waitFor(() -> {
            // Each check advances one simulated second, so pending position updates get to run.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
            // The first marker added must follow the driver, matched to within 1e-6 degrees.
            LatLng at = map.getMarkers().get(0).getPosition();
            return Math.abs(at.latitude - 18.53) < 1e-6 && Math.abs(at.longitude - 73.87) < 1e-6;
        });

        driver("begin");
        waitFor(() -> message(home, R.string.text_trip_started));
        // Once the trip begins, the labels switch to total time and total distance, the cancel
        // button becomes SOS, and the waiting row is hidden.
        assertEquals(home.getString(R.string.text_total_time), textOf(home, R.id.tvLabelCarId));
        assertEquals(home.getString(R.string.text_total_distance), textOf(home, R.id.tvLabelPlateNo));
        assertEquals(home.getString(R.string.text_sos), textOf(home, R.id.btnTripCancel));
        assertEquals(View.GONE, home.findViewById(R.id.llWaitTime).getVisibility());
        // The car model view now shows a value starting with "0 " as the ride begins.
        assertTrue(textOf(home, R.id.tvCarModal).startsWith("0 "));

        driver("end");
        // The end of the trip opens a dialog that holds the tip amount field.
        waitFor(() -> dialog(R.id.etTipAmount) != null);
        // The tip dialog is left unanswered; after 30 simulated seconds the invoice must fill the
        // content frame.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(30));
        waitFor(() -> home.getSupportFragmentManager().findFragmentById(R.id.contentFrame) instanceof InvoiceFragment);
    }

    /** Each stage is announced once, the first one seen included; pushes refetch; a driver's cancel leaves. */
    @Test
    public void ladderAnnouncesEachStageOnceAndBroadcastsRefetch() throws Exception {
        // Opened with the trip already at arrived, so arrival is the first stage this screen sees
        // and must still be announced.
        MainDrawerActivity home = openTrip(true, "accept", "started", "arrived");
        waitFor(() -> message(home, R.string.text_driver_arrvied));
        // Dismissing that dialog lets the next checks see whether a new one appears.
        dialog(R.id.btnDialogOk).findViewById(R.id.btnDialogOk).performClick();
        ShadowSoundPool sounds = sounds(home);
        // A second arrival broadcast must raise no dialog and play no arrival sound.
        broadcast(home, "eber.client.PROVIDER_ARRIVED");
        assertNull(dialog(R.id.btnDialogOk));
        assertFalse(sounds.wasResourcePlayed(R.raw.driver_arrived_at_pickup));

        // With the socket disconnected, the begin stage can reach the screen only through the
        // refetch that the broadcast triggers.
        SocketManager.getInstance().disconnectSocket();
        waitFor(() -> !SocketManager.getInstance().isConnected());
        driver("begin");
        broadcast(home, "eber.client.TRIP_START");
        waitFor(() -> message(home, R.string.text_trip_started));
        assertTrue(sounds.wasResourcePlayed(R.raw.bullitin));

        // The trip is cancelled on the server before the broadcast; the screen must then return to
        // the map and show the provider-cancel toast.
        post("canceltrip", userJson(PrefUtils.getTripId()));
        broadcast(home, "eber.client.TRIP_CANCEL_BY_PROVIDER");
        assertTrue(home.getSupportFragmentManager().findFragmentById(R.id.contentFrame) instanceof MapFragment);
        assertEquals(home.getString(R.string.msg_trip_cancelled_by_provider), ShadowToast.getTextOfLatestToast());
    }

    private static void broadcast(MainDrawerActivity home, String action) throws Exception {
        LocalBroadcastManager.getInstance(home).sendBroadcast(new Intent(action));
        // Waits until the OkHttp client behind Retrofit has no running calls, so the refetch has
        // been answered; the cast holds only while Retrofit's call factory is an OkHttpClient.
        waitFor(() -> ((OkHttpClient) ApiClient.getRetrofit().callFactory()).dispatcher().runningCallsCount() == 0);
        // Then the main looper runs the response handling that was posted to it.
        shadowOf(Looper.getMainLooper()).idle();
    }

    static boolean message(MainDrawerActivity home, int stringId) {
        // False while no OK dialog is showing; otherwise the dialog's message must equal the given
        // string exactly.
        android.app.Dialog d = dialog(R.id.btnDialogOk);
        return d != null && home.getString(stringId).equals(((TextView) d.findViewById(R.id.tvDialogMessage)).getText().toString());
    }

    static GoogleMap map(MainDrawerActivity home) throws Exception {
        // A one-slot array lets the callback lambda hand back the map.
        GoogleMap[] map = new GoogleMap[1];
        ((MapView) home.findViewById(R.id.tripMapView)).getMapAsync(m -> map[0] = m);
        // getMapAsync delivers the map on the main looper, not during the call, hence the wait.
        waitFor(() -> map[0] != null);
        return map[0];
    }

    private static ShadowSoundPool sounds(MainDrawerActivity home) throws Exception {
        // The pool is a private field of TripFragment, read by reflection; Field.get throws
        // IllegalArgumentException if the content frame holds another kind of fragment.
        Field pool = TripFragment.class.getDeclaredField("soundPool");
        pool.setAccessible(true);
        ShadowSoundPool sounds = shadowOf((SoundPool) pool.get(home.getSupportFragmentManager().findFragmentById(R.id.contentFrame)));
        // Reports the bullitin sound as loaded, so the pool's load listener runs for it.
        sounds.notifyResourceLoaded(R.raw.bullitin, true);
        return sounds;
    }
}
