/*
 * Logs in, opens the favourite drivers list, and waits for its single row from the server. The
 * test swipes that row right with synthetic touch events and expects the activity's provider list
 * to empty and its empty view to show. A freshly opened screen must also show the empty view,
 * which proves the removal reached the server.
 */
package com.jalnoria.eber;

import static org.junit.Assert.assertEquals;

import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import org.junit.Test;
import org.robolectric.Robolectric;

/** Job 13: the favourite drivers list, a swiped row removed on the server, and the empty view after. */
public class FavouriteDriversTest extends ServerTest {
    @Test
    public void swipedDriverIsRemovedAndTheEmptyViewShows() throws Exception {
        EnterPasswordActivity login = login("rider@example.com", "secret12");
        waitFor(login::isFinishing);
        FavouriteDriverActivity screen = Robolectric.buildActivity(FavouriteDriverActivity.class).setup().get();
        waitFor(() -> screen.recyclerView.getChildCount() == 1);
        View row = screen.recyclerView.getChildAt(0);
        // Each row is itself a TextView showing the driver's name.
        assertEquals("Meera Patil", ((TextView) row).getText().toString());
        long now = SystemClock.uptimeMillis();
        // Eleven events 10 ms apart: DOWN at x=10, nine MOVEs, then UP at x=610, which makes a 600
        // px swipe to the right within 100 ms.
        for (int i = 0; i <= 10; i++) {
            int action = i == 0 ? MotionEvent.ACTION_DOWN : i == 10 ? MotionEvent.ACTION_UP : MotionEvent.ACTION_MOVE;
            screen.recyclerView.dispatchTouchEvent(MotionEvent.obtain(now, now + i * 10, action, 10 + i * 60, row.getY() + 5, 0));
        }
        waitFor(() -> screen.emptyView.getVisibility() == View.VISIBLE && screen.providers.isEmpty());
        // A new instance reloads from the server, so a removal kept only in memory would fail
        // here.
        FavouriteDriverActivity again = Robolectric.buildActivity(FavouriteDriverActivity.class).setup().get();
        waitFor(() -> again.emptyView.getVisibility() == View.VISIBLE);
    }
}
