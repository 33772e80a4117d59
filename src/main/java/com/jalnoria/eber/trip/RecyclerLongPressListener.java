package com.jalnoria.eber.trip;

import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.jalnoria.eber.interfaces.ItemClickListener;

/**
 * Gesture listener over a RecyclerView that maps a long press to the row under the touch point.
 */
class RecyclerLongPressListener extends GestureDetector.SimpleOnGestureListener {
    final MapFragment.RecyclerItemClickListener adapterHolder;
    final MapFragment host;
    final RecyclerView recycleRow;
    final ItemClickListener recyclerItemClickListener;

    RecyclerLongPressListener(MapFragment.RecyclerItemClickListener adapterHolder,
                              MapFragment host, RecyclerView recycleRow, ItemClickListener recyclerItemClickListener) {
        this.adapterHolder = adapterHolder;
        this.host = host;
        this.recycleRow = recycleRow;
        this.recyclerItemClickListener = recyclerItemClickListener;
    }

    /**
     * Returning true makes the detector report single taps as handled.
     */
    @Override
    public boolean onSingleTapUp(MotionEvent e) {
        return true;
    }

    @Override
    public void onLongPress(MotionEvent e) {
        View childView = this.recycleRow.findChildViewUnder(e.getX(), e.getY());
        // A press between rows finds no child and fires nothing. The adapter position can be
        // RecyclerView.NO_POSITION (-1) for a row that is leaving the list.
        if (childView != null && this.recyclerItemClickListener != null) {
            this.recyclerItemClickListener.onLongClick(childView, this.recycleRow.getChildAdapterPosition(childView));
        }
    }
}
