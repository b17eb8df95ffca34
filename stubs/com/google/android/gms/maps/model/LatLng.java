// Stand-in for the maps library's LatLng (play-services-maps is left out): a latitude and longitude.
package com.google.android.gms.maps.model;

public class LatLng {
    public final double latitude;
    public final double longitude;

    /**
     * Stores both values as given, unlike the library, which clamps latitude to ±90 and wraps
     * longitude.
     */
    public LatLng(double latitude, double longitude) {
        this.latitude = latitude;
        this.longitude = longitude;
    }
}
