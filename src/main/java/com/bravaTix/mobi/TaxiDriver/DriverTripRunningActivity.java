/*
 * Shows the running-trip layout and nothing more. No data, listeners or state are set up here.
 */
package com.bravaTix.mobi.TaxiDriver;

import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;

import com.bravaTix.mobi.R;

public class DriverTripRunningActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        setContentView(R.layout.activity_driver_trip_running);
    }
}
