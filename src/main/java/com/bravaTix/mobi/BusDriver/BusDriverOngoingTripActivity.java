/*
 * Shows the trip the driver confirmed on the schedule screen, read from the RouteSchedule held in
 * Utility: the bus, the route number, start and end places with times, and the duration. The value
 * is read once in onCreate, so it must be set before this screen starts, and later changes do not
 * refresh the text.
 */
package com.bravaTix.mobi.BusDriver;

import android.os.Bundle;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.bravaTix.mobi.Model.RouteSchedule;
import com.bravaTix.mobi.Model.Utility;
import com.bravaTix.mobi.R;

/**
 * The trip the driver confirmed on the schedule screen, from Utility.
 */
public class BusDriverOngoingTripActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_bus_driver_ongoing_trip);
        // Static value held by Utility, set before this screen opens.
        RouteSchedule trip = Utility.getRouteSchedule();
        ((TextView) findViewById(R.id.bus_trip_bus)).setText(trip.getBus_name());
        ((TextView) findViewById(R.id.bus_trip_route)).setText("Route " + trip.getRoute_number());
        ((TextView) findViewById(R.id.bus_trip_from)).setText("From " + trip.getStart_place() + " " + trip.getStart_time());
        ((TextView) findViewById(R.id.bus_trip_to)).setText("To " + trip.getEnd_place() + " " + trip.getEnd_time());
        ((TextView) findViewById(R.id.bus_trip_duration)).setText(trip.getTrip_duration());
    }
}
