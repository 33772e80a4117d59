/*
 * Covers the password step of login against the test server. A correct password must save the
 * user's id, session token and name, then close the screen. A wrong one shows the server's error
 * text and stays open. A lost connection only hides the progress, and an empty password is stopped
 * before any request.
 */
package com.jalnoria.eber;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.EditText;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

import io.cordova.ubuntutaxi.R;

/** Job 1: log in. */
public class LoginTest extends ServerTest {
    @Test
    public void validUserIsStoredAndHomeOpens() throws Exception {
        EnterPasswordActivity activity = login("rider@example.com", "secret12");
        // Waits for either outcome, so a failure ends quickly instead of timing out; the assertion
        // below then requires finishing.
        waitFor(() -> shadowOf(activity).getNextStartedActivity() != null || activity.isFinishing());
        assertTrue(activity.isFinishing());
        // The values saved in preferences come from the test server's user record.
        assertEquals("u1", PrefUtils.getUserId());
        assertFalse(PrefUtils.getSessionToken().isEmpty());
        assertEquals("Asha", PrefUtils.getFirstName());
    }

    @Test
    public void wrongPasswordShowsTheServerErrorAndStays() throws Exception {
        EnterPasswordActivity activity = login("rider@example.com", "wrong");
        waitFor(() -> ShadowToast.getLatestToast() != null);
        // The toast shows the app's text for the server's error code 411.
        assertEquals(activity.getString(R.string.error_code_411), ShadowToast.getTextOfLatestToast());
        assertFalse(activity.isFinishing());
        assertNull(shadowOf(activity).getNextStartedActivity());
    }

    @Test
    public void failedConnectionClosesTheProgressAndStays() throws Exception {
        // The server is unreachable for this test.
        offline(true);
        EnterPasswordActivity activity = login("rider@example.com", "secret12");
        waitForProgressHidden();
        assertFalse(activity.isFinishing());
    }

    @Test
    public void emptyPasswordIsRefusedBeforeSending() throws Exception {
        // The empty field is checked synchronously, so the error is already set with no waiting.
        EnterPasswordActivity activity = login("rider@example.com", "");
        assertTrue(((EditText) activity.findViewById(R.id.etLoginPassword)).getError() != null);
        Intent next = shadowOf(activity).getNextStartedActivity();
        assertNull(next);
    }
}
