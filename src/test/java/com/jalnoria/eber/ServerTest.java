package com.jalnoria.eber;

import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.Context;
import android.location.Location;
import android.location.LocationManager;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;

import com.jalnoria.eber.api.ApiClient;
import com.jalnoria.eber.trip.TripFragment;
import com.jalnoria.eber.utils.DialogUtils;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.util.ReflectionHelpers;

import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.concurrent.Callable;

import io.cordova.ubuntutaxi.R;
import stubserver.StubServer;

/** Runs each test against the stand-in server on 127.0.0.1 with its seed state, logging in as the app does. */
@RunWith(RobolectricTestRunner.class)
public abstract class ServerTest {
    /** A port pair of its own for each test JVM, so that test runs side by side don't meet. */
    static final int PORT = 20000 + 2 * (Integer.parseInt(java.lang.management.ManagementFactory.getRuntimeMXBean().getName().split("@")[0]) % 10000);

    @Before
    public void startServer() throws Exception {
        if (System.getProperty("eber.server") == null) {
            System.setProperty("eber.server", StubServer.start(PORT).url());
        }
        post("stub/reset", "{}");
    }

    /** The progress dialog is one for all screens: it is closed while its test's looper still runs. */
    @After
    public void hideProgress() {
        DialogUtils.hideProgressDialog();
        offline(false);
    }

    /** Points the app's server calls at a closed port, as with no network (Google's routes stay), or back at the stand-in. */
    static void offline(boolean offline) {
        ReflectionHelpers.setStaticField(ApiClient.class, "retrofit", offline ? new ApiClient().buildRetrofit("http://127.0.0.1:1/") : null);
    }

    /** Waits for the failed request to close the progress dialog. */
    static void waitForProgressHidden() throws Exception {
        waitFor(() -> ReflectionHelpers.getStaticField(DialogUtils.class, "progressDialog") == null);
    }

    /** Posts JSON to the stand-in server (its control routes play the driver). */
    static String post(String path, String json) throws Exception {
        HttpURLConnection c = (HttpURLConnection) new URL(System.getProperty("eber.server") + path).openConnection();
        c.setRequestMethod("POST");
        c.setDoOutput(true);
        c.setRequestProperty("Content-Type", "application/json");
        try (OutputStream out = c.getOutputStream()) {
            out.write(json.getBytes(StandardCharsets.UTF_8));
        }
        return new String(StubServer.readAllBytes(c.getInputStream()), StandardCharsets.UTF_8);
    }

    /** Runs the main looper until the condition holds (replies arrive from other threads). */
    static void waitFor(Callable<Boolean> condition) throws Exception {
        for (int i = 0; i < 600; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            if (condition.call()) {
                return;
            }
            Thread.sleep(25);
        }
        throw new AssertionError("condition not met in time");
    }

    static void type(View root, int id, String text) {
        ((EditText) root.findViewById(id)).setText(text);
    }

    /** Logs in through the launcher screen; returns it once the home screen is asked for. */
    static EnterPasswordActivity login(String email, String password) throws Exception {
        ActivityController<EnterPasswordActivity> controller = Robolectric.buildActivity(EnterPasswordActivity.class).setup();
        EnterPasswordActivity activity = controller.get();
        type(activity.getWindow().getDecorView(), R.id.etLoginEmail, email);
        type(activity.getWindow().getDecorView(), R.id.etLoginPassword, password);
        activity.findViewById(R.id.btnLogin).performClick();
        return activity;
    }

    /** The user's id and token as the app stored them, with the trip id, as a control-route body. */
    static String userJson(String tripId) throws Exception {
        return new JSONObject().put("user_id", PrefUtils.getUserId()).put("token", PrefUtils.getSessionToken()).put("trip_id", tripId).toString();
    }

