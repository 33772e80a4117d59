// Part of the stand-in server: the app's own routes, answered from the in-memory state and the request,
// and the control route `stub/driver` that plays the driver's side of a trip.
package stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.UUID;

final class AppRoutes {
    static final int WRONG_LOGIN = 411, BAD_TOKEN = 451, PAYMENT_PENDING = 464, NO_DRIVER = 899, ACTIVE_TRIP = 995,
            NO_SERVICE = 1002, BAD_VALUE = 422, NOT_FOUND = 404, PHONE_TAKEN = 416;

    private AppRoutes() {
    }

    /** A route that needs a logged-in user: user_id and token must match. */
    interface UserRoute {
        JsonElement handle(StubServer.Request request, JsonObject user) throws Exception;
    }

    static void register(StubServer s) {
        s.routes.put("userslogin", r -> {
            JsonObject user = s.find("users", "email", String.valueOf(r.str("email")).trim());
            if (user == null || !user.get("password").getAsString().equals(r.str("password"))) {
                return StubServer.fail(WRONG_LOGIN);
            }
            user.addProperty("token", UUID.randomUUID().toString());
            return userReply(user);
        });
        s.routes.put("country_list", r -> {
            JsonObject o = StubServer.ok();
            o.add("country", s.list("countries"));
            return o;
        });
        user(s, "getuserdetail", (r, u) -> {
            JsonObject o = copyUser(u);
            o.addProperty("success", true);
            return o;
        });
        user(s, "userupdate", (r, u) -> {
            if (str(u, "social_unique_id").isEmpty() && !u.get("password").getAsString().equals(r.str("old_password"))) {
                return StubServer.fail(WRONG_LOGIN);
            }
            for (String key : new String[]{"first_name", "last_name", "email", "phone", "country_phone_code", "address", "city", "zipcode"}) {
                if (r.str(key) != null) {
                    u.addProperty(key, r.str(key));
                }
            }
            if (r.str("new_password") != null && !r.str("new_password").isEmpty()) {
                u.addProperty("password", r.str("new_password"));
            }
            if (!r.files.isEmpty()) {
                u.addProperty("picture", keepFile(s, r, u));
            }
            return userReply(u);
        });
        s.routes.put("verification", r -> {
            JsonObject holder = s.find("users", "phone", r.str("phone"));
            if (isEmpty(r.str("phone")) || holder != null && str(holder, "country_phone_code").equals(r.str("country_phone_code"))) {
                return StubServer.fail(isEmpty(r.str("phone")) ? BAD_VALUE : PHONE_TAKEN);
            }
            JsonObject o = StubServer.ok();
            // In this stub no message is sent. The code is derived from the phone number alone, so
            // the same number always gets the same six-digit code, from 100000 to 999999, and a
            // test can work it out in advance.
            o.addProperty("otp_for_sms", String.valueOf(100000 + Math.abs(r.str("phone").hashCode()) % 900000));
            o.addProperty("otp_for_email", "");
            return o;
        });
        user(s, "get_home_address", (r, u) -> {
            JsonObject address = s.find("home_addresses", "user_id", u.get("_id").getAsString());
            if (address == null) {
                return StubServer.fail(NOT_FOUND);
            }
            JsonObject o = StubServer.ok();
            o.add("user_address", address);
            return o;
        });
        user(s, "getlanguages", (r, u) -> {
            JsonObject o = StubServer.ok();
            o.add("languages", s.list("languages"));
            return o;
        });
        user(s, "typelist_selectedcountrycity", (r, u) -> {
            JsonObject city = city(s, r.str("city"));
            if (city == null) {
                return StubServer.fail(NO_SERVICE);
            }
            JsonObject o = StubServer.ok();
            o.add("city_detail", city);
            o.add("city_types", city.get("city_types"));
            o.add("currency_code", city.get("currency_code"));
            o.add("is_corporate_request", u.get("is_corporate_request"));
            o.add("corporate_detail", u.get("corporate_detail"));
            return o;
        });
        user(s, "getnearbyprovider", (r, u) -> {
            double[] at = {r.num("latitude"), r.num("longitude")};
            JsonArray near = new JsonArray();
            for (JsonElement e : s.list("providers")) {
                if (GoogleRoutes.distanceKm(at, location(e.getAsJsonObject(), "providerLocation")) < 20) {
                    near.add(e);
                }
            }
            if (near.size() == 0) {
                return StubServer.fail(NO_DRIVER);
            }
            JsonObject o = StubServer.ok();
            o.add("providers", near);
            return o;
        });
        user(s, "getfareestimate", (r, u) -> {
            JsonObject type = type(s, r.str("service_type_id"));
            if (type == null) {
                return StubServer.fail(BAD_VALUE);
            }
            double km = GoogleRoutes.distanceKm(new double[]{r.num("latitude"), r.num("longitude")},
                    new double[]{r.num("d_latitude"), r.num("d_longitude")});
            double minutes = GoogleRoutes.durationSeconds(km) / 60.0;
            JsonObject o = StubServer.ok();
            o.addProperty("estimated_fare", round(fare(type, km, minutes, 0)));
            o.addProperty("distance", round(km));
            o.addProperty("time", Math.ceil(minutes));
            return o;
        });
        user(s, "apply_promo_code", (r, u) -> {
            JsonObject promo = s.find("promo_codes", "code", String.valueOf(r.str("promocode")).trim().toUpperCase());
            if (promo == null) {
                return StubServer.fail(BAD_VALUE);
            }
            JsonObject trip = activeTrip(s, u);
            if (trip != null && trip.get("_id").getAsString().equals(r.str("trip_id"))) {
                trip.addProperty("promo_id", promo.get("_id").getAsString());
            }
            JsonObject o = StubServer.ok();
            o.addProperty("promo_id", promo.get("_id").getAsString());
            o.addProperty("message", "Promo code applied");
            return o;
        });
        user(s, "remove_promo_code", (r, u) -> withMessage(tripAction(s, u, r, t -> t.addProperty("promo_id", "")), "Promo code removed"));
        user(s, "user_accept_reject_corporate_request", (r, u) -> {
            JsonObject detail = u.getAsJsonObject("corporate_detail");
            if (!u.get("is_corporate_request").getAsBoolean() || !str(detail, "_id").equals(r.str("corporate_id"))) {
                return StubServer.fail(NOT_FOUND);
            }
            detail.addProperty("status", "true".equals(r.str("is_accepted")) ? 1 : 0);
            u.addProperty("is_corporate_request", false);
            return StubServer.ok();
        });
        user(s, "createtrip", (r, u) -> createTrip(s, r, u));
        user(s, "usergettripstatus", (r, u) -> {
            JsonObject trip = activeTrip(s, u);
            return trip == null ? StubServer.fail(NOT_FOUND) : tripReply(s, trip);
        });
        user(s, "getuserinvoice", (r, u) -> {
            JsonObject trip = trip(s, u, r.str("trip_id"));
            return trip == null ? StubServer.fail(NOT_FOUND) : tripReply(s, trip);
        });
        user(s, "canceltrip", (r, u) -> {
            JsonObject o = tripAction(s, u, r, t -> t.addProperty("is_trip_cancelled", 1));
            o.addProperty("message", o.get("success").getAsBoolean() ? "Trip cancelled" : "Trip not found");
            return o;
        });
        s.routes.put("get_provider_info", r -> {
            JsonObject provider = s.find("providers", "_id", r.str("provider_id"));
            if (provider == null) {
                return StubServer.fail(NOT_FOUND);
            }
            JsonObject o = StubServer.ok();
            o.add("provider", provider);
            return o;
        });
        user(s, "setgooglemappath", (r, u) -> tripAction(s, u, r, t -> {
            for (String key : new String[]{"googlePathStartLocationToPickUpLocation", "googlePickUpLocationToDestinationLocation"}) {
                if (r.str(key) != null) {
                    t.addProperty(key, r.str(key));
                }
            }
        }));
        user(s, "getgooglemappath", (r, u) -> {
            JsonObject trip = trip(s, u, r.str("trip_id"));
            if (trip == null) {
                return StubServer.fail(NOT_FOUND);
            }
            JsonObject o = StubServer.ok();
            o.addProperty("googlePathStartLocationToPickUpLocation", str(trip, "googlePathStartLocationToPickUpLocation"));
            o.addProperty("googlePickUpLocationToDestinationLocation", str(trip, "googlePickUpLocationToDestinationLocation"));
            return o;
        });
        user(s, "usersetdestination", (r, u) -> {
            JsonObject trip = trip(s, u, r.str("trip_id"));
            if (trip == null) {
                return StubServer.fail(NOT_FOUND);
            }
            JsonArray destination = point(r.num("d_latitude"), r.num("d_longitude"));
            trip.add("destinationLocation", destination);
            trip.addProperty("destination_address", r.str("destination_address"));
            JsonObject o = StubServer.ok();
            o.add("destinationLocation", destination);
            o.addProperty("message", "Destination updated");
            return o;
        });
        user(s, "userchangepaymenttype", (r, u) -> {
            int mode = (int) r.num("payment_type");
            if (mode != 0 && mode != 1) {
                return StubServer.fail(BAD_VALUE);
            }
            return withMessage(tripAction(s, u, r, t -> t.addProperty("payment_mode", mode)), "Payment mode changed");
        });
        user(s, "get_emergency_contact_list", (r, u) -> {
            JsonArray contacts = mine(s, "emergency_contacts", u);
            if (contacts.size() == 0) {
                return StubServer.fail(NOT_FOUND);
            }
            JsonObject o = StubServer.ok();
            o.add("emergency_contact_data", contacts);
            return o;
        });
        user(s, "send_sms_to_emergency_contact", (r, u) -> {
            JsonArray contacts = mine(s, "emergency_contacts", u);
            if (contacts.size() == 0) {
                return StubServer.fail(NOT_FOUND);
            }
            JsonObject sms = new JsonObject();
            sms.addProperty("user_id", u.get("_id").getAsString());
            sms.addProperty("trip_id", r.str("trip_id"));
            sms.addProperty("contacts", contacts.size());
            // In this stub no SMS goes out. The request is only recorded in the in-memory sent_sos
            // list, with the user, the trip and how many contacts there were.
            s.list("sent_sos").add(sms);
            return StubServer.ok();
        });
        s.routes.put("twilio_voice_call", r -> {
            JsonObject trip = s.find("trips", "_id", r.str("trip_id"));
            // In this stub no call is placed. The reply is success whenever the trip exists and
            // has a driver assigned.
            return trip == null || str(trip, "provider_id").isEmpty() ? StubServer.fail(NOT_FOUND) : StubServer.ok();
        });
        user(s, "pay_payment", (r, u) -> {
            double tip = r.num("tip_amount");
            if (tip < 0) {
                return StubServer.fail(BAD_VALUE);
            }
            return tripAction(s, u, r, t -> {
                t.addProperty("tip_amount", tip);
                t.addProperty("total", round(t.get("total").getAsDouble() + tip));
                t.addProperty("is_trip_end", 1);
            });
        });
        user(s, "user_submit_invoice", (r, u) -> tripAction(s, u, r, t -> t.addProperty("is_user_invoice_show", 1)));
        user(s, "usergiverating", (r, u) -> {
            double rating = r.num("rating");
            if (rating < 1 || rating > 5) {
                return StubServer.fail(BAD_VALUE);
            }
            return tripAction(s, u, r, t -> {
                t.addProperty("is_provider_rated", 1);
                t.addProperty("user_rating", rating);
                t.addProperty("user_review", r.str("review"));
            });
        });
        user(s, "add_favourite_driver", (r, u) -> {
            if (s.find("providers", "_id", r.str("provider_id")) == null) {
                return StubServer.fail(NOT_FOUND);
            }
            if (favourite(s, u, r.str("provider_id")) == null) {
                JsonObject f = new JsonObject();
                f.addProperty("user_id", u.get("_id").getAsString());
                f.addProperty("provider_id", r.str("provider_id"));
                s.list("favourites").add(f);
            }
            JsonObject o = StubServer.ok();
            o.addProperty("message", "Driver added to favourites");
            return o;
        });
        user(s, "remove_favourite_driver", (r, u) -> {
            JsonObject f = favourite(s, u, r.str("provider_id"));
            if (f == null) {
                return StubServer.fail(NOT_FOUND);
            }
            s.list("favourites").remove(f);
            return StubServer.ok();
        });
        user(s, "get_favourite_driver", (r, u) -> {
            JsonArray providers = new JsonArray();
            for (JsonElement e : mine(s, "favourites", u)) {
                providers.add(s.find("providers", "_id", e.getAsJsonObject().get("provider_id").getAsString()));
            }
            JsonObject o = StubServer.ok();
            o.add("provider_list", providers);
            return o;
        });
        user(s, "cards", (r, u) -> {
            JsonObject o = walletReply(u);
            o.add("card", mine(s, "cards", u));
            return o;
        });
        user(s, "addcard", (r, u) -> {
            if (r.str("payment_token") == null || r.str("payment_token").isEmpty()) {
                return StubServer.fail(BAD_VALUE);
            }
            // In this stub the payment_token is checked for presence but not stored or charged.
            // Only the last four digits and the card type are kept, and the user's first card
            // becomes the default.
            JsonObject card = new JsonObject();
            card.addProperty("_id", UUID.randomUUID().toString());
            card.addProperty("user_id", u.get("_id").getAsString());
            card.addProperty("last_four", r.str("last_four"));
            card.addProperty("card_type", r.str("card_type"));
            card.addProperty("is_default", mine(s, "cards", u).size() == 0);
            s.list("cards").add(card);
            JsonObject o = StubServer.ok();
            o.addProperty("message", "Card added");
            return o;
        });
        user(s, "add_wallet_amount", (r, u) -> {
            double amount = r.num("wallet");
            if (amount <= 0) {
                return StubServer.fail(BAD_VALUE);
            }
            // In this stub the amount is credited straight to the in-memory balance with no
            // payment taken, and a history entry records it.
            double total = round(u.get("wallet").getAsDouble() + amount);
            u.addProperty("wallet", total);
            JsonObject entry = new JsonObject();
            entry.addProperty("user_id", u.get("_id").getAsString());
            entry.addProperty("_id", UUID.randomUUID().toString());
            entry.addProperty("unique_id", s.list("wallet_history").size() + 1);
            entry.addProperty("created_at", java.time.LocalDate.now().toString());
            entry.addProperty("wallet_status", 1);
            entry.addProperty("added_wallet", amount);
            entry.addProperty("total_wallet_amount", total);
            entry.addProperty("wallet_currency_code", u.get("wallet_currency_code").getAsString());
            entry.addProperty("wallet_description", "Added to wallet");
            s.list("wallet_history").add(entry);
            JsonObject o = walletReply(u);
            o.addProperty("message", "Amount added to wallet");
            return o;
        });
        user(s, "pay_pending_payment", (r, u) -> {
            if (u.get("pending_payment").getAsDouble() <= 0) {
                return StubServer.fail(NOT_FOUND);
            }
            // In this stub nothing is charged; the pending amount is simply set to zero.
            u.addProperty("pending_payment", 0);
            JsonObject o = StubServer.ok();
            o.addProperty("message", "Payment done");
            return o;
        });
        user(s, "get_wallet_history", (r, u) -> {
            JsonObject o = StubServer.ok();
            o.add("wallet_history", mine(s, "wallet_history", u));
            return o;
        });
        user(s, "getuserdocument", (r, u) -> {
            JsonObject o = StubServer.ok();
            o.add("documents", mine(s, "documents", u));
            return o;
        });
        user(s, "uploaduserdocument", (r, u) -> {
            JsonObject document = s.find("documents", "_id", r.str("document_id"));
            if (document == null || !document.get("user_id").getAsString().equals(u.get("_id").getAsString())) {
                return StubServer.fail(NOT_FOUND);
            }
            if (r.files.isEmpty() && str(document, "document_picture").isEmpty() || document.get("is_unique_code").getAsBoolean() && isEmpty(r.str("unique_code"))
                    || document.get("is_expired_date").getAsBoolean() && isEmpty(r.str("expired_date"))) {
                return StubServer.fail(BAD_VALUE);
            }
            document.addProperty("unique_code", r.str("unique_code"));
            document.addProperty("expired_date", r.str("expired_date"));
            if (!r.files.isEmpty()) {
                document.addProperty("document_picture", keepFile(s, r, document));
            }
            document.addProperty("is_uploaded", 1);
            JsonObject o = document.deepCopy();
            o.addProperty("success", true);
            return o;
        });
        s.routes.put("stub/driver", r -> driver(s, r));
    }

