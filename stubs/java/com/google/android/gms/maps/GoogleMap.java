// Stand-in for Google Maps' GoogleMap (play-services-maps needs the Google Play services app, which this host lacks):
// keeps markers, camera and settings in memory; SupportMapFragment's view turns taps into map clicks.
package com.google.android.gms.maps;

import com.google.android.gms.maps.model.CameraPosition;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.MapStyleOptions;
import com.google.android.gms.maps.model.Marker;
import com.google.android.gms.maps.model.MarkerOptions;

import java.util.ArrayList;
import java.util.List;

public final class GoogleMap {
    /** Half the size, in degrees, of the lat/lng box a tap on the view is mapped into. */
    static final double TAP_SPAN = 0.01;

    public interface OnMapClickListener {
        void onMapClick(LatLng latLng);
    }

    public interface OnMarkerDragListener {
        void onMarkerDrag(Marker marker);

        void onMarkerDragStart(Marker marker);

        void onMarkerDragEnd(Marker marker);
    }

    private final UiSettings uiSettings = new UiSettings();
    private final List<Marker> markers = new ArrayList<>();
    private CameraPosition camera = new CameraPosition(new LatLng(6.9271, 79.8612), 12f); // Colombo
    private MapStyleOptions style;
    private OnMapClickListener mapClickListener;
    private OnMarkerDragListener markerDragListener;
    private boolean myLocationEnabled;
    private final int[] padding = new int[4];

    GoogleMap() {
    }

    public boolean setMapStyle(MapStyleOptions style) {
        this.style = style;
        return true;
    }

    public UiSettings getUiSettings() {
        return uiSettings;
    }

    public void setPadding(int left, int top, int right, int bottom) {
        padding[0] = left;
        padding[1] = top;
        padding[2] = right;
        padding[3] = bottom;
    }

    public void setOnMarkerDragListener(OnMarkerDragListener listener) {
        markerDragListener = listener;
    }

    public void setOnMapClickListener(OnMapClickListener listener) {
        mapClickListener = listener;
    }

    public void moveCamera(CameraUpdate update) {
        camera = new CameraPosition(update.target, update.zoom);
    }

    public void animateCamera(CameraUpdate update) {
        moveCamera(update);
    }

    public Marker addMarker(MarkerOptions options) {
        Marker marker = new Marker(options, markers);
        markers.add(marker);
        return marker;
    }

    public void setMyLocationEnabled(boolean enabled) {
        myLocationEnabled = enabled;
    }

    public CameraPosition getCameraPosition() {
        return camera;
    }

    public void clear() {
        markers.clear();
    }

    /** A tap at fractions (fx, fy) of the map view's width/height: ±TAP_SPAN around the camera target, north up. */
    void tap(float fx, float fy) {
        if (mapClickListener == null) {
            return;
        }
        LatLng c = camera.target;
        double lat = c.latitude + (0.5 - fy) * 2 * TAP_SPAN;
        double lng = c.longitude + (fx - 0.5) * 2 * TAP_SPAN;
        mapClickListener.onMapClick(new LatLng(lat, lng));
    }
}
