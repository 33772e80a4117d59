/*
 * Keeps one process-wide record of the trip in progress: its route, status flags, fare figures,
 * driver details and estimated fare, plus a country list that outlives each trip. setTrip fills
 * the trip part from a trip status reply, and setProvider fills the driver part from a Provider.
 * The fare estimate and a few flags arrive through plain setters. clear resets everything except
 * the countries, so a new trip starts from empty strings, zeros and false rather than nulls.
 */
package com.jalnoria.eber.models.singleton;

import android.text.TextUtils;

import com.jalnoria.eber.models.datamodels.CorporateDetail;
import com.jalnoria.eber.models.datamodels.Country;
import com.jalnoria.eber.models.datamodels.Language;
import com.jalnoria.eber.models.datamodels.Provider;
import com.jalnoria.eber.models.datamodels.Trip;
import com.jalnoria.eber.models.datamodels.TripService;
import com.jalnoria.eber.models.responsemodels.TripResponse;

import java.util.ArrayList;
import java.util.List;

/** The current trip, its driver and fare, plus the cached country list; filled by ResponseValidator. */
public class CurrentTrip {
    /**
     * Created on the first getInstance call; the constructor runs clear, so every trip field
     * starts in its reset state.
     */
    private static CurrentTrip instance;

    /**
     * Not touched by clear. It stays null until setCountries is called and then survives from one
     * trip to the next.
     */
    private ArrayList<Country> countries;
    private CorporateDetail corporateDetail;
    /**
     * clear sets this to a fresh empty list, so it can be iterated without a null check unless
     * setSpeakingLanguages is given null.
     */
    private ArrayList<Language> speakingLanguages;
    private boolean favouriteProvider, fixedRate, tip;
    private String providerId, currencyCode, driverCarImage, srcAddress, destAddress, tripNumber;
    private String providerFirstName, providerLastName, providerProfileImage, providerCarModel,
            providerCarNumber, rating, phoneCountryCode, providerPhone;
    /**
     * Status values kept as ints. setTrip copies most of them, but isTripCanceled changes only
     * through its setter or clear.
     */
    private int unit, isProviderStatus, isProviderAccepted, isProviderRated, isTripEnd,
            isTripCanceled, isPromoUsed, paymentMode, tripType, totalWaitTime;
    private double time, distance, srcLatitude, srcLongitude, destLatitude, destLongitude,
            cancellationFee, total, promoPayment, referralPayment, totalAfterSurgeFees,
            tripTypeAmount, priceForWaitingTime, estimatedFareTotal, estimatedFareDistance,
            estimatedFareTime;

    /**
     * Running clear here makes the singleton begin in the same state a reset leaves behind.
     */
    private CurrentTrip() {
        clear();
    }

    public static synchronized CurrentTrip getInstance() {
        if (instance == null) {
            instance = new CurrentTrip();
        }
        return instance;
    }

    /** Resets the trip, driver and fare state in place; the cached country list is kept. */
    public void clear() {
        corporateDetail = null;
        // A new list each time, so a list handed out before clear keeps its items and is not
        // emptied in place.
        speakingLanguages = new ArrayList<>();
        favouriteProvider = fixedRate = tip = false;
        // Strings reset to "" rather than null, so the string getters return empty text until a
        // trip or provider is copied in.
        providerId = currencyCode = driverCarImage = tripNumber = "";
        srcAddress = destAddress = "";
        providerFirstName = providerLastName = providerProfileImage = providerCarModel = "";
        providerCarNumber = rating = phoneCountryCode = providerPhone = "";
        unit = isProviderStatus = isProviderAccepted = isProviderRated = isTripEnd = 0;
        isTripCanceled = isPromoUsed = paymentMode = tripType = totalWaitTime = 0;
        time = distance = srcLatitude = srcLongitude = destLatitude = destLongitude = 0;
        cancellationFee = total = promoPayment = referralPayment = totalAfterSurgeFees = 0;
        tripTypeAmount = priceForWaitingTime = 0;
        estimatedFareTotal = estimatedFareDistance = estimatedFareTime = 0;
    }