    private static void user(StubServer s, String path, UserRoute route) {
        s.routes.put(path, r -> {
            JsonObject user = s.find("users", "_id", r.str("user_id"));
            if (user == null || isEmpty(r.str("token")) || !r.str("token").equals(str(user, "token"))) {
                return StubServer.fail(BAD_TOKEN);
            }
            return route.handle(r, user);
        });
    }

    /** Keeps the uploaded file's bytes where the returned URL serves them (files/<_id>.jpg). */
    private static String keepFile(StubServer s, StubServer.Request r, JsonObject owner) {
        String path = "files/" + owner.get("_id").getAsString() + ".jpg";
        // In this stub the bytes stay in the server's in-memory file map, so they are lost when
        // the process ends. Only the first uploaded file is kept.
        s.files.put(path, r.files.values().iterator().next());
        return s.url() + path;
    }

    private static JsonObject copyUser(JsonObject user) {
        JsonObject copy = user.deepCopy();
        copy.remove("password");
        return copy;
    }

    private static JsonObject userReply(JsonObject user) {
        JsonObject o = StubServer.ok();
        o.add("user", copyUser(user));
        return o;
    }

    private static JsonObject walletReply(JsonObject user) {
        JsonObject o = StubServer.ok();
        o.add("wallet", user.get("wallet"));
        o.add("wallet_currency_code", user.get("wallet_currency_code"));
        return o;
    }

