/*
 * Runs the customer side of a taxi ride on a Google map. Map taps go to setLocation: the first
 * sets the pickup and each later one moves the drop, storing points and geocoded addresses in
 * Utility, measuring the straight-line distance and calling loadDrivers. loadDrivers reads the
 * online drivers once and keeps their snapshots in a list parallel to the row data, so a row tap
 * passes the matching snapshot to requestRide. requestRide writes a new TripHistory record with
 * status Requested, stores the ride and driver keys in Utility and watches that record until its
 * status is Completed, then opens CustomerRideComplete.
 */
package com.bravaTix.mobi;

import android.content.Intent;
import android.location.Address;
import android.location.Geocoder;
import android.location.Location;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.bravaTix.mobi.Model.ComFunction;
import com.bravaTix.mobi.Model.DriverInfo;
import com.bravaTix.mobi.Model.Utility;
import com.bravaTix.mobi.TaxiCustomer.CustomerRideComplete;
import com.bravaTix.mobi.TaxiCustomer.DriverRecyclerViewAdapter;
import com.bravaTix.mobi.TaxiCustomer.TaxiCustomerEditProfileActivity;
import com.bravaTix.mobi.TaxiCustomer.TaxiCustomerTripHistoryActivity;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.OnMapReadyCallback;
import com.google.android.gms.maps.SupportMapFragment;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.Marker;
import com.google.android.gms.maps.model.MarkerOptions;
import com.google.firebase.database.DataSnapshot;
import com.google.firebase.database.DatabaseError;
import com.google.firebase.database.DatabaseReference;
import com.google.firebase.database.FirebaseDatabase;
import com.google.firebase.database.ValueEventListener;

import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

/**
 * The customer's main screen: the first map tap sets the pickup, the next the drop; then it shows
 * the estimate and the drivers who are online, and a tap on a driver requests the ride.
 */
public class CustomerMapActivity extends AppCompatActivity {

