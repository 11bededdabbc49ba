// Stand-in for Google Maps' GoogleMap: no tiles; shows its markers and camera target as text.
package com.google.android.gms.maps;

import android.widget.TextView;

import com.google.android.gms.maps.model.CameraPosition;
import com.google.android.gms.maps.model.MarkerOptions;

import java.util.ArrayList;
import java.util.List;

public final class GoogleMap {
    private final TextView view;
    private final List<MarkerOptions> markers = new ArrayList<MarkerOptions>();
    private CameraPosition cameraPosition;

    GoogleMap(TextView view) {
        this.view = view;
    }

    public MarkerOptions addMarker(MarkerOptions options) {
        markers.add(options);
        render();
        return options;
    }

    public void animateCamera(CameraUpdate update) {
        cameraPosition = update.position;
        render();
    }

    public CameraPosition getCameraPosition() {
        return cameraPosition;
    }

    private void render() {
        StringBuilder text = new StringBuilder();
        for (MarkerOptions marker : markers) {
            text.append(marker.getTitle()).append(": ").append(marker.getPosition().latitude)
                    .append(", ").append(marker.getPosition().longitude).append('\n');
        }
        if (cameraPosition != null) {
            text.append("zoom ").append(cameraPosition.zoom);
        }
        view.setText(text.toString());
    }
}
