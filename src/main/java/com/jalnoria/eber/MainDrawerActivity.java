/*
 * Home screen that hosts one trip fragment at a time in contentFrame and acts as the hub those
 * fragments call back into. Fragments register listeners, and the activity forwards device
 * location fixes, network changes and cancel replies to them. While a request waits for a driver,
 * a main-thread Handler runs tripStatusPoll every five seconds to ask the listener for the trip
 * status. onTripReceived sets tripReceived, and updateTripState reads it to either end the wait or
 * open the trip screen. fragmentTag stops a fragment from being replaced by another of the same
 * class, and invoiceConfirmed makes feedback wait for the invoice.
 */
package com.jalnoria.eber;

import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.location.Location;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.View;

import androidx.core.content.ContextCompat;
import androidx.core.view.GravityCompat;
import androidx.core.view.ViewCompat;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.fragment.app.Fragment;

import com.jalnoria.eber.api.ApiClient;
import com.jalnoria.eber.api.ApiService;
import com.jalnoria.eber.models.responsemodels.IsSuccessResponse;
import com.jalnoria.eber.models.singleton.AddressUtils;
import com.jalnoria.eber.models.singleton.CurrentTrip;
import com.jalnoria.eber.trip.FeedbackFragment;
import com.jalnoria.eber.trip.InvoiceFragment;
import com.jalnoria.eber.trip.MapFragment;
import com.jalnoria.eber.trip.TripFragment;
import com.jalnoria.eber.utils.CurrencyHelper;
import com.jalnoria.eber.utils.DialogUtils;
import com.jalnoria.eber.utils.LocationHelper;
import com.jalnoria.eber.utils.LogUtils;

import io.cordova.ubuntutaxi.R;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Home screen: a drawer to the account screens and the trip screens in one content frame
 * (map → trip → invoice → feedback → map).
 */
public class MainDrawerActivity extends BaseActivity {
    /**
     * In milliseconds for postDelayed. The first poll also runs this long after
     * setTripStatusListener, not at once.
     */
    private static final long TRIP_STATUS_INTERVAL = 5000;

    public interface LocationListener {
        void onLocationChanged(Location location);
    }

    public interface CancelReasonListener {
        /** Gets the reply to cancelTrip. */
        void onTripCancelled(IsSuccessResponse response);
    }

    public interface NetworkListener {
        void onNetworkChanged(boolean isConnected);
    }

    /** Asked every few seconds, while a request waits for a driver, to fetch the trip status. */
    public interface TripStatusListener {
        void checkTripStatus();
    }

    public CurrentTrip currentTrip;
    public CurrencyHelper currencyHelper;
    public AddressUtils addressUtils;
    public LocationHelper locationHelper;
    /**
     * Null until the first fix arrives through deviceLocationListener.
     */
    public Location currentLocation;
    DrawerLayout drawerLayout;
    private View waitingView;
    /**
     * Simple class name of the fragment now in contentFrame. onCreate recovers it after recreation
     * so that showFragment can keep skipping duplicates.
     */
    private String fragmentTag;
    /**
     * Set by onTripReceived and cleared before each poll, in updateTripState and in cancelTrip. A
     * true value therefore means a trip was parsed since the last check began.
     */
    private boolean tripReceived;
    /**
     * One-shot flag. onInvoiceConfirmed sets it and goToFeedbackFragment clears it again.
     */
    private boolean invoiceConfirmed;
    private LocationListener locationListener;
    private CancelReasonListener cancelReasonListener;
    private NetworkListener tripNetworkListener;
    private TripStatusListener tripStatusListener;
    /**
     * Tied to the main looper, so polls run on the UI thread where the views and fragments are
     * touched. It can outlive the activity, which is why onDestroy stops the wait.
     */
    private final Handler tripStatusHandler = new Handler(Looper.getMainLooper());
    private final Runnable tripStatusPoll = new Runnable() {
        @Override
        public void run() {
            // The poll reposts itself only while a listener is set. Setting the listener to null
            // therefore ends the chain, both here and by removeCallbacks.
            if (tripStatusListener != null) {
                // Cleared before the check, so updateTripState sees true only if onTripReceived
                // ran for this round.
                tripReceived = false;
                tripStatusListener.checkTripStatus();
                tripStatusHandler.postDelayed(this, TRIP_STATUS_INTERVAL);
            }
        }
    };
    private final android.location.LocationListener deviceLocationListener = location -> {
        // Stored before forwarding, so currentLocation stays current even when no fragment
        // listens.
        currentLocation = location;
        if (locationListener != null) {
            locationListener.onLocationChanged(location);
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        currentTrip = CurrentTrip.getInstance();
        currencyHelper = CurrencyHelper.getInstance();
        addressUtils = AddressUtils.getInstance();
        locationHelper = new LocationHelper(this);
        setContentView(R.layout.activity_main_drawer);
        drawerLayout = findViewById(R.id.drawerLayout);
        waitingView = findViewById(R.id.tvWaitingDriver);
        setupToolbar();
        for (int id : new int[]{R.id.tvDrawerProfile, R.id.tvDrawerPayment, R.id.tvDrawerDocuments,
                R.id.tvDrawerFavourites}) {
            findViewById(id).setOnClickListener(this);
        }
        // On first launch the map is shown. After recreation the FragmentManager restores the
        // fragment itself, so only its tag has to be recovered.
        if (savedInstanceState == null) {
            goToMapFragment();
        } else if (getSupportFragmentManager().findFragmentById(R.id.contentFrame) != null) {
            fragmentTag = getSupportFragmentManager().findFragmentById(R.id.contentFrame).getClass()
                    .getSimpleName();
        }
    }

    /** The toolbar's navigation button opens the drawer. */
    @Override
    public void setupToolbar() {
        super.setupToolbar();
        // Turns off the back arrow so that the navigation icon set below shows the menu instead.
        getSupportActionBar().setDisplayHomeAsUpEnabled(false);
        toolbar.setNavigationIcon(R.drawable.ic_menu);
        toolbar.setNavigationContentDescription(R.string.text_menu);
        toolbar.setNavigationOnClickListener(v -> drawerLayout.openDrawer(GravityCompat.START));
    }

    @Override
    public void onClick(View v) {
        Class<?> screen;
        switch (v.getId()) {
            case R.id.tvDrawerProfile:
                screen = ProfileActivity.class;
                break;
            case R.id.tvDrawerPayment:
                screen = PaymentActivity.class;
                break;
            case R.id.tvDrawerDocuments:
                screen = DocumentActivity.class;
                break;
            case R.id.tvDrawerFavourites:
                screen = FavouriteDriverActivity.class;
                break;
            // Any other click is ignored, and the drawer stays as it is.
            default:
                return;
        }
        // The drawer is closed first, so it is shut when the user comes back from the opened
        // screen.
        drawerLayout.closeDrawer(GravityCompat.START);
        startActivity(new Intent(this, screen));
        overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_left);
    }

