/*
 * Loads the user's favourite drivers into a RecyclerView and removes one on request. onCreate sets
 * up the list, gives the adapter the same providers list and enqueues getFavouriteDriver with a
 * progress dialog up; FavouriteDriverListCallback receives the reply. removeFavouriteDriver sends
 * the user JSON with the chosen provider's id and passes the row position on to
 * FavouriteDriverRemoveCallback.
 */
package com.jalnoria.eber;

import android.os.Bundle;
import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.jalnoria.eber.api.ApiClient;
import com.jalnoria.eber.api.ApiService;
import com.jalnoria.eber.models.datamodels.Provider;
import com.jalnoria.eber.utils.DialogUtils;
import com.jalnoria.eber.utils.LogUtils;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;

import io.cordova.ubuntutaxi.R;

/**
 * The user's favourite drivers; a row swiped away removes that driver.
 */
public class FavouriteDriverActivity extends BaseActivity {
    /**
     * Given to the adapter and read by removeFavouriteDriver to turn a row position into a
     * provider id; the reference never changes.
     */
    final ArrayList<Provider> providers = new ArrayList<>();
    FavouriteDriverAdapter adapter;
    RecyclerView recyclerView;
    View emptyView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_favourite_driver);
        setupToolbar();
        setToolbarTitle(getString(R.string.favourite_title));
        emptyView = findViewById(R.id.tvFavouriteEmpty);
        recyclerView = findViewById(R.id.rcvFavouriteDrivers);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        adapter = new FavouriteDriverAdapter(this, providers);
        // The adapter is built before the request is enqueued, so it exists by the time the list
        // callback runs.
        adapter.attachTo(recyclerView);
        DialogUtils.showProgressDialog(this, getString(R.string.msg_loading), false, null);
        ApiClient.getRetrofit().create(ApiService.class)
                .getFavouriteDriver(ApiClient.createRequestBody(userJson()))
                .enqueue(new FavouriteDriverListCallback(this));
    }

    /**
     * position must be a valid index into providers, or providers.get throws
     * IndexOutOfBoundsException before any request is sent.
     */
    void removeFavouriteDriver(int position) {
        // The swiped row comes back until the server confirms the removal.
        adapter.notifyItemChanged(position);
        JSONObject json = userJson();
        // A JSONException here is only logged, and the request is still sent.
        try {
            json.put("provider_id", providers.get(position).getId());
        } catch (JSONException e) {
            LogUtils.logException(TAG, e);
        }
        DialogUtils.showProgressDialog(this, getString(R.string.msg_loading), false, null);
        ApiClient.getRetrofit().create(ApiService.class)
                .removeFavouriteDriver(ApiClient.createRequestBody(json))
                .enqueue(new FavouriteDriverRemoveCallback(this, position));
    }
}