    /** Copies the trip of a trip status reply. */
    public void setTrip(TripResponse response) {
        // Needs a non-null trip in the reply; every field below is read from it without a check.
        Trip trip = response.getTrip();
        // setTrip and setProvider both write providerId, so the value from whichever runs later
        // stands.
        providerId = trip.getProviderId();
        // The unique id is stored as text, so an id of 1042 is kept as "1042".
        tripNumber = String.valueOf(trip.getUniqueId());
        srcAddress = trip.getSourceAddress();
        destAddress = trip.getDestinationAddress();
        // Locations arrive as [latitude, longitude] lists; the helpers fall back to 0 when a list
        // is null or too short.
        srcLatitude = latitude(trip.getSourceLocation());
        srcLongitude = longitude(trip.getSourceLocation());
        destLatitude = latitude(trip.getDestinationLocation());
        destLongitude = longitude(trip.getDestinationLocation());
        isProviderAccepted = trip.getIsProviderAccepted();
        isProviderStatus = trip.getIsProviderStatus();
        isTripEnd = trip.getIsTripEnd();
        isProviderRated = trip.getIsProviderRated();
        favouriteProvider = trip.isFavouriteProvider();
        paymentMode = trip.getPaymentMode();
        // Only the presence of a promo id matters: null or "" gives 0, and any other id gives 1.
        isPromoUsed = TextUtils.isEmpty(trip.getPromoId()) ? 0 : 1;
        fixedRate = trip.isFixedFare();
        tip = trip.isTip();
        // An empty currency code keeps the previous value, so a code set earlier by
        // setCurrencyCode or a prior reply survives a reply without one.
        if (!TextUtils.isEmpty(trip.getCurrencyCode())) {
            currencyCode = trip.getCurrencyCode();
        }
        unit = trip.getUnit();
        tripType = trip.getTripType();
        tripTypeAmount = trip.getTripTypeAmount();
        time = trip.getTotalTime();
        distance = trip.getTotalDistance();
        totalWaitTime = trip.getTotalWaitingTime();
        total = trip.getTotal();
        promoPayment = trip.getPromoPayment();
        referralPayment = trip.getReferralPayment();
        totalAfterSurgeFees = trip.getTotalAfterSurgeFees();
        // Read from the reply rather than the trip, so it becomes null when the reply has no pin
        // URL.
        driverCarImage = response.getMapPinImageUrl();
        TripService service = response.getTripService();
        // Without a trip service, the cancellation fee and waiting price keep their earlier values
        // rather than dropping to 0.
        if (service != null) {
            cancellationFee = service.getCancellationFee();
            priceForWaitingTime = service.getPriceForWaitingTime();
        }
    }

    /** Copies the driver's details. */
    public void setProvider(Provider provider) {
        // Needs a non-null provider; every field is copied without a check, so null driver fields
        // from the server replace the "" set by clear.
        providerId = provider.getId();
        providerFirstName = provider.getFirstName();
        providerLastName = provider.getLastName();
        providerProfileImage = provider.getPicture();
        providerCarModel = provider.getCarModel();
        providerCarNumber = provider.getCarNumber();
        // The rate is stored as the string form of whatever getRate returns; for example, a double
        // 4.5 becomes "4.5".
        rating = String.valueOf(provider.getRate());
        phoneCountryCode = provider.getCountryPhoneCode();
        providerPhone = provider.getPhone();
    }

    /**
     * Both helpers need at least two elements. For a list [10.5, 20.25] they return latitude 10.5
     * and longitude 20.25; for null or a one-element list they return 0.
     */
    private static double latitude(List<Double> location) {
        return location != null && location.size() > 1 ? location.get(0) : 0;
    }

    private static double longitude(List<Double> location) {
        return location != null && location.size() > 1 ? location.get(1) : 0;
    }

