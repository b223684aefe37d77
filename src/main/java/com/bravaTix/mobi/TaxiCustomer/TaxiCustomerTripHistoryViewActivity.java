/*
 * Loads one ride from TripHistory, using the ride key held in Utility, and keeps its fare,
 * distance, times, addresses and waiting figures in step with the database through a listener that
 * is attached in onCreate and removed in onDestroy. Two one-shot reads fetch the driver's profile
 * and the driver's licence document. The licence read stores its doc_id back into Utility before
 * showing it next to the taxi type and taxi ID. While the screen is resumed, a connectivity
 * receiver shows a dialog that cannot be cancelled and offers the system settings when the network
 * drops, and dismisses it when the network returns.
 */
package com.bravaTix.mobi.TaxiCustomer;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.ConnectivityManager;
import android.os.Bundle;
import android.provider.Settings;
import android.util.Log;
import android.view.MenuItem;
import android.widget.Button;
import android.widget.RatingBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;

import com.bravaTix.mobi.Model.Utility;
import com.bravaTix.mobi.R;
import com.google.firebase.auth.FirebaseAuth;
import com.google.firebase.database.DataSnapshot;
import com.google.firebase.database.DatabaseError;
import com.google.firebase.database.DatabaseReference;
import com.google.firebase.database.FirebaseDatabase;
import com.google.firebase.database.ValueEventListener;

import java.util.Map;

/**
 * Shows one trip from TripHistory and the driver who drove it. A ride that is still Requested or
 * Started has no fare, end time or waiting figures yet, and shows "0.00", "N/A" or "0" for them.
 * The ride and driver keys come from Utility and must be set before this screen starts.
 */