    /**
     * Logs in with the device at the pickup, creates a trip near driver p1 (with or without a destination), lets the driver play the given
     * actions (e.g. accept) and opens the home screen, whose status check shows the trip screen; returns the home screen once the driver is shown.
     */
    static MainDrawerActivity openTrip(boolean toDestination, String... driverActions) throws Exception {
        locate(18.5204, 73.8567);
        EnterPasswordActivity login = login("rider@example.com", "secret12");
        waitFor(login::isFinishing);
        JSONObject trip = new JSONObject(userJson("")).put("service_type_id", "t1").put("payment_mode", 1)
                .put("latitude", 18.5204).put("longitude", 73.8567).put("source_address", "Shivajinagar, Pune")
                .put("d_latitude", toDestination ? 18.5679 : 0).put("d_longitude", toDestination ? 73.9143 : 0)
                .put("destination_address", toDestination ? "Viman Nagar, Pune" : "");
        String tripId = new JSONObject(post("createtrip", trip.toString())).getString("trip_id");
        for (String action : driverActions) {
            post("stub/driver", "{\"trip_id\":\"" + tripId + "\",\"action\":\"" + action + "\"}");
        }
        MainDrawerActivity home = Robolectric.buildActivity(MainDrawerActivity.class, shadowOf(login).getNextStartedActivity()).setup().get();
        waitFor(() -> home.getSupportFragmentManager().findFragmentById(R.id.contentFrame) instanceof TripFragment
                && textOf(home, R.id.tvDriverName).length() > 0);
        return home;
    }

    /** The driver's side plays an action on the current trip (see AppRoutes.driver). */
    static void driver(String action) throws Exception {
        post("stub/driver", "{\"trip_id\":\"" + PrefUtils.getTripId() + "\",\"action\":\"" + action + "\"}");
    }

    static String textOf(android.app.Activity activity, int id) {
        return ((android.widget.TextView) activity.findViewById(id)).getText().toString();
    }

    /** The latest dialog still showing that holds the view, or null. */
    static android.app.Dialog dialog(int viewId) {
        java.util.List<android.app.Dialog> shown = org.robolectric.shadows.ShadowDialog.getShownDialogs();
        for (int i = shown.size() - 1; i >= 0; i--) {
            if (shown.get(i).isShowing() && shown.get(i).findViewById(viewId) != null) {
                return shown.get(i);
            }
        }
        return null;
    }

    /** Logs in and opens the home screen with the device located at the given point. */
    static MainDrawerActivity home(double latitude, double longitude) throws Exception {
        locate(latitude, longitude);
        EnterPasswordActivity login = login("rider@example.com", "secret12");
        waitFor(login::isFinishing);
        return Robolectric.buildActivity(MainDrawerActivity.class, shadowOf(login).getNextStartedActivity()).setup().get();
    }

    static void locate(double latitude, double longitude) {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
        Location at = new Location(LocationManager.GPS_PROVIDER);
        at.setLatitude(latitude);
        at.setLongitude(longitude);
        shadowOf((LocationManager) RuntimeEnvironment.getApplication().getSystemService(Context.LOCATION_SERVICE))
                .setLastKnownLocation(LocationManager.GPS_PROVIDER, at);
    }

    /** Answers the started gallery pick with a small image, runs the cropper stand-in on it and hands its result back. */
    static void pickAndCrop(android.app.Activity activity) throws Exception {
        java.io.File image = new java.io.File(activity.getCacheDir(), "pick.png");
        writeImage(new java.io.FileOutputStream(image));
        android.content.Intent pick = shadowOf(activity).getNextStartedActivity();
        org.junit.Assert.assertEquals(android.content.Intent.ACTION_GET_CONTENT, pick.getAction());
        shadowOf(activity).receiveResult(pick, android.app.Activity.RESULT_OK, new android.content.Intent().setData(android.net.Uri.fromFile(image)));
        crop(activity);
    }

    /** Writes a small PNG image to the stream and closes it. */
    static void writeImage(OutputStream out) throws Exception {
        try (OutputStream image = out) {
            android.graphics.Bitmap.createBitmap(8, 6, android.graphics.Bitmap.Config.ARGB_8888).compress(android.graphics.Bitmap.CompressFormat.PNG, 100, image);
        }
    }

    /** Runs the cropper stand-in on the started crop request and hands its result back; returns the request. */
    static android.content.Intent crop(android.app.Activity activity) {
        android.content.Intent crop = shadowOf(activity).getNextStartedActivity();
        android.app.Activity cropper = Robolectric.buildActivity(com.theartofdev.edmodo.cropper.CropImageActivity.class, crop).setup().get();
        shadowOf(activity).receiveResult(crop, shadowOf(cropper).getResultCode(), shadowOf(cropper).getResultIntent());
        return crop;
    }
}