    public ArrayList<Country> getCountries() { return countries; }
    public void setCountries(ArrayList<Country> countries) { this.countries = countries; }
    public CorporateDetail getCorporateDetail() { return corporateDetail; }
    public void setCorporateDetail(CorporateDetail corporateDetail) { this.corporateDetail = corporateDetail; }
    public ArrayList<Language> getSpeakingLanguages() { return speakingLanguages; }
    public void setSpeakingLanguages(ArrayList<Language> speakingLanguages) { this.speakingLanguages = speakingLanguages; }
    public boolean isFavouriteProvider() { return favouriteProvider; }
    public void setFavouriteProvider(boolean favouriteProvider) { this.favouriteProvider = favouriteProvider; }
    public boolean isFixedRate() { return fixedRate; }
    public boolean isTip() { return tip; }
    public String getProviderId() { return providerId; }
    public String getCurrencyCode() { return currencyCode; }
    public void setCurrencyCode(String currencyCode) { this.currencyCode = currencyCode; }
    public String getDriverCarImage() { return driverCarImage; }
    public String getSrcAddress() { return srcAddress; }
    public String getDestAddress() { return destAddress; }
    public void setDestAddress(String destAddress) { this.destAddress = destAddress; }
    public String getTripNumber() { return tripNumber; }
    public String getProviderFirstName() { return providerFirstName; }
    public String getProviderLastName() { return providerLastName; }
    public String getProviderProfileImage() { return providerProfileImage; }
    public String getProviderCarModel() { return providerCarModel; }
    public String getProviderCarNumber() { return providerCarNumber; }
    public String getRating() { return rating; }
    public String getPhoneCountryCode() { return phoneCountryCode; }
    public String getProviderPhone() { return providerPhone; }
    public int getUnit() { return unit; }
    public void setUnit(int unit) { this.unit = unit; }
    public int getIsProviderStatus() { return isProviderStatus; }
    public int getIsProviderAccepted() { return isProviderAccepted; }
    public void setIsProviderAccepted(int isProviderAccepted) { this.isProviderAccepted = isProviderAccepted; }
    public int getIsProviderRated() { return isProviderRated; }
    public int getIsTripEnd() { return isTripEnd; }
    public int getIsTripCanceled() { return isTripCanceled; }
    public void setIsTripCanceled(int isTripCanceled) { this.isTripCanceled = isTripCanceled; }
    public int getIsPromoUsed() { return isPromoUsed; }
    public int getPaymentMode() { return paymentMode; }
    public void setPaymentMode(int paymentMode) { this.paymentMode = paymentMode; }
    public int getTripType() { return tripType; }
    public int getTotalWaitTime() { return totalWaitTime; }
    /** Trip time in minutes. */
    public double getTime() { return time; }
    /**
     * Truncates toward zero: a stored time of 12.9 minutes returns 12.
     */
    public int getTotalTime() { return (int) time; }
    public double getDistance() { return distance; }
    public double getSrcLatitude() { return srcLatitude; }
    public double getSrcLongitude() { return srcLongitude; }
    public double getDestLatitude() { return destLatitude; }
    public double getDestLongitude() { return destLongitude; }
    public double getCancellationFee() { return cancellationFee; }
    public double getTotal() { return total; }
    public double getPromoPayment() { return promoPayment; }
    public double getReferralPayment() { return referralPayment; }
    public double getTotalAfterSurgeFees() { return totalAfterSurgeFees; }
    public double getTripTypeAmount() { return tripTypeAmount; }
    public double getPriceForWaitingTime() { return priceForWaitingTime; }
    public double getEstimatedFareTotal() { return estimatedFareTotal; }
    public void setEstimatedFareTotal(double estimatedFareTotal) { this.estimatedFareTotal = estimatedFareTotal; }
    public double getEstimatedFareDistance() { return estimatedFareDistance; }
    public void setEstimatedFareDistance(double estimatedFareDistance) { this.estimatedFareDistance = estimatedFareDistance; }
    public double getEstimatedFareTime() { return estimatedFareTime; }
    public void setEstimatedFareTime(double estimatedFareTime) { this.estimatedFareTime = estimatedFareTime; }
}