public class TaxiCustomerTripHistoryViewActivity extends AppCompatActivity {
    private Toolbar mActionBarToolbar;
    private FirebaseAuth mAuth;
    private TextView total_amount, ride_cost, ride_distance, ride_duration, bd_distance, bd_distance_cost, bd_waiting_time, bd_waiting_charge, start_time, start_address, end_time, end_address, driver_name
            , driver_phone, driver_rating, driver_more_info;
    private RatingBar driver_rating_bar;
    private Button new_trip;
    /**
     * Holds the single offline dialog, so the receiver can tell whether one is already showing and
     * can dismiss it once the connection comes back.
     */
    AlertDialog alertDialog;
    FirebaseDatabase database;
    DatabaseReference customerRef, driverRef, tripHistoryRef;
    /**
     * The reference and the listener are kept as fields so that onDestroy can detach the same
     * listener that onCreate attached.
     */
    private DatabaseReference trip;
    private ValueEventListener tripListener;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_taxi_customer_trip_history_view);
        mActionBarToolbar = findViewById(R.id.toolbar);
        setSupportActionBar(mActionBarToolbar);
        if (getSupportActionBar() != null) {
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
            getSupportActionBar().setDisplayShowHomeEnabled(true);
            getSupportActionBar().setDisplayShowTitleEnabled(false);
        }
        mAuth = FirebaseAuth.getInstance();
        database = FirebaseDatabase.getInstance();
        customerRef = database.getReference("Users").child("Customers");
        driverRef = database.getReference("Users").child("Drivers");
        tripHistoryRef = database.getReference("TripHistory");

        new_trip = findViewById(R.id.btn_new_trip);

        // driver_name and driver_phone are bound to the tv_customer_name and tv_customer_phone
        // views, so the layout ids must stay in step with these lookups.
        driver_name = findViewById(R.id.tv_customer_name);
        driver_phone = findViewById(R.id.tv_customer_phone);
        driver_rating_bar = findViewById(R.id.rb_rating_driver);
        ride_cost = findViewById(R.id.tv_ride_cost);
        ride_distance = findViewById(R.id.tv_ride_distance);
        ride_duration = findViewById(R.id.tv_ride_time);
        start_time = findViewById(R.id.tv_start_time);
        start_address = findViewById(R.id.tv_start_address);
        end_time = findViewById(R.id.tv_end_time);
        end_address = findViewById(R.id.tv_end_address);
        bd_distance = findViewById(R.id.tv_bd_distance);
        bd_distance_cost = findViewById(R.id.tv_bd_distance_fare);
        bd_waiting_time = findViewById(R.id.tv_bd_waiting_time);
        bd_waiting_charge = findViewById(R.id.tv_bd_waiting_charge);
        total_amount = findViewById(R.id.tv_bd_total_amount);
        driver_rating = findViewById(R.id.tv_driver_rating);
        driver_more_info = findViewById(R.id.tv_driver_more_info);


        // This listener stays attached until the screen is destroyed, unlike the two driver reads
        // below. Every change to the trip node refills all the trip fields.
        trip = tripHistoryRef.child(Utility.getRideKey());
        tripListener = trip.addValueEventListener(new ValueEventListener() {
            @Override
            public void onDataChange(@NonNull DataSnapshot dataSnapshot) {
                System.out.println("dataSnapshot: " + dataSnapshot);
                // A missing or leaf node leaves the layout's own text in place. Inside this block,
                // distance, pickupAddress and dropAddress must be present; the end-of-ride fields
                // may be missing.
                if (dataSnapshot.exists() && dataSnapshot.getChildrenCount() > 0) {
                    // The node has children, so getValue returns a map. Each value is read through
                    // toString before parsing, so a number stored as either a Long or a Double
                    // parses the same way.
                    Map<String, Object> tripData = (Map<String, Object>) dataSnapshot.getValue();
                    ride_cost.setText(tripData.get("totalFare") != null ? Utility.getFormatedNumber(Double.valueOf(tripData.get("totalFare").toString())) : "0.00");
                    // The stored distance is divided by 1000 and formatted to two decimals in the
                    // default locale, so 12345 shows as "12.35". A missing distance throws here.
                    ride_distance.setText(String.format("%.2f",Double.valueOf(tripData.get("distance").toString()) / 1000));
                    start_time.setText(tripData.get("startTime") != null ? Utility.getTimeDate(Long.valueOf(tripData.get("startTime").toString())) : "N/A");
                    end_time.setText(tripData.get("endTime") != null ? Utility.getTimeDate(Long.valueOf(tripData.get("endTime").toString())) : "N/A");
                    start_address.setText(tripData.get("pickupAddress").toString());
                    end_address.setText(tripData.get("dropAddress").toString());
                    bd_distance.setText(String.format("%.2f",Double.valueOf(tripData.get("distance").toString()) / 1000));
                    bd_distance_cost.setText(tripData.get("distanceCost") != null ? Utility.getFormatedNumber(Double.valueOf(tripData.get("distanceCost").toString())) : "0.00");
                    // waitingTime is divided by 60 before Utility.parseString formats it. For
                    // example, 150 becomes 2.5.
                    bd_waiting_time.setText(tripData.get("waitingTime") != null ? Utility.parseString(Double.valueOf(tripData.get("waitingTime").toString()) / 60) : "0");
                    // This key is read with a capital W. A value stored as "waitingCharge" would
                    // not match and would show "0.00".
                    bd_waiting_charge.setText(tripData.get("WaitingCharge") != null ? Utility.getFormatedNumber(Double.valueOf(tripData.get("WaitingCharge").toString())) : "0.00");
                    // The total amount and the ride cost both show totalFare, so both show "0.00"
                    // until a fare is written.
                    total_amount.setText(tripData.get("totalFare") != null ? Utility.getFormatedNumber(Double.valueOf(tripData.get("totalFare").toString())) : "0.00");

                    // Ride duration from start and end timestamps (milliseconds); 0 until the ride
                    // has both.
                    long start_long = tripData.get("startTime") != null ? Long.valueOf(tripData.get("startTime").toString()) : 0;
                    // A missing endTime falls back to the start time, so diff is 0 and the
                    // duration shows 0 while the ride is in progress.
                    long end_long = tripData.get("endTime") != null ? Long.valueOf(tripData.get("endTime").toString()) : start_long;
                    long diff = end_long - start_long;
                    long seconds = diff / 1000;
                    // Integer division truncates, so 754000 ms gives 12 minutes and 59999 ms gives
                    // 0. Only the minutes value reaches the screen; the seconds, hours and days
                    // are only printed.
                    long minutes = diff / (60 * 1000);
                    long hours = diff / (60 * 60 * 1000);
                    long days = diff / (24 * 60 * 60 * 1000);
                    System.out.println("In milliseconds: " + diff + " milliseconds.");
                    System.out.println("In seconds: " + seconds + " seconds.");
                    System.out.println("In minutes: " + minutes + " minutes.");
                    System.out.println("In hours: " + hours + " hours.");
                    System.out.println("In days: " + days + " days.");
                    ride_duration.setText(minutes+"");
                }
            }

            // A failed read is ignored, and the fields keep whatever they last showed.
            @Override
            public void onCancelled(@NonNull DatabaseError databaseError) {

            }
        });
        // The driver profile is read once. The driver_* views receive the driver's name, phone
        // and rating.
        driverRef.child(Utility.getDriverKey()).addListenerForSingleValueEvent(new ValueEventListener() {
            @Override
            public void onDataChange(@NonNull DataSnapshot dataSnapshot) {
                if (dataSnapshot.exists() && dataSnapshot.getChildrenCount() > 0) {
                    Map<String, Object> driver = (Map<String, Object>) dataSnapshot.getValue();
                    // If a name part is missing, string concatenation prints it as "null".
                    driver_name.setText(driver.get("firstname") + " " + driver.get("lastname"));
                    // The cast requires phone to be stored as a string. A numeric value would
                    // throw a ClassCastException.
                    driver_phone.setText((String) driver.get("phone"));
                    // rating must be present, or toString throws. The bar is limited to five stars
                    // and made read-only, while the text view shows the raw stored value.
                    driver_rating_bar.setRating(Float.valueOf(driver.get("rating").toString()));
                    driver_rating_bar.setNumStars(5);
                    driver_rating_bar.setIsIndicator(true);
                    driver_rating.setText(driver.get("rating").toString());
                }
            }

            @Override
            public void onCancelled(@NonNull DatabaseError error) {

            }


        });
        // The path segment "Driving Licence" includes the space and must match the database key
        // exactly.
        driverRef.child(Utility.getDriverKey()).child("Docs").child("Driving Licence").addListenerForSingleValueEvent(new ValueEventListener() {
            @Override
            public void onDataChange(@NonNull DataSnapshot dataSnapshot) {
                if (dataSnapshot.exists() && dataSnapshot.getChildrenCount() > 0) {
                    Map<String, Object> licence = (Map<String, Object>) dataSnapshot.getValue();
                    // doc_id must be present. It is written into Utility before the text is built,
                    // so the third slot of the line shows this licence's id. The taxi type and
                    // taxi ID are whatever Utility holds at that moment.
                    Utility.setDriverID(licence.get("doc_id").toString());
                    driver_more_info.setText(String.format("%s / %s / %s", Utility.getDriverTaxiType(), Utility.getDriverTaxiID(), Utility.getDriverID()));
                }
            }

            @Override
            public void onCancelled(@NonNull DatabaseError databaseError) {
                // Unlike the other two reads, a failure here is logged. The info text then keeps
                // its layout value.
                Log.w("TAG", "Failed to read value.", databaseError.toException());
            }
        });
    }
    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Detaching the listener stops later trip changes from writing into the views of a
        // destroyed activity.
        trip.removeEventListener(tripListener);
        finish();
    }
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The toolbar's up arrow closes the screen. The call still falls through to the superclass
        // handler.
        if (item.getItemId() == android.R.id.home) {
            finish();
        }
        return super.onOptionsItemSelected(item);
    }

    private BroadcastReceiver networkChangeReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            if (!Utility.isConnected(context)) {
                // The check stops repeated offline broadcasts from stacking several dialogs on top
                // of each other.
                if (alertDialog == null || !alertDialog.isShowing()) {
                    AlertDialog.Builder builder = new AlertDialog.Builder(context);
                    builder.setTitle("No Internet Connection");
                    builder.setMessage("Please turn on your internet connection to continue.");
                    builder.setCancelable(false);
                    builder.setPositiveButton("SETTINGS", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            // The settings screen opens on top of this one. The dialog stays up
                            // until a later broadcast reports the device as connected.
                            startActivityForResult(new Intent(Settings.ACTION_SETTINGS), 0);
                        }
                    });
                    alertDialog = builder.create();
                    alertDialog.show();
                }
            } else {

                // Dismissing is done without checking isShowing. Calling dismiss on a dialog that
                // is already closed has no effect.
                if (alertDialog != null) {
                    alertDialog.dismiss();
                }

            }

        }
    };
    @Override
    protected void onResume() {
        super.onResume();
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction(ConnectivityManager.CONNECTIVITY_ACTION);
        // CONNECTIVITY_ACTION is a sticky broadcast, so the receiver runs as soon as it is
        // registered with the current state, and the dialog appears right away if the device is
        // offline.
        registerReceiver(networkChangeReceiver, intentFilter);
    }
    @Override
    protected void onPause() {
        super.onPause();
        // Unregistering here pairs with the registration in onResume, so the receiver is
        // registered only while the screen is in the foreground.
        unregisterReceiver(networkChangeReceiver);
    }
}
