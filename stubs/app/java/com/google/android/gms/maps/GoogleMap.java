/*
 * Stand-in for Google Maps' GoogleMap: nothing is drawn; it keeps the last marker position so it
 * can be read back.
 */
package com.google.android.gms.maps;

import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.MarkerOptions;

public class GoogleMap {
    private LatLng markerPosition;

    GoogleMap() {
    }

    public void addMarker(MarkerOptions options) {
        markerPosition = options.getPosition();
    }

    public void moveCamera(CameraUpdate update) {
    }

    public LatLng getMarkerPosition() {
        return markerPosition;
    }
}
