/*
 * Hosts a place autocomplete widget. When the user picks a place, its name becomes the shared
 * search keyword and the hotel list opens. Errors from the widget are only logged.
 */
package com.bravaTix.mobi.Hotel.main_activity;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;

import androidx.appcompat.app.AppCompatActivity;

import com.bravaTix.mobi.Model.Utility;
import com.bravaTix.mobi.R;
import com.google.android.gms.common.api.Status;
import com.google.android.gms.location.places.Place;
import com.google.android.gms.location.places.ui.PlaceAutocompleteFragment;
import com.google.android.gms.location.places.ui.PlaceSelectionListener;

public class Google_Search extends AppCompatActivity {
    final String TAG = "Place AutoComplete";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_google__search);
        // The widget is looked up through the framework fragment manager, because
        // PlaceAutocompleteFragment is a platform fragment rather than an AndroidX one.
        PlaceAutocompleteFragment autocompleteFragment = (PlaceAutocompleteFragment)
                getFragmentManager().findFragmentById(R.id.place_autocomplete_fragment);

            autocompleteFragment.setOnPlaceSelectedListener(new PlaceSelectionListener() {
                @Override
                public void onPlaceSelected(Place place) {
                    Log.i(TAG, "Place: " + place.getName());
                    // Only the place name is kept as the keyword; the place's other details are
                    // not stored.
                    Utility.setSearching_keyword(place.getName().toString());
                    Intent i =new Intent(Google_Search.this,List_of_Hotels.class);
                    startActivity(i);

                }

                @Override
                public void onError(Status status) {
                    Log.i(TAG, "An error occurred: " + status);
                }
            });
    }
}
