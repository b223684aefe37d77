// Stand-in for Google Maps' BitmapDescriptor (play-services-maps needs the Google Play services app, which this host lacks):
// just the drawable resource id.
package com.google.android.gms.maps.model;

public final class BitmapDescriptor {
    final int resourceId;

    BitmapDescriptor(int resourceId) {
        this.resourceId = resourceId;
    }
}
