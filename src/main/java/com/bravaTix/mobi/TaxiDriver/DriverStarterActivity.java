/*
 * Shows a driver's online switch and the one TripHistory ride the driver should act on, and moves
 * that ride from Requested to Started to Completed. The online flag is read once and then written
 * whenever the switch changes. A live query over TripHistory by driverKey keeps rideKey and ride
 * current and shows or hides the accept and end-trip buttons. Accepting marks the ride Started and
 * opens the running-trip screen. Ending it computes the fare, adds it to the driver's earnings,
 * closes the trip record and hands the keys to DriverRideComplete through Utility.
 */
package com.bravaTix.mobi.TaxiDriver;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.CompoundButton;
import android.widget.Switch;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;

import com.bravaTix.mobi.Model.Utility;
import com.bravaTix.mobi.R;
import com.google.firebase.database.DataSnapshot;
import com.google.firebase.database.DatabaseError;
import com.google.firebase.database.DatabaseReference;
import com.google.firebase.database.FirebaseDatabase;
import com.google.firebase.database.ValueEventListener;

import java.util.Map;

/**
 * The driver's main screen: going online, the pending ride request, accepting it and ending the
 * trip, and the ways to the driver's other screens.
 */
public class DriverStarterActivity extends AppCompatActivity {

    private Switch online;
    private TextView ride_status, pickup_address, drop_address;
    private Button accept, end_trip;
    private String rideKey;
    /**
     * Set only by the TripHistory listener; null whenever no Requested or Started ride belongs to
     * this driver.
     */
    private Map<String, Object> ride;
    FirebaseDatabase database;
    DatabaseReference driverRef, tripHistoryRef;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_driver_starter);
        database = FirebaseDatabase.getInstance();
        driverRef = database.getReference("Users").child("Drivers");
        tripHistoryRef = database.getReference("TripHistory");

        online = (Switch) findViewById(R.id.sw_ds_online);
        ride_status = (TextView) findViewById(R.id.tv_ds_status);
        pickup_address = (TextView) findViewById(R.id.tv_ds_pickup);
        drop_address = (TextView) findViewById(R.id.tv_ds_drop);
        accept = (Button) findViewById(R.id.btn_ds_accept);
        end_trip = (Button) findViewById(R.id.btn_ds_end_trip);

        // "status" holds "Documents Done", so being online has a field of its own.
        driverRef.child(Utility.getDriverKey()).child("online").addListenerForSingleValueEvent(new ValueEventListener() {
            @Override
            public void onDataChange(@NonNull DataSnapshot dataSnapshot) {
                // A missing or non-boolean value leaves the switch off.
                online.setChecked(Boolean.TRUE.equals(dataSnapshot.getValue()));
                // The listener is attached after setChecked, so showing the stored value does not
                // write it straight back.
                online.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                    @Override
                    public void onCheckedChanged(CompoundButton compoundButton, boolean isChecked) {
                        driverRef.child(Utility.getDriverKey()).child("online").setValue(isChecked);
                    }
                });
            }

            @Override
            public void onCancelled(@NonNull DatabaseError databaseError) {

            }
        });

        // The ride this driver has to do: requested by a customer, or started.
        tripHistoryRef.orderByChild("driverKey").equalTo(Utility.getDriverKey()).addValueEventListener(new ValueEventListener() {
            @Override
            public void onDataChange(@NonNull DataSnapshot dataSnapshot) {
                // Both fields are cleared on every update, so a ride that was completed or removed
                // no longer shows.
                rideKey = null;
                ride = null;
                for (DataSnapshot snapshot : dataSnapshot.getChildren()) {
                    Map<String, Object> value = (Map<String, Object>) snapshot.getValue();
                    // A started ride stays the current one until it ends; else the newest request.
                    boolean onRide = ride != null && "Started".equals(ride.get("status"));
                    if ("Started".equals(value.get("status")) || (!onRide && "Requested".equals(value.get("status")))) {
                        rideKey = snapshot.getKey();
                        ride = value;
                    }
                }
                if (ride == null) {
                    ride_status.setText("No ride request.");
                    pickup_address.setText("");
                    drop_address.setText("");
                } else {
                    ride_status.setText("Ride " + ride.get("status"));
                    pickup_address.setText("Pickup: " + ride.get("pickupAddress"));
                    drop_address.setText("Drop: " + ride.get("dropAddress"));
                }
                // Accept appears only for a Requested ride and end trip only for a Started one, so
                // their handlers run with a non-null rideKey.
                accept.setVisibility(ride != null && "Requested".equals(ride.get("status")) ? View.VISIBLE : View.GONE);
                end_trip.setVisibility(ride != null && "Started".equals(ride.get("status")) ? View.VISIBLE : View.GONE);
            }

            @Override
            public void onCancelled(@NonNull DatabaseError databaseError) {

            }
        });

        accept.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Setting status to Started makes the live query fire again, which swaps the
                // accept button for end trip.
                tripHistoryRef.child(rideKey).child("startTime").setValue(System.currentTimeMillis());
                tripHistoryRef.child(rideKey).child("status").setValue("Started");
                startActivity(new Intent(DriverStarterActivity.this, DriverTripRunningActivity.class));
            }
        });

        end_trip.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Passes the current fields in; endTrip keeps its own final copies because the
                // listener may reset the fields before the driver record arrives.
                endTrip(rideKey, ride);
            }
        });

        setButton(R.id.btn_ds_profile, DriverProfile.class);
        setButton(R.id.btn_ds_finance, DriverMyFinanceActivity.class);
        setButton(R.id.btn_ds_history, DriverTripHistoryActivity.class);
        setButton(R.id.btn_ds_documents, DriverDocumentsActivity.class);
        setButton(R.id.btn_ds_vehicle, DriverSetdataVehicleInfoActivity.class);
    }

    /** The fare is the tariff of ComFunction.getEstCost: the initial cost plus the distance's cost. */
    private void endTrip(final String key, final Map<String, Object> value) {
        // distance must be present on the ride; its text is parsed, so both a number and a numeric
        // string work.
        double distance = Double.valueOf(value.get("distance").toString());
        final double distanceCost = distance * Utility.getCostPerMeter();
        // With an initial cost of 100, 0.05 per meter and 3000 meters, distanceCost is 150 and
        // totalFare is 250.
        final double totalFare = Utility.getInitialCost() + distanceCost;

        driverRef.child(Utility.getDriverKey()).addListenerForSingleValueEvent(new ValueEventListener() {
            @Override
            public void onDataChange(@NonNull DataSnapshot dataSnapshot) {
                Map<String, Object> driver = (Map<String, Object>) dataSnapshot.getValue();
                // A driver with no totalEarnings yet starts from 0, so the first trip stores just
                // its fare.
                double earnings = driver.get("totalEarnings") != null ? Double.valueOf(driver.get("totalEarnings").toString()) : 0;
                driverRef.child(Utility.getDriverKey()).child("totalEarnings").setValue(earnings + totalFare);
                // outstanding is created as 0 only when absent; an existing balance is left as it
                // is.
                if (driver.get("outstanding") == null) {
                    driverRef.child(Utility.getDriverKey()).child("outstanding").setValue(0);
                }

                DatabaseReference trip = tripHistoryRef.child(key);
                trip.child("endTime").setValue(System.currentTimeMillis());
                // Waiting is not measured here, so both waiting fields are stored as 0.
                trip.child("waitingTime").setValue(0);
                trip.child("WaitingCharge").setValue(0);
                trip.child("distanceCost").setValue(distanceCost);
                trip.child("totalFare").setValue(totalFare);
                trip.child("status").setValue("Completed");

                // The ride and customer keys are stored in Utility before DriverRideComplete
                // starts.
                Utility.setRideKey(key);
                Utility.setCustomerKey(value.get("customerKey").toString());
                startActivity(new Intent(DriverStarterActivity.this, DriverRideComplete.class));
            }

            @Override
            public void onCancelled(@NonNull DatabaseError databaseError) {

            }
        });
    }

    /**
     * Wires a button id to open the given screen on click.
     */
    private void setButton(int id, final Class<?> screen) {
        findViewById(id).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                startActivity(new Intent(DriverStarterActivity.this, screen));
            }
        });
    }
}
