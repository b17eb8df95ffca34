// Stand-in for the maps library's GoogleMap: draws nothing, keeps the marker and camera it is given.
package com.google.android.gms.maps;

import com.google.android.gms.maps.model.MarkerOptions;

public class GoogleMap {
    public final UiSettings uiSettings = new UiSettings();
    public MarkerOptions marker;
    public CameraUpdate camera;

    public UiSettings getUiSettings() {
        return uiSettings;
    }

    /**
     * Returns nothing here; the library's addMarker returns the added Marker.
     */
    public void addMarker(MarkerOptions options) {
        marker = options;
    }

    public void animateCamera(CameraUpdate update) {
        camera = update;
    }
}
