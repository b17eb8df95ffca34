// Stand-in for the maps library's UiSettings: remembers the zoom-controls switch.
package com.google.android.gms.maps;

public class UiSettings {
    /**
     * Only this stub has this public field; the library offers isZoomControlsEnabled() instead.
     */
    public boolean zoomControlsEnabled;

    public void setZoomControlsEnabled(boolean enabled) {
        zoomControlsEnabled = enabled;
    }
}