    @Override
    public void onBackPressed() {
        // Back closes an open drawer first; only when it is closed does back leave the screen.
        if (drawerLayout.isDrawerOpen(GravityCompat.START)) {
            drawerLayout.closeDrawer(GravityCompat.START);
        } else {
            super.onBackPressed();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Location updates run only between onResume and onPause, matching the stop call in
        // onPause.
        locationHelper.startLocationUpdates(deviceLocationListener);
    }

    @Override
    protected void onPause() {
        locationHelper.stopLocationUpdates();
        super.onPause();
    }

    @Override
    protected void onDestroy() {
        // Removes any pending poll, so checkTripStatus never runs after the activity is gone.
        stopWaiting();
        super.onDestroy();
    }

    @Override
    protected void onNetworkStateChanged(boolean isConnected) {
        super.onNetworkStateChanged(isConnected);
        // Network changes reach a trip fragment only when one has registered through
        // setNetworkListener.
        if (tripNetworkListener != null) {
            tripNetworkListener.onNetworkChanged(isConnected);
        }
    }

    /** Replaces the content with the fragment, unless one of its class is already there. */
    private void showFragment(Fragment fragment) {
        String tag = fragment.getClass().getSimpleName();
        // A fragment of the same class is not replaced; for example, goToMapFragment while the map
        // is shown does nothing. The tag is recorded before the commit, and
        // commitAllowingStateLoss avoids the exception a commit after onSaveInstanceState would
        // throw.
        if (!tag.equals(fragmentTag) && !isFinishing()) {
            fragmentTag = tag;
            getSupportFragmentManager().beginTransaction().replace(R.id.contentFrame, fragment, tag)
                    .commitAllowingStateLoss();
        }
    }

    public void goToMapFragment() {
        // Restores the plain white toolbar with its elevation, which the trip screens may have
        // changed.
        setToolbarStyle(false, R.color.color_white, R.dimen.toolbar_elevation);
        resetToolbar();
        showFragment(new MapFragment());
    }

    public void goToTripFragment() {
        showFragment(new TripFragment());
    }

    public void goToInvoiceFragment() {
        resetToolbar();
        showFragment(new InvoiceFragment());
    }

    /** At the end of a trip the invoice comes first; once it is confirmed, the rating screen. */
    public void goToFeedbackFragment() {
        // Example: when a trip ends, this call shows the invoice. onInvoiceConfirmed then sets the
        // flag and calls again, which clears the flag and shows feedback, so the next trip starts
        // with the invoice once more.
        if (!invoiceConfirmed) {
            goToInvoiceFragment();
            return;
        }
        invoiceConfirmed = false;
        showFragment(new FeedbackFragment());
    }

    public void onInvoiceConfirmed() {
        invoiceConfirmed = true;
        goToFeedbackFragment();
    }

    public void onFeedbackSubmitted() {
        // The pending flag is cleared before returning to the map.
        PrefUtils.setFeedbackPending(false);
        goToMapFragment();
    }

    /** A trip request was created: wait for a driver. */
    public void onTripCreated() {
        // Only shows the waiting view; polling starts separately through setTripStatusListener.
        waitingView.setVisibility(View.VISIBLE);
    }

    public void onCreateTripRejected() {
        stopWaiting();
    }

    /** An active trip was parsed; one still waiting for a driver is polled from the content fragment. */
    public void onTripReceived() {
        tripReceived = true;
        Fragment content = getSupportFragmentManager().findFragmentById(R.id.contentFrame);
        // Starts waiting only when the driver has not accepted yet, no poll is running and the
        // content fragment can check the status. This way a trip found while nothing is polling
        // still gets its wait started.
        if (currentTrip.getIsProviderAccepted() == 0 && tripStatusListener == null
                && content instanceof TripStatusListener) {
            onTripCreated();
            setTripStatusListener((TripStatusListener) content);
        }
    }

    /** After a status check: an accepted trip opens the trip screen; no trip ends the waiting. */
    public void updateTripState() {
        // With a trip received and accepted (1), the wait stops and the trip screen opens. With a
        // trip received but not accepted, the wait goes on. With no trip received, the wait stops.
        if (tripReceived && currentTrip.getIsProviderAccepted() == 1) {
            stopWaiting();
            goToTripFragment();
        } else if (!tripReceived) {
            stopWaiting();
        }
        tripReceived = false;
    }

    public void onTripCancelledByProvider() {
        stopWaiting();
        DialogUtils.showToast(getString(R.string.msg_trip_cancelled_by_provider), this);
        goToMapFragment();
    }

    public void updateCountryCode(String countryCode) {
        addressUtils.setCountryCode(countryCode);
    }

    /** Polls the listener's trip status every few seconds until the wait ends. */
    public void setTripStatusListener(TripStatusListener listener) {
        // The pending poll is removed before a new one is posted, so repeated calls never stack
        // polls or shorten the interval.
        tripStatusHandler.removeCallbacks(tripStatusPoll);
        tripStatusListener = listener;
        if (listener != null) {
            tripStatusHandler.postDelayed(tripStatusPoll, TRIP_STATUS_INTERVAL);
        }
    }

    /**
     * Called from onDestroy, onCreateTripRejected, updateTripState and onTripCancelledByProvider,
     * and always ends both the polling and the waiting view.
     */
    final void stopWaiting() {
        setTripStatusListener(null);
        waitingView.setVisibility(View.GONE);
    }

    public void setLocationListener(LocationListener listener) {
        locationListener = listener;
    }

    public void setCancelReasonListener(CancelReasonListener listener) {
        cancelReasonListener = listener;
    }

    public void setNetworkListener(NetworkListener listener) {
        tripNetworkListener = listener;
    }

    /** Sends canceltrip; the reply goes to the listener (or the one set by setCancelReasonListener). */
    public void cancelTrip(String reason, CancelReasonListener listener) {
        JSONObject json = new JSONObject();
        try {
            // The user id, token and trip id come from the stored preferences, not from
            // currentTrip.
            json.put("user_id", preferences.getUserId());
            json.put("token", preferences.getSessionToken());
            json.put("trip_id", preferences.getTripId());
            json.put("cancel_reason", reason);
            // Cleared so that a following updateTripState ends the wait unless a new trip has been
            // parsed.
            tripReceived = false;
            // The progress dialog is inside the try block, so if building the JSON fails, no
            // dialog is shown and no request is sent.
            DialogUtils.showProgressDialog(this, getString(R.string.msg_loading), false, null);
            ApiClient.getRetrofit().create(ApiService.class)
                    .cancelTrip(ApiClient.createRequestBody(json))
                    .enqueue(new CancelTripCallback(this, listener != null ? listener : cancelReasonListener));
        } catch (JSONException e) {
            LogUtils.logException(TAG, e);
        }
    }

    public void makePhoneCall(String number) {
        // ACTION_DIAL only opens the dialer with the number filled in; the user still places the
        // call.
        startActivity(new Intent(Intent.ACTION_DIAL, Uri.parse("tel:" + number)));
    }

    /**
     * Cancels every notification this app has posted, not only the trip ones.
     */
    public void clearTripNotification() {
        ((NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE)).cancelAll();
    }

    /** Toolbar background (a drawable when isDrawable, else a colour) and elevation (0 = none). */
    public void setToolbarStyle(boolean isDrawable, int backgroundRes, int elevationRes) {
        if (isDrawable) {
            toolbar.setBackgroundResource(backgroundRes);
        } else {
            toolbar.setBackgroundColor(ContextCompat.getColor(this, backgroundRes));
        }
        // 0 is treated as no elevation, since it is not a resource id; any other value is resolved
        // as a dimension in pixels.
        ViewCompat.setElevation(toolbar, elevationRes == 0 ? 0 : getResources().getDimension(elevationRes));
    }

    /** The home toolbar: app title, no right icon. */
    public void resetToolbar() {
        setToolbarTitle(getString(R.string.app_name));
        setToolbarIcon(null, null);
    }

    /** The trip toolbar: the trip number is set as title once the trip loads. */
    public void setupTripToolbar() {
        // The title is left blank until the trip screen sets the trip number.
        setToolbarTitle("");
        setToolbarIcon(null, null);
    }
}
