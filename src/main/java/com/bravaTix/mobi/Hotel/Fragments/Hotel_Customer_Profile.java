/*
 * Displays the customer profile layout as a fragment, with no data binding and no listeners.
 * Everything shown comes from the layout itself.
 */
package com.bravaTix.mobi.Hotel.Fragments;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;

import com.bravaTix.mobi.R;

public class Hotel_Customer_Profile extends Fragment {

    public Hotel_Customer_Profile() {
        // Required empty public constructor
    }


    /**
     * The factory passes no arguments and gives the same result as the public constructor.
     */
    public static Hotel_Customer_Profile newInstance() {
        Hotel_Customer_Profile fragment = new Hotel_Customer_Profile();
        return fragment;
    }


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        View v=inflater.inflate(R.layout.fragment_hotel__customer__profile, container, false);
        return  v;
    }
}
