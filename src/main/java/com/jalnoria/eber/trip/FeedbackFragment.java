/*
 * Shows the post-trip feedback screen: trip time and distance, the driver's photo and name, a
 * rating bar, a comment box and a favourite toggle. The views are bound in onCreateView and filled
 * in onActivityCreated from CurrentTrip and the host activity. The done button sends the rating
 * and review through submitFeedback, whose reply goes to ReviewSubmitCallback. requestFavourite
 * and requestUnfavourite post to the add and remove favourite endpoints, and their callbacks
 * update the shared favourite flag and then call updateFavouriteIcon.
 */
package com.jalnoria.eber.trip;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RatingBar;

import com.jalnoria.eber.api.ApiClient;
import com.jalnoria.eber.api.ApiService;
import com.jalnoria.eber.components.MyFontButton;
import com.jalnoria.eber.components.MyFontEdittextView;
import com.jalnoria.eber.components.MyFontTextView;
import com.jalnoria.eber.models.singleton.CurrentTrip;
import com.jalnoria.eber.utils.DialogUtils;
import com.jalnoria.eber.utils.ImageLoader;
import com.jalnoria.eber.utils.LogUtils;

import io.cordova.ubuntutaxi.R;

import org.json.JSONException;
import org.json.JSONObject;

public class FeedbackFragment extends BaseFragment {

    private MyFontButton doneButton;
    private MyFontTextView distanceText;
    private MyFontTextView timeText;
    private MyFontEdittextView commentEdit;
    private MyFontTextView driverNameText;
    private RatingBar ratingBar;
    private ImageView driverImage;
    private ImageView favouriteImage;
    private LinearLayout favouriteLayout;

