/*
 * Supplies the common groundwork for the app's screens. onCreate loads the preference store and
 * the response validator, which subclasses and the Retrofit callbacks read. setupToolbar binds the
 * custom toolbar that setToolbarTitle and setToolbarIcon then drive. Between onResume and onPause
 * a connectivity receiver compares each broadcast with the last known state, and only on a change
 * calls onNetworkStateChanged, which forwards to the NetworkListener if one is set. The remaining
 * helpers toggle optional views by id, show the shared progress dialog and build the user id and
 * token body that requests start from.
 */
package com.jalnoria.eber;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.drawable.Drawable;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import org.json.JSONException;
import org.json.JSONObject;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;

import com.google.android.material.snackbar.Snackbar;
import com.jalnoria.eber.api.ResponseValidator;
import com.jalnoria.eber.interfaces.NetworkListener;
import com.jalnoria.eber.interfaces.StatusListener;
import com.jalnoria.eber.utils.DialogUtils;
import com.jalnoria.eber.utils.LogUtils;

import io.cordova.ubuntutaxi.R;

/** Base of every screen: shared helpers, the toolbar, loading/empty views and network state. */
public abstract class BaseActivity extends AppCompatActivity implements View.OnClickListener {
    /**
     * Built from the runtime class, so each subclass logs under its own name, e.g.
     * "AddCardActivity".
     */
    public final String TAG = getClass().getSimpleName();
    /**
     * These two stay null until onCreate runs, so subclasses must call super.onCreate before
     * touching them.
     */
    public PrefUtils preferences;
    public ResponseValidator responseValidator;
    protected Toolbar toolbar;
    public TextView toolbarTitle;
    protected ImageView toolbarIcon;
    private NetworkListener networkListener;
    private StatusListener statusListener;
    private Snackbar networkBar;
    /**
     * The last connectivity state seen; it is a Boolean so that null can mean not yet known.
     */
    private Boolean connected;
    private final BroadcastReceiver networkReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            boolean now = isNetworkConnected();
            // Only transitions are reported. Connected true followed by true again does nothing,
            // while true followed by false calls onNetworkStateChanged(false).
            if (connected == null || connected != now) {
                connected = now;
                onNetworkStateChanged(now);
            }
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        preferences = PrefUtils.getInstance(this);
        responseValidator = ResponseValidator.getInstance();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // The state is taken before registering. A broadcast that merely repeats the current state
        // is therefore not reported as a change, and neither is a change that happened while
        // paused.
        connected = isNetworkConnected();
        registerReceiver(networkReceiver, new IntentFilter(ConnectivityManager.CONNECTIVITY_ACTION));
    }

    @Override
    protected void onPause() {
        // Mirrors the registration in onResume. Android throws IllegalArgumentException when a
        // receiver that is not registered is unregistered, so the two calls must stay paired.
        unregisterReceiver(networkReceiver);
        super.onPause();
    }

    public boolean isNetworkConnected() {
        NetworkInfo info = ((ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE))
                .getActiveNetworkInfo();
        // No active network gives null, which counts as disconnected.
        return info != null && info.isConnected();
    }

    /** Called when the connection is lost (false) or back (true). */
    protected void onNetworkStateChanged(boolean isConnected) {
        // Without a listener the change is dropped; subclasses can override this protected method
        // to react directly.
        if (networkListener != null) {
            if (isConnected) {
                networkListener.onNetworkRestored();
            } else {
                networkListener.onNetworkLost();
            }
        }
    }

    public void setNetworkListener(NetworkListener listener) {
        networkListener = listener;
    }

    public void setStatusListener(StatusListener listener) {
        statusListener = listener;
    }

    /** Takes the included toolbar as action bar; its back arrow goes back. */
    public void setupToolbar() {
        // The layout set with setContentView must already contain toolbar, tvToolbarTitle and
        // ivToolbarIcon, so this must be called after setContentView.
        toolbar = findViewById(R.id.toolbar);
        toolbarTitle = findViewById(R.id.tvToolbarTitle);
        toolbarIcon = findViewById(R.id.ivToolbarIcon);
        setSupportActionBar(toolbar);
        // The title is drawn by tvToolbarTitle, so the action bar's own title is switched off to
        // avoid showing it twice.
        getSupportActionBar().setDisplayShowTitleEnabled(false);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        toolbar.setNavigationOnClickListener(v -> onBackPressed());
    }

    public void setToolbarTitle(String title) {
        toolbarTitle.setText(title);
    }

    /** Shows the right toolbar icon with its click listener; a null drawable hides it. */
    public void setToolbarIcon(Drawable drawable, View.OnClickListener listener) {
        toolbarIcon.setImageDrawable(drawable);
        toolbarIcon.setOnClickListener(listener);
        toolbarIcon.setVisibility(drawable == null ? View.GONE : View.VISIBLE);
    }

    /**
     * Missing views are skipped, so screens without progressBar or tvEmpty can call the loading
     * and empty helpers without a crash.
     */
    private void setVisible(int id, boolean visible) {
        View view = findViewById(id);
        if (view != null) {
            view.setVisibility(visible ? View.VISIBLE : View.GONE);
        }
    }

    public void showLoading() {
        setVisible(R.id.progressBar, true);
    }

    public void hideLoading() {
        setVisible(R.id.progressBar, false);
    }

    public void setLoading(boolean loading) {
        if (loading) {
            showLoading();
        } else {
            hideLoading();
        }
    }

    public void showEmptyState() {
        setVisible(R.id.tvEmpty, true);
    }

    public void hideEmptyState() {
        setVisible(R.id.tvEmpty, false);
    }

    public void setEmptyState(boolean empty) {
        if (empty) {
            showEmptyState();
        } else {
            hideEmptyState();
        }
    }

    /** A lasting bar telling that the connection is lost. */
    public void showNetworkLost() {
        // The bar is built once and reused, so repeated losses show the same bar instead of
        // stacking new ones. It stays until hideNetworkLost dismisses it.
        if (networkBar == null) {
            networkBar = Snackbar.make(findViewById(android.R.id.content), R.string.msg_network_lost,
                    Snackbar.LENGTH_INDEFINITE);
        }
        networkBar.show();
    }

    public void hideNetworkLost() {
        if (networkBar != null) {
            networkBar.dismiss();
        }
    }

    public void showStatusDialog() {
        DialogUtils.showProgressDialog(this, getString(R.string.msg_loading), false, null);
    }

    public void hideStatusDialog() {
        DialogUtils.hideProgressDialog();
    }

    public String getPhoneLengthError(int minLength, int maxLength) {
        return getString(R.string.msg_phone_length, minLength, maxLength);
    }

    public void finishScreen() {
        // Goes through onBackPressed, so it takes the same path as the toolbar's back arrow.
        onBackPressed();
    }

    /**
     * An empty default, so every screen can pass itself as a click listener; subclasses override
     * it to dispatch on view ids.
     */
    @Override
    public void onClick(View v) {
    }

    /** A request body holding the stored user id and token, which most routes take. */
    public JSONObject userJson() {
        // If a put throws, the error is logged and the object is returned with whatever was put
        // before it.
        JSONObject json = new JSONObject();
        try {
            json.put("user_id", preferences.getUserId());
            json.put("token", preferences.getSessionToken());
        } catch (JSONException e) {
            LogUtils.logException(TAG, e);
        }
        return json;
    }
}
