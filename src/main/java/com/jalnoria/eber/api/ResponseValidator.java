package com.jalnoria.eber.api;

import android.content.Context;

import com.jalnoria.eber.PrefUtils;
import com.jalnoria.eber.models.datamodels.Country;
import com.jalnoria.eber.models.datamodels.UserData;
import com.jalnoria.eber.models.responsemodels.IsSuccessResponse;
import com.jalnoria.eber.models.responsemodels.ProviderDetailResponse;
import com.jalnoria.eber.models.responsemodels.TripResponse;
import com.jalnoria.eber.models.responsemodels.UserDataResponse;
import com.jalnoria.eber.models.singleton.CurrentTrip;
import com.jalnoria.eber.utils.DialogUtils;
import com.jalnoria.eber.utils.LogUtils;

import java.io.IOException;
import java.io.InputStreamReader;
import java.io.Reader;
import java.text.NumberFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;

import io.cordova.ubuntutaxi.R;
import okhttp3.ResponseBody;
import retrofit2.Response;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Checks server replies, stores the user and the trip state they carry, parses Google replies, and
 * holds the shared number and date formats and the bundled country list (res/raw/country_list).
 */
public class ResponseValidator {
    private static ResponseValidator instance;

    public final SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd", Locale.US);
    public final NumberFormat numberFormat = decimals(2, 2);
    public final NumberFormat distanceFormat = decimals(2, 2);
    public final NumberFormat minuteFormat = decimals(0, 0);
    public final NumberFormat timeFormat = decimals(0, 2);

    private ResponseValidator() {
    }

    public static synchronized ResponseValidator getInstance() {
        if (instance == null) {
            instance = new ResponseValidator();
        }
        return instance;
    }

    private static NumberFormat decimals(int min, int max) {
        NumberFormat format = NumberFormat.getNumberInstance(Locale.US);
        format.setMinimumFractionDigits(min);
        format.setMaximumFractionDigits(max);
        return format;
    }

    /** True when the HTTP call succeeded and has a body. */
    public boolean isSuccessful(Response<?> response) {
        return response != null && response.isSuccessful() && response.body() != null;
    }

    /** True for a reply whose success flag is set. */
    public boolean isSuccess(Object body) {
        return body instanceof IsSuccessResponse && ((IsSuccessResponse) body).isSuccess();
    }

    /**
     * On success stores the user's profile, and with isLogin also its id, token and social id.
     * Otherwise shows the error when showError is set. Returns the success.
     */
    public boolean isUserDataValid(UserDataResponse response, boolean isLogin, boolean showError) {
        if (response.isSuccess() && response.getUser() != null) {
            UserData user = response.getUser();
            if (isLogin) {
                PrefUtils.putUserId(user.getId());
                PrefUtils.putSessionToken(user.getToken());
                PrefUtils.putSocialUniqueId(user.getSocialUniqueId());
            }
            PrefUtils.putFirstName(user.getFirstName());
            PrefUtils.putLastName(user.getLastName());
            PrefUtils.putEmail(user.getEmail());
            PrefUtils.putPhone(user.getPhone());
            PrefUtils.putCountryPhoneCode(user.getCountryPhoneCode());
            PrefUtils.putImageUrl(user.getPicture());
            PrefUtils.putAddress(user.getAddress());
            PrefUtils.putCity(user.getCity());
            PrefUtils.putZipCode(user.getZipcode());
            PrefUtils.saveIrCode(user.getIRCode());
            return true;
        }
        if (showError) {
            DialogUtils.showErrorToast(response.getErrorCode(), PrefUtils.getContext());
        }
        return false;
    }

    /** Fills CurrentTrip and the stored trip id from an active trip; false when there is none. */
    public boolean parseTripStatus(TripResponse response) {
        if (response == null || !response.isSuccess() || response.getTrip() == null) {
            return false;
        }
        CurrentTrip.getInstance().setTrip(response);
        PrefUtils.putTripId(response.getTrip().getId());
        return true;
    }

    /** Fills CurrentTrip's driver details; false when the reply has no driver. */
    public boolean parseProviderDetail(ProviderDetailResponse response) {
        if (response == null || !response.isSuccess() || response.getProvider() == null) {
            return false;
        }
        CurrentTrip.getInstance().setProvider(response.getProvider());
        return true;
    }

    /**
     * Reads the first result of a Google geocode reply into locality, country, country_code,
     * administrative_area_level_1 and _2, formatted_address, lat and lng; null when there is no result.
     */
    public HashMap<String, String> parseGeocode(String json) {
        try {
            JSONArray results = new JSONObject(json).optJSONArray("results");
            if (results == null || results.length() == 0) {
                return null;
            }
            JSONObject result = results.getJSONObject(0);
            HashMap<String, String> map = new HashMap<>();
            JSONArray components = result.optJSONArray("address_components");
            for (int i = 0; components != null && i < components.length(); i++) {
                JSONObject component = components.getJSONObject(i);
                JSONArray types = component.getJSONArray("types");
                for (int j = 0; j < types.length(); j++) {
                    String type = types.getString(j);
                    if ("locality".equals(type) || type.startsWith("administrative_area_level_")) {
                        map.put(type, component.getString("long_name"));
                    } else if ("country".equals(type)) {
                        map.put("country", component.getString("long_name"));
                        map.put("country_code", component.getString("short_name"));
                    }
                }
            }
            JSONObject location = result.getJSONObject("geometry").getJSONObject("location");
            map.put("lat", String.valueOf(location.getDouble("lat")));
            map.put("lng", String.valueOf(location.getDouble("lng")));
            map.put("formatted_address", result.optString("formatted_address"));
            return map;
        } catch (JSONException e) {
            LogUtils.logException("ResponseValidator", e);
            return null;
        }
    }

    /**
     * Reads a Google distance matrix reply: the first destination address and the duration text of
     * the first route; null when there is no route.
     */
    public HashMap<String, String> parseDistanceMatrix(Response<ResponseBody> response) {
        try {
            JSONObject json = new JSONObject(response.body().string());
            JSONObject element = json.getJSONArray("rows").getJSONObject(0)
                    .getJSONArray("elements").getJSONObject(0);
            if (!"OK".equals(element.optString("status"))) {
                return null;
            }
            HashMap<String, String> map = new HashMap<>();
            map.put("destination_addresses", json.getJSONArray("destination_addresses").getString(0));
            map.put("text", element.getJSONObject("duration").getString("text"));
            return map;
        } catch (JSONException | IOException e) {
            LogUtils.logException("ResponseValidator", e);
            return null;
        }
    }

    /** The bundled country list with phone codes and phone length limits. */
    public ArrayList<Country> getCountries() {
        Context context = PrefUtils.getContext();
        try (Reader reader = new InputStreamReader(
                context.getResources().openRawResource(R.raw.country_list), "UTF-8")) {
            List<Country> countries = ApiClient.getGson().fromJson(reader,
                    new CountryListToken().getType());
            return new ArrayList<>(countries);
        } catch (IOException e) {
            LogUtils.logException("ResponseValidator", e);
            return new ArrayList<>();
        }
    }
}
