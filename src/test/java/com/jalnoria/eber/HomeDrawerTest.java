/*
 * Logs in and builds the home screen from the intent the login screen started. It checks that the
 * content frame holds the map fragment. It then clicks each drawer entry in turn and checks which
 * activity each click starts.
 */
package com.jalnoria.eber;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import com.jalnoria.eber.trip.MapFragment;

import org.junit.Test;
import org.robolectric.Robolectric;

import io.cordova.ubuntutaxi.R;

/** Job 2: the home screen shows the map, and its drawer opens the four screens. */
public class HomeDrawerTest extends ServerTest {
    @Test
    public void homeShowsMapAndDrawerOpensEachScreen() throws Exception {
        EnterPasswordActivity login = login("rider@example.com", "secret12");
        waitFor(login::isFinishing);
        // Starting from the login's own intent carries over whatever extras it set.
        MainDrawerActivity home = Robolectric.buildActivity(MainDrawerActivity.class, shadowOf(login).getNextStartedActivity()).setup().get();
        assertTrue(home.getSupportFragmentManager().findFragmentById(R.id.contentFrame) instanceof MapFragment);
        // Index-aligned with screens below: entry i must open screens[i].
        int[] entries = {R.id.tvDrawerProfile, R.id.tvDrawerPayment, R.id.tvDrawerDocuments, R.id.tvDrawerFavourites};
        Class<?>[] screens = {ProfileActivity.class, PaymentActivity.class, DocumentActivity.class, FavouriteDriverActivity.class};
        for (int i = 0; i < entries.length; i++) {
            home.findViewById(entries[i]).performClick();
            // getNextStartedActivity removes the intent it returns, so each pass sees only the
            // activity its own click started.
            assertEquals(screens[i].getName(), shadowOf(home).getNextStartedActivity().getComponent().getClassName());
        }
    }
}
