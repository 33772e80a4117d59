/*
 * Runs the rider's live trip screen: a map with driver, pickup and destination markers, the driver
 * and payment details, and the dialogs for cancelling, tipping, promo codes, SOS and changing the
 * destination. fetchTripDetails pulls fresh trip state on start, on map readiness once a response
 * is stored, on network reconnect and on each local trip broadcast. Status codes then pass through
 * onStatusChanged, whose lastStatus ladder announces each stage once. Driver positions go through
 * updateMarkers, which animates the driver marker, rebuilds routePoints and steers the camera.
 * onStart and onStop pair up the socket, broadcast receiver, Firebase message listener and network
 * listener, and onStop also halts both timers.
 */
package com.jalnoria.eber.trip;

import android.animation.ValueAnimator;
import android.app.Dialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.location.Location;
import android.media.AudioAttributes;
import android.media.AudioManager;
import android.media.SoundPool;
import android.os.Build;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Handler;
import android.text.InputType;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.animation.LinearInterpolator;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.appcompat.content.res.AppCompatResources;
import androidx.core.content.res.ResourcesCompat;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.jalnoria.eber.ChatActivity;
import com.jalnoria.eber.MainDrawerActivity;
import com.jalnoria.eber.adapter.PaymentGatewayAdapter;
import com.jalnoria.eber.api.ApiClient;
import com.jalnoria.eber.api.ApiService;
import com.jalnoria.eber.helper.TripHelper;
import com.jalnoria.eber.components.AlertDialogBase;
import com.jalnoria.eber.components.CustomEventMapView;
import com.jalnoria.eber.components.InputDialogBase;
import com.jalnoria.eber.components.MyFontEdittextView;
import com.jalnoria.eber.components.MyFontTextView;
import com.jalnoria.eber.components.MyFontTextViewMedium;
import com.jalnoria.eber.components.PlaceSearchDialogBase;
import com.jalnoria.eber.components.SelectionDialogBase;
import com.jalnoria.eber.components.SingleActionDialogBase;
import com.jalnoria.eber.models.datamodels.Message;
import com.jalnoria.eber.models.datamodels.PaymentGateway;
import com.jalnoria.eber.models.responsemodels.IsSuccessResponse;
import com.jalnoria.eber.models.responsemodels.TripResponse;
import com.jalnoria.eber.models.singleton.CurrentTrip;
import com.jalnoria.eber.utils.DialogUtils;
import com.jalnoria.eber.utils.LatLngInterpolator;
import com.jalnoria.eber.utils.LogUtils;
import com.jalnoria.eber.utils.SocketManager;
import com.google.android.gms.maps.CameraUpdate;
import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.OnMapReadyCallback;
import com.google.android.gms.maps.model.BitmapDescriptor;
import com.google.android.gms.maps.model.BitmapDescriptorFactory;
import com.google.android.gms.maps.model.CameraPosition;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.LatLngBounds;
import com.google.android.gms.maps.model.MapStyleOptions;
import com.google.android.gms.maps.model.Marker;
import com.google.android.gms.maps.model.MarkerOptions;
import com.google.android.gms.maps.model.Polyline;
import com.google.android.gms.maps.model.PolylineOptions;
import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.google.firebase.database.DataSnapshot;
import com.google.firebase.database.DatabaseError;
import com.google.firebase.database.DatabaseReference;
import com.google.firebase.database.FirebaseDatabase;
import com.google.firebase.database.ValueEventListener;

import io.cordova.ubuntutaxi.R;
import io.socket.emitter.Emitter;

import java.text.NumberFormat;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Timer;

import org.json.JSONException;
import org.json.JSONObject;

