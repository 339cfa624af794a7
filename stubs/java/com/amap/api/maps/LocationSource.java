// Stand-in for AMap's LocationSource (the map is a renderer, not rebuilt): the app's supplier of
// positions for the my-location layer. The map activates it when the layer is turned on and
// deactivates it when the layer is turned off or the map is destroyed.
package com.amap.api.maps;

import android.location.Location;

public interface LocationSource {
    interface OnLocationChangedListener {
        void onLocationChanged(Location location);
    }

    void activate(OnLocationChangedListener listener);

    void deactivate();
}