    static JsonObject city(StubServer s, String name) {
        for (JsonElement e : s.list("cities")) {
            if (e.getAsJsonObject().get("cityname").getAsString().equalsIgnoreCase(String.valueOf(name).trim())) {
                return e.getAsJsonObject();
            }
        }
        return null;
    }

    static JsonObject type(StubServer s, String typeId) {
        for (JsonElement c : s.list("cities")) {
            for (JsonElement t : c.getAsJsonObject().getAsJsonArray("city_types")) {
                if (t.getAsJsonObject().get("_id").getAsString().equals(typeId)) {
                    return t.getAsJsonObject();
                }
            }
        }
        return null;
    }

    static double fare(JsonObject type, double km, double minutes, double waitMinutes) {
        double extraKm = Math.max(0, km - type.get("base_price_distance").getAsDouble());
        return type.get("base_price").getAsDouble() + extraKm * type.get("price_per_unit_distance").getAsDouble()
                + minutes * type.get("price_for_total_time").getAsDouble() + waitMinutes * type.get("price_for_waiting_time").getAsDouble();
    }

    static double round(double v) {
        return Math.round(v * 100) / 100.0;
    }

    static boolean isEmpty(String v) {
        return v == null || v.trim().isEmpty();
    }

    static String str(JsonObject o, String key) {
        return o.has(key) && !o.get(key).isJsonNull() ? o.get(key).getAsString() : "";
    }

