/*
 * Shows and sends the chat messages stored under the current trip's id in Firebase Realtime
 * Database. The activity listens to that node between onStart and onStop. Each onDataChange
 * rebuilds the whole shared list from the snapshot, redraws ChatAdapter and scrolls to the newest
 * message. sendMessage pushes a new child with a generated key. Incoming unread driver messages
 * are flipped to read locally and written back after the list is drawn.
 */
package com.jalnoria.eber;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.firebase.database.DataSnapshot;
import com.google.firebase.database.DatabaseError;
import com.google.firebase.database.DatabaseReference;
import com.google.firebase.database.FirebaseDatabase;
import com.google.firebase.database.ValueEventListener;
import com.jalnoria.eber.models.datamodels.Message;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.Locale;
import java.util.Map;

import io.cordova.ubuntutaxi.R;

/**
 * The trip's chat with the driver, on the trip's database node (type 10 = user, 11 = driver).
 * The driver's messages are marked read while they are on screen.
 */
public class ChatActivity extends BaseActivity implements ValueEventListener {
    /**
     * Shared with ChatAdapter by reference, so every change here needs a notify call on the
     * adapter.
     */
    final ArrayList<Message> messages = new ArrayList<>();
    private ChatAdapter adapter;
    private RecyclerView recyclerView;
    private EditText messageEdit;
    private DatabaseReference chatRef;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_chat);
        setupToolbar();
        setToolbarTitle(getString(R.string.chat_title));
        recyclerView = findViewById(R.id.rcvChat);
        LinearLayoutManager layoutManager = new LinearLayoutManager(this);
        // Fills from the bottom, so a short conversation sits next to the input field.
        layoutManager.setStackFromEnd(true);
        recyclerView.setLayoutManager(layoutManager);
        adapter = new ChatAdapter(messages);
        recyclerView.setAdapter(adapter);
        messageEdit = findViewById(R.id.etChatMessage);
        findViewById(R.id.btnChatSend).setOnClickListener(this);
        chatRef = FirebaseDatabase.getInstance().getReference().child(preferences.getTripId());
    }

    @Override
    protected void onStart() {
        super.onStart();
        // Paired with the removal in onStop, so updates, and the read marking they trigger, only
        // happen while the screen is visible.
        chatRef.addValueEventListener(this);
    }

    @Override
    protected void onStop() {
        super.onStop();
        chatRef.removeEventListener(this);
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.btnChatSend) {
            sendMessage();
        }
    }

    private void sendMessage() {
        String text = messageEdit.getText().toString().trim();
        // Blank or whitespace-only input sends nothing.
        if (TextUtils.isEmpty(text)) {
            return;
        }
        // push creates the child's unique key locally, so the id can be stored inside the message
        // before it is written.
        DatabaseReference messageRef = chatRef.push();
        Message message = new Message();
        message.setId(messageRef.getKey());
        message.setMessage(text);
        message.setType(10);
        message.setIs_read(false);
        // Keeps only hours and minutes in the device's local time, e.g. "09:05"; the date is not
        // kept.
        message.setTime(new SimpleDateFormat("HH:mm", Locale.getDefault()).format(new Date()));
        messageEdit.getText().clear();
        messageRef.setValue(message);
    }

    @Override
    public void onDataChange(DataSnapshot dataSnapshot) {
        // Rebuilds from scratch because the value listener delivers the complete node each time,
        // not just the new messages.
        messages.clear();
        LinkedHashMap<String, Message> nowRead = new LinkedHashMap<>();
        for (DataSnapshot data : dataSnapshot.getChildren()) {
            Message message = data.getValue(Message.class);
            if (message != null) {
                messages.add(message);
                // Only the driver's unread messages are marked. The LinkedHashMap keeps them in
                // arrival order, so the write-backs follow the chat order.
                if (message.getType() == 11 && !message.isIs_read()) {
                    message.setIs_read(true);
                    nowRead.put(data.getKey(), message);
                }
            }
        }
        adapter.notifyDataSetChanged();
        if (!messages.isEmpty()) {
            recyclerView.scrollToPosition(messages.size() - 1);
        }
        // The writes happen after the loop and the redraw. Each write fires onDataChange again,
        // but those messages are now read, so the second pass finds nothing to mark and the cycle
        // stops.
        for (Map.Entry<String, Message> entry : nowRead.entrySet()) {
            chatRef.child(entry.getKey()).setValue(entry.getValue());
        }
    }

    @Override
    public void onCancelled(DatabaseError databaseError) {
    }
}
