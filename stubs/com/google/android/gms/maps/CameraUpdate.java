// Stand-in for the maps library's CameraUpdate: where the camera goes and its zoom.
package com.google.android.gms.maps;

import com.google.android.gms.maps.model.LatLng;

/**
 * Only this stub has the public target and zoom fields; the library's CameraUpdate exposes no
 * fields.
 */
public class CameraUpdate {
    public final LatLng target;
    public final float zoom;

    CameraUpdate(LatLng target, float zoom) {
        this.target = target;
        this.zoom = zoom;
    }
}