    /**
     * Picks the filled or outline heart from the singleton's favourite flag, so it must run after
     * that flag changes for the icon to show the new state.
     */
    final void updateFavouriteIcon() {
        favouriteImage
                .setImageDrawable(androidx.appcompat.content.res.AppCompatResources.getDrawable(
                        activity,
                        CurrentTrip.getInstance().isFavouriteProvider()
                                ? R.drawable.ic_favorite_fill
                                : R.drawable.ic_favorite_strock));
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Inflated without attaching to the container; the view fields bound below stay null until
        // this has run.
        View feedbackLayout = inflater.inflate(R.layout.fragment_feedback, container, false);
        distanceText = feedbackLayout.findViewById(R.id.tvTripDistance);
        timeText = feedbackLayout.findViewById(R.id.tvTripTime);
        driverImage = feedbackLayout.findViewById(R.id.ivDriverImage);
        commentEdit = feedbackLayout.findViewById(R.id.etComment);
        ratingBar = feedbackLayout.findViewById(R.id.ratingBar);
        driverNameText = feedbackLayout.findViewById(R.id.tvDriverFullName);
        doneButton = feedbackLayout.findViewById(R.id.btnFeedBackDone);
        favouriteImage = feedbackLayout.findViewById(R.id.ivFavourites);
        favouriteLayout = feedbackLayout.findViewById(R.id.llFavourite);
        return feedbackLayout;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {

        super.onActivityCreated(savedInstanceState);
        activity.setToolbarStyle(true, R.drawable.toolbar_bg_rounded, R.dimen.toolbar_elevation);
        activity.resetToolbar();
        // Marks feedback as pending in preferences as soon as the screen opens.
        activity.preferences.setFeedbackPending(true);
        activity.setToolbarTitle(activity.getResources().getString(R.string.text_feed_back));

        // Builds the text as the formatted trip time, a space and the localized minutes unit
        // string.
        timeText.setText(activity.responseValidator.timeFormat.format(
                CurrentTrip.getInstance().getTime())
                + " "
                + activity.getResources().getString(R.string.text_unit_mins));

        // The unit label comes from the trip's own unit code through getDistanceUnit, so the
        // number and its label match.
        distanceText.setText(activity.responseValidator.distanceFormat.format(
                CurrentTrip.getInstance().getDistance())
                + " "
                + DialogUtils.getDistanceUnit(
                activity, CurrentTrip.getInstance().getUnit()));

        // The fragment itself is the click listener; onClick below dispatches by view id.
        doneButton.setOnClickListener(this);
        // Loads the provider photo at 200 by 200 pixels, showing the default user image while
        // loading and on error, without animation.
        ImageLoader.with(activity).load(activity.currentTrip.getProviderProfileImage()).override(200, 200)
                .placeholder(R.drawable.default_user).error(R.drawable.default_user)
                .dontAnimate().into(driverImage);
        driverNameText.setText(activity.currentTrip.getProviderFirstName() + " "
                + activity.currentTrip.getProviderLastName());
        // Sets the icon from the current flag before the toggle listener is attached.
        updateFavouriteIcon();
        favouriteLayout.setOnClickListener(new FavouriteProviderClick(this));
    }

    /**
     * Shows a progress dialog, then posts user id, trip id, review text, rating and session token
     * as JSON; ReviewSubmitCallback handles the result and the dialog.
     */
    public void submitFeedback() {
        DialogUtils.showProgressDialog(
                activity,
                activity.getResources().getString(R.string.msg_waiting_for_ratting),
                false, null);
        final JSONObject submitRating = new JSONObject();
        try {
            submitRating.put("user_id", activity.preferences.getUserId());
            submitRating.put("trip_id",
                    activity.preferences.getTripId());
            submitRating.put("review", commentEdit.getText().toString());
            // The RatingBar value is a float, so it is sent as a float rather than a whole number.
            submitRating.put("rating", ratingBar.getRating());
            submitRating.put("token", activity.preferences.getSessionToken());

            ApiClient.getRetrofit().create(
                    ApiService.class).giveUserRating(
                    ApiClient.createRequestBody(submitRating)).enqueue(new ReviewSubmitCallback(this));
        } catch (JSONException e) {
            // If a put throws, only a log entry is written and no request is enqueued.
            LogUtils.logException("FeedbackFragment", e);
        }
    }

    @Override
    public void onClick(View v) {
        // Only the done button is handled; any other id matches no case and does nothing.
        switch (v.getId()) {
            case R.id.btnFeedBackDone:
                // A rating of 0 means no stars were chosen, so a toast asks for a rating instead
                // of sending.
                if (ratingBar.getRating() != 0) {
                    submitFeedback();
                } else {
                    DialogUtils.showToast(
                            activity.getResources().getString(R.string.msg_give_ratting),
                            activity);
                }
                break;
        }
    }


    /**
     * Posts user id, session token and the given provider id to the add-favourite endpoint,
     * reusing the rating wait message for the progress dialog; FavouriteCallback handles the
     * reply.
     */
    final void requestFavourite(String providerId) {
        DialogUtils.showProgressDialog(activity,
                activity.getResources().getString(R.string.msg_waiting_for_ratting),
                false, null);
        final JSONObject submitFavourite = new JSONObject();
        try {
            submitFavourite.put("user_id", activity.preferences.getUserId());
            submitFavourite.put("token", activity.preferences.getSessionToken());
            submitFavourite.put("provider_id", providerId);
            ApiClient.getRetrofit().create(ApiService.class)
                    .addFavouriteDriver(ApiClient.createRequestBody(submitFavourite))
                    .enqueue(new FavouriteCallback(this));
        } catch (JSONException e) {
            LogUtils.logException("FeedbackFragment", e);
        }
    }

    /**
     * Same request shape as requestFavourite but sent to the remove-favourite endpoint, with
     * UnfavouriteCallback clearing the flag on success.
     */
    final void requestUnfavourite(String providerId) {
        DialogUtils.showProgressDialog(activity,
                activity.getResources().getString(R.string.msg_waiting_for_ratting),
                false, null);
        final JSONObject removeFavourite = new JSONObject();
        try {
            removeFavourite.put("user_id", activity.preferences.getUserId());
            removeFavourite.put("token", activity.preferences.getSessionToken());
            removeFavourite.put("provider_id", providerId);
            ApiClient.getRetrofit().create(ApiService.class)
                    .removeFavouriteDriver(ApiClient.createRequestBody(removeFavourite))
                    .enqueue(new UnfavouriteCallback(this));
        } catch (JSONException e) {
            LogUtils.logException("FeedbackFragment", e);
        }
    }
}
