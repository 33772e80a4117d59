/*
 * Drives the home map screen for picking a pickup, choosing a vehicle type and requesting a ride.
 * onCreateView binds the views and the two list adapters, onActivityCreated starts the map and
 * routes clicks to onClick, and onMapReady places the pickup marker and fetches the device
 * location. A picked pickup is reverse-geocoded in GeocodeTask, and onAddressResolved sends its
 * country and city to load the city's vehicle types into cityTypes. selectedType indexes cityTypes
 * for the fare details, the rental packages, the fare estimate and createTrip, which adds payment
 * mode, promo, rental and schedule. onStart checks the trip status; with no active trip a
 * single-thread schedule runs a MessageRunnable, refreshHandler messages poll nearby drivers, and
 * driver markers follow socket channels until onStop clears them.
 */
package com.jalnoria.eber.trip;

import android.Manifest;
import android.animation.ValueAnimator;
import android.app.Dialog;
import android.app.TimePickerDialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.location.Address;
import android.location.Geocoder;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.InputType;
import android.text.TextUtils;
import android.view.GestureDetector;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.animation.LinearInterpolator;
import android.widget.Button;
import android.widget.TextView;
import android.widget.TimePicker;

import androidx.annotation.NonNull;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.OnMapReadyCallback;
import com.google.android.gms.maps.model.BitmapDescriptorFactory;
import com.google.android.gms.maps.model.CameraPosition;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.Marker;
import com.google.android.gms.maps.model.MarkerOptions;
import com.google.android.material.bottomsheet.BottomSheetBehavior;
import com.jalnoria.eber.MainDrawerActivity;
import com.jalnoria.eber.PaymentActivity;
import com.jalnoria.eber.adapter.RentalPackageAdapter;
import com.jalnoria.eber.api.ApiClient;
import com.jalnoria.eber.api.ApiService;
import com.jalnoria.eber.components.AlertDialogBase;
import com.jalnoria.eber.components.CustomEventMapView;
import com.jalnoria.eber.components.InputDialogBase;
import com.jalnoria.eber.components.PlaceSearchDialogBase;
import com.jalnoria.eber.components.SelectionDialogBase;
import com.jalnoria.eber.listeners.ItemClickListener;
import com.jalnoria.eber.models.datamodels.CityDetail;
import com.jalnoria.eber.models.datamodels.CityType;
import com.jalnoria.eber.models.datamodels.CityTypeRental;
import com.jalnoria.eber.models.datamodels.CorporateDetail;
import com.jalnoria.eber.models.responsemodels.IsSuccessResponse;
import com.jalnoria.eber.models.responsemodels.TypesResponse;
import com.jalnoria.eber.utils.DialogUtils;
import com.jalnoria.eber.utils.LatLngInterpolator;
import com.jalnoria.eber.utils.LogUtils;
import com.jalnoria.eber.utils.SocketManager;

import io.cordova.ubuntutaxi.R;
import io.socket.client.Socket;
import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.TimeUnit;

import org.json.JSONException;
import org.json.JSONObject;

