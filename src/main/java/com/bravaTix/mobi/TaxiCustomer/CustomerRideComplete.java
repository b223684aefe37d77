/*
 * Shows the summary of a finished ride: a fare breakdown and the driver's details. onCreate reads
 * a TripHistory record keyed by Utility.getRideKey() into the fare, distance, time and address
 * views. It also does a one-time read of the driver record keyed by Utility.getDriverKey(), which
 * fills the driver views and stores the driver's taxi type and rating totals in Utility. The trip
 * listener stays attached until onDestroy removes it. A connectivity receiver, registered in
 * onResume and unregistered in onPause, shows a blocking dialog while Utility.isConnected reports
 * no connection. The new-trip button closes this screen and opens CustomerRatingActivity.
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
import android.view.View;
import android.widget.Button;
import android.widget.RatingBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;

import com.bravaTix.mobi.Model.Utility;
import com.bravaTix.mobi.R;
import com.google.firebase.auth.FirebaseAuth;
import com.google.firebase.database.DataSnapshot;
import com.google.firebase.database.DatabaseError;
import com.google.firebase.database.DatabaseReference;
import com.google.firebase.database.FirebaseDatabase;
import com.google.firebase.database.ValueEventListener;

import java.util.Map;

public class CustomerRideComplete extends AppCompatActivity {
    /**
     * Holds the offline dialog so the receiver can tell whether one is already showing and can
     * dismiss it once the connection returns.
     */
    AlertDialog alertDialog;
    DatabaseReference tripHistoryRef,customerRef,driverRef;
    private DatabaseReference trip;
    /**
     * Kept so onDestroy can detach the exact listener that was added to trip.
     */
    private ValueEventListener tripListener;
    FirebaseDatabase database;
    private TextView  driver_name,driver_phone,ride_cost, ride_distance,
            ride_duration,start_time,start_address,end_time,end_address,bd_distance,
            bd_distance_cost,bd_waiting_time,bd_waiting_charge,total_amount,driver_rating,driver_more_info;
    private RatingBar driver_rating_bar;
    private Button new_trip;
    private FirebaseAuth mAuth;


    /**
     * Reacts to each connectivity broadcast while the activity is resumed, showing the offline
     * dialog or dismissing it.
     */
    private BroadcastReceiver networkChangeReceiver = new BroadcastReceiver() {
      @Override
      public void onReceive(Context context, Intent intent) {
          if (!Utility.isConnected(context)) {
              // A second disconnect broadcast while the dialog is up reuses it instead of stacking
              // another one.
              if (alertDialog == null || !alertDialog.isShowing()) {
                  AlertDialog.Builder builder = new AlertDialog.Builder(context);
                  builder.setTitle("No Internet Connection");
                  builder.setMessage("Please turn on your internet connection to continue.");
                  // The user cannot dismiss the dialog with back or an outside tap, so it stays
                  // until a broadcast reports the connection is back.
                  builder.setCancelable(false);
                  builder.setPositiveButton("SETTINGS", new DialogInterface.OnClickListener() {
                      @Override
                      public void onClick(DialogInterface dialog, int which) {
                          startActivityForResult(new Intent(Settings.ACTION_SETTINGS), 0);
                      }
                  });
                  alertDialog = builder.create();
                  alertDialog.show();
              }
          } else {
              // Dismissing is harmless when the dialog exists but is not showing, so no isShowing
              // check is needed here.
              if (alertDialog != null) {
                  alertDialog.dismiss();
              }
          }
      }
  };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_customer_ride_complete);
        /*Firebase Authentication */
        mAuth = FirebaseAuth.getInstance();
        /* Firebase Database */
        database = FirebaseDatabase.getInstance();
        customerRef = database.getReference("Users").child("Customers");
        driverRef = database.getReference("Users").child("Drivers");
        tripHistoryRef = database.getReference("TripHistory");

        new_trip = (Button) findViewById(R.id.btn_new_trip);
        driver_name = (TextView) findViewById(R.id.tv_customer_name);
        driver_phone = (TextView) findViewById(R.id.tv_customer_phone);
        driver_rating_bar = (RatingBar) findViewById(R.id.rb_rating_driver);
        ride_cost = (TextView) findViewById(R.id.tv_ride_cost);
        ride_distance = (TextView) findViewById(R.id.tv_ride_distance);
        ride_duration = (TextView) findViewById(R.id.tv_ride_time);
        start_time = (TextView) findViewById(R.id.tv_start_time);
        start_address = (TextView) findViewById(R.id.tv_start_address);
        end_time = (TextView) findViewById(R.id.tv_end_time);
        end_address = (TextView) findViewById(R.id.tv_end_address);
        bd_distance = (TextView) findViewById(R.id.tv_bd_distance);
        bd_distance_cost = (TextView) findViewById(R.id.tv_bd_distance_fare);
        bd_waiting_time = (TextView) findViewById(R.id.tv_bd_waiting_time);
        bd_waiting_charge = (TextView) findViewById(R.id.tv_bd_waiting_charge);
        total_amount = (TextView) findViewById(R.id.tv_bd_total_amount);
        driver_rating = (TextView)findViewById(R.id.tv_driver_rating);
        driver_more_info = (TextView)findViewById(R.id.tv_driver_more_info);

        new_trip.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // finish() runs before the rating screen starts, so pressing back from the rating
                // screen does not return to this summary.
                finish();
                Intent intent = new Intent(CustomerRideComplete.this, CustomerRatingActivity.class);
                startActivity(intent);
            }
        });
        // Uses a persistent listener, so the views refresh whenever the stored trip record
        // changes, not just on the first load.
        trip = tripHistoryRef.child(Utility.getRideKey());
        tripListener = trip.addValueEventListener(new ValueEventListener() {
            @Override
            public void onDataChange(@NonNull DataSnapshot dataSnapshot) {
                System.out.println("dataSnapshot: " + dataSnapshot);
                // A missing or childless record leaves every view at its layout default. Each key
                // read below must exist, or toString() on the null entry throws.
                if (dataSnapshot.exists() && dataSnapshot.getChildrenCount() > 0) {
                    Map<String, Object> value = (Map<String, Object>) dataSnapshot.getValue();

                    String rcost = value.get("totalFare").toString();
                    ride_cost.setText(Utility.getFormatedNumber(Double.valueOf(rcost)));
                    String rdistance = value.get("distance").toString();
                    ride_distance.setText(String.format("%.2f", Double.valueOf(rdistance) / 1000));
                    String rstime = value.get("startTime").toString();
                    start_time.setText(Utility.getTimeDate(Double.valueOf(rstime)));
                    String retime = value.get("endTime").toString();
                    end_time.setText(Utility.getTimeDate(Double.valueOf(retime)));
                    String pickupAddress = value.get("pickupAddress").toString();
                    start_address.setText(pickupAddress);
                    String dropAddress = value.get("dropAddress").toString();
                    end_address.setText(dropAddress);
                    String ddistance = value.get("distance").toString();
                    bd_distance.setText(String.format("%.2f", Double.valueOf(ddistance) / 1000));
                    String dfare = value.get("distanceCost").toString();
                    bd_distance_cost.setText(Utility.getFormatedNumber(Double.valueOf(dfare)));
                    String wtime = value.get("waitingTime").toString();
                    // Waiting time is divided by 60 before Utility.parseString formats it, e.g. a
                    // stored 300 is passed as 5.0.
                    bd_waiting_time.setText(Utility.parseString(Double.valueOf(wtime) / 60));
                    String wcharge = value.get("WaitingCharge").toString();
                    bd_waiting_charge.setText(Utility.getFormatedNumber(Double.valueOf(wcharge)));
                    String tnfare = value.get("totalFare").toString();
                    total_amount.setText(Utility.getFormatedNumber(Double.valueOf(tnfare)));
                    /*  set travel time */
                    double startTime = Double.valueOf(value.get("startTime").toString());
                    double endTime = Double.valueOf(value.get("endTime").toString());
                    // The difference is treated as milliseconds, e.g. start 1000000 and end
                    // 1900000 give 900000, which is 15 minutes.
                    double diff = endTime - startTime;
                    double minutes = diff / (60 * 1000);

                    System.out.println("In milliseconds: " + diff + " milliseconds.");
                    System.out.println("In seconds: " + diff / 1000 + " seconds.");
                    System.out.println("In minutes: " + minutes + " minutes.");
                    System.out.println("In hours: " + diff / (3600 * 1000) + " hours.");
                    System.out.println("In days: " + diff / (24 * 3600 * 1000) + " days.");
                    // "%.0f" rounds to whole minutes with half-up rounding, e.g. 90000 ms is 1.5
                    // minutes and shows as "2".
                    ride_duration.setText(String.format("%.0f", minutes));
                }
            }

            @Override
            public void onCancelled(@NonNull DatabaseError databaseError) {

            }
        });

        // A single-value read: it fires once and removes itself, so unlike tripListener it needs
        // no cleanup in onDestroy.
        driverRef.child(Utility.getDriverKey()).addListenerForSingleValueEvent(new ValueEventListener() {
            @Override
            public void onDataChange(@NonNull DataSnapshot dataSnapshot) {
                if (dataSnapshot.exists() && dataSnapshot.getChildrenCount() > 0) {
                    Map<String, Object> value = (Map<String, Object>) dataSnapshot.getValue();
                    Utility.setDriverTaxiType(value.get("taxi_type").toString());
                    driver_name.setText(value.get("firstname")+" "+value.get("lastname"));
                    driver_phone.setText((String) value.get("phone"));
                    driver_more_info.setText(String.format("%s / %s / %s",Utility.getDriverTaxiType(),Utility.getDriverTaxiID(), Utility.getDriverID()));
                    driver_rating_bar.setRating(value.get("rating")!= null ? Float.valueOf(value.get("rating").toString()):5f);
                    driver_rating_bar.setNumStars(5);
                    // Makes the bar display-only, so the customer cannot change the stars on this
                    // screen.
                    driver_rating_bar.setIsIndicator(true);

                    driver_rating.setText(value.get("rating")!= null ? value.get("rating").toString():"5");
                    // Missing totals are stored as 0 and 0 rather than left unchanged in Utility.
                    if (value.get("total_rating") != null) {
                        Utility.setDriverTotalRatings(Float.valueOf(value.get("total_rating").toString()));
                    }else{
                        Utility.setDriverTotalRatings(0f);
                    }
                    if (value.get("rated_count") != null) {
                        Utility.setDriverRatedCount(Integer.valueOf(value.get("rated_count").toString()));
                    }else{
                        Utility.setDriverRatedCount(0);
                    }
                    Utility.setDriverRatings(value.get("rating")!= null ? Float.valueOf(value.get("rating").toString()):5f);
                }
            }

            @Override
            public void onCancelled(@NonNull DatabaseError databaseError) {

            }
        });
    }
    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Without this, the persistent trip listener would keep firing and writing to views of a
        // destroyed activity.
        trip.removeEventListener(tripListener);
        finish();
    }

    @Override
    protected void onResume() {
        super.onResume();
        IntentFilter filter = new IntentFilter();
        filter.addAction(ConnectivityManager.CONNECTIVITY_ACTION);
        // Registration here must stay paired with the unregister in onPause. Unregistering a
        // receiver that is not registered throws IllegalArgumentException.
        registerReceiver(networkChangeReceiver, filter);
    }
    @Override
    protected void onPause() {
        super.onPause();
        unregisterReceiver(networkChangeReceiver);
    }
}
