/*
 * Gesture callbacks for a RecyclerView: a long press is mapped to the child view under the touch
 * point and reported to the item click listener with that child's adapter position.
 */
package com.jalnoria.eber.trip;

import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.jalnoria.eber.listeners.ItemClickListener;

class RecyclerLongPressListener extends GestureDetector.SimpleOnGestureListener {
    final MapFragment.RecyclerItemClickListener touchListener;
    final MapFragment host;
    final RecyclerView recyclerView;
    final ItemClickListener itemClickListener;

    RecyclerLongPressListener(MapFragment.RecyclerItemClickListener touchListener,
                              MapFragment host, RecyclerView recyclerView, ItemClickListener itemClickListener) {
        this.touchListener = touchListener;
        this.host = host;
        this.recyclerView = recyclerView;
        this.itemClickListener = itemClickListener;
    }

    @Override
    public boolean onSingleTapUp(MotionEvent e) {
        // Returning true makes the detector report single taps as handled.
        return true;
    }

    @Override
    public void onLongPress(MotionEvent e) {
        View childView = this.recyclerView.findChildViewUnder(e.getX(), e.getY());
        // Nothing is reported when the press lands outside any child or no listener was given.
        if (childView != null && this.itemClickListener != null) {
            this.itemClickListener.onItemLongClick(childView, this.recyclerView.getChildAdapterPosition(childView));
        }
    }
}
