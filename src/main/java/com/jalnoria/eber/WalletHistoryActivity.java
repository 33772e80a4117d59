/*
 * Screen listing the user's wallet transactions. onCreate sets up the toolbar and a RecyclerView
 * bound to an empty transactions list. It then sends a wallet history request whose
 * WalletHistoryCallback receives this activity. Row taps go through
 * WalletHistoryItemClickListener, and openDetail starts WalletDetailActivity for a single
 * transaction. Back navigation plays a slide-right animation, while opening a detail slides left.
 */
package com.jalnoria.eber;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.jalnoria.eber.adapter.WalletHistoryAdapter;
import com.jalnoria.eber.listeners.RecyclerItemTouchListener;
import com.jalnoria.eber.models.datamodels.WalletHistory;
import com.jalnoria.eber.api.ApiClient;
import com.jalnoria.eber.api.ApiService;
import com.jalnoria.eber.utils.DialogUtils;
import com.jalnoria.eber.utils.LogUtils;

import io.cordova.ubuntutaxi.R;

import java.util.ArrayList;

import org.json.JSONException;
import org.json.JSONObject;

public class WalletHistoryActivity extends BaseActivity {
    public static final String TAG = WalletHistoryActivity.class.getName();
    /**
     * Created in setupRecyclerView and passed to the adapter, so it is null until onCreate has run
     * that step.
     */
    ArrayList<WalletHistory> transactions;
    WalletHistoryAdapter adapter;
    private RecyclerView recyclerView;

    void openDetail(WalletHistory transaction) {
        Intent intent = new Intent(this, WalletDetailActivity.class);
        // The transaction travels under the key "BUNDLE". This putExtra call requires
        // WalletHistory to be Parcelable or Serializable.
        intent.putExtra("BUNDLE", transaction);
        startActivity(intent);
        overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_left);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_wallet_history);
        setupToolbar();
        setToolbarTitle(getResources().getString(R.string.text_wallet_history));
        recyclerView = findViewById(R.id.rcvWalletData);
        // Must run before loadWalletHistory, because the list and adapter the request's result
        // works with are created here.
        setupRecyclerView();
        loadWalletHistory();

    }

    private void loadWalletHistory() {
        DialogUtils.showProgressDialog(this, getResources().getString(R.string.msg_loading), false, null);
        JSONObject jsonObject = new JSONObject();
        // The body carries the session token and user id from preferences. If building it throws,
        // no request is sent and the exception is only logged.
        try {
            jsonObject.put("token", preferences.getSessionToken());
            jsonObject.put("user_id", preferences.getUserId());
            jsonObject.put("type", 10);
            ApiClient.getRetrofit()
                    .create(ApiService.class)
                    .getWalletHistory(ApiClient.createRequestBody(jsonObject))
                    .enqueue(new WalletHistoryCallback(this));

        } catch (JSONException e) {
            LogUtils.logException(TAG, e);
        }
    }

    private void setupRecyclerView() {
        transactions = new ArrayList<>();
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        adapter = new WalletHistoryAdapter(this, transactions);
        recyclerView.setAdapter(adapter);
        // Row touches are turned into item clicks by RecyclerItemTouchListener and handed to
        // WalletHistoryItemClickListener.
        recyclerView.addOnItemTouchListener(new RecyclerItemTouchListener(
                this, recyclerView, new WalletHistoryItemClickListener(this)));
    }

    @Override
    public void setLoading(boolean loadingState) {
        if (loadingState) {
            showLoading();
        } else {
            hideLoading();
        }
    }

    @Override
    public void setEmptyState(boolean emptyState) {
        if (emptyState) {
            showEmptyState();
        } else {
            hideEmptyState();
        }
    }

    @Override
    public void finishScreen() {
        onBackPressed();
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        // Runs after super.onBackPressed, so the slide-left-in and slide-right-out animation
        // replaces the default transition.
        overridePendingTransition(R.anim.slide_in_left, R.anim.slide_out_right);
    }

    @Override
    public void onClick(View v) {

    }
}
