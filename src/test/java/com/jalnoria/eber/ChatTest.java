/*
 * Drives the trip screen and the chat screen against the test server and the realtime database
 * together. A driver message pushed under the trip's id node must raise the unread badge. Opening
 * the chat must list that message and clear the badge. A message the rider sends must add to the
 * list without raising the badge again.
 */
package com.jalnoria.eber;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.google.firebase.database.FirebaseDatabase;

import org.junit.Test;
import org.robolectric.Robolectric;

import java.util.HashMap;
import java.util.Map;

import io.cordova.ubuntutaxi.R;

/** Job 14: the trip's chat on its database node; an unread driver message shows the trip screen's badge. */
public class ChatTest extends ServerTest {
    @Test
    public void driverMessageShowsTheBadgeUntilReadInChat() throws Exception {
        // Opens the trip screen through the shared ServerTest helper.
        MainDrawerActivity home = openTrip(true, "accept");
        View badge = home.findViewById(R.id.ivHaveMessage);
        // The badge starts hidden, before any message exists.
        waitFor(() -> badge.getVisibility() == View.GONE);
        Map<String, Object> message = new HashMap<>();
        message.put("type", 11);
        message.put("message", "At the gate");
        message.put("is_read", false);
        // Writes under the node named by the stored trip id, with a push key, as a driver's
        // message would arrive.
        FirebaseDatabase.getInstance().getReference().child(PrefUtils.getTripId()).push().setValue(message);
        waitFor(() -> badge.getVisibility() == View.VISIBLE);

        home.findViewById(R.id.btnChat).performClick();
        ChatActivity chat = Robolectric.buildActivity(ChatActivity.class, shadowOf(home).getNextStartedActivity()).setup().get();
        RecyclerView list = chat.findViewById(R.id.rcvChat);
        // Opening the chat both lists the one message and clears the badge on the trip screen,
        // which stays alive behind it.
        waitFor(() -> list.getAdapter().getItemCount() == 1 && badge.getVisibility() == View.GONE);
        type(chat.getWindow().getDecorView(), R.id.etChatMessage, "Coming down");
        chat.findViewById(R.id.btnChatSend).performClick();
        waitFor(() -> list.getAdapter().getItemCount() == 2);
        // The rider's own message leaves the badge hidden.
        assertEquals(View.GONE, badge.getVisibility());
    }
}
