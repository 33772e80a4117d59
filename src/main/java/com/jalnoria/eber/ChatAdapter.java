/*
 * Binds ChatActivity's message list to chat rows, setting each row's text and time and aligning it
 * by message type. The list is the activity's own instance, so the adapter sees every change once
 * it is notified.
 */
package com.jalnoria.eber;

import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.jalnoria.eber.models.datamodels.Message;

import java.util.ArrayList;

import io.cordova.ubuntutaxi.R;

/**
 * Chat rows: the user's messages (type 10) on the right, the driver's on the left.
 */
class ChatAdapter extends RecyclerView.Adapter<ChatAdapter.MessageHolder> {
    final ArrayList<Message> messages;

    ChatAdapter(ArrayList<Message> messages) {
        this.messages = messages;
    }

    @Override
    public MessageHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new MessageHolder(LayoutInflater.from(parent.getContext())
                .inflate(R.layout.item_chat, parent, false));
    }

    @Override
    public void onBindViewHolder(MessageHolder holder, int position) {
        // Gravity is set on every bind, in both directions, because a recycled row keeps the
        // alignment of the message it showed before. The cast requires the root of item_chat to be
        // a LinearLayout.
        Message message = messages.get(position);
        holder.messageText.setText(message.getMessage());
        holder.timeText.setText(message.getTime());
        ((LinearLayout) holder.itemView).setGravity(message.getType() == 10 ? Gravity.END : Gravity.START);
    }

    @Override
    public int getItemCount() {
        return messages.size();
    }

    /**
     * Looks up both text views once per inflated row, so binding needs no findViewById.
     */
    static class MessageHolder extends RecyclerView.ViewHolder {
        final TextView messageText;
        final TextView timeText;

        MessageHolder(View itemView) {
            super(itemView);
            messageText = itemView.findViewById(R.id.tvChatMessage);
            timeText = itemView.findViewById(R.id.tvChatTime);
        }
    }
}
