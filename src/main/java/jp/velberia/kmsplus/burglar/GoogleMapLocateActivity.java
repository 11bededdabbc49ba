/*
 * Displays one marked point on a Google map. The point comes from "latitude" and "longitude"
 * string extras. initMap runs from both onCreate and onResume, and it fetches the map once from
 * the R.id.map fragment and places the marker the first time a map is available.
 */
package jp.velberia.kmsplus.burglar;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.util.Log;

import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.SupportMapFragment;
import com.google.android.gms.maps.model.CameraPosition;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.MarkerOptions;
import com.ikingsoftjp.mguardprooem9.R;

public class GoogleMapLocateActivity extends FragmentActivity {
    private GoogleMap map;

    /**
     * Does nothing once map is set. If getMap returns null because the map is not ready, the next
     * onResume tries again.
     */
    private void initMap() {
        if (map == null) {
            map = ((SupportMapFragment) getSupportFragmentManager().findFragmentById(R.id.map))
                    .getMap();
            if (map != null) {
                showLocation();
            }
        }
    }

    private void showLocation() {
        Intent intent = getIntent();
        // Both extras must be decimal strings. A missing extra throws NullPointerException, and
        // text such as "abc" throws NumberFormatException.
        Double latitude = Double.valueOf(intent.getStringExtra("latitude"));
        Double longitude = Double.valueOf(intent.getStringExtra("longitude"));

        Log.d("GoogleMapLocateActivity",
                String.format("latitude:%f, longitude:%f", latitude, longitude));

        LatLng latLng = new LatLng(latitude, longitude);
        map.addMarker(new MarkerOptions().position(latLng).title("端末の位置"));

        // Zoom 17 is street level, bearing 90 turns the map so east is up, and a tilt of 30
        // degrees gives a slight perspective.
        CameraPosition camPos = new CameraPosition.Builder().target(latLng)
                .zoom(17).bearing(90F).tilt(30F).build();
        map.animateCamera(CameraUpdateFactory.newCameraPosition(camPos));
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_google_map_locate);
        initMap();
    }

    @Override
    protected void onResume() {
        super.onResume();
        initMap();
    }
}
