/*
 * Checks the wallet history screen for two signed-in users. The first has a single entry, which is
 * listed and, when tapped, opens its detail. The second has no entries, so the empty-state view
 * shows. open signs in and waits for the login to finish before building WalletHistoryActivity.
 */
package com.jalnoria.eber;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import org.junit.Test;
import org.robolectric.Robolectric;

import io.cordova.ubuntutaxi.R;

/** Job 11: the wallet history lists the user's entries, a tapped one opens its detail; none shows the empty state. */
public class WalletHistoryTest extends ServerTest {
    private static WalletHistoryActivity open(String email) throws Exception {
        EnterPasswordActivity login = login(email, "secret12");
        waitFor(login::isFinishing);
        return Robolectric.buildActivity(WalletHistoryActivity.class).setup().get();
    }

    @Test
    public void tappedEntryOpensItsDetail() throws Exception {
        WalletHistoryActivity history = open("rider@example.com");
        RecyclerView list = history.findViewById(R.id.rcvWalletData);
        // Exactly one row must appear, and the empty-state view must stay hidden.
        waitFor(() -> list.getChildCount() == 1);
        assertEquals(View.GONE, history.findViewById(R.id.tvEmpty).getVisibility());
        View row = list.getChildAt(0);
        // Down and up share one timestamp, which makes a quick tap.
        long now = SystemClock.uptimeMillis();
        for (int action : new int[]{MotionEvent.ACTION_DOWN, MotionEvent.ACTION_UP}) {
            // Each event lands 1 pixel inside the row's top-left corner, in the list's own
            // coordinates.
            list.dispatchTouchEvent(MotionEvent.obtain(now, now, action, row.getX() + 1, row.getY() + 1, 0));
        }
        // The detail activity is built from the intent the history started, so it opens on what
        // the tap passed.
        WalletDetailActivity detail = Robolectric.buildActivity(WalletDetailActivity.class,
                shadowOf(history).getNextStartedActivity()).setup().get();
        assertEquals("Added by card", ((TextView) detail.findViewById(R.id.tvDetailDescription)).getText().toString());
        assertEquals("1", ((TextView) detail.findViewById(R.id.tvDetailId)).getText().toString());
    }

    @Test
    public void noEntriesShowsTheEmptyState() throws Exception {
        WalletHistoryActivity history = open("walker@example.com");
        waitFor(() -> history.findViewById(R.id.tvEmpty).getVisibility() == View.VISIBLE);
    }
}
