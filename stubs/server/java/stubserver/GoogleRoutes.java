// Part of the stand-in server: Google's geocode, directions and distance-matrix routes, computed from the
// coordinates (great-circle distance, a duration at 30 km/h, a straight encoded path) and the place list
// of stub-data.json, where a typed address finds the first place whose address holds it.
package stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

/**
 * Unlike Google's service, which rejects a request that has no valid key, these routes read no key
 * and ignore other parameters such as mode or language.
 */
final class GoogleRoutes {
    static final double SPEED_KM_PER_HOUR = 30;

    private GoogleRoutes() {
    }

    static void register(StubServer server) {
        server.routes.put("api/geocode/json", r -> r.query.containsKey("address") ? geocode(server, r.query.get("address").trim().toLowerCase())
                : geocode(server, point(r.query.get("latlng"))));
        // Origin and destination must be "lat,lng" here; Google also accepts addresses and place
        // IDs and answers ZERO_RESULTS when no route exists, while this route always answers OK
        // with one route and one leg.
        server.routes.put("api/directions/json", r -> directions(point(r.query.get("origin")), point(r.query.get("destination"))));
        // Google takes several origins and destinations separated by "|" and returns one row per
        // origin; this route parses exactly one of each and always returns a single row with one
        // element.
        server.routes.put("api/distancematrix/json", r -> distanceMatrix(server, point(r.query.get("origins")), point(r.query.get("destinations"))));
    }

    static double[] point(String latLng) {
        String[] parts = latLng.split(",");
        return new double[]{Double.parseDouble(parts[0].trim()), Double.parseDouble(parts[1].trim())};
    }

    static double distanceKm(double[] a, double[] b) {
        double dLat = Math.toRadians(b[0] - a[0]), dLng = Math.toRadians(b[1] - a[1]);
        double h = Math.pow(Math.sin(dLat / 2), 2) + Math.cos(Math.toRadians(a[0])) * Math.cos(Math.toRadians(b[0])) * Math.pow(Math.sin(dLng / 2), 2);
        return 6371 * 2 * Math.atan2(Math.sqrt(h), Math.sqrt(1 - h));
    }

    static int durationSeconds(double km) {
        return (int) Math.round(km / SPEED_KM_PER_HOUR * 3600);
    }

    /** The place of the list nearest to the point. */
    static JsonObject nearestPlace(StubServer server, double[] p) {
        JsonObject best = null;
        double bestKm = Double.MAX_VALUE;
        for (JsonElement e : server.list("places")) {
            JsonObject place = e.getAsJsonObject();
            double km = distanceKm(p, new double[]{place.get("lat").getAsDouble(), place.get("lng").getAsDouble()});
            if (km < bestKm) {
                bestKm = km;
                best = place;
            }
        }
        return best;
    }

    /** The first place whose formatted address contains the text, or ZERO_RESULTS. */
    static JsonObject geocode(StubServer server, String text) {
        for (JsonElement e : server.list("places")) {
            JsonObject place = e.getAsJsonObject();
            if (!text.isEmpty() && place.get("formatted_address").getAsString().toLowerCase().contains(text)) {
                return geocode(server, new double[]{place.get("lat").getAsDouble(), place.get("lng").getAsDouble()});
            }
        }
        JsonObject reply = new JsonObject();
        reply.add("results", new JsonArray());
        reply.addProperty("status", "ZERO_RESULTS");
        return reply;
    }

