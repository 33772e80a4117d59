/*
 * Opens the home screen at a given position and checks what the map fills in from the test server.
 * In a served city it expects a geocoded pickup address, two vehicle types, three markers, a
 * connected socket, the saved home address and three languages. A driver move posted through the
 * stub must then animate a marker to the new position and bearing. In a city without service, the
 * no-service text replaces the ride panel.
 */
package com.jalnoria.eber;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.MapView;
import com.google.android.gms.maps.model.Marker;
import com.jalnoria.eber.utils.SocketManager;

import org.junit.Test;

import java.time.Duration;

import io.cordova.ubuntutaxi.R;

/** Job 3: the home map shows the pickup, the city's types (or its no-service text), quick addresses, languages and moving drivers. */
public class MapTest extends ServerTest {
    @Test
    public void mapShowsPickupTypesAddressesLanguagesAndMovingDrivers() throws Exception {
        // Position in the served city.
        MainDrawerActivity home = home(18.5204, 73.8567);
        // A one-element array lets the map callback store its result from inside the lambda.
        GoogleMap[] map = new GoogleMap[1];
        ((MapView) home.findViewById(R.id.mapView)).getMapAsync(m -> map[0] = m);
        TextView pickup = home.findViewById(R.id.tvMapPickupAddress);
        // All conditions arrive from separate requests and the socket, so they are polled together
        // until every one holds.
        waitFor(() -> pickup.getText().toString().equals("Shivajinagar, Pune, Maharashtra, India")
                && ((RecyclerView) home.findViewById(R.id.rvMapVehicleTypes)).getAdapter().getItemCount() == 2
                && map[0].getMarkers().size() == 3 && SocketManager.getInstance().isConnected()
                && ((TextView) home.findViewById(R.id.tvMapHome)).getText().toString().contains("12 MG Road"));
        assertEquals(3, ((RecyclerView) home.findViewById(R.id.rvMapLanguages)).getAdapter().getItemCount());
        assertEquals(View.VISIBLE, home.findViewById(R.id.llMapLanguages).getVisibility());
        Marker driver = null;
        // Finds the driver's marker by its exact starting latitude; if several matched, the last
        // one would be kept.
        for (Marker m : map[0].getMarkers()) {
            driver = m.getPosition().latitude == 18.522 ? m : driver;
        }
        // The stub pushes a move event for driver p1 to latitude 18.53, longitude 73.87 and
        // bearing 90.
        post("stub/driver", "{\"provider_id\":\"p1\",\"action\":\"move\",\"latitude\":18.53,\"longitude\":73.87,\"bearing\":90}");
        // An effectively final copy, so the lambda below can use it.
        Marker moved = driver;
        waitFor(() -> {
            // Advances the main looper 500 ms on each poll, so the marker animation makes
            // progress.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
            return Math.abs(moved.getPosition().latitude - 18.53) < 1e-9 && moved.getRotation() == 90;
        });
    }

    @Test
    public void cityWithoutServiceShowsItsText() throws Exception {
        // A position outside every served city.
        MainDrawerActivity home = home(51.5074, -0.1278);
        TextView text = home.findViewById(R.id.tvMapNoService);
        waitFor(() -> text.getVisibility() == View.VISIBLE);
        assertEquals(home.getString(R.string.error_code_1002), text.getText().toString());
        // The ride panel must be hidden while the no-service text shows.
        assertEquals(View.GONE, home.findViewById(R.id.llMapRideView).getVisibility());
    }
}
