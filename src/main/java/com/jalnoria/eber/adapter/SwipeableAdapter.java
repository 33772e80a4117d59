/*
 * Base adapter that draws any list of items as text and reports swipes to its subclass. attachTo
 * sets the adapter on a RecyclerView and adds an ItemTouchHelper that allows horizontal swipes but
 * no dragging. The adapter removes nothing itself; what onItemRemove does with items and
 * notifications decides what the list shows afterwards.
 */
package com.jalnoria.eber.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.ItemTouchHelper;
import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;

import io.cordova.ubuntutaxi.R;

/** List of items shown by their text; a row swiped left or right calls onItemRemove. */
public abstract class SwipeableAdapter extends RecyclerView.Adapter<SwipeableAdapter.Holder> {
    /**
     * Raw list shown through String.valueOf, so each element's toString is displayed and a null
     * element shows as "null".
     */
    final ArrayList items;

    public SwipeableAdapter(ArrayList items) {
        this.items = items;
    }

    public abstract void onItemRemove(int position);

    /** Sets this adapter on the list and enables swipe to remove. */
    public void attachTo(RecyclerView recyclerView) {
        recyclerView.setAdapter(this);
        // Zero drag flags turn dragging off; swipes to the left and to the right are both reported
        // the same way.
        new ItemTouchHelper(new ItemTouchHelper.SimpleCallback(0, ItemTouchHelper.LEFT | ItemTouchHelper.RIGHT) {
            @Override
            public boolean onMove(@NonNull RecyclerView rv, @NonNull RecyclerView.ViewHolder holder,
                                  @NonNull RecyclerView.ViewHolder target) {
                // Returning false refuses any move, matching the disabled drag.
                return false;
            }

            @Override
            public void onSwiped(@NonNull RecyclerView.ViewHolder holder, int direction) {
                // The position is read when the swipe ends; the direction is ignored and removal
                // is left to the subclass.
                onItemRemove(holder.getAdapterPosition());
            }
        }).attachToRecyclerView(recyclerView);
    }

    @NonNull
    @Override
    public Holder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new Holder(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_swipeable, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull Holder holder, int position) {
        holder.name.setText(String.valueOf(items.get(position)));
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    /** Row holder. */
    public static class Holder extends RecyclerView.ViewHolder {
        final TextView name;

        Holder(View view) {
            super(view);
            name = view.findViewById(R.id.tvItemName);
        }
    }
}
