// Stand-in for Google Maps' LocationSource (play-services-maps needs the Google Play services app, which this host lacks):
// only the nested listener interface that callers implement.
package com.google.android.gms.maps;

import android.location.Location;

public interface LocationSource {
    interface OnLocationChangedListener {
        void onLocationChanged(Location location);
    }
}