    /**
     * Null until the map is ready; taps can only arrive after that, since the click listener is
     * set in the ready callback.
     */
    private GoogleMap mMap;
    /**
     * A null pickupMarker means no pickup yet and decides which role a tap takes; once set, the
     * pickup never moves.
     */
    private Marker pickupMarker, dropMarker;
    private TextView pickup_address, drop_address, est_cost, ride_status;
    private RecyclerView driversRV;
    /**
     * drivers.get(i) is shown in row i, and driverSnapshots.get(i) is that driver's record; both
     * lists are cleared and filled together.
     */
    private List<DriverInfo> drivers = new ArrayList<>();
    private List<DataSnapshot> driverSnapshots = new ArrayList<>();
    private String pickup_loc, drop_loc;
    /**
     * Meters from Location.distanceBetween; 0 until a drop is set.
     */
    private double distance;
    FirebaseDatabase database;
    DatabaseReference driverRef, tripHistoryRef;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_customer_map);
        database = FirebaseDatabase.getInstance();
        driverRef = database.getReference("Users").child("Drivers");
        tripHistoryRef = database.getReference("TripHistory");

        pickup_address = (TextView) findViewById(R.id.tv_cm_pickup);
        drop_address = (TextView) findViewById(R.id.tv_cm_drop);
        est_cost = (TextView) findViewById(R.id.tv_cm_estimate);
        ride_status = (TextView) findViewById(R.id.tv_cm_status);
        driversRV = (RecyclerView) findViewById(R.id.rv_cm_drivers);
        driversRV.setLayoutManager(new LinearLayoutManager(this));

        SupportMapFragment mapFragment = (SupportMapFragment) getSupportFragmentManager().findFragmentById(R.id.map);
        // The map arrives later through the callback, on the main thread.
        mapFragment.getMapAsync(new OnMapReadyCallback() {
            @Override
            public void onMapReady(GoogleMap googleMap) {
                mMap = googleMap;
                mMap.setOnMapClickListener(new GoogleMap.OnMapClickListener() {
                    @Override
                    public void onMapClick(LatLng latLng) {
                        setLocation(latLng);
                    }
                });
            }
        });

        Button profile = (Button) findViewById(R.id.btn_cm_profile);
        profile.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                startActivity(new Intent(CustomerMapActivity.this, TaxiCustomerEditProfileActivity.class));
            }
        });
        Button history = (Button) findViewById(R.id.btn_cm_history);
        history.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                startActivity(new Intent(CustomerMapActivity.this, TaxiCustomerTripHistoryActivity.class));
            }
        });
    }

    private void setLocation(LatLng latLng) {
        if (pickupMarker == null) {
            pickupMarker = mMap.addMarker(new MarkerOptions().position(latLng).title("Pickup"));
            pickup_loc = getAddress(latLng);
            Utility.setPickupLocation(latLng);
            Utility.setPickup_loc(pickup_loc);
            pickup_address.setText("Pickup: " + pickup_loc);
            // Returning here stops the first tap from also setting the drop.
            drop_address.setText("Tap the map to set the drop.");
            return;
        }
        // Later taps move the drop.
        if (dropMarker != null) {
            // Removes the old drop marker so only one drop shows.
            dropMarker.remove();
        }
        dropMarker = mMap.addMarker(new MarkerOptions().position(latLng).title("Drop"));
        drop_loc = getAddress(latLng);
        Utility.setDropLocation(latLng);
        Utility.setDrop_loc(drop_loc);
        drop_address.setText("Drop: " + drop_loc);

        // With a one-element array, distanceBetween fills only results[0], the distance in meters
        // over the earth's surface, not along roads; points 1 km apart give about 1000.0.
        float[] results = new float[1];
        Location.distanceBetween(pickupMarker.getPosition().latitude, pickupMarker.getPosition().longitude,
                latLng.latitude, latLng.longitude, results);
        distance = results[0];
        est_cost.setText("Estimate: Rs. " + ComFunction.getEstCost(distance));
        // The driver list is reloaded on each drop change, so the shown prices follow the new
        // distance.
        loadDrivers();
    }

    private String getAddress(LatLng latLng) {
        Geocoder geocoder = new Geocoder(this, Locale.getDefault());
        try {
            List<Address> addresses = geocoder.getFromLocation(latLng.latitude, latLng.longitude, 1);
            // Without a result or after an IOException, it falls back to coordinates with five
            // decimals and a dot separator from Locale.US; latitude 1.5 and longitude 2.25 give
            // "1.50000, 2.25000".
            if (addresses != null && !addresses.isEmpty()) {
                return addresses.get(0).getAddressLine(0);
            }
        } catch (IOException e) {
            e.printStackTrace();
        }
        return String.format(Locale.US, "%.5f, %.5f", latLng.latitude, latLng.longitude);
    }

    private void loadDrivers() {
        // Matches only drivers whose online child is the boolean true, and reads them once, so
        // drivers going on or off later are not reflected.
        driverRef.orderByChild("online").equalTo(true).addListenerForSingleValueEvent(new ValueEventListener() {
            @Override
            public void onDataChange(@NonNull DataSnapshot dataSnapshot) {
                drivers.clear();
                driverSnapshots.clear();
                for (DataSnapshot snapshot : dataSnapshot.getChildren()) {
                    // The record is read as a raw map, so fields are looked up by their stored
                    // names.
                    Map<String, Object> value = (Map<String, Object>) snapshot.getValue();
                    // String concatenation turns a missing name field into "null"; every row shows
                    // the same price, since it comes from the customer's distance.
                    drivers.add(new DriverInfo(value.get("firstname") + " " + value.get("lastname"),
                            (String) value.get("phone"), "Rs. " + ComFunction.getEstCost(distance)));
                    driverSnapshots.add(snapshot);
                }
                ride_status.setText(drivers.isEmpty() ? "No drivers online." : "Tap a driver to request the ride.");
                // A new adapter is built on each load and replaces the previous one.
                DriverRecyclerViewAdapter adapter = new DriverRecyclerViewAdapter(CustomerMapActivity.this, drivers);
                adapter.setClickListener(new DriverRecyclerViewAdapter.ItemClickListener() {
                    @Override
                    public void onItemClick(View view, int position) {
                        // The position indexes driverSnapshots, which is parallel to drivers.
                        requestRide(driverSnapshots.get(position));
                    }
                });
                driversRV.setAdapter(adapter);
            }

            @Override
            public void onCancelled(@NonNull DatabaseError databaseError) {

            }
        });
    }

    private void requestRide(DataSnapshot driver) {
        Map<String, Object> value = (Map<String, Object>) driver.getValue();
        // Only generates a new key locally; the record is written further down.
        final String rideKey = tripHistoryRef.push().getKey();
        // Null if the driver has no Docs/Driving Licence/doc_id entry.
        String driverID = (String) driver.child("Docs").child("Driving Licence").child("doc_id").getValue();

        Map<String, Object> ride = new HashMap<String, Object>();
        ride.put("customerKey", Utility.getCustomerKey());
        ride.put("driverKey", driver.getKey());
        ride.put("driverName", value.get("firstname") + " " + value.get("lastname"));
        ride.put("driverPhone", value.get("phone"));
        ride.put("driverID", driverID);
        ride.put("taxiType", value.get("taxi_type"));
        ride.put("taxiID", value.get("taxi_id"));
        ride.put("pickupAddress", pickup_loc);
        ride.put("dropAddress", drop_loc);
        // Stored in meters as a double.
        ride.put("distance", distance);
        ride.put("status", "Requested");
        // Writes every entry of the map as a child of the new ride record.
        tripHistoryRef.child(rideKey).setValue(ride);

        // CustomerRideComplete reads these.
        Utility.setRideKey(rideKey);
        Utility.setDriverKey(driver.getKey());
        Utility.setDriverTaxiID((String) value.get("taxi_id"));
        Utility.setDriverID(driverID);

        // Fires right away with the current value and again on every change to this ride.
        tripHistoryRef.child(rideKey).addValueEventListener(new ValueEventListener() {
            @Override
            public void onDataChange(@NonNull DataSnapshot dataSnapshot) {
                // Skips updates where the record does not exist.
                if (!dataSnapshot.exists()) {
                    return;
                }
                Map<String, Object> value = (Map<String, Object>) dataSnapshot.getValue();
                ride_status.setText("Ride status: " + value.get("status"));
                if ("Completed".equals(value.get("status"))) {
                    // Removes this listener before leaving so it does not fire after the screen
                    // closes.
                    tripHistoryRef.child(rideKey).removeEventListener(this);
                    startActivity(new Intent(CustomerMapActivity.this, CustomerRideComplete.class));
                    // Finishing keeps Back from returning to the map for a completed ride.
                    finish();
                }
            }

            @Override
            public void onCancelled(@NonNull DatabaseError databaseError) {

            }
        });
    }
}
