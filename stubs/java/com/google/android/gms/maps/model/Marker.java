// Stand-in for Google Maps' Marker (play-services-maps needs the Google Play services app, which this host lacks):
// a marker kept in its map's in-memory list.
package com.google.android.gms.maps.model;

import java.util.Collection;

public final class Marker {
    private final LatLng position;
    private final String title;
    private final Collection<Marker> owner;
    private boolean draggable;

    /** Made by GoogleMap.addMarker; owner is the map's marker list, which remove() takes it out of. */
    public Marker(MarkerOptions options, Collection<Marker> owner) {
        if (options.position == null) {
            throw new IllegalArgumentException("MarkerOptions has no position");
        }
        this.position = options.position;
        this.title = options.title;
        this.draggable = options.draggable;
        this.owner = owner;
    }

    public LatLng getPosition() {
        return position;
    }

    public String getTitle() {
        return title;
    }

    public void setDraggable(boolean draggable) {
        this.draggable = draggable;
    }

    public void remove() {
        owner.remove(this);
    }
}
