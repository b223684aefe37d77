// Stand-in for the old Places API's Place (play-services-places is not available here):
// a place's name, address and position.
package com.google.android.gms.location.places;

import com.google.android.gms.maps.model.LatLng;

public interface Place {
    int TYPE_COUNTRY = 1005;

    CharSequence getName();

    CharSequence getAddress();

    LatLng getLatLng();
}