    static double[] location(JsonObject o, String key) {
        JsonArray a = o.getAsJsonArray(key);
        return new double[]{a.get(0).getAsDouble(), a.get(1).getAsDouble()};
    }

    static JsonArray point(double lat, double lng) {
        JsonArray a = new JsonArray();
        a.add(lat);
        a.add(lng);
        return a;
    }

    static JsonArray mine(StubServer s, String list, JsonObject user) {
        JsonArray out = new JsonArray();
        for (JsonElement e : s.list(list)) {
            if (str(e.getAsJsonObject(), "user_id").equals(user.get("_id").getAsString())) {
                out.add(e);
            }
        }
        return out;
    }

    static JsonObject favourite(StubServer s, JsonObject user, String providerId) {
        for (JsonElement e : mine(s, "favourites", user)) {
            if (str(e.getAsJsonObject(), "provider_id").equals(providerId)) {
                return e.getAsJsonObject();
            }
        }
        return null;
    }

    /** The user's trip that is neither cancelled, rated nor scheduled, or null. */
    static JsonObject activeTrip(StubServer s, JsonObject user) {
        for (JsonElement e : mine(s, "trips", user)) {
            JsonObject t = e.getAsJsonObject();
            if (t.get("is_trip_cancelled").getAsInt() == 0 && t.get("is_provider_rated").getAsInt() == 0 && !t.get("is_schedule_trip").getAsBoolean()) {
                return t;
            }
        }
        return null;
    }

