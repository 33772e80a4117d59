/*
 * Swipeable adapter over the favourite drivers list. A swipe on a row asks FavouriteDriverActivity
 * to remove the driver at that position.
 */
package com.jalnoria.eber;

import com.jalnoria.eber.adapter.SwipeableAdapter;

import java.util.ArrayList;

class FavouriteDriverAdapter extends SwipeableAdapter {
    final FavouriteDriverActivity activity;

    FavouriteDriverAdapter(FavouriteDriverActivity activity, ArrayList providers) {
        super(providers);
        this.activity = activity;
    }

    @Override
    public void onItemRemove(final int position) {
        activity.removeFavouriteDriver(position);
    }
}
