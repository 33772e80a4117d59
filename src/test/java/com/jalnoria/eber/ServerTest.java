package com.jalnoria.eber;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.View;
import android.widget.EditText;

import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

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
        for (int i = 0; i < 200; i++) {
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
}
