// Stand-in for the old Places API's PlaceAutocomplete (play-services-places is not available here):
// builds a descriptive Intent that nothing on this host answers, and reads the place that a picker
// returns as the extras "name", "address", "latitude" and "longitude" of its result.
package com.google.android.gms.location.places.ui;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import com.google.android.gms.common.GooglePlayServicesNotAvailableException;
import com.google.android.gms.common.GooglePlayServicesRepairableException;
import com.google.android.gms.location.places.AutocompleteFilter;
import com.google.android.gms.location.places.Place;
import com.google.android.gms.maps.model.LatLng;

public final class PlaceAutocomplete {
    public static final int MODE_FULLSCREEN = 1;
    public static final int MODE_OVERLAY = 2;

    public static final String ACTION_PICK_PLACE = "com.google.android.gms.location.places.ui.PICK_PLACE";

    private PlaceAutocomplete() {
    }

    public static Place getPlace(Context context, Intent intent) {
        // Reads plain extras, so a result lacking coordinates gives a position of 0, 0; the
        // library's getPlace instead reads the chosen place from the result as one parcelled
        // object.
        return place(intent.getStringExtra("name"), intent.getStringExtra("address"),
                new LatLng(intent.getDoubleExtra("latitude", 0), intent.getDoubleExtra("longitude", 0)));
    }

    static Place place(final String name, final String address, final LatLng latLng) {
        return new Place() {
            @Override
            public CharSequence getName() {
                return name;
            }

            @Override
            public CharSequence getAddress() {
                return address;
            }

            @Override
            public LatLng getLatLng() {
                return latLng;
            }

            @Override
            public String toString() {
                return "Place{name=" + name + "}";
            }
        };
    }

    public static class IntentBuilder {
        private final int mode;
        private AutocompleteFilter filter;

        public IntentBuilder(int mode) {
            this.mode = mode;
        }

        public IntentBuilder setFilter(AutocompleteFilter filter) {
            this.filter = filter;
            return this;
        }

        public Intent build(Activity activity)
                throws GooglePlayServicesRepairableException, GooglePlayServicesNotAvailableException {
            // Never throws the declared Play services exceptions, unlike the library's builder
            // when Play services is missing or out of date.
            Intent intent = new Intent(ACTION_PICK_PLACE);
            intent.putExtra("mode", mode);
            if (filter != null) {
                intent.putExtra("type_filter", filter.getTypeFilter());
                intent.putExtra("country", filter.getCountry());
            }
            return intent;
        }
    }
}