    /**
     * Google's reverse geocoding can return several results; this returns one, with components
     * from the nearest listed place but the given coordinates as its location.
     */
    static JsonObject geocode(StubServer server, double[] p) {
        JsonObject place = nearestPlace(server, p);
        JsonArray components = new JsonArray();
        components.add(component(place.get("locality").getAsString(), place.get("locality").getAsString(), "locality"));
        components.add(component(place.get("district").getAsString(), place.get("district").getAsString(), "administrative_area_level_2"));
        components.add(component(place.get("country").getAsString(), place.get("country_code").getAsString(), "country"));
        JsonObject location = new JsonObject();
        location.addProperty("lat", p[0]);
        location.addProperty("lng", p[1]);
        JsonObject geometry = new JsonObject();
        geometry.add("location", location);
        JsonObject result = new JsonObject();
        result.add("address_components", components);
        result.addProperty("formatted_address", place.get("formatted_address").getAsString());
        result.add("geometry", geometry);
        JsonArray results = new JsonArray();
        results.add(result);
        JsonObject reply = new JsonObject();
        reply.add("results", results);
        reply.addProperty("status", "OK");
        return reply;
    }

    private static JsonObject component(String longName, String shortName, String type) {
        JsonObject c = new JsonObject();
        c.addProperty("long_name", longName);
        c.addProperty("short_name", shortName);
        JsonArray types = new JsonArray();
        types.add(type);
        c.add("types", types);
        return c;
    }

    static JsonObject directions(double[] from, double[] to) {
        double km = distanceKm(from, to);
        JsonObject polyline = new JsonObject();
        polyline.addProperty("points", encodePath(from, to, 10));
        JsonObject leg = new JsonObject();
        leg.add("distance", valueText(Math.round(km * 1000), String.format("%.1f km", km)));
        leg.add("duration", valueText(durationSeconds(km), durationSeconds(km) / 60 + " mins"));
        JsonArray legs = new JsonArray();
        legs.add(leg);
        JsonObject route = new JsonObject();
        route.add("overview_polyline", polyline);
        route.add("legs", legs);
        JsonArray routes = new JsonArray();
        routes.add(route);
        JsonObject reply = new JsonObject();
        reply.add("routes", routes);
        reply.addProperty("status", "OK");
        return reply;
    }

    static JsonObject distanceMatrix(StubServer server, double[] from, double[] to) {
        double km = distanceKm(from, to);
        JsonObject element = new JsonObject();
        element.add("distance", valueText(Math.round(km * 1000), String.format("%.1f km", km)));
        element.add("duration", valueText(durationSeconds(km), Math.max(1, durationSeconds(km) / 60) + " mins"));
        element.addProperty("status", "OK");
        JsonArray elements = new JsonArray();
        elements.add(element);
        JsonObject row = new JsonObject();
        row.add("elements", elements);
        JsonArray rows = new JsonArray();
        rows.add(row);
        JsonArray destinations = new JsonArray();
        destinations.add(nearestPlace(server, to).get("formatted_address").getAsString());
        JsonArray origins = new JsonArray();
        origins.add(nearestPlace(server, from).get("formatted_address").getAsString());
        JsonObject reply = new JsonObject();
        reply.add("destination_addresses", destinations);
        reply.add("origin_addresses", origins);
        reply.add("rows", rows);
        reply.addProperty("status", "OK");
        return reply;
    }

    private static JsonObject valueText(long value, String text) {
        JsonObject o = new JsonObject();
        o.addProperty("value", value);
        o.addProperty("text", text);
        return o;
    }

    /** Google's encoded polyline of a straight line cut into the given number of steps. */
    static String encodePath(double[] from, double[] to, int steps) {
        StringBuilder out = new StringBuilder();
        long lastLat = 0, lastLng = 0;
        for (int i = 0; i <= steps; i++) {
            long lat = Math.round((from[0] + (to[0] - from[0]) * i / steps) * 1e5);
            long lng = Math.round((from[1] + (to[1] - from[1]) * i / steps) * 1e5);
            encode(lat - lastLat, out);
            encode(lng - lastLng, out);
            lastLat = lat;
            lastLng = lng;
        }
        return out.toString();
    }

    private static void encode(long value, StringBuilder out) {
        long v = value < 0 ? ~(value << 1) : value << 1;
        while (v >= 0x20) {
            out.append((char) ((0x20 | (v & 0x1f)) + 63));
            v >>= 5;
        }
        out.append((char) (v + 63));
    }
}