    static JsonObject trip(StubServer s, JsonObject user, String tripId) {
        JsonObject trip = s.find("trips", "_id", tripId);
        return trip != null && str(trip, "user_id").equals(user.get("_id").getAsString()) ? trip : null;
    }

    interface TripChange {
        void apply(JsonObject trip);
    }

    private static JsonObject tripAction(StubServer s, JsonObject user, StubServer.Request r, TripChange change) {
        JsonObject trip = trip(s, user, r.str("trip_id"));
        if (trip == null) {
            return StubServer.fail(NOT_FOUND);
        }
        change.apply(trip);
        return StubServer.ok();
    }

    /** A success reply gets the message the app shows. */
    private static JsonObject withMessage(JsonObject reply, String message) {
        if (reply.get("success").getAsBoolean()) {
            reply.addProperty("message", message);
        }
        return reply;
    }

    private static JsonObject tripReply(StubServer s, JsonObject trip) {
        JsonObject type = type(s, trip.get("service_type_id").getAsString());
        JsonObject service = type.deepCopy();
        service.remove("car_rental_list");
        JsonObject o = StubServer.ok();
        o.add("trip", trip);
        o.add("trip_service", service);
        o.add("payment_gateway", new JsonArray());
        o.addProperty("time_left_for_tip", 30);
        return o;
    }

