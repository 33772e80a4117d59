/*
 * Opens screens without going through the server flows and checks each shows content. One test
 * builds ten listed activities in turn with the same intent and checks that each content root has
 * a child view. The other builds the home screen and calls its navigation methods in order, map,
 * trip, invoice, then feedback, checking after each that the content frame holds a fragment of
 * that class with a view.
 */
package com.jalnoria.eber;

import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;

import androidx.fragment.app.Fragment;

import com.jalnoria.eber.models.datamodels.WalletHistory;
import com.jalnoria.eber.trip.FeedbackFragment;
import com.jalnoria.eber.trip.InvoiceFragment;
import com.jalnoria.eber.trip.MapFragment;
import com.jalnoria.eber.trip.TripFragment;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import io.cordova.ubuntutaxi.R;

/** Every screen of the manifest opens and shows its layout; the home screen shows each of its four fragments. */
public class ScreensTest extends ServerTest {
    @Test
    public void everyActivityShowsItsLayout() {
        Class<?>[] screens = {EnterPasswordActivity.class, MainDrawerActivity.class, ProfileActivity.class, PaymentActivity.class,
                AddCardActivity.class, WalletHistoryActivity.class, WalletDetailActivity.class, DocumentActivity.class,
                FavouriteDriverActivity.class, ChatActivity.class};
        for (Class<?> screen : screens) {
            // One intent serves every screen: each gets a new WalletHistory under the BUNDLE
            // extra.
            Intent intent = new Intent(RuntimeEnvironment.getApplication(), screen).putExtra("BUNDLE", new WalletHistory());
            @SuppressWarnings("unchecked")
            Activity activity = Robolectric.buildActivity((Class<Activity>) screen, intent).setup().get();
            // The screen's simple name is the failure message, naming which screen broke.
            assertNotNull(screen.getSimpleName(), activity.findViewById(android.R.id.content));
            assertTrue(screen.getSimpleName(), ((android.view.ViewGroup) activity.findViewById(android.R.id.content)).getChildCount() > 0);
        }
    }

    @Test
    public void homeShowsEachFragment() {
        MainDrawerActivity home = Robolectric.buildActivity(MainDrawerActivity.class).setup().get();
        assertShown(home, MapFragment.class);
        // The calls run in this order, each checked before the next, so each step starts from the
        // fragment the last one showed.
        home.goToTripFragment();
        assertShown(home, TripFragment.class);
        home.goToInvoiceFragment();
        assertShown(home, InvoiceFragment.class);
        home.onInvoiceConfirmed();
        assertShown(home, FeedbackFragment.class);
    }

    private static void assertShown(MainDrawerActivity home, Class<? extends Fragment> type) {
        // Fragment transactions are committed asynchronously, so pending ones are run before the
        // content frame is read.
        home.getSupportFragmentManager().executePendingTransactions();
        Fragment shown = home.getSupportFragmentManager().findFragmentById(R.id.contentFrame);
        // The message gives the expected class and whatever fragment was found, null included.
        assertTrue(type.getSimpleName() + " " + shown, type.isInstance(shown) && shown.getView() != null);
    }
}