public class TripFragment extends BaseFragment implements OnMapReadyCallback,
  MainDrawerActivity.LocationListener, TripHelper.TripListener,
  MainDrawerActivity.CancelReasonListener, ValueEventListener, SocketManager.ConnectionListener,
  MainDrawerActivity.NetworkListener {

    /**
     * Static, so it is shared by every instance of this fragment. startTripTimer creates it and
     * stopTripTimer cancels it, and tripTimerRunning records whether one is live.
     */
    private static Timer tripTimer;
    /**
     * Route most recently drawn from a TripHelper result. onRoutePicked removes it before adding
     * the next one, so at most one such route is on the map.
     */
    private Polyline routeLine;
    /**
     * Firebase node named by the stored trip id. It stays null when no trip id is stored, and then
     * onStart and onStop skip the message listener.
     */
    private DatabaseReference tripRef;
    /**
     * The two ids come from SoundPool.load in initSounds. streamId belongs to the sound started
     * last, and stopSound needs it to stop that sound.
     */
    private int bulletinSoundId, arrivedSoundId, streamId;
    /**
     * Points the camera frames. updateMarkers rebuilds the list on every call, and the target
     * location button reuses the latest contents.
     */
    private ArrayList<LatLng> routePoints;
    private Spinner paymentSpinner;
    /**
     * Backing list of paymentAdapter. initPaymentAdapter creates it empty, and the spinner shows
     * whatever this list holds.
     */
    ArrayList<PaymentGateway> paymentGateways;
    PaymentGatewayAdapter paymentAdapter;
    String cancelReason = "";
    private LinearLayout driverDetailLayout, waitTimeLayout, carAndTimeLayout,
      tripNoLayout;
    LinearLayout mapCardLayout, mapCashLayout;
    MyFontTextViewMedium driverNameView;
    private MyFontTextViewMedium plateNoLabel,
      carModelLabel;
    TextView carNumberView, carModelView;
    private TextView promoView;
    TextView tripNumberView,
      ratingView;
    ImageView callDriverView;
    private ImageView chatButton, messageBadgeView;
    ImageView driverPhotoView;
    private ImageView etaShareView;
    ImageView driverCarView;
    private ImageButton cardButton, cashButton;
    /**
     * Current step of the announcement ladder in onStatusChanged. It is -1 until status 1 arrives,
     * then moves through 2, 4, 6 and 9 as each stage is announced.
     */
    int lastStatus = -1;
    private FrameLayout selectPaymentLayout;
    Dialog cancelReasonDialog, tipDialog;
    TextView tipTimerView;
    private TextView paymentLabelView;
    TextView waitTimeValueView;
    MyFontTextViewMedium waitTimeLabel;
    private LocalBroadcastManager localBroadcastManager;
    private SingleActionDialogBase waitDialog;
    AlertDialogBase sosDialog;
    private FloatingActionButton selectPaymentButton,
      targetLocationButton;
    private Button cancelTripButton;
    /**
     * Guards both wait timer methods: startWaitTimer creates a timer only while this is false, and
     * stopWaitTimer cancels only while it is true.
     */
    boolean waitTimerRunning;
    private boolean tripTimerRunning;
    private SelectionDialogBase paymentSelectDialog;
    InputDialogBase promoApplyDialog;
    /**
     * Gates both play methods. While false, a request to play a sound does nothing.
     */
    boolean soundLoaded;
    private boolean soundPlaying;
    LatLng pickupLatLng, destinationLatLng, driverLatLng;
    /**
     * Bearing last passed to animateCamera. It is kept for reference and is not used to compute
     * later bearings.
     */
    float cameraBearing = 0;
    /**
     * Cleared when an ETA share begins and set back on each early failure and in shareEta, so taps
     * are ignored while a distance request is pending.
     */
    private boolean etaShareEnabled = true;
    private CountDownTimer waitTimer;
    String distanceUnit;
    TripHelper tripHelper;
    TripResponse tripResponse;
    private CustomEventMapView mapView;
    Marker destinationMarker;
    private Marker driverMarker, pickupMarker;
    PolylineOptions routeOptions;
    private SoundPool soundPool;
    private boolean animating;
    /**
     * While true, animateCamera may run once, and it clears this flag. While false, updateMarkers
     * follows the driver through moveCameraTo instead. The target location button sets the flag
     * again.
     */
    boolean cameraNeedsUpdate = true;
    private TripStatusReceiver receiver;
    private IntentFilter intentFilter;
    GoogleMap googleMap;
    TextView pickupAddressView, destinationAddressView;
    private PlaceSearchDialogBase destinationDialog;
    private SocketManager socketManager;
    NumberFormat currencyFormat;
    /**
     * A single instance is kept for the life of the fragment, so socket off in
     * subscribeTripUpdates can remove the exact listener that on added.
     */
    private Emitter.Listener tripSocketListener = new TripDetailSocketListener(this);

    /**
     * Binds the spinner to a new, empty paymentGateways list through paymentAdapter, so the
     * spinner shows only what is later put into that list.
     */
    private void initPaymentAdapter() {
        paymentGateways = new ArrayList<>();
        paymentAdapter = new PaymentGatewayAdapter(activity, paymentGateways);
        paymentSpinner.setAdapter(paymentAdapter);
    }

    /**
     * Only builds the filter, the receiver and the manager. Registration happens in onStart and
     * unregistration in onStop, so this must run first; onActivityCreated calls it before onStart
     * runs.
     */
    private void registerReceivers() {
        intentFilter = new IntentFilter();
        intentFilter.addAction("eber.client.TRIP_START");
        intentFilter.addAction("eber.client.TRIP_END");
        intentFilter.addAction("eber.client.PROVIDER_STARTED");
        intentFilter.addAction("eber.client.PROVIDER_ARRIVED");
        intentFilter.addAction("eber.client.WAITING_FOR_TIP");
        intentFilter.addAction("eber.client.TRIP_CANCEL_BY_PROVIDER");
        receiver = new TripStatusReceiver();
        localBroadcastManager = LocalBroadcastManager.getInstance(activity);
    }

    /**
     * Both branches build a pool with room for a single stream. Loading is asynchronous, so the
     * ids are returned at once but a sound cannot play until SoundLoadedListener is told its load
     * finished.
     */
    private void initSounds() {
        // SoundPool.Builder and AudioAttributes exist only from API 21. Older devices fall back to
        // the deprecated constructor on the music stream.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            AudioAttributes audioAttributes = new AudioAttributes.Builder().setContentType(AudioAttributes
              .CONTENT_TYPE_MUSIC).setUsage(
              AudioAttributes.USAGE_NOTIFICATION_RINGTONE).build();

            soundPool = new SoundPool.Builder().setMaxStreams(1).setAudioAttributes(audioAttributes).build();
            soundPool.setOnLoadCompleteListener(new SoundLoadedListener(this));
        } else {
            soundPool = new SoundPool(1, AudioManager.STREAM_MUSIC, 1);
            soundPool.setOnLoadCompleteListener(new SoundLoadedListener(this));
        }
        // The completion listener is set in either branch before these loads begin, so no
        // load-complete event can be missed.
        bulletinSoundId = soundPool.load(activity, R.raw.bullitin, 1);
        arrivedSoundId = soundPool.load(activity, R.raw.driver_arrived_at_pickup, 1);
    }

    /**
     * Returns without effect while the activity is finishing or while a cancel dialog is already
     * showing. Otherwise a fresh dialog is built on each call.
     */
    private void showCancelReasonDialog() {
        if (!activity.isFinishing()) {
            if ((cancelReasonDialog != null && cancelReasonDialog.isShowing())) {
                return;
            }

            cancelReasonDialog = new Dialog(activity);
            cancelReasonDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
            cancelReasonDialog.setContentView(R.layout.dialog_cancle_trip_reason);

            final LinearLayout llCancelCharge = cancelReasonDialog.findViewById(R.id.llCancelCharge);
            final MyFontEdittextView etOtherReason = cancelReasonDialog.findViewById(R.id.etOtherReason);
            final RadioButton rbReasonOne = cancelReasonDialog.findViewById(R.id.rbReasonOne);
            final RadioButton rbReasonTwo = cancelReasonDialog.findViewById(R.id.rbReasonTwo);
            final RadioButton rbReasonThree = cancelReasonDialog.findViewById(R.id.rbReasonThree);
            final RadioButton rbReasonOther = cancelReasonDialog.findViewById(R.id.rbReasonOther);
            final RadioGroup rgReason = cancelReasonDialog.findViewById(R.id.dialogRadioGroup);
            MyFontTextViewMedium tvCancelCharge = cancelReasonDialog
              .findViewById(R.id.tvCancelCharge);

            // Status 4 is the status at which onStatusChanged announces the driver's arrival. Only
            // then is the cancellation fee formatted and its row made visible; at other statuses
            // the row keeps its layout default.
            if (activity.currentTrip.getIsProviderStatus() == 4) {
                tvCancelCharge.setText(currencyFormat.format(activity.currentTrip.getCancellationFee()));
                llCancelCharge.setVisibility(View.VISIBLE);
            }

            // The confirm handler is given the Other radio button and the free-text field, so it
            // can read a typed reason when Other is picked.
            cancelReasonDialog.findViewById(R.id.btnIamSure).setOnClickListener(new CancelReasonClick
              (this, rbReasonOther, etOtherReason));

            cancelReasonDialog.findViewById(R.id.btnCancel).setOnClickListener(new ClearReasonClick(this));

            rgReason.setOnCheckedChangeListener(new ReasonRadioListener(this, rbReasonOne,
              etOtherReason, rbReasonTwo, rbReasonThree));

            // The window is widened to full width and given a transparent background, so the
            // layout draws its own frame. Because it is not cancelable, back presses and outside
            // taps leave it open.
            WindowManager.LayoutParams lpForDialog = cancelReasonDialog.getWindow().getAttributes();
            lpForDialog.width = WindowManager.LayoutParams.MATCH_PARENT;
            cancelReasonDialog.getWindow().setAttributes(lpForDialog);
            cancelReasonDialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            cancelReasonDialog.setCancelable(false);
            cancelReasonDialog.show();
        }
    }

    /**
     * Returns without effect while the activity is finishing or while a picker is already showing.
     * The new picker is seeded with the current destination point and address.
     */
    private void showDestinationDialog() {
        if (!activity.isFinishing()) {
            if ((destinationDialog != null && destinationDialog.isShowing())) {
                return;
            }
            destinationDialog = new AddressPicker(this, activity, destinationLatLng, activity
              .currentTrip.getDestAddress(),
              2);
            destinationDialog.show();
        }
    }

    /**
     * The picker receives the card and cash settings from preferences, so it can offer only the
     * payment types that are switched on.
     */
    final void showPaymentSelectDialog() {
        if (!activity.isFinishing()) {
            if ((paymentSelectDialog != null && paymentSelectDialog.isShowing())) {
                return;
            }
            paymentSelectDialog = new PaymentModeDialog(this, activity);
            paymentSelectDialog.setPaymentTypes(activity.preferences.getPaymentCard(),
              activity.preferences.getPaymentCash());
            paymentSelectDialog.show();
        }
    }

    /**
     * Returns without effect while the activity is finishing or while a promo dialog is already
     * showing. The input type asks the keyboard for capital letters.
     */
    private void showPromoDialog() {
        if (!activity.isFinishing()) {
            if ((promoApplyDialog != null && promoApplyDialog.isShowing())) {
                return;
            }
            promoApplyDialog = new PromoApplyDialog(this, activity, activity.getResources()
              .getString
                (R.string.text_promo_apply),
              activity.getResources().getString(R.string.text_apply), activity.getResources().getString(R.string
                .text_cancel), activity
              .getResources().getString(R.string.text_enter_promo_hint), false);
            promoApplyDialog.setInputType(InputType.TYPE_TEXT_FLAG_CAP_CHARACTERS);
            promoApplyDialog.show();
        }
    }

    /**
     * Reached from the payment button while a promo is applied: the payment picker is replaced by
     * this attention dialog.
     */
    private void showPromoVoidDialog() {
        new ConfirmTripDialog(this, activity, activity.getResources().getString(R.string.text_attention), activity
          .getResources()
          .getString(R.string.msg_promo_void), activity.getResources().getString(R.string.text_continue_or_next),
          activity.getResources().getString(R.string
            .text_cancel)).show();
    }

    /**
     * Returns without effect while the activity is finishing or while a tip dialog is already
     * showing. The countdown is created before the dialog, so both buttons and the dismiss
     * listener can hold the same timer.
     */
    private void showTipDialog() {
        if (!activity.isFinishing()) {
            if ((tipDialog != null && tipDialog.isShowing())) {
                return;
            }
            // getTimeLeftForTip is in seconds. For example, 45 gives a 45000 ms countdown that
            // ticks every 1000 ms.
            long tipTime = tripResponse.getTimeLeftForTip();
            CountDownTimer tipTimer = new TipCountdown(this, tipTime * 1000, 1000);
            tipDialog = new Dialog(activity);
            tipDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
            tipDialog.setContentView(R.layout.dialog_give_a_tip);
            MyFontTextView tvDialogTipTotal = tipDialog.findViewById(R.id.tvDialogTipTotal);
            MyFontTextView tvDialogTipPromoBonusValue = tipDialog.findViewById(R.id
              .tvDialogTipPromoBonusValue);
            MyFontTextView tvDialogTipReferralBonusValue = tipDialog.findViewById(R.id
              .tvDialogTipReferralBonusValue);
            MyFontTextView tvDialogTipPayments = tipDialog.findViewById(R.id.tvDialogTipPayments);
            tipTimerView = tipDialog.findViewById(R.id.tvTipTimer);
            MyFontEdittextView etTipAmount = tipDialog.findViewById(R.id.etTipAmount);

            tvDialogTipPayments.setText(currencyFormat.format(activity.currentTrip.getTotal()));
            tvDialogTipPromoBonusValue.setText(currencyFormat.format(activity.currentTrip.getPromoPayment()));
            tvDialogTipReferralBonusValue.setText(currencyFormat.format(activity.currentTrip.getReferralPayment()));
            // Trip types 11, 12 and 13 show the trip type amount as the total. Any other type
            // shows the total after surge fees.
            switch (activity.currentTrip.getTripType()) {
                case 11:
                    tvDialogTipTotal.setText(currencyFormat.format(activity.currentTrip.getTripTypeAmount()));
                    break;
                case 12:
                    tvDialogTipTotal.setText(currencyFormat.format(activity.currentTrip.getTripTypeAmount()));
                    break;
                case 13:
                    tvDialogTipTotal.setText(currencyFormat.format(activity.currentTrip.getTripTypeAmount()));
                    break;
                default:
                    tvDialogTipTotal.setText(currencyFormat.format(activity.currentTrip.getTotalAfterSurgeFees()));
                    break;
            }
            tipDialog.findViewById(R.id.btnCancel).setOnClickListener(new CancelTimerClickListener(TripFragment
              .this, tipTimer));
            tipDialog.findViewById(R.id.btnApply).setOnClickListener(new AmountClickListener(this,
              tipTimer, etTipAmount));

            WindowManager.LayoutParams lpForDialog = tipDialog.getWindow().getAttributes();
            lpForDialog.width = WindowManager.LayoutParams.MATCH_PARENT;
            tipDialog.getWindow().setAttributes(lpForDialog);
            tipDialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            tipDialog.setCancelable(false);
            // The timer starts only after show, so the first tick lands on a visible dialog. The
            // dismiss listener receives the same timer it must cancel.
            tipDialog.setOnDismissListener(new CancelTimerDismissListener(this, tipTimer));
            tipDialog.show();
            tipTimer.start();
        }
    }

    final void showCallDialog() {
        if (!activity.isFinishing()) {
            new SingleActionDialog(this, activity, activity.getResources().getString(R.string
              .text_call_message)).show();
        }
    }

    /**
     * Slides in whichever payment layout is visible, cash if it is showing and card otherwise,
     * then posts HideViewsRunnable to run 300 ms later on the main thread.
     */
    private void animatePaymentLayouts() {
        Animation animation;
        if (mapCashLayout.getVisibility() == View.VISIBLE) {
            animation = AnimationUtils.loadAnimation(activity, R.anim.flot_slide_in_top);
            mapCashLayout.startAnimation(animation);
        } else {
            animation = AnimationUtils.loadAnimation(activity, R.anim.flot_slide_in_top);
            mapCardLayout.startAnimation(animation);
        }
        new Handler().postDelayed(new HideViewsRunnable(this), 300);
        animating = false;
    }

    /**
     * Does nothing, and shows no progress dialog, when the trip holds no promo id. Otherwise the
     * removal request carries the promo id together with the user, session and trip ids.
     */
    final void removePromo() {
        if (!TextUtils.isEmpty(tripResponse.getTrip().getPromoId())) {
            DialogUtils.showProgressDialog(activity, activity.getResources().getString(R.string
              .msg_waiting_for_apply_promo), false, null);
            JSONObject jObjPromoCode = new JSONObject();
            try {
                jObjPromoCode.put("promo_id", tripResponse.getTrip().getPromoId());
                jObjPromoCode.put("user_id", activity.preferences.getUserId());
                jObjPromoCode.put("token", activity.preferences.getSessionToken());
                jObjPromoCode.put("trip_id", activity.preferences.getTripId());
                ApiClient.getRetrofit().create(ApiService.class)
                  .removePromoCode
                    (ApiClient.createRequestBody(jObjPromoCode))
                  .enqueue(new PromoRemoveCallback(this));

            } catch (JSONException e) {
                LogUtils.logException("tripFragment", e);
            }
        }
    }

    /**
     * Shows a loading dialog, then asks the activity's location helper for the last known
     * location. LocationRequestCallback continues the work once the location arrives.
     */
    final void fetchTripStatus() {
        DialogUtils.showProgressDialog(activity, activity.getResources().getString(R.string
                .msg_loading),
          false, null);
        activity.locationHelper.getLastLocation(activity, new LocationRequestCallback(this));
    }

    /**
     * The map is ready only at this point. fetchTripDetails runs here only if a trip response is
     * already stored; onStart fetches on its own in any case.
     */
    @Override
    public void onMapReady(GoogleMap map) {
        LogUtils.log("tripFragment", "GoogleMapReady");
        googleMap = map;
        setupMap();
        if (tripResponse != null) {
            fetchTripDetails();
        }
    }

    /**
     * The top and bottom padding move the camera centre and the bounds fitting away from those
     * edges. The style comes from a raw JSON resource.
     */
    private void setupMap() {
        googleMap.setMapType(GoogleMap.MAP_TYPE_NORMAL);
        googleMap.getUiSettings().setMyLocationButtonEnabled(false);
        googleMap.getUiSettings().setMapToolbarEnabled(false);
        googleMap.setPadding(0, activity.getResources().getDimensionPixelOffset(R.dimen.map_trip_padding_top), 0,
          activity.getResources().getDimensionPixelOffset(R.dimen.map_trip_padding_bottom));

        googleMap.setMapStyle(MapStyleOptions.loadRawResourceStyle(activity, R.raw.styleable_map));
    }

    private void registerActivityListener() {
        activity.setLocationListener(this);
    }

    /**
     * A cancelled java.util.Timer cannot be scheduled again, which is why startTripTimer creates a
     * new Timer each time it starts.
     */
    private void stopTripTimer() {
        if (tripTimerRunning) {
            LogUtils.log("TripTimeCounter", "Stop");
            tripTimerRunning = false;
            tripTimer.cancel();
        }
    }

    private void stopWaitTimer() {
        LogUtils.log("WaitTimeCountDownTimerStart", "Stop");
        // This stops only when the timer is running, so onStop and onTripStarted can both call
        // it safely in any order.
        if (waitTimerRunning) {
            showWaitLayout(false);
            waitTimerRunning = false;
            waitTimer.cancel();
        }
    }

    /**
     * Registered with the activity in registerActivityListener. The rider's own location updates
     * are ignored here, and driver positions reach the map through updateMarkers.
     */
    @Override
    public void onLocationChanged(Location location) {

    }

    /**
     * Sends the camera to driverLatLng with the heading from the driver toward the current target
     * point.
     */
    private void updateCameraBearing() {
        // From provider status 4 on, the camera turns toward destinationLatLng; before that, it
        // turns toward pickupLatLng.
        animateCamera(activity.currentTrip.getIsProviderStatus() >= 4 ? computeBearing(driverLatLng,
          destinationLatLng) : computeBearing(driverLatLng, pickupLatLng), driverLatLng);
    }

    /**
     * Returns 0 when either point is null. Location.bearingTo gives degrees east of true north in
     * the range -180 to 180; for example, a point due east gives 90 and a point due west gives
     * -90.
     */
    private float computeBearing(LatLng current, LatLng dest) {
        float bearing = 0.0f;
        if (current != null && dest != null) {
            Location curLoc = new Location("start");
            curLoc.setLatitude(current.latitude);
            curLoc.setLongitude(current.longitude);
            Location destLoc = new Location("end");
            destLoc.setLatitude(dest.latitude);
            destLoc.setLongitude(dest.longitude);
            bearing = curLoc.bearingTo(destLoc);
            LogUtils.log("BEARING", String.valueOf(bearing));
        }
        return bearing;
    }

    /**
     * On success the trip notification is cleared, any wait dialog is closed, the trip is marked
     * with provider accepted 2, and the server message is shown. On failure an error toast is
     * built from the error code and the screen stays as it is.
     */
    @Override
    public void onTripCancelled(IsSuccessResponse isSuccessResponse) {
        if (isSuccessResponse.isSuccess()) {
            activity.clearTripNotification();
            dismissWaitDialog();
            activity.currentTrip.setIsProviderAccepted(2);
            DialogUtils.showToast(isSuccessResponse.getMessage(), activity);
            // Cancelling informs the provider over the socket before leaving for the map screen.
            notifyProvider();
            goToMapScreen();
        } else {
            DialogUtils.showErrorToast(isSuccessResponse.getErrorCode(), activity);
        }
    }

    /**
     * Shows a progress dialog with an empty message, then posts the tip with the user, session and
     * trip ids. TipPaymentCallback handles the reply.
     */
    void sendTip(double amount) {
        DialogUtils.showProgressDialog(activity, "", false, null);
        JSONObject jsonRequest = new JSONObject();
        try {
            jsonRequest.put("user_id", activity.preferences.getUserId());
            jsonRequest.put("token", activity.preferences.getSessionToken());
            jsonRequest.put("trip_id", activity.preferences.getTripId());
            jsonRequest.put("tip_amount", amount);
            ApiClient.getRetrofit().create(ApiService.class)
              .payPayment
                (ApiClient.createRequestBody(jsonRequest))
              .enqueue(new TipPaymentCallback(this));
        } catch (JSONException e) {
            LogUtils.logException("MainDrawerActivity", e);
        }
    }

    @Override
    public void onDataChange(DataSnapshot dataSnapshot) {
        LogUtils.log(TripFragment.class.getCanonicalName(), "message = " + dataSnapshot.getChildrenCount());
        // Starts true, so a snapshot with no children, or with no unread type 11 messages, hides
        // the badge.
        boolean isRead = true;
        // Show the badge while an unread message of type 11 exists
        for (DataSnapshot data : dataSnapshot.getChildren()) {
            // A child that cannot be mapped to a Message yields null and is skipped.
            Message message = data.getValue(Message.class);
            if (message != null && !message.isIs_read() && message.getType() == 11) {
                isRead = false;
                break;
            }
        }
        messageBadgeView.setVisibility(isRead ? View.GONE : View.VISIBLE);
    }

    /**
     * Firebase read errors are ignored, and the badge keeps whatever state it last had.
     */
    @Override
    public void onCancelled(DatabaseError databaseError) {

    }

    /**
     * Reconnecting refetches the trip at once. Losing the network hides any progress dialog, so
     * the screen is not left blocked while offline.
     */
    @Override
    public void onNetworkChanged(boolean isConnected) {
        if (isConnected) {
            fetchTripDetails();
        } else {
            DialogUtils.hideProgressDialog();
        }
    }

    /**
     * The socket listener follows the connection: subscribing on connect and unsubscribing on
     * disconnect.
     */
    @Override
    public void onConnected() {
        subscribeTripUpdates(true);
    }

    @Override
    public void onDisconnected() {
        subscribeTripUpdates(false);
    }

    /**
     * Does nothing when the location is null, when the map is not ready, or when cameraNeedsUpdate
     * is false. A run zooms to 17 over 3000 ms and then clears the flag.
     */
    private void animateCamera(float bearing, LatLng location) {
        if (location != null && cameraNeedsUpdate && googleMap != null) {
            cameraBearing = bearing;
            LogUtils.log("CAMERA_BEARING", String.valueOf(cameraBearing));
            CameraPosition currentPlace = CameraPosition.builder(googleMap.getCameraPosition()).bearing(bearing)
              .target(location)
              .zoom(17).build();
            googleMap.animateCamera(CameraUpdateFactory.newCameraPosition(currentPlace),
              3000, new CameraCallback
                (this));
            cameraNeedsUpdate = false;
        }
    }

    /**
     * A null lineOptions leaves the current route on the map. Otherwise the new route replaces the
     * old one.
     */
    @Override
    public void onRoutePicked(PolylineOptions lineOptions, String path, int status) {
        if (lineOptions != null) {
            if (routeLine != null) {
                routeLine.remove();
            }
            routeLine = googleMap.addPolyline(lineOptions);
            // The path goes to the server only for the pickup-to-destination route while the
            // provider status is 4 or 6.
            if (status == TripHelper.ROUTE_PICKUP_TO_DESTINATION && (CurrentTrip.getInstance().getIsProviderStatus() == 4
              || CurrentTrip.getInstance().getIsProviderStatus() == 6)) {
                sendRoute(path);
            }
        }
    }

    /**
     * Status 1 clears the trip notification, and status 2 registers this fragment as the
     * activity's cancel reason listener. Every other value is ignored.
     */
    void handleStatusChange(int status) {
        switch (status) {
            case 1:
                activity.clearTripNotification();
                break;
            case 2:
                activity.setCancelReasonListener(this);
                break;
            default:
                break;
        }
    }

    /**
     * Acts only during provider status 6. Each fix is appended to routeOptions, so the drawn trail
     * covers every point collected since onActivityCreated created the options.
     */
    private void addRoutePoint(LatLng latLng) {
        if (activity.currentTrip.getIsProviderStatus() == 6) {
            routeOptions.add(latLng);
            googleMap.addPolyline(routeOptions);
        }
    }

    /**
     * Unlike animateCamera, this keeps the current zoom and ignores cameraNeedsUpdate. It still
     * animates over 3000 ms, matching the marker animation.
     */
    private void moveCameraTo(LatLng latLng, float bearing) {
        if (latLng != null && googleMap != null) {
            CameraPosition currentPlace = CameraPosition.builder(googleMap.getCameraPosition()).bearing(bearing)
              .target(latLng)
              .build();
            googleMap.animateCamera(CameraUpdateFactory.newCameraPosition(currentPlace),
              3000, new CameraCallback
                (this));
        }
    }

    /**
     * Does nothing until the map is ready. For example, at status 2 with a known driver,
     * routePoints ends as driver and pickup; at status 6 with no destination, it holds only the
     * driver.
     */
    void updateMarkers(LatLng driverLatLng, LatLng pickupLatLng, LatLng destinationLatLng, float bearing) {
        if (googleMap != null) {
            boolean isMarkerPlaceOnMap = false;
            // routePoints is rebuilt on every call. It holds the driver point when known, then
            // destinationLatLng during status 4 or 6, or pickupLatLng otherwise. The target
            // location button frames these same points.
            routePoints.clear();
            if (driverLatLng != null) {
                // The driver marker is created once, from the driverCarView image. The centre
                // anchor keeps the car's middle on the position.
                if (driverMarker == null) {
                    BitmapDescriptor driverIcon = BitmapDescriptorFactory.fromBitmap(DialogUtils.drawableToBitmap
                      (driverCarView.getDrawable()));
                    MarkerOptions driverOptions = new MarkerOptions().position(driverLatLng).icon(driverIcon);
                    driverMarker = googleMap.addMarker(driverOptions);
                    driverMarker.setAnchor(0.5f, 0.5f);
                }
                // animateMarker starts the slide from the marker's current place, so the heading
                // below runs from the old fix to the new one.
                animateMarker(driverMarker, driverLatLng, new LatLngInterpolator.LinearLatLngInterpolator(), bearing);
                float currentBearing = computeBearing(driverMarker.getPosition(), driverLatLng);
                // NaN is ruled out before the heading is used. The follow move runs only after
                // animateCamera has done its one-time zoom.
                if (!Float.isNaN(currentBearing) && !cameraNeedsUpdate) {
                    moveCameraTo(driverLatLng, currentBearing);
                }
                routePoints.add(driverLatLng);
            }

            // The pickup marker is created only on the first call, and that call sets
            // isMarkerPlaceOnMap. The first call therefore frames all of routePoints without
            // animation, and later calls turn the camera instead.
            if (pickupMarker == null) {
                isMarkerPlaceOnMap = true;
                pickupMarker = googleMap.addMarker(new MarkerOptions().position(pickupLatLng).icon
                  (BitmapDescriptorFactory.fromBitmap(DialogUtils
                    .getBitmapFromDrawable(activity, R.drawable.ic_taxi_map_red)))
                  .anchor(0.5f, 0.5f));
            }
            // A known destination moves the existing marker, or creates one if none exists yet. A
            // null destination leaves any current marker where it is.
            if (destinationLatLng != null) {
                if (destinationMarker == null) {
                    addDestinationMarker(destinationLatLng);
                } else {
                    destinationMarker.setPosition(destinationLatLng);
                }
            }

            if (activity.currentTrip.getIsProviderStatus() == 4
              || activity.currentTrip.getIsProviderStatus() == 6) {
                if (destinationLatLng != null) {
                    routePoints.add(destinationLatLng);
                }
            } else {
                routePoints.add(pickupLatLng);
            }

            if (isMarkerPlaceOnMap) {
                // Fitting to bounds with padding can throw if the map view has not yet been laid
                // out. The exception is logged and the camera stays where it was.
                try {
                    moveCameraToBounds(false, routePoints);
                } catch (Exception e) {
                    LogUtils.logException("tripFragment", e);
                }
            } else {
                updateCameraBearing();
            }
        }
    }

    /**
     * Shows a progress dialog, then sends the new point and address line with the user, session
     * and trip ids. DestinationUpdateCallback handles the reply.
     */
    void updateDestination(LatLng destination, String addressLine) {
        DialogUtils.showProgressDialog(activity, activity.getString(R.string.msg_waiting_for_update_destination),
          false, null);
        JSONObject jsonRequest = new JSONObject();

        try {
            jsonRequest.put("trip_id", activity.preferences.getTripId());
            jsonRequest.put("user_id", activity.preferences.getUserId());
            jsonRequest.put("d_latitude", destination.latitude);
            jsonRequest.put("d_longitude", destination.longitude);
            jsonRequest.put("token", activity.preferences.getSessionToken());
            jsonRequest.put("destination_address", addressLine);
            ApiClient.getRetrofit().create(ApiService.class)
              .setUserDestination
                (ApiClient.createRequestBody(jsonRequest))
              .enqueue(new DestinationUpdateCallback(this));

        } catch (JSONException e) {
            LogUtils.logException("MapFragmentApp", e);
        }
    }

    /**
     * The isAdded check skips navigation when the fragment is detached, for example when a late
     * callback arrives after the user has left.
     */
    final void goToMapScreen() {
        if (isAdded()) {
            activity.goToMapFragment();
        }
    }

    /**
     * Does nothing when the marker is null. Otherwise it slides from the marker's current position
     * to the target over 3000 ms at a constant rate, matching the camera animations.
     */
    private void animateMarker(final Marker marker, final LatLng toPosition, final
    LatLngInterpolator latLngInterpolator, final float bearing) {
        if (marker != null) {
            final LatLng startPosition = marker.getPosition();
            final LatLng endPosition = new LatLng(toPosition.latitude, toPosition.longitude);
            ValueAnimator valueAnimator = ValueAnimator.ofFloat(0, 1);
            valueAnimator.setDuration(3000);
            valueAnimator.setInterpolator(new LinearInterpolator());
            valueAnimator.addUpdateListener(
              new MarkerUpdateListener(this, latLngInterpolator, startPosition,
                endPosition, marker));
            valueAnimator.addListener(new AnimatorEndListener(this));
            valueAnimator.start();
        }
    }

    /**
     * Clears the reference as well as dismissing, so the next showCancelReasonDialog builds a
     * fresh dialog.
     */
    final void dismissCancelDialog() {
        if (cancelReasonDialog != null) {
            cancelReasonDialog.dismiss();
            cancelReasonDialog = null;
        }
    }

    /**
     * A dialog that is already showing keeps its window and only changes its text. Otherwise a new
     * dialog is stored, but it is shown only if the activity is not finishing.
     */
    private void showWaitDialog(String message) {
        if (waitDialog != null && waitDialog.isShowing()) {
            waitDialog.updateMessage(message);
        } else {
            waitDialog = new WaitDialog(this, activity, message);
            if (!activity.isFinishing()) {
                waitDialog.show();
            }
        }
    }

    /**
     * Closing the dialog also stops any announcement sound. Nothing happens if no wait dialog is
     * showing.
     */
    final void dismissWaitDialog() {
        if (waitDialog != null && waitDialog.isShowing()) {
            waitDialog.dismiss();
            waitDialog = null;
            stopSound();
        }
    }

    private void dismissTipDialog() {
        if (tipDialog != null && tipDialog.isShowing()) {
            tipDialog.dismiss();
        }
    }

    /**
     * With card off, the given list is replaced by a single cash entry with id 1. With card and
     * cash both on, cash is appended to it. For example, card 0 leaves a list holding only cash.
     */
    void setupPaymentOptions(ArrayList<PaymentGateway> list) {
        if (activity.preferences.getPaymentCard() == 0) {
            mapCardLayout.setVisibility(View.GONE);
            selectPaymentButton.setClickable(false);
            list.clear();
            PaymentGateway cashGateway = new PaymentGateway();
            cashGateway.setId(1);
            cashGateway.setName(activity.getResources().getString(R.string.text_cash));
            list.add(cashGateway);
        } else {
            // With card on and cash off, the cash layout is hidden and the list is left as given.
            if (activity.preferences.getPaymentCash() == 0) {
                mapCashLayout.setVisibility(View.GONE);
                selectPaymentButton.setClickable(false);
            } else {
                PaymentGateway cashGateway = new PaymentGateway();
                cashGateway.setId(1);
                cashGateway.setName(activity.getResources().getString(R.string.text_cash));
                list.add(cashGateway);
            }
        }
        // A payment mode of 0 means card, matching updatePaymentView, which writes 0 for card and
        // 1 for cash.
        updatePaymentView(activity.currentTrip.getPaymentMode() == 0);
    }

    /**
     * A null or empty list leaves the camera unchanged. The bounds include every point, with
     * map_padding pixels kept clear around them.
     */
    private void moveCameraToBounds(boolean moveWithAnimation, ArrayList<LatLng> points) {
        if (points != null && !points.isEmpty()) {
            LatLngBounds.Builder builder = new LatLngBounds.Builder();
            for (LatLng point : points) {
                builder.include(point);
            }
            CameraUpdate cu = CameraUpdateFactory.newLatLngBounds(builder.build(), activity.getResources()
              .getDimensionPixelOffset(R.dimen.map_padding));
            if (moveWithAnimation) {
                googleMap.animateCamera(cu);
            } else {
                googleMap.moveCamera(cu);
            }
        }
    }

    /**
     * Writes the formatted distance, a space and distanceUnit into carNumberView, which
     * onTripStarted relabels as total distance.
     */
    void showDistance(double distance) {
        carNumberView.setText(String.format("%s %s", activity.responseValidator.distanceFormat.format
          (distance), distanceUnit));
    }

    // Reacts to the provider status of the current trip
    void onStatusChanged(final int status) {
        // lastStatus works as a one-shot ladder. Status 1 sets it to 2. Each later announcement
        // fires only when lastStatus equals the incoming status, and then moves it on:
        // onDriverStarted sets 4, onDriverArrived sets 6, onTripStarted sets 9. For example,
        // updates 1, 2, 2, 4 run onDriverStarted once and onDriverArrived once. If the first status
        // seen here is 4 while lastStatus is still -1, neither announcement runs.
        switch (status) {
            case 1:
                // Status 1 only arms the ladder, so the next status 2 update can announce that the
                // driver has started.
                lastStatus = 2;
                break;
            case 2:
                if (lastStatus == status) {
                    onDriverStarted();
                }
                break;
            case 4:
                if (lastStatus == status) {
                    onDriverArrived();
                }
                // Even after the arrival announcement, each status 4 update may start waiting-time
                // billing. This happens only when waiting is priced, no timer is running and the
                // fare is not fixed; the count starts from the trip's total wait time.
                if (activity.currentTrip.getPriceForWaitingTime() > 0 && !waitTimerRunning
                  && !tripResponse.getTrip().isFixedFare()) {
                    startWaitTimer(activity.currentTrip.getTotalWaitTime());
                }
                break;
            case 6:
                if (lastStatus == status) {
                    onTripStarted();
                }
                // Every status 6 update refreshes the shown time. startTripTimer ignores the call
                // while a timer is already running.
                showTripTime(CurrentTrip.getInstance().getTotalTime());
                startTripTimer(CurrentTrip.getInstance().getTotalTime());
                dismissCancelDialog();
                break;
            case 9:
                // With tip enabled and the trip not ended, the tip dialog opens. A trip that has
                // ended goes to onTripEnded whether or not tip is enabled. With no tip and no end,
                // nothing happens.
                if (activity.currentTrip.isTip() && activity.currentTrip.getIsTripEnd() == 0) {
                    showTipDialog();
                } else if (activity.currentTrip.getIsTripEnd() == 1) {
                    onTripEnded();
                }
                break;
            default:
                break;
        }
    }

    /**
     * Writes the formatted minutes, a space and the minutes unit into carModelView, which
     * onTripStarted relabels as total time.
     */
    void showTripTime(int minute) {
        carModelView.setText(String.format("%s %s", activity.responseValidator.minuteFormat.format(minute), activity
          .getResources().getString(R.string.text_unit_mins)));
    }

    /**
     * lastStatus moves to 6 first, so a repeated status 4 does not announce arrival again.
     */
    private void onDriverArrived() {
        lastStatus = 6;
        showWaitDialog(activity.getResources().getString(R.string.text_driver_arrvied));
        playArrivedSound();
        fetchTripPath();
        dismissCancelDialog();
    }

    private void onDriverStarted() {
        lastStatus = 4;
        showWaitDialog(activity.getResources().getString(R.string.text_driver_started));
        playStartedSound();
        dismissCancelDialog();
    }

    /**
     * A trip the provider has rated, flag 1, goes back to the map. Any other value opens feedback,
     * but only while the fragment is attached.
     */
    final void onTripEnded() {
        if (activity.currentTrip.getIsProviderRated() == 1) {
            dismissWaitDialog();
            goToMapScreen();
        } else {
            dismissWaitDialog();
            if (isAdded()) {
                activity.goToFeedbackFragment();
            }
        }
    }

    /**
     * stopSound runs before playStartedSound because the playing flag from the arrival sound would
     * otherwise block the new sound. Stopping the wait timer also puts the trip number row back.
     */
    private void onTripStarted() {
        stopWaitTimer();
        stopSound();
        lastStatus = 9;
        // From here on the cancel button works as SOS; onClick relies on lastStatus being 9 to
        // tell the two apart.
        cancelTripButton.setText(activity.getResources().getString(R.string.text_sos));
        showWaitDialog(activity.getResources().getString(R.string.text_trip_started));
        playStartedSound();
        carModelLabel.setText(activity.getResources().getString(R.string.text_total_time));
        plateNoLabel.setText(activity.getResources().getString(R.string.text_total_distance));
        showDistance(0.0);
        fetchTripPath();
        dismissCancelDialog();
    }

    /**
     * The marker is stored, so later updateMarkers calls move it rather than adding another.
     */
    void addDestinationMarker(LatLng latLng) {
        destinationMarker = googleMap.addMarker(new MarkerOptions().position(latLng).icon(BitmapDescriptorFactory
          .fromBitmap(DialogUtils.getBitmapFromDrawable(activity, R.drawable.pickup_marker))
        ).anchor(0.5f, 0.5f));
    }

    public void playArrivedSound() {
        LogUtils.log("LOADED", "" + soundLoaded);
        // A sound starts only while none is flagged as playing. The flag clears only in
        // stopSound, so it must run before another sound can start.
        if (soundLoaded && !soundPlaying) {
            if (activity.preferences.getIsDriverArrivedSoundOn()) {
                // The arguments play the sound once, at full volume on both channels, priority 1
                // and normal rate.
                streamId = soundPool.play(arrivedSoundId, 1, 1, 1, 0, 1);
                soundPlaying = true;
            }
        }
    }

    public void playStartedSound() {
        LogUtils.log("LOADED", "" + soundLoaded);
        if (soundLoaded && !soundPlaying) {
            if (activity.preferences.getIsDriverStartedSoundOn()) {
                streamId = soundPool.play(bulletinSoundId, 1, 1, 1, 0, 1);
                soundPlaying = true;
            }
        }
    }

    /**
     * Does nothing unless a sound is flagged as playing. Clearing the flag lets the next play
     * method start a sound.
     */
    public void stopSound() {
        if (soundPlaying) {
            soundPool.stop(streamId);
            soundPlaying = false;
        }
    }

    /**
     * The node is a direct child of the database root named by the trip id. tripRef stays null
     * when no trip id is stored.
     */
    private void initTripRef() {
        if (!TextUtils.isEmpty(activity.preferences.getTripId())) {
            tripRef = FirebaseDatabase.getInstance().getReference().child(activity.preferences.getTripId());
        }
    }

    /**
     * The width is in pixels. addRoutePoint later appends each driver position to these options.
     */
    private void initPolylineOptions() {
        routeOptions = new PolylineOptions();
        routeOptions.color(ResourcesCompat.getColor(activity.getResources(), R.color.color_app_red_path, null));
        routeOptions.width(15.0f);
    }

    /**
     * mapView.onCreate must come before getMapAsync, since MapView needs its lifecycle forwarded.
     * onMapReady arrives later on the main thread, after routePoints, tripHelper and routeOptions
     * below exist.
     */
    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        activity.setupTripToolbar();
        activity.setToolbarStyle(false, R.color.color_white, 0);
        mapView.onCreate(savedInstanceState);
        mapView.getMapAsync(this);
        // This loading dialog stays up until a later response or a network loss hides it.
        DialogUtils.showProgressDialog(activity, activity.getResources().getString(R.string
            .msg_loading),
          false, null);
        selectPaymentLayout.setVisibility(View.VISIBLE);
        selectPaymentButton.setOnClickListener(this);
        registerActivityListener();
        cancelTripButton.setText(activity.getResources().getString(R.string.text_cancel_trip));
        cancelTripButton.setOnClickListener(this);
        callDriverView.setOnClickListener(this);
        etaShareView.setOnClickListener(this);
        cashButton.setOnClickListener(this);
        cardButton.setOnClickListener(this);
        promoView.setOnClickListener(this);
        chatButton.setOnClickListener(this);
        targetLocationButton.setOnClickListener(this);
        destinationAddressView.setOnClickListener(this);
        routePoints = new ArrayList<>();
        tripHelper = new TripHelper(activity, this);
        initPaymentAdapter();
        setDestinationClickable(true);
        initTripRef();
        socketManager = SocketManager.getInstance();
        socketManager.setConnectionListener(this);
        initPolylineOptions();
        registerReceivers();
    }

    /**
     * One handler serves every clickable view registered in onActivityCreated, switching on the
     * view id.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btnCallDriver:
                // A call needs both the country code and the phone number. With call masking on,
                // the server is asked to connect the call; otherwise the number is dialled
                // directly.
                if (!TextUtils.isEmpty(activity.currentTrip.getPhoneCountryCode()) && !TextUtils.isEmpty
                  (activity
                    .currentTrip.getProviderPhone())) {
                    if (!activity.preferences.getIsTwilioCallMaskEnable()) {
                        activity.makePhoneCall(activity.currentTrip.getPhoneCountryCode() + activity.currentTrip
                          .getProviderPhone());
                    } else {
                        requestCallDriver();
                    }
                } else {
                    DialogUtils.showToast(activity.getResources().getString(R.string.text_phone_not_available),
                      activity);
                }
                break;
            case R.id.btnTripCancel:
                // lastStatus reaches 9 only in onTripStarted, which also relabels this button as
                // SOS. From then on a tap requests the emergency contact list instead of opening
                // the cancel reasons.
                if (lastStatus == 9) {
                    requestEmergencyContacts();
                } else {
                    showCancelReasonDialog();
                }
                break;
            case R.id.btnChat:
                openChat();
                break;
            case R.id.ivSelectPayment:
                if (promoView.getTag() != null && (Boolean) promoView.getTag()) {
                    showPromoVoidDialog();
                } else {
                    showPaymentSelectDialog();
                }
                break;
            // Card is tapped while the trip is cash, mode 1: the view switches to card and mode 0
            // is sent to the server. If the trip is already card, only the layouts animate.
            case R.id.ivBtnCard:
                if (activity.currentTrip.getPaymentMode() == 1) {
                    updatePaymentView(true);
                    animatePaymentLayouts();
                    updatePaymentType(0);
                } else {
                    animatePaymentLayouts();
                }
                break;
            case R.id.ivBtnCash:
                // The same rule applies in reverse: a cash tap during card, mode 0, switches the
                // view to cash and sends mode 1.
                if (activity.currentTrip.getPaymentMode() == 0) {
                    updatePaymentView(false);
                    animatePaymentLayouts();
                    updatePaymentType(1);
                } else {
                    animatePaymentLayouts();
                }
                break;
            case R.id.ivBtnPromo:
                // With a promo applied, a tap removes it through removePromo; otherwise it asks for
                // a code.
                if (promoView.getTag() != null && (Boolean) promoView.getTag()) {
                    removePromo();
                } else {
                    showPromoDialog();
                }
                break;
            case R.id.ivTripTargetLocation:
                // Setting the flag lets the next updateCameraBearing animate again. The bounds
                // move itself is animated.
                cameraNeedsUpdate = true;
                if (routePoints != null) {
                    moveCameraToBounds(true, routePoints);
                }
                break;
            case R.id.ivEtaShare:
                if (etaShareEnabled) {
                    shareEtaIfAllowed();
                }
                break;
            case R.id.tvDestinationAddress:
                showDestinationDialog();
                break;
            default:
                break;
        }
    }

    /**
     * Does nothing while the activity is finishing. timeLeft is in seconds; multiplying by 1000L
     * keeps the product a long, so 30 gives 30000 ms ticking every second.
     */
    void showSosDialog(int timeLeft) {
        if (!activity.isFinishing()) {
            CountDownTimer countDownTimer = new SosCountdown(this, 1000L * timeLeft, 1000);
            sosDialog = new SosDialog(this, activity, activity.getResources().getString
              (R.string.text_sos), "", activity
              .getResources().getString(R.string.text_send),
              activity.getResources().getString(R.string.text_cancel), countDownTimer);
            MyFontTextView textView = sosDialog.findViewById(R.id.tvDialogMessage);
            // getDimension returns pixels, so the size is set in px units to avoid scaling it
            // twice.
            textView.setTextSize(TypedValue.COMPLEX_UNIT_PX, activity.getResources().getDimension(R.dimen.text_size_header));
            sosDialog.show();
            countDownTimer.start();
        }
    }

    /**
     * Opens the system share chooser with the ETA as plain text, then lets the share button work
     * again.
     */
    void shareEta(String eta) {
        Intent intent = new Intent(Intent.ACTION_SEND);
        intent.setType("text/plain");
        intent.putExtra(Intent.EXTRA_TEXT, eta);
        startActivity(Intent.createChooser(intent, activity.getResources().getString(R.string
          .text_wait_share_eta)));
        etaShareEnabled = true;
    }

    private void setDestinationClickable(boolean isClickable) {
        destinationAddressView.setClickable(isClickable);
    }

    /**
     * Runs only when the path drawing preference is on. TripPathCallback receives the stored path.
     */
    private void fetchTripPath() {
        if (activity.preferences.getIsPathDraw()) {
            JSONObject jsonRequest = new JSONObject();
            try {
                jsonRequest.put("token", activity.preferences.getSessionToken());
                jsonRequest.put("user_id", activity.preferences.getUserId());
                jsonRequest.put("trip_id", activity.preferences.getTripId());

                ApiClient.getRetrofit().create(ApiService.class)
                  .getGoogleMapPath(ApiClient.createRequestBody
                    (jsonRequest))
                  .enqueue(new TripPathCallback(this));
            } catch (JSONException e) {
                LogUtils.logException("MainDrawerActivity", e);
            }
        }
    }

    private void openChat() {
        startActivity(new Intent(activity, ChatActivity.class));
        activity.overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_left);
    }

    /**
     * paymentMode 0 is card and 1 is cash, as onClick sends them. The callback receives the mode,
     * so it can act on the value that was sent.
     */
    void updatePaymentType(int paymentMode) {
        DialogUtils.showProgressDialog(activity, activity.getResources().getString(R.string.msg_loading), false,
          null);
        JSONObject jsonRequest = new JSONObject();
        try {
            jsonRequest.put("trip_id", activity.preferences.getTripId());
            jsonRequest.put("user_id", activity.preferences.getUserId());
            jsonRequest.put("token", activity.preferences.getSessionToken());
            jsonRequest.put("payment_type", paymentMode);
            ApiClient.getRetrofit().create(ApiService.class)
              .changeUserPaymentType(ApiClient
                .createRequestBody(jsonRequest))
              .enqueue(new PaymentModeCallback(this, paymentMode));
        } catch (JSONException e) {
            LogUtils.logException("MapFragmentApp", e);
        }
    }

    /**
     * Sent only while the socket is connected; otherwise the provider is not told through this
     * method. The message uses type 10 and marks the device as Android.
     */
    final void notifyProvider() {
        if (socketManager != null && socketManager.isConnected()) {
            JSONObject message = new JSONObject();
            try {
                message.put("user_id", activity.preferences.getUserId());
                message.put("token", activity.preferences.getSessionToken());
                message.put("type", 10);
                message.put("trip_id", activity.preferences.getTripId());
                message.put("device_type", "Android");
                socketManager.getSocket().emit(SocketManager.TRIP_DETAIL_NOTIFY_EVENT, message);
            } catch (JSONException e) {
                LogUtils.logException(TripFragment.class.getSimpleName(), e);
            }
        }

    }

    /**
     * The start-to-pickup field is sent empty, and only the pickup-to-destination path is filled
     * in. IgnoreResponseCallback receives the reply.
     */
    private void sendRoute(String path) {
        JSONObject jsonRequest = new JSONObject();

        try {
            jsonRequest.put("trip_id", activity.preferences.getTripId());
            jsonRequest.put("googlePathStartLocationToPickUpLocation", "");
            jsonRequest.put("googlePickUpLocationToDestinationLocation", path);
            jsonRequest.put("token", activity.preferences.getSessionToken());
            jsonRequest.put("user_id", activity.preferences.getUserId());
            ApiClient.getRetrofit().create(ApiService.class)
              .setGoogleMapPath(ApiClient.createRequestBody
                (jsonRequest))
              .enqueue(new IgnoreResponseCallback(this));

        } catch (JSONException e) {
            LogUtils.logException("tripFragment", e);
        }
    }

    private void shareEtaIfAllowed() {
        // Sharing is disabled before any check, so a second tap cannot start another request. Each
        // branch that ends early turns it back on.
        etaShareEnabled = false;
        if (activity.currentTrip.getIsProviderStatus() == 6) {
            if (destinationLatLng != null) {
                // The ETA runs from the pickup to the destination and is only offered
                // during provider status 6.
                requestDistanceMatrix(pickupLatLng, destinationLatLng);
            } else {
                etaShareEnabled = true;
                DialogUtils.showToast(activity.getResources().getString(R.string
                  .msg_with_out_destination_eta_not_share), activity);
            }
        } else {
            etaShareEnabled = true;
            DialogUtils.showToast(activity.getResources().getString(R.string
              .msg_share_et_after_trip_start), activity);
        }
    }

    /**
     * Each point is sent as "latitude,longitude", for example "12.5,77.6". A separate Retrofit
     * instance targets the Google Maps base URL, and the server key comes from preferences.
     */
    private void requestDistanceMatrix(LatLng sourceLatLng, LatLng destinationLatLng) {
        LogUtils.log("API_DISTANCE_MATRIX", "called");
        DialogUtils.showProgressDialog(activity, "", false, null);
        String source = sourceLatLng.latitude + "," + sourceLatLng
          .longitude;
        String destination = destinationLatLng.latitude + "," + destinationLatLng
          .longitude;
        HashMap<String, String> queryMap = new HashMap<>();
        queryMap.put("origins", source);
        queryMap.put("destinations", destination);
        queryMap.put("key", activity.preferences.getGoogleServerKey());
        new ApiClient().buildRetrofit("https://maps.googleapis.com/maps/")
          .create(ApiService
            .class)
          .getDistanceMatrix(queryMap)
          .enqueue(new EtaCallback(this));

    }

    /**
     * Only inflates the layout and looks up the views. onActivityCreated runs after this, so the
     * listeners it sets find these fields filled.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_trip, container, false);
        driverNameView = view.findViewById(R.id
          .tvDriverName);
        carNumberView = view.findViewById(R.id
          .tvCarNumber);
        carModelView = view.findViewById(R.id
          .tvCarModal);
        callDriverView = view.findViewById(R.id.btnCallDriver);
        driverPhotoView = view.findViewById(R.id.ivDriverPhoto);
        mapView = view.findViewById(R
          .id.tripMapView);
        mapCardLayout = view.findViewById(R.id.llMapCard);
        mapCashLayout = view.findViewById(R.id.llMapCash);
        plateNoLabel = view.findViewById(R.id.tvLabelPlateNo);
        carModelLabel = view.findViewById(R.id.tvLabelCarId);
        driverDetailLayout = view.findViewById(R.id.llDriverDetail);
        cardButton = view.findViewById(R.id.ivBtnCard);
        cashButton = view.findViewById(R.id.ivBtnCash);
        selectPaymentButton = view.findViewById(R.id.ivSelectPayment);
        paymentLabelView = view.findViewById(R.id.tvSelectPayment);
        selectPaymentLayout = view.findViewById(R.id.llSelectPayment);
        promoView = view.findViewById(R.id.ivBtnPromo);
        targetLocationButton = view.findViewById(R.id.ivTripTargetLocation);
        tripNumberView = view.findViewById(R.id.tvTripNumber);
        waitTimeLayout = view.findViewById(R.id.llWaitTime);
        carAndTimeLayout = view.findViewById(R.id.llCarAndTimeDetail);
        tripNoLayout = view.findViewById(R.id.llTripNo);
        waitTimeLabel = view.findViewById(R.id.tvWaitTimeLabel);
        waitTimeValueView = view.findViewById(R.id.tvWaitTimeValue);
        etaShareView = view.findViewById(R.id.ivEtaShare);
        paymentSpinner = view.findViewById(R.id.tripPaymentSpinner);
        driverCarView = view.findViewById(R.id.ivDriverCar);
        cancelTripButton = view.findViewById(R.id.btnTripCancel);
        pickupAddressView = view.findViewById(R.id.tvPickupAddress);
        destinationAddressView = view.findViewById(R.id.tvDestinationAddress);
        chatButton = view.findViewById(R.id.btnChat);
        messageBadgeView = view.findViewById(R.id.ivHaveMessage);
        ratingView = view.findViewById(R.id.tvRatting);
        return view;
    }

    /**
     * Sounds are loaded once per fragment here and released in onDestroy.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        activity.setToolbarIcon(null, null);
        initSounds();
    }

    /**
     * MapView requires the host to forward these lifecycle calls to it.
     */
    @Override
    public void onPause() {
        mapView.onPause();
        super.onPause();
    }

    /**
     * The wait dialog is dismissed, which stops its sound, before soundPool is released, because
     * stopSound still uses the pool. The connection listener is cleared so the shared
     * SocketManager stops calling this fragment.
     */
    @Override
    public void onDestroy() {
        dismissWaitDialog();
        mapView.onDestroy();
        socketManager.setConnectionListener(null);
        dismissTipDialog();
        soundPool.release();
        super.onDestroy();
    }

    @Override
    public void onResume() {
        super.onResume();
        mapView.onResume();
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        // Lets the MapView keep its own state across recreation.
        mapView.onSaveInstanceState(outState);
        super.onSaveInstanceState(outState);
    }

    /**
     * Broadcasts are ignored while the activity is finishing or the fragment is detached. Five
     * actions just refetch the trip; cancellation by the provider is handed to the activity, and
     * the screen returns to the map.
     */
    public class TripStatusReceiver extends BroadcastReceiver {

        @Override
        public void onReceive(Context context, Intent intent) {
            if (!activity.isFinishing() && isAdded()) {
                switch (intent.getAction()) {

                    case "eber.client.PROVIDER_STARTED":
                        fetchTripDetails();
                        break;

                    case "eber.client.PROVIDER_ARRIVED":
                        fetchTripDetails();
                        break;

                    case "eber.client.TRIP_START":
                        fetchTripDetails();
                        break;

                    case "eber.client.TRIP_END":
                        fetchTripDetails();
                        break;
                    case "eber.client.WAITING_FOR_TIP":
                        fetchTripDetails();
                        break;
                    case "eber.client.TRIP_CANCEL_BY_PROVIDER":
                        activity.onTripCancelledByProvider();
                        goToMapScreen();
                        break;
                    default:
                        break;
                }
            }
        }
    }

    /**
     * Each registration here is undone in onStop: socket, Firebase listener, network listener and
     * broadcast receiver.
     */
    @Override
    public void onStart() {
        super.onStart();
        socketManager.connectSocket();
        fetchTripDetails();
        activity.preferences.putIsMainScreenVisible(false);
        activity.clearTripNotification();
        if (tripRef != null) {
            tripRef.addValueEventListener(this);
        }
        activity.setNetworkListener(this);
        localBroadcastManager.registerReceiver(receiver, intentFilter);
    }

    /**
     * Undoes onStart and also halts the wait and trip timers. onStatusChanged starts them again
     * when a later update arrives.
     */
    @Override
    public void onStop() {
        super.onStop();
        socketManager.disconnectSocket();
        stopWaitTimer();
        localBroadcastManager.unregisterReceiver(receiver);
        if (tripRef != null) {
            tripRef.removeEventListener(this);
        }
        activity.setNetworkListener((MainDrawerActivity.NetworkListener) null);
        stopTripTimer();
    }

    /**
     * Synchronized on the fragment. Only the user and session ids are sent, without a trip id, and
     * TripDetailCallback handles the reply.
     */
    final synchronized void fetchTripDetails() {
        JSONObject jsonRequest = new JSONObject();
        try {
            jsonRequest.put("user_id", activity.preferences.getUserId());
            jsonRequest.put("token", activity.preferences.getSessionToken());
            ApiClient.getRetrofit().create(ApiService.class).getUserTripStatus(ApiClient
              .createRequestBody
                (jsonRequest))
              .enqueue(new TripDetailCallback(this));

        } catch (JSONException e) {
            LogUtils.logException("MainDrawerActivity", e);
        }
    }

    /**
     * 86400000 ms is 24 hours, so the countdown ticks each second for a full day. start returns
     * the timer itself, so waitTimer holds the running instance that stopWaitTimer cancels.
     */
    private void startWaitTimer(int totalWaitTime) {
        if (!waitTimerRunning) {
            LogUtils.log("SECONDS", String.valueOf(totalWaitTime));
            LogUtils.log("WaitTimeCountDownTimerStart", "Start");
            showWaitLayout(true);
            waitTimerRunning = true;
            waitTimer = null;
            waitTimer = new WaitCountdownTimer(this, 86400000L, 1000, totalWaitTime).start();
        }

    }

    /**
     * Does nothing while the fragment is detached or while a timer is already running. RefreshTask
     * first runs 1 s after scheduling and then every 60 s, starting from totalTime.
     */
    private void startTripTimer(int totalTime) {
        if (isAdded()) {
            LogUtils.log("MINUTE", "" + totalTime);
            LogUtils.log("TripTimeCounter", "Start");
            if (!tripTimerRunning) {
                tripTimerRunning = true;
                tripTimer = null;
                tripTimer = new Timer();
                tripTimer.scheduleAtFixedRate(new RefreshTask(this, totalTime),
                  1000, 60 * 1000);
            }
        }

    }

    /**
     * Showing swaps the trip number row for the wait time row. Hiding reverses that and also makes
     * the car and time row visible.
     */
    private void showWaitLayout(boolean show) {
        if (show) {
            tripNoLayout.setVisibility(View.GONE);
            waitTimeLayout.setVisibility(View.VISIBLE);
        } else {
            waitTimeLayout.setVisibility(View.GONE);
            tripNoLayout.setVisibility(View.VISIBLE);
            carAndTimeLayout.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Asks the server to connect a masked call for this trip, sending only the trip id and type 1.
     * CallDriverCallback handles the reply.
     */
    private void requestCallDriver() {
        DialogUtils.showProgressDialog(activity, "", false, null);
        JSONObject jsonRequest = new JSONObject();
        try {
            jsonRequest.put("trip_id", activity.preferences.getTripId());
            jsonRequest.put("type", 1);
            ApiClient.getRetrofit().create(ApiService.class)
              .callTwilioVoice(ApiClient.createRequestBody
                (jsonRequest))
              .enqueue(new CallDriverCallback(this));

        } catch (JSONException e) {
            LogUtils.logException("tripFragment", e);
        }
    }

    /**
     * Changes only the local view and currentTrip's payment mode, 0 for card and 1 for cash. The
     * server is told separately through updatePaymentType.
     */
    void updatePaymentView(boolean isCard) {
        if (isCard) {
            selectPaymentButton.setImageDrawable(AppCompatResources.getDrawable(activity, R.drawable.card_white));
            paymentLabelView.setText(activity.getResources().getString(R.string.text_card));
            activity.currentTrip.setPaymentMode(0);
        } else {
            selectPaymentButton.setImageDrawable(AppCompatResources.getDrawable(activity, R.drawable.cash_white));
            paymentLabelView.setText(activity.getResources().getString(R.string.text_cash));
            activity.currentTrip.setPaymentMode(1);
        }

    }

    /**
     * The Boolean tag is what onClick reads to decide whether the promo and payment taps remove
     * the promo, or warn that it will be void.
     */
    void updatePromoView(boolean isApply) {
        if (isApply) {
            promoView.setText(String.format("%s %s", activity.getResources().getString(R.string
              .text_promo_applied), activity.getResources().getString(R.string
              .text_tap_to_remove)));
            promoView.setTag(true);
        } else {
            promoView.setText(activity.getResources().getString(R.string
              .text_have_promocode));
            promoView.setTag(false);
        }

    }

    /**
     * Shows a progress dialog, then sends the code with the user, session and trip ids.
     * PromoApplyCallback handles the reply.
     */
    void applyPromoCode(String promoCode) {
        DialogUtils.showProgressDialog(activity, activity.getResources().getString(R.string
          .msg_waiting_for_apply_promo), false, null);
        JSONObject jsonRequest = new JSONObject();
        try {
            jsonRequest.put("promocode", promoCode);
            jsonRequest.put("user_id", activity.preferences.getUserId());
            jsonRequest.put("token", activity.preferences.getSessionToken());
            jsonRequest.put("trip_id", activity.preferences.getTripId());
            ApiClient.getRetrofit().create(ApiService.class)
              .applyPromoCode(ApiClient.createRequestBody(jsonRequest))
              .enqueue(new PromoApplyCallback(this));
        } catch (JSONException e) {
            LogUtils.logException("tripFragment", e);
        }
    }

    /**
     * Shows a loading dialog, then asks for the emergency contact list with only the user and
     * session ids. EmergencyContactsCallback receives the list.
     */
    private void requestEmergencyContacts() {
        JSONObject jsonRequest = new JSONObject();
        DialogUtils.showProgressDialog(activity, getResources().getString(R.string
            .msg_loading),
          false, null);
        try {
            jsonRequest.put("user_id", activity.preferences.getUserId());
            jsonRequest.put("token", activity.preferences.getSessionToken());
            ApiClient.getRetrofit().create(ApiService.class)
              .getEmergencyContactList
                (ApiClient.createRequestBody(jsonRequest))
              .enqueue(new EmergencyContactsCallback(this));
        } catch (JSONException e) {
            LogUtils.logException("tripFragment", e);
        }
    }

    /**
     * Sends only the provider id from CurrentTrip, with no session token and no progress dialog.
     * ProviderDetailCallback handles the reply.
     */
    final void fetchProviderDetails() {
        JSONObject json = new JSONObject();
        try {
            json.put("provider_id", CurrentTrip.getInstance().getProviderId());
            ApiClient.getRetrofit().create(ApiService.class)
              .getProviderInfo(ApiClient
                .createRequestBody(json))
              .enqueue(new ProviderDetailCallback(this));
        } catch (JSONException e) {
            LogUtils.logException("tripFragment", e);
        }
    }

    /**
     * Nothing happens while the fragment is detached, the socket is not connected, or no trip id
     * is stored.
     */
    private void subscribeTripUpdates(boolean needToSubscribe) {
        if (isAdded()) {
            if (socketManager != null && socketManager.isConnected() && !TextUtils.isEmpty(activity.preferences
              .getTripId())) {
                // The channel is the trip id wrapped in single quotes; for example, trip id abc
                // gives 'abc'. on and off must use this same name and the same tripSocketListener
                // instance, or off removes nothing.
                String channelName = String.format("'%s'", activity.preferences.getTripId());
                if (needToSubscribe) {
                    socketManager.getSocket().on(channelName, tripSocketListener);
                } else {
                    socketManager.getSocket().off(channelName, tripSocketListener);
                }
            }
        }
    }

}