    private static JsonObject createTrip(StubServer s, StubServer.Request r, JsonObject user) {
        if (user.get("pending_payment").getAsDouble() > 0) {
            return StubServer.fail(PAYMENT_PENDING);
        }
        if (activeTrip(s, user) != null) {
            return StubServer.fail(ACTIVE_TRIP);
        }
        JsonObject type = type(s, r.str("service_type_id"));
        if (type == null) {
            return StubServer.fail(BAD_VALUE);
        }
        double[] pickup = {r.num("latitude"), r.num("longitude")};
        boolean scheduled = r.num("is_schedule") == 1;
        JsonObject provider = null;
        double best = scheduled ? 0 : 20; // a scheduled trip gets its driver at its start time
        for (JsonElement e : s.list("providers")) {
            double km = GoogleRoutes.distanceKm(pickup, location(e.getAsJsonObject(), "providerLocation"));
            if (km < best) {
                best = km;
                provider = e.getAsJsonObject();
            }
        }
        if (provider == null && !scheduled) {
            return StubServer.fail(NO_DRIVER);
        }
        JsonObject trip = new JsonObject();
        // In this stub trip ids are the first 8 characters of a random UUID, and unique_id counts
        // up from 1001 with the size of the trips list.
        trip.addProperty("_id", UUID.randomUUID().toString().substring(0, 8));
        trip.addProperty("unique_id", s.list("trips").size() + 1001);
        trip.addProperty("user_id", user.get("_id").getAsString());
        trip.addProperty("provider_id", provider == null ? "" : provider.get("_id").getAsString());
        trip.addProperty("is_schedule_trip", scheduled);
        trip.addProperty("start_time", (long) r.num("start_time"));
        trip.addProperty("service_type_id", type.get("_id").getAsString());
        trip.addProperty("source_address", r.str("source_address"));
        trip.add("sourceLocation", point(pickup[0], pickup[1]));
        trip.addProperty("destination_address", isEmpty(r.str("destination_address")) ? "" : r.str("destination_address"));
        trip.add("destinationLocation", point(r.num("d_latitude"), r.num("d_longitude")));
        trip.addProperty("is_provider_accepted", 0);
        trip.addProperty("is_provider_status", 0);
        trip.addProperty("is_trip_end", 0);
        trip.addProperty("is_trip_cancelled", 0);
        trip.addProperty("is_provider_rated", 0);
        trip.addProperty("is_favourite_provider", provider != null && favourite(s, user, provider.get("_id").getAsString()) != null);
        trip.addProperty("payment_mode", (int) r.num("payment_mode"));
        trip.addProperty("promo_id", isEmpty(r.str("promo_id")) ? "" : r.str("promo_id"));
        trip.addProperty("is_fixed_fare", "true".equals(r.str("is_fixed_fare")));
        trip.addProperty("fixed_price", r.num("fixed_price"));
        trip.addProperty("car_rental_id", r.str("car_rental_id"));
        trip.addProperty("is_tip", user.get("is_tip").getAsBoolean());
        // In this stub every trip is priced in INR with unit 1, whatever the city's currency_code.
        trip.addProperty("currency_code", "INR");
        trip.addProperty("unit", 1);
        trip.addProperty("total_time", 0);
        trip.addProperty("total_distance", 0);
        trip.addProperty("total_waiting_time", 0);
        trip.addProperty("total", 0);
        s.list("trips").add(trip);
        JsonObject o = StubServer.ok();
        o.addProperty("trip_id", trip.get("_id").getAsString());
        o.addProperty("message", "Trip created");
        return o;
    }

