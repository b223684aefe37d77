// Stand-in for the old Places API's PlaceAutocompleteFragment (play-services-places is not available here):
// a one-line search box; submitting non-empty text selects a Place with that name.
package com.google.android.gms.location.places.ui;

import android.app.Fragment;
import android.os.Bundle;
import android.text.InputType;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.TextView;


public class PlaceAutocompleteFragment extends Fragment {
    private PlaceSelectionListener listener;

    public PlaceAutocompleteFragment() {
    }

    public void setOnPlaceSelectedListener(PlaceSelectionListener listener) {
        this.listener = listener;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        EditText search = new EditText(inflater.getContext());
        search.setSingleLine(true);
        search.setInputType(InputType.TYPE_CLASS_TEXT);
        search.setHint("Search");
        search.setImeOptions(EditorInfo.IME_ACTION_SEARCH);
        search.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                boolean enter = event != null && event.getKeyCode() == KeyEvent.KEYCODE_ENTER;
                if (actionId == EditorInfo.IME_NULL && !enter) {
                    return false;
                }
                // Enter gives a down and an up event; submit once, on the down.
                if (!enter || event.getAction() == KeyEvent.ACTION_DOWN) {
                    submit(v.getText().toString().trim());
                }
                return true;
            }
        });
        return search;
    }

    private void submit(final String name) {
        if (name.isEmpty() || listener == null) {
            return;
        }
        // Typed text has no position: the place is its name, also as its address.
        listener.onPlaceSelected(PlaceAutocomplete.place(name, name, null));
    }
}