/** Home map: pickup and its address, the city's vehicle types, nearby drivers and the ride request. */
public class MapFragment extends BaseFragment implements MainDrawerActivity.CancelReasonListener,
        MainDrawerActivity.TripStatusListener, OnMapReadyCallback {
    /**
     * Request code for the location permission prompt; onRequestPermissionsResult only acts on
     * results that carry this code.
     */
    private static final int LOCATION_REQUEST = 31;

    /**
     * Null until onMapReady runs; checkLocationPermission and updatePickupMarker return early
     * while it is null.
     */
    GoogleMap map;
    CameraPosition cameraPosition;
    /**
     * Bound to the main looper, so every message it receives runs getNearbyProviders on the UI
     * thread; stopNearProviderSchedule drops its queued messages.
     */
    Handler refreshHandler;
    /**
     * Driver markers keyed by provider id; the same key names the socket channel, so
     * stopNearProviderSchedule can remove each marker and unsubscribe its channel in one pass.
     */
    final Map<String, Marker> providerMarkerMap = new HashMap<>();
    /**
     * One listener instance is shared by every driver channel, so socket.off in subscribeProvider
     * removes exactly the object that socket.on registered.
     */
    final ProviderLocationSocketListener providerLocationListener = new ProviderLocationSocketListener(this);
    /**
     * Blocks a second createTrip while one is in flight; it is set before the request is sent and
     * is reset here only when the JSON body fails to build.
     */
    boolean isTripRequestRunning;
    Button rideNowButton;
    /**
     * Vehicle types for the pickup city; selectedType and the type adapter's positions both index
     * into this list.
     */
    final ArrayList<CityType> cityTypes = new ArrayList<>();
    CityDetail cityDetail;
    TextView eberRentalText, noServiceText;
    Dialog rentalPackagesDialog;
    InputDialogBase promoDialog;
    /**
     * Id of the applied promo; updatePromoLabel(false) clears it, and createTrip sends an empty
     * string while it is null.
     */
    String promoId;
    TextAdapter languageAdapter;
    View languageLayout, detailsLayout, floatingPanel, sheetToggleButton;
    Button leftFloatingButton, rightFloatingButton, centerFloatingButton;
    private CustomEventMapView mapView;
    private TextView pickupAddressView, destinationAddressView, homeView, workView, promoView, detailsText;
    private View rideLayout;
    private RecyclerView typeListView;
    private TextAdapter typeAdapter;
    private final ArrayList<CityTypeRental> rentals = new ArrayList<>();
    /**
     * Index into cityTypes, or -1 for no selection; requestRide and createTrip do nothing while it
     * is negative.
     */
    private int selectedType = -1;
    private Marker pickupMarker;
    private BottomSheetBehavior<View> sheetBehavior;
    /**
     * sheetExpanded mirrors the bottom sheet state for the toggle button, mapAddressVisible is
     * true after a pickup picked by search and false after a return to the device location, and
     * requestPending is true while the ride-now button acts as a cancel button.
     */
    private boolean sheetExpanded, mapAddressVisible, requestPending;
    /**
     * Non-null only while driver polling runs; getNearbyProviders also reads it to ignore messages
     * that arrive after polling was stopped.
     */
    private ScheduledExecutorService nearProviderSchedule;
    private SelectionDialogBase paymentDialog;
    private AlertDialogBase pendingDialog;
    private Dialog corporateDialog;
    /**
     * Country and city of the last resolved pickup address, sent again with a promo code; both
     * start as empty strings.
     */
    private String country = "", city = "";
    /**
     * Start time in epoch milliseconds chosen in the time picker, sent as start_time for scheduled
     * trips only.
     */
    private long scheduleTime;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_map, container, false);
        mapView = view.findViewById(R.id.mapView);
        floatingPanel = view.findViewById(R.id.llMapFloatingPanel);
        pickupAddressView = view.findViewById(R.id.tvMapPickupAddress);
        destinationAddressView = view.findViewById(R.id.tvMapDestinationAddress);
        homeView = view.findViewById(R.id.tvMapHome);
        workView = view.findViewById(R.id.tvMapWork);
        leftFloatingButton = view.findViewById(R.id.btnMapMyLocation);
        centerFloatingButton = view.findViewById(R.id.btnMapRideLater);
        rightFloatingButton = view.findViewById(R.id.btnMapPaymentMode);
        sheetToggleButton = view.findViewById(R.id.btnMapSheetToggle);
        noServiceText = view.findViewById(R.id.tvMapNoService);
        rideLayout = view.findViewById(R.id.llMapRideView);
        typeListView = view.findViewById(R.id.rvMapVehicleTypes);
        eberRentalText = view.findViewById(R.id.tvMapRental);
        promoView = view.findViewById(R.id.tvMapPromo);
        rideNowButton = view.findViewById(R.id.btnMapRideNow);
        detailsLayout = view.findViewById(R.id.llMapDetails);
        detailsText = view.findViewById(R.id.tvMapTypeDetails);
        languageLayout = view.findViewById(R.id.llMapLanguages);
        sheetBehavior = BottomSheetBehavior.from(view.findViewById(R.id.llMapSheet));
        // Vehicle types scroll horizontally, while the language list below uses the default
        // vertical layout.
        typeListView.setLayoutManager(new LinearLayoutManager(getContext(), LinearLayoutManager.HORIZONTAL, false));
        RecyclerView languageList = view.findViewById(R.id.rvMapLanguages);
        languageList.setLayoutManager(new LinearLayoutManager(getContext()));
        // true makes the adapter show vehicle types; false makes it show the trip's speaking
        // languages.
        typeAdapter = new TextAdapter(true);
        languageAdapter = new TextAdapter(false);
        typeListView.setAdapter(typeAdapter);
        languageList.setAdapter(languageAdapter);
        return view;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // MapView needs its lifecycle calls forwarded by hand; getMapAsync later delivers the map
        // to onMapReady.
        mapView.onCreate(savedInstanceState);
        mapView.getMapAsync(this);
        // Any message triggers a nearby-driver poll, whatever its content.
        refreshHandler = new Handler(Looper.getMainLooper()) {
            @Override
            public void handleMessage(Message msg) {
                getNearbyProviders();
            }
        };
        // Every listed view shares this fragment as its click listener, and onClick tells them
        // apart by view id.
        for (View v : new View[]{pickupAddressView, destinationAddressView, homeView, workView, leftFloatingButton,
                centerFloatingButton, rightFloatingButton, sheetToggleButton, eberRentalText, promoView, rideNowButton}) {
            v.setOnClickListener(this);
        }
        sheetBehavior.addBottomSheetCallback(new BottomSheetSlideListener(this));
        // A tap selects the type; a long press also expands the bottom sheet so the type's fares
        // can be seen.
        typeListView.addOnItemTouchListener(new RecyclerItemClickListener(activity, typeListView, new ItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                selectType(position);
            }

            @Override
            public void onItemLongClick(View view, int position) {
                selectType(position);
                sheetBehavior.setState(BottomSheetBehavior.STATE_EXPANDED);
            }
        }));
        // Starts with the ride panel shown, no promo applied and the payment mode and addresses
        // already stored on the activity.
        setRideViewVisible(true);
        updatePromoLabel(false);
        setPaymentModeDisplay(activity.currentTrip.getPaymentMode());
        updateQuickAddresses();
        pickupAddressView.setText(activity.addressUtils.getPickupAddress());
        destinationAddressView.setText(activity.addressUtils.getDestinationAddress());
        // Both requests are skipped when there is no user JSON to send.
        loadHomeAddress();
        loadLanguages();
    }

    @Override
    public void onMapReady(GoogleMap googleMap) {
        map = googleMap;
        // Marker clicks go through MarkerClickFilter.
        map.setOnMarkerClickListener(new MarkerClickFilter(this));
        // The stored pickup is drawn first, then the device location is requested with an animated
        // camera move.
        updatePickupMarker();
        checkLocationPermission(true);
    }

    @Override
    public void onStart() {
        super.onStart();
        // The trip status is checked on every start; its callback decides between showing an
        // active trip and starting driver polling.
        checkTripStatus();
    }

    @Override
    public void onResume() {
        super.onResume();
        mapView.onResume();
    }

    @Override
    public void onPause() {
        mapView.onPause();
        super.onPause();
    }

    @Override
    public void onStop() {
        // Stops driver polling and removes driver markers and channels while the fragment is not
        // visible.
        stopNearProviderSchedule();
        super.onStop();
    }

    @Override
    public void onDestroy() {
        mapView.onDestroy();
        super.onDestroy();
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        mapView.onSaveInstanceState(outState);
        super.onSaveInstanceState(outState);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tvMapPickupAddress:
                // Mode 1 searches for a new pickup.
                showPlaceSearch(1);
                break;
            case R.id.tvMapDestinationAddress:
                openDestinationSelection();
                break;
            case R.id.tvMapHome:
                // The saved home coordinates become the destination directly, with no search
                // dialog.
                setDestination(activity.addressUtils.getHomeAddress(), new LatLng(activity.addressUtils.getHomeLatitude(),
                        activity.addressUtils.getHomeLongitude()));
                break;
            case R.id.tvMapWork:
                setDestination(activity.addressUtils.getWorkAddress(), new LatLng(activity.addressUtils.getWorkLatitude(),
                        activity.addressUtils.getWorkLongitude()));
                break;
            case R.id.btnMapMyLocation:
                // Back to the device position as pickup.
                mapAddressVisible = false;
                checkLocationPermission(true);
                break;
            case R.id.btnMapRideLater:
                // The picker opens at the current time in 24-hour format.
                Calendar now = Calendar.getInstance();
                new TimePickerDialog(activity, new TimePickerDialog.OnTimeSetListener() {
                    @Override
                    public void onTimeSet(TimePicker view, int hour, int minute) {
                        // A time earlier than now means tomorrow: at 21:30 picking 08:00 gives
                        // today 08:00, which is before now, so one day is added. Seconds and
                        // milliseconds are kept from the current time.
                        Calendar at = Calendar.getInstance();
                        at.set(Calendar.HOUR_OF_DAY, hour);
                        at.set(Calendar.MINUTE, minute);
                        if (at.before(Calendar.getInstance())) {
                            at.add(Calendar.DAY_OF_MONTH, 1);
                        }
                        scheduleTime = at.getTimeInMillis();
                        // The ride request then runs in scheduled mode with the time stored above.
                        requestRide(true);
                    }
                }, now.get(Calendar.HOUR_OF_DAY), now.get(Calendar.MINUTE), true).show();
                break;
            case R.id.btnMapPaymentMode:
                // A mode change voids an applied promo, so that is confirmed first.
                if (promoView.getTag() != null && (Boolean) promoView.getTag()) {
                    new ConfirmPaymentDialog(this, activity, activity.getString(R.string.text_attention), activity.getString(R.string.msg_promo_void),
                            activity.getString(R.string.text_continue_or_next), activity.getString(R.string.text_cancel)).show();
                } else {
                    showPaymentDialog();
                }
                break;
            case R.id.btnMapSheetToggle:
                // Chooses the target state from sheetExpanded rather than from the behaviour
                // itself.
                sheetBehavior.setState(sheetExpanded ? BottomSheetBehavior.STATE_COLLAPSED : BottomSheetBehavior.STATE_EXPANDED);
                break;
            case R.id.tvMapRental:
                showRentalPackages();
                break;
            case R.id.tvMapPromo:
                // Tapping an applied promo removes it; otherwise the code entry dialog opens.
                if (promoView.getTag() != null && (Boolean) promoView.getTag()) {
                    updatePromoLabel(false);
                } else {
                    showPromoDialog();
                }
                break;
            case R.id.btnMapRideNow:
                // The same button either cancels a pending request or confirms a new one; the last
                // dialog argument tells the dialog which of the two it is.
                if (requestPending) {
                    new CancelConfirmDialog(this, activity, activity.getString(R.string.map_cancel_request),
                            activity.getString(R.string.map_msg_cancel_request), activity.getString(R.string.text_yes), activity.getString(R.string.text_no), true).show();
                } else {
                    new CancelConfirmDialog(this, activity, activity.getString(R.string.map_ride_now), activity.getString(R.string.map_msg_confirm_ride,
                            activity.addressUtils.getPickupAddress()), activity.getString(R.string.text_yes), activity.getString(R.string.text_no), false).show();
                }
                break;
            default:
                break;
        }
    }

    final void checkLocationPermission(boolean animate) {
        // The location listener moves the camera, so it waits for the map.
        if (map == null) {
            return;
        }
        // With the fine location permission granted, the last known location goes to
        // LocationReceivedListener with the animate flag; without it both permissions are
        // requested and a grant comes back through onRequestPermissionsResult.
        if (ContextCompat.checkSelfPermission(activity, Manifest.permission.ACCESS_FINE_LOCATION) == PackageManager.PERMISSION_GRANTED) {
            activity.locationHelper.getLastLocation(activity, new LocationReceivedListener(this, animate));
        } else {
            requestPermissions(new String[]{Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION},
                    LOCATION_REQUEST);
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        // Only the first result, the fine location permission, is checked; a denial does nothing
        // and is not asked again here.
        if (requestCode == LOCATION_REQUEST && grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
            checkLocationPermission(true);
        }
    }

    final boolean isMapAddressVisible() {
        return mapAddressVisible;
    }

    final void updatePickupMarker() {
        LatLng latLng = activity.addressUtils.getPickupLatLng();
        // Without a map or a stored pickup there is nothing to draw yet.
        if (map == null || latLng == null) {
            return;
        }
        if (pickupMarker == null) {
            // The marker is created once, centred on the point by the 0.5 anchors, and then only
            // moved.
            pickupMarker = map.addMarker(new MarkerOptions().position(latLng).icon(BitmapDescriptorFactory
                    .fromBitmap(DialogUtils.getBitmapFromDrawable(activity, R.drawable.pickup_marker))).anchor(0.5f, 0.5f));
        } else {
            pickupMarker.setPosition(latLng);
        }
    }

    /**
     * Resets the pickup to the device location, the same path as the my-location button.
     */
    final void loadPickupAddress() {
        mapAddressVisible = false;
        checkLocationPermission(true);
    }

    /** Keeps the pickup's country and city and loads that city's vehicle types. */
    final void onAddressResolved(Address address) {
        // A missing country becomes an empty string; the city falls back to the sub-admin area
        // when the locality is empty and may still be null, which is sent as an empty string.
        country = address.getCountryName() == null ? "" : address.getCountryName();
        city = TextUtils.isEmpty(address.getLocality()) ? address.getSubAdminArea() : address.getLocality();
        JSONObject json = new JSONObject();
        try {
            json.put("user_id", activity.preferences.getUserId());
            json.put("token", activity.preferences.getSessionToken());
            json.put("country", country);
            json.put("city", city == null ? "" : city);
            json.put("latitude", address.getLatitude());
            json.put("longitude", address.getLongitude());
            // Failures go straight to TypesCallback; successful replies first pass through the
            // wrapper below.
            final TypesCallback typesCallback = new TypesCallback(this);
            // The corporate request rides on this reply; it is kept for the corporate dialog.
            ApiClient.getRetrofit().create(ApiService.class).getTypeListSelectedCountryCity(ApiClient.createRequestBody(json))
                    .enqueue(new Callback<TypesResponse>() {
                        @Override
                        public void onResponse(Call<TypesResponse> call, Response<TypesResponse> response) {
                            // The corporate detail is updated only when a body arrived, so a
                            // failed or empty reply keeps the previous detail.
                            if (response.body() != null) {
                                activity.currentTrip.setCorporateDetail(response.body().getCorporateDetail());
                            }
                            typesCallback.onResponse(call, response);
                        }

                        @Override
                        public void onFailure(Call<TypesResponse> call, Throwable t) {
                            typesCallback.onFailure(call, t);
                        }
                    });
        } catch (JSONException e) {
            // If the body cannot be built, no request is sent and the vehicle types stay as they
            // were.
            LogUtils.logException(tag, e);
        }
    }

    final void setPickupAddress(String address) {
        // Stores the address and shows it, so later trip requests send what the user sees.
        activity.addressUtils.setPickupAddress(address);
        pickupAddressView.setText(address);
    }

    private void setDestination(String address, LatLng latLng) {
        activity.addressUtils.setDestinationAddress(address);
        activity.addressUtils.setDestinationLatLng(latLng);
        destinationAddressView.setText(address);
    }

    final void openDestinationSelection() {
        showPlaceSearch(2);
    }

    /** Mode 1 picks the pickup (kept against device fixes), mode 2 the destination. */
    private void showPlaceSearch(int mode) {
        // The search is centred on the destination only in mode 2 with a known destination;
        // otherwise it uses the pickup, as for a first destination search.
        LatLng near = mode == 2 && activity.addressUtils.getDestinationLatLng() != null
                ? activity.addressUtils.getDestinationLatLng() : activity.addressUtils.getPickupLatLng();
        String address = mode == 2 ? activity.addressUtils.getDestinationAddress() : activity.addressUtils.getPickupAddress();
        new PlaceSearchDialogBase(activity, near, address, mode) {
            @Override
            public void onLocationPicked(String address, LatLng latLng, int mode) {
                // A destination is accepted even without coordinates, while a pickup needs
                // coordinates and is otherwise ignored.
                if (mode == 2) {
                    setDestination(address, latLng);
                } else if (latLng != null) {
                    // The picked pickup is stored, shown and drawn, then geocoded in the
                    // background so the city types are reloaded for the new place.
                    mapAddressVisible = true;
                    activity.addressUtils.setPickupLatLng(latLng);
                    setPickupAddress(address);
                    updatePickupMarker();
                    new GeocodeTask().executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, latLng);
                }
            }
        }.show();
    }

    final void updateQuickAddresses() {
        // Each shortcut is hidden when its saved address is empty and labelled with the trimmed
        // address otherwise.
        homeView.setVisibility(TextUtils.isEmpty(activity.addressUtils.getHomeAddress()) ? View.GONE : View.VISIBLE);
        homeView.setText(activity.getString(R.string.map_home, activity.addressUtils.getTrimmedHomeAddress()));
        workView.setVisibility(TextUtils.isEmpty(activity.addressUtils.getWorkAddress()) ? View.GONE : View.VISIBLE);
        workView.setText(activity.getString(R.string.map_work, activity.addressUtils.getTrimmedWorkAddress()));
    }

    private void loadHomeAddress() {
        JSONObject json = activity.userJson();
        if (json != null) {
            ApiClient.getRetrofit().create(ApiService.class).getHomeAddress(ApiClient.createRequestBody(json))
                    .enqueue(new SaveAddressCallback(this));
        }
    }

    private void loadLanguages() {
        JSONObject json = activity.userJson();
        if (json != null) {
            ApiClient.getRetrofit().create(ApiService.class).getLanguages(ApiClient.createRequestBody(json))
                    .enqueue(new LanguagesCallback(this));
        }
    }

    /**
     * Removing a promo also clears promoId, so the next trip request goes without it.
     */
    final void updatePromoLabel(boolean applied) {
        if (applied) {
            promoView.setText(String.format("%s %s", activity.getString(R.string.text_promo_applied), activity.getString(R.string.text_tap_to_remove)));
        } else {
            promoView.setText(activity.getString(R.string.text_have_promocode));
            promoId = null;
        }
        // The Boolean tag is what onClick reads to tell whether a promo is applied.
        promoView.setTag(applied);
    }

    private void showPromoDialog() {
        // Keeps a second promo dialog from opening over one that is already showing.
        if (promoDialog != null && promoDialog.isShowing()) {
            return;
        }
        promoDialog = new PromoCodeDialog(this, activity, activity.getString(R.string.text_promo_apply), activity.getString(R.string.text_apply),
                activity.getString(R.string.text_cancel), activity.getString(R.string.text_enter_promo_hint), false);
        // Promo codes are typed in capital letters.
        promoDialog.setInputType(InputType.TYPE_TEXT_FLAG_CAP_CHARACTERS);
        promoDialog.show();
    }

    final void applyPromo(String code) {
        DialogUtils.showProgressDialog(activity, activity.getString(R.string.msg_waiting_for_apply_promo), false, null);
        JSONObject json = activity.userJson();
        try {
            // The code is checked against the pickup's country and city from the last resolved
            // address.
            json.put("promocode", code);
            json.put("country", country);
            json.put("city", city);
            ApiClient.getRetrofit().create(ApiService.class).applyPromoCode(ApiClient.createRequestBody(json))
                    .enqueue(new PromoCodeCallback(this));
        } catch (JSONException e) {
            LogUtils.logException(tag, e);
        }
    }

    final void setCorporateVisible(boolean visible) {
        final CorporateDetail detail = activity.currentTrip.getCorporateDetail();
        // Hiding, or no corporate detail on the current trip, closes any open dialog instead of
        // showing one.
        if (!visible || detail == null) {
            dismissCorporateDialog();
            return;
        }
        // Never opens a second corporate dialog over one that is showing.
        if (corporateDialog != null && corporateDialog.isShowing()) {
            return;
        }
        corporateDialog = new Dialog(activity);
        corporateDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        corporateDialog.setContentView(R.layout.dialog_corporate_request);
        ((TextView) corporateDialog.findViewById(R.id.tvCorporateMessage)).setText(activity.getString(R.string.map_corporate_request, detail.getName()));
        corporateDialog.findViewById(R.id.btnCorporateAccept).setOnClickListener(new CorporateAcceptClick(this, detail));
        corporateDialog.findViewById(R.id.btnCorporateReject).setOnClickListener(new CorporateRejectClick(this, detail));
        corporateDialog.findViewById(R.id.btnCorporateCall).setOnClickListener(new PhoneCallClick(this, detail));
        corporateDialog.findViewById(R.id.btnCorporateClose).setOnClickListener(new DismissClickListener(this, corporateDialog));
        corporateDialog.show();
    }

    final void requestCorporate(boolean accept, String corporateId) {
        DialogUtils.showProgressDialog(activity, activity.getString(R.string.msg_loading), false, null);
        JSONObject json = activity.userJson();
        try {
            json.put("corporate_id", corporateId);
            // The accept flag goes in the request and to the callback, so the callback knows which
            // answer it is handling.
            json.put("is_accepted", accept);
            ApiClient.getRetrofit().create(ApiService.class).respondCorporateRequest(ApiClient.createRequestBody(json))
                    .enqueue(new CorporateStatusCallback(this, accept));
        } catch (JSONException e) {
            LogUtils.logException(tag, e);
        }
    }

    final void dismissCorporateDialog() {
        if (corporateDialog != null && corporateDialog.isShowing()) {
            corporateDialog.dismiss();
        }
    }

    final void setRideViewVisible(boolean visible) {
        // The ride panel and the no-service text are never shown together; hiding the panel also
        // clears the selection and redraws the list at half opacity.
        rideLayout.setVisibility(visible ? View.VISIBLE : View.GONE);
        noServiceText.setVisibility(visible ? View.GONE : View.VISIBLE);
        if (!visible) {
            selectedType = -1;
            typeAdapter.notifyDataSetChanged();
        }
    }

    /** Fills the rental packages of the vehicle type at position. */
    final ArrayList<CityTypeRental> loadRentals(int position) {
        // The list is refilled in place, so the rental dialog's adapter, which holds this same
        // list, sees the new packages. An out-of-range position or a type without packages leaves
        // it empty.
        rentals.clear();
        if (position >= 0 && position < cityTypes.size() && cityTypes.get(position).getCarRentalList() != null) {
            rentals.addAll(cityTypes.get(position).getCarRentalList());
        }
        return rentals;
    }

    /** Selects a vehicle type, refreshes the list and scrolls to scrollTo; returns the rental package count. */
    final int applyTypeSelection(int selected, int scrollTo, boolean refresh) {
        // An empty type list forces -1, whatever index was passed.
        selectedType = cityTypes.isEmpty() ? -1 : selected;
        if (refresh) {
            typeAdapter.notifyDataSetChanged();
        }
        // The ride-now button is only ever enabled here, never disabled.
        if (selectedType >= 0) {
            typeListView.scrollToPosition(scrollTo);
            rideNowButton.setEnabled(true);
            rideNowButton.setAlpha(1f);
        }
        // The fare details are rewritten for the new type but keep their current visibility.
        updateDetailsLayout(detailsLayout.getVisibility() == View.VISIBLE);
        // The count comes from the last loadRentals call, so callers load rentals before
        // selecting.
        return rentals.size();
    }

    private void selectType(int position) {
        if (position >= 0 && position < cityTypes.size()) {
            loadRentals(position);
            int count = applyTypeSelection(position, position, true);
            // The rental link is hidden for types without packages.
            eberRentalText.setVisibility(count == 0 ? View.GONE : View.VISIBLE);
        }
    }

    /** Shows or hides the selected type's fares. */
    final void updateDetailsLayout(boolean show) {
        // Without a valid selection the fare details are hidden and not filled.
        if (selectedType < 0 || selectedType >= cityTypes.size()) {
            detailsLayout.setVisibility(View.GONE);
            return;
        }
        CityType type = cityTypes.get(selectedType);
        // Base price, price per distance unit and price for time are formatted in the trip's
        // currency.
        java.text.NumberFormat money = activity.currencyHelper.getCurrencyFormat(activity.currentTrip.getCurrencyCode());
        detailsText.setText(activity.getString(R.string.map_type_details, type.getTypeName(), money.format(type.getBasePrice()),
                money.format(type.getPricePerUnitDistance()), money.format(type.getPriceForTotalTime())));
        detailsLayout.setVisibility(show ? View.VISIBLE : View.GONE);
    }

    final void setSheetExpanded(boolean expanded) {
        sheetExpanded = expanded;
        if (expanded) {
            updateDetailsLayout(true);
        }
    }

    /** Card or cash as the pickup city allows. */
    final void updatePaymentMode() {
        // Mode 0 is card and 1 is cash. Card disabled forces cash; otherwise cash disabled forces
        // card; both allowed keeps the current mode. With card 0 and cash 1 the mode becomes 1,
        // and with both 0 the first check also gives 1.
        int mode = activity.currentTrip.getPaymentMode();
        if (cardMode() == 0) {
            mode = 1;
        } else if (cashMode() == 0) {
            mode = 0;
        }
        activity.currentTrip.setPaymentMode(mode);
        // The switch button is only usable when the city allows both modes.
        rightFloatingButton.setEnabled(cardMode() != 0 && cashMode() != 0);
        setPaymentModeDisplay(mode);
    }

    private int cardMode() {
        // Uses the city's flags once the city detail is known and the stored preferences before
        // that.
        return cityDetail != null ? cityDetail.getIsPaymentModeCard() : activity.preferences.getPaymentCard();
    }

    private int cashMode() {
        return cityDetail != null ? cityDetail.getIsPaymentModeCash() : activity.preferences.getPaymentCash();
    }

    final void setPaymentModeDisplay(int mode) {
        rightFloatingButton.setText(mode == 0 ? R.string.text_card : R.string.text_cash);
    }

    final void showPaymentDialog() {
        // Not shown while the activity is finishing or when a payment dialog is already open.
        if (activity.isFinishing() || (paymentDialog != null && paymentDialog.isShowing())) {
            return;
        }
        paymentDialog = new PaymentModeSelector(this, activity);
        paymentDialog.setPaymentTypes(cardMode(), cashMode());
        paymentDialog.show();
    }

    final void dismissPaymentDialog() {
        if (paymentDialog != null && paymentDialog.isShowing()) {
            paymentDialog.dismiss();
        }
    }

    private void showRentalPackages() {
        // Without packages for the selected type the dialog is not built.
        if (rentals.isEmpty()) {
            return;
        }
        rentalPackagesDialog = new Dialog(activity);
        rentalPackagesDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        rentalPackagesDialog.setContentView(R.layout.dialog_rental_packages);
        RecyclerView list = rentalPackagesDialog.findViewById(R.id.rvRentalPackages);
        list.setLayoutManager(new LinearLayoutManager(activity));
        RentalPackageAdapter adapter = new RentalPackageAdapter(activity, rentals);
        list.setAdapter(adapter);
        // Confirm receives the adapter and the shared rental list; cancel goes through
        // DismissClick.
        rentalPackagesDialog.findViewById(R.id.btnRentalConfirm).setOnClickListener(new RentalPackageClick(this, adapter, rentals));
        rentalPackagesDialog.findViewById(R.id.btnRentalCancel).setOnClickListener(new DismissClick(this));
        rentalPackagesDialog.show();
    }

    /** A destination gets a fare estimate first; FareEstimateCallback then shows the DestinationDialog. */
    final void requestRide(boolean scheduled) {
        // A ride needs a selected type and a known pickup.
        if (selectedType < 0 || activity.addressUtils.getPickupLatLng() == null) {
            return;
        }
        // The estimate is reset so a stale fare from an earlier request can't be shown or sent as
        // a fixed price.
        activity.currentTrip.setEstimatedFareTotal(0);
        activity.currentTrip.setEstimatedFareDistance(0);
        LatLng destination = activity.addressUtils.getDestinationLatLng();
        // Without a complete destination the dialog opens at once, with fare 0 and so the
        // no-estimate message.
        if (TextUtils.isEmpty(activity.addressUtils.getDestinationAddress()) || destination == null) {
            showDestinationDialog(scheduled);
            return;
        }
        DialogUtils.showProgressDialog(activity, activity.getString(R.string.msg_loading), false, null);
        JSONObject json = activity.userJson();
        try {
            // The estimate is asked for the selected type between the pickup and destination;
            // FareEstimateCallback gets the scheduled flag to pass on.
            json.put("service_type_id", cityTypes.get(selectedType).getId());
            json.put("latitude", activity.addressUtils.getPickupLatLng().latitude);
            json.put("longitude", activity.addressUtils.getPickupLatLng().longitude);
            json.put("d_latitude", destination.latitude);
            json.put("d_longitude", destination.longitude);
            ApiClient.getRetrofit().create(ApiService.class).getFareEstimate(ApiClient.createRequestBody(json))
                    .enqueue(new FareEstimateCallback(this, scheduled));
        } catch (JSONException e) {
            LogUtils.logException(tag, e);
        }
    }

    final void showDestinationDialog(boolean scheduled) {
        // A positive fare is shown formatted in the trip currency; zero shows the no-estimate
        // message.
        double fare = activity.currentTrip.getEstimatedFareTotal();
        String message = fare > 0 ? activity.getString(R.string.map_fare_estimate, activity.currencyHelper
                .getCurrencyFormat(activity.currentTrip.getCurrencyCode()).format(fare)) : activity.getString(R.string.map_msg_no_estimate);
        new DestinationDialog(this, activity, activity.getString(R.string.map_ride_now), message, activity.getString(R.string.map_fixed_fare),
                activity.getString(R.string.map_without_estimate), scheduled).show();
    }

    /**
     * Instant trips may carry a rental package id; scheduled trips are always sent without one.
     */
    final void requestTrip(boolean hasDestination, boolean withEstimate, String rentalId) {
        createTrip(hasDestination, withEstimate, rentalId, false);
    }

    final void requestScheduledTrip(boolean hasDestination, boolean withEstimate) {
        createTrip(hasDestination, withEstimate, null, true);
    }

    private void createTrip(boolean hasDestination, boolean withEstimate, String rentalId, boolean scheduled) {
        LatLng pickup = activity.addressUtils.getPickupLatLng();
        // Does nothing while a request is running or without a valid type and pickup.
        if (isTripRequestRunning || selectedType < 0 || selectedType >= cityTypes.size() || pickup == null) {
            return;
        }
        // Set before the request is sent so taps during the network call don't create a second
        // trip.
        isTripRequestRunning = true;
        DialogUtils.showProgressDialog(activity, activity.getString(R.string.map_msg_creating_trip), false, null);
        JSONObject json = activity.userJson();
        try {
            json.put("service_type_id", cityTypes.get(selectedType).getId());
            json.put("latitude", pickup.latitude);
            json.put("longitude", pickup.longitude);
            json.put("source_address", activity.addressUtils.getPickupAddress());
            LatLng destination = activity.addressUtils.getDestinationLatLng();
            // Destination fields are sent only when the caller wants them and coordinates exist.
            if (hasDestination && destination != null) {
                json.put("d_latitude", destination.latitude);
                json.put("d_longitude", destination.longitude);
                json.put("destination_address", activity.addressUtils.getDestinationAddress());
            }
            json.put("payment_mode", activity.currentTrip.getPaymentMode());
            json.put("promo_id", promoId == null ? "" : promoId);
            // A fixed fare sends the stored estimate total as the price; otherwise the price is 0.
            json.put("is_fixed_fare", withEstimate);
            json.put("fixed_price", withEstimate ? activity.currentTrip.getEstimatedFareTotal() : 0);
            json.put("car_rental_id", rentalId == null ? "" : rentalId);
            // Scheduled trips send 1 and the picked start time; instant trips send 0 and no start
            // time.
            json.put("is_schedule", scheduled ? 1 : 0);
            if (scheduled) {
                json.put("start_time", scheduleTime);
            }
            ApiClient.getRetrofit().create(ApiService.class).createTrip(ApiClient.createRequestBody(json))
                    .enqueue(new CreateTripCallback(this));
        } catch (JSONException e) {
            // Clearing the flag lets the user try again after a failed build.
            isTripRequestRunning = false;
            LogUtils.logException(tag, e);
        }
    }

    /** true: back to "Ride now", cancelling a pending request first; false: the button cancels the request. */
    final void setRideNowText(boolean rideNow) {
        // Asking to go back to ride-now while a request is pending cancels it first.
        // onTripCancelled then clears requestPending and calls this again, which now resets the
        // button text.
        if (rideNow && requestPending) {
            activity.cancelTrip(activity.getString(R.string.map_cancel_request), this);
            return;
        }
        requestPending = !rideNow;
        rideNowButton.setText(rideNow ? R.string.map_ride_now : R.string.map_cancel_request);
        // In cancel mode the button is enabled even if no type is selected, so a pending request
        // can always be cancelled.
        if (!rideNow) {
            rideNowButton.setEnabled(true);
            rideNowButton.setAlpha(1f);
        }
    }

    /** The reply to cancelling a pending request. */
    @Override
    public void onTripCancelled(IsSuccessResponse response) {
        // After a successful cancel the button returns to ride-now and driver polling restarts.
        if (response.isSuccess()) {
            DialogUtils.showToast(activity.getString(R.string.map_request_cancelled), activity);
            requestPending = false;
            setRideNowText(true);
            startNearProviderSchedule();
        } else {
            DialogUtils.showErrorToast(response.getErrorCode(), activity);
        }
    }

    final void showPaymentPending() {
        // Never shows a second payment-pending dialog over one that is open.
        if (pendingDialog != null && pendingDialog.isShowing()) {
            return;
        }
        pendingDialog = new PaymentPendingDialog(this, activity, activity.getString(R.string.text_attention), activity.getString(R.string.map_msg_payment_pending),
                activity.getString(R.string.map_pay_now), activity.getString(R.string.text_cancel));
        pendingDialog.show();
    }

    final void dismissPendingDialog() {
        if (pendingDialog != null && pendingDialog.isShowing()) {
            pendingDialog.dismiss();
        }
    }

    final void openPayment() {
        startActivity(new Intent(activity, PaymentActivity.class));
    }

    @Override
    public void checkTripStatus() {
        // Skipped when there is no user JSON; TripStatusCallback handles the reply.
        JSONObject json = activity.userJson();
        if (json != null) {
            ApiClient.getRetrofit().create(ApiService.class).getUserTripStatus(ApiClient.createRequestBody(json))
                    .enqueue(new TripStatusCallback(this));
        }
    }

    final void onActiveTripLoaded() {
        // With an active trip there are no nearby drivers to show, and the button turns into a
        // cancel button.
        stopNearProviderSchedule();
        setRideNowText(false);
    }

    final void onProviderAccepted() {
        // Switches to the trip screen only while the fragment is still attached.
        if (isAdded()) {
            activity.goToTripFragment();
        }
    }

    final void onNoActiveTrip() {
        // A pending request that no longer exists is cleared before polling starts.
        if (requestPending) {
            requestPending = false;
            setRideNowText(true);
        }
        startNearProviderSchedule();
    }

    private void startNearProviderSchedule() {
        // The null check keeps polling on one executor at a time; nothing starts while the
        // fragment is detached.
        if (nearProviderSchedule == null && isAdded()) {
            nearProviderSchedule = Executors.newSingleThreadScheduledExecutor();
            // First run at once, then 5 seconds after each run finishes.
            nearProviderSchedule.scheduleWithFixedDelay(new MessageRunnable(this), 0, 5, TimeUnit.SECONDS);
        }
    }

    /** Stops the polling and drops the drivers' markers and their socket channels. */
    final void stopNearProviderSchedule() {
        if (nearProviderSchedule != null) {
            // shutdownNow stops further runs; nulling the field lets a later start make a new
            // executor and makes getNearbyProviders ignore messages already queued.
            nearProviderSchedule.shutdownNow();
            nearProviderSchedule = null;
        }
        // Drops messages still queued on the handler, so no poll runs after the stop.
        refreshHandler.removeCallbacksAndMessages(null);
        // Each marker is removed from the map and its channel unsubscribed before the map is
        // emptied.
        for (Map.Entry<String, Marker> entry : providerMarkerMap.entrySet()) {
            entry.getValue().remove();
            subscribeProvider(entry.getKey(), false);
        }
        providerMarkerMap.clear();
    }

    private void getNearbyProviders() {
        LatLng pickup = activity.addressUtils.getPickupLatLng();
        // A message that arrives after polling stopped, or before any pickup exists, sends no
        // request.
        if (nearProviderSchedule == null || pickup == null) {
            return;
        }
        // The socket is connected on every poll, before the drivers request is sent.
        SocketManager.getInstance().connectSocket();
        JSONObject json = activity.userJson();
        try {
            json.put("latitude", pickup.latitude);
            json.put("longitude", pickup.longitude);
            ApiClient.getRetrofit().create(ApiService.class).getNearbyProvider(ApiClient.createRequestBody(json))
                    .enqueue(new NearbyProviderCallback(this));
        } catch (JSONException e) {
            LogUtils.logException(tag, e);
        }
    }

    /** A driver's live position comes on the channel named by its id in single quotes, e.g. 'abc'. */
    final void subscribeProvider(String providerId, boolean subscribe) {
        Socket socket = SocketManager.getInstance().getSocket();
        // Subscribing and unsubscribing build the same channel string and use the same listener,
        // which socket.off needs to find the registration.
        String channel = String.format("'%s'", providerId);
        if (subscribe) {
            socket.on(channel, providerLocationListener);
        } else {
            socket.off(channel, providerLocationListener);
        }
    }

    final void animateMarker(Marker marker, LatLng toPosition, LatLngInterpolator interpolator, float bearing) {
        if (marker == null) {
            return;
        }
        // The animator runs from 0 to 1 linearly over 3000 ms; MarkerAnimationListener moves the
        // marker from its current position to the target with the given interpolator and bearing.
        ValueAnimator animator = ValueAnimator.ofFloat(0, 1);
        animator.setDuration(3000);
        animator.setInterpolator(new LinearInterpolator());
        animator.addUpdateListener(new MarkerAnimationListener(this, interpolator, marker.getPosition(), toPosition, marker, bearing));
        animator.addListener(new AnimationEndListener(this));
        animator.start();
    }

    /** Reverse-geocodes the pickup off the UI thread; without a result it asks Google's geocoder. */
    class GeocodeTask extends AsyncTask<LatLng, Void, Address> {
        /**
         * The coordinates are kept for onPostExecute, which needs them for the web fallback.
         */
        private LatLng latLng;

        @Override
        protected Address doInBackground(LatLng... latLngs) {
            latLng = latLngs[0];
            try {
                // At most one result is asked for; Geocoder throws IOException when its service
                // fails and IllegalArgumentException for coordinates outside the valid ranges, and
                // both give null here.
                List<Address> found = new Geocoder(activity, Locale.getDefault()).getFromLocation(latLng.latitude, latLng.longitude, 1);
                return found == null || found.isEmpty() ? null : found.get(0);
            } catch (IOException | IllegalArgumentException e) {
                LogUtils.logException(tag, e);
                return null;
            }
        }

        @Override
        protected void onPostExecute(Address address) {
            // A result that arrives after the fragment was detached is dropped.
            if (!isAdded()) {
                return;
            }
            if (address == null) {
                // Without a local result the Google Geocoding web API is asked with "lat,lng" and
                // the server key; for 12.5 and 77.25 the query is "12.5,77.25". GeocodeCallback
                // handles that reply.
                HashMap<String, String> query = new HashMap<>();
                query.put("latlng", latLng.latitude + "," + latLng.longitude);
                query.put("key", activity.preferences.getGoogleServerKey());
                new ApiClient().buildRetrofit("https://maps.googleapis.com/maps/").create(ApiService.class)
                        .getGeocode(query).enqueue(new GeocodeCallback(MapFragment.this));
                return;
            }
            // The city types are loaded first; the pickup label is then replaced by the address's
            // first line, and the country code is stored before the activity is told about it.
            onAddressResolved(address);
            setPickupAddress(address.getAddressLine(0));
            activity.addressUtils.setCountryCode(address.getCountryCode());
            activity.updateCountryCode(activity.addressUtils.getCountryCode());
        }
    }

    /** Taps and long presses on the vehicle-type list. */
    class RecyclerItemClickListener implements RecyclerView.OnItemTouchListener {
        /**
         * Decides from the raw touch events whether a gesture counts as a tap.
         */
        private final GestureDetector gestureDetector;
        private final ItemClickListener itemClickListener;

        RecyclerItemClickListener(Context context, RecyclerView recyclerView, ItemClickListener itemClickListener) {
            this.itemClickListener = itemClickListener;
            gestureDetector = new GestureDetector(context, new RecyclerLongPressListener(this, MapFragment.this, recyclerView,
                    itemClickListener));
        }

        @Override
        public boolean onInterceptTouchEvent(@NonNull RecyclerView view, @NonNull MotionEvent e) {
            View child = view.findChildViewUnder(e.getX(), e.getY());
            // A child is reported only when the detector returns true; returning false leaves
            // scrolling to the list.
            if (child != null && gestureDetector.onTouchEvent(e)) {
                itemClickListener.onItemClick(child, view.getChildAdapterPosition(child));
            }
            return false;
        }

        @Override
        public void onTouchEvent(@NonNull RecyclerView view, @NonNull MotionEvent e) {
        }

        @Override
        public void onRequestDisallowInterceptTouchEvent(boolean disallow) {
        }
    }

    /** One-line rows: the vehicle types (selected one opaque) or the speaking languages. */
    class TextAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
        /**
         * Chooses the data source for both the row text and the item count.
         */
        final boolean types;

        TextAdapter(boolean types) {
            this.types = types;
        }

        @NonNull
        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            // ViewHolder is abstract, so an empty anonymous subclass wraps the inflated row.
            return new RecyclerView.ViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_map_text, parent, false)) {
            };
        }

        @Override
        public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
            TextView row = (TextView) holder.itemView;
            row.setText(types ? cityTypes.get(position).getTypeName() : activity.currentTrip.getSpeakingLanguages().get(position).getName());
            // Type rows are opaque only at the selected index and at half opacity otherwise, so
            // with selectedType -1 every type row is dimmed; language rows are always opaque.
            row.setAlpha(!types || position == selectedType ? 1f : 0.5f);
        }

        @Override
        public int getItemCount() {
            // Uses the same data source as onBindViewHolder, so positions always stay within the
            // list.
            return types ? cityTypes.size() : activity.currentTrip.getSpeakingLanguages().size();
        }
    }
}