    /**
     * The driver's side of a trip: {trip_id, action} with action accept, started, arrived, begin, end or
     * move (with latitude, longitude, bearing; a provider_id without trip_id moves a nearby driver).
     * Each step updates the trip and emits what the driver app would on the trip's socket channel.
     */
    private static JsonElement driver(StubServer s, StubServer.Request r) {
        String action = r.str("action");
        if ("move".equals(action) && r.str("trip_id") == null) {
            JsonObject provider = s.find("providers", "_id", r.str("provider_id"));
            if (provider == null) {
                return StubServer.fail(NOT_FOUND);
            }
            provider.add("providerLocation", point(r.num("latitude"), r.num("longitude")));
            provider.addProperty("bearing", r.num("bearing"));
            JsonObject event = new JsonObject();
            event.addProperty("provider_id", provider.get("_id").getAsString());
            event.add("location", provider.get("providerLocation"));
            event.addProperty("bearing", r.num("bearing"));
            s.emit("'" + provider.get("_id").getAsString() + "'", event);
            return StubServer.ok();
        }
        JsonObject trip = s.find("trips", "_id", r.str("trip_id"));
        if (trip == null) {
            return StubServer.fail(NOT_FOUND);
        }
        JsonObject event = new JsonObject();
        switch (String.valueOf(action)) {
            case "accept":
                trip.addProperty("is_provider_accepted", 1);
                trip.addProperty("is_provider_status", 1);
                break;
            case "started":
                trip.addProperty("is_provider_status", 2);
                break;
            case "arrived":
                trip.addProperty("is_provider_status", 4);
                // In this stub the arrival and start times are taken from the server clock when
                // the control route is called. The waiting charge therefore depends on how long a
                // test pauses between "arrived" and "begin".
                trip.addProperty("provider_arrived_time", System.currentTimeMillis());
                break;
            case "begin":
                trip.addProperty("is_provider_status", 6);
                trip.addProperty("provider_trip_start_time", System.currentTimeMillis());
                break;
            case "end":
                endTrip(s, trip);
                break;
            case "move":
                JsonObject provider = s.find("providers", "_id", trip.get("provider_id").getAsString());
                provider.add("providerLocation", point(r.num("latitude"), r.num("longitude")));
                event.add("providerLocation", provider.get("providerLocation"));
                event.addProperty("bearing", r.num("bearing"));
                event.addProperty("total_distance", round(GoogleRoutes.distanceKm(location(trip, "sourceLocation"),
                        location(provider, "providerLocation"))));
                event.addProperty("is_trip_updated", false);
                s.emit("'" + trip.get("_id").getAsString() + "'", event);
                return StubServer.ok();
            default:
                return StubServer.fail(BAD_VALUE);
        }
        event.addProperty("is_trip_updated", true);
        s.emit("'" + trip.get("_id").getAsString() + "'", event);
        return StubServer.ok();
    }

