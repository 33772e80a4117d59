package com.jalnoria.eber.listeners;

import android.view.View;

/** Tap and long press on a RecyclerView row, with its adapter position. */
public interface ItemClickListener {
    void onItemClick(View view, int position);

    void onItemLongClick(View view, int position);
}
