package com.jalnoria.eber.interfaces;

import android.view.View;

/** Tap and long press on a list row, with its adapter position. */
public interface ItemClickListener {
    void onClick(View view, int position);

    void onLongClick(View view, int position);
}