    /**
     * Status 9 with the invoice computed from the trip's distance and time at the stated speed, the whole minutes waited
     * between arrival and start, and a rental package's price for its distance and time; a fixed fare is the fixed price.
     */
    private static void endTrip(StubServer s, JsonObject trip) {
        JsonObject type = type(s, trip.get("service_type_id").getAsString()), price = type;
        for (JsonElement rental : type.getAsJsonArray("car_rental_list")) {
            if (str(rental.getAsJsonObject(), "_id").equals(str(trip, "car_rental_id"))) {
                price = type.deepCopy();
                for (String key : new String[]{"base_price", "base_price_distance", "base_price_time"}) {
                    price.add(key, rental.getAsJsonObject().get(key));
                }
            }
        }
        double[] destination = location(trip, "destinationLocation");
        // In this stub a destination of exactly 0,0 counts as no destination, giving 0 km and 0
        // minutes. Otherwise the distance comes from GoogleRoutes.distanceKm between the two
        // points, not from a driven path.
        double km = destination[0] == 0 && destination[1] == 0 ? 0 : GoogleRoutes.distanceKm(location(trip, "sourceLocation"), destination);
        double minutes = Math.ceil(GoogleRoutes.durationSeconds(km) / 60.0);
        double baseDistance = Math.min(km, price.get("base_price_distance").getAsDouble());
        double distanceCost = (km - baseDistance) * type.get("price_per_unit_distance").getAsDouble();
        double baseTime = price.has("base_price_time") ? price.get("base_price_time").getAsDouble() : 0;
        double timeCost = Math.max(0, minutes - baseTime) * type.get("price_for_total_time").getAsDouble();
        double waited = trip.has("provider_arrived_time") && trip.has("provider_trip_start_time") ? Math.floor((trip.get("provider_trip_start_time").getAsLong()
                - trip.get("provider_arrived_time").getAsLong()) / 60000.0) : 0;
        double waitingCost = waited * type.get("price_for_waiting_time").getAsDouble();
        boolean fixed = trip.get("is_fixed_fare").getAsBoolean();
        double subtotal = fixed ? trip.get("fixed_price").getAsDouble() : price.get("base_price").getAsDouble() + distanceCost + timeCost + waitingCost;
        double tax = fixed ? 0 : subtotal * type.get("tax").getAsDouble() / 100;
        double promo = 0;
        if (!str(trip, "promo_id").isEmpty()) {
            JsonObject code = s.find("promo_codes", "_id", str(trip, "promo_id"));
            promo = code == null ? 0 : Math.min(subtotal + tax, code.get("amount").getAsDouble());
        }
        trip.addProperty("is_provider_status", 9);
        trip.addProperty("is_trip_end", trip.get("is_tip").getAsBoolean() ? 0 : 1);
        trip.addProperty("total_distance", round(km));
        trip.addProperty("total_time", minutes);
        trip.addProperty("base_distance_cost", price.get("base_price").getAsDouble());
        trip.addProperty("distance_cost", round(distanceCost));
        trip.addProperty("time_cost", round(timeCost));
        trip.addProperty("waiting_time_cost", round(waitingCost));
        trip.addProperty("tax_fee", round(tax));
        trip.addProperty("surge_fee", 0);
        trip.addProperty("tip_amount", 0);
        trip.addProperty("promo_payment", round(promo));
        trip.addProperty("referral_payment", 0);
        trip.addProperty("wallet_payment", 0);
        trip.addProperty("total_after_surge_fees", round(subtotal + tax));
        trip.addProperty("total", round(subtotal + tax - promo));
    }
}
