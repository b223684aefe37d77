/*
 * Shows the summary of a finished ride. A live listener on the TripHistory node for
 * Utility.getRideKey() fills in the fare, distance, times, addresses and a fare breakdown. A
 * one-time read of the customer under Utility.getCustomerKey() fills in the name and phone. A
 * new-trip button closes the screen, and a connectivity receiver, active between onResume and
 * onPause, shows an offline dialog.
 */
package com.bravaTix.mobi.TaxiDriver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.ConnectivityManager;
import android.os.Bundle;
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

public class DriverRideComplete extends AppCompatActivity {

    private Button new_trip;
    private TextView customer_name,customer_phone, ride_cost, ride_distance, ride_duration, start_time, start_address, end_time, end_address, bd_distance , bd_distance_cost, bd_waiting_time, bd_waiting_charge, total_amount;
    private RatingBar customer_ratings;

    FirebaseDatabase database;
    DatabaseReference customerRef, driverRef, tripHistoryRef;
    private DatabaseReference trip;
    /**
     * Kept so that onDestroy can detach the listener attached to this same trip node.
     */
    private ValueEventListener tripListener;
    private FirebaseAuth mAuth;
    AlertDialog alertDialog;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_driver_ride_complete);

        mAuth = FirebaseAuth.getInstance();
        database = FirebaseDatabase.getInstance();
        customerRef = database.getReference("Users").child("Customers");
        driverRef = database.getReference("Users").child("Drivers");
        tripHistoryRef = database.getReference("TripHistory");
        new_trip = findViewById(R.id.btn_new_trip);
        customer_name = findViewById(R.id.tv_customer_name);
        customer_phone = findViewById(R.id.tv_customer_phone);
        customer_ratings = findViewById(R.id.rb_rating_driver);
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

        new_trip.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Finishing this activity returns to whichever screen launched it.
                finish();
            }
        });

        trip = tripHistoryRef.child(Utility.getRideKey());
        tripListener = trip.addValueEventListener(new ValueEventListener() {
            @Override
            public void onDataChange(@NonNull DataSnapshot dataSnapshot) {
                System.out.println("dataSnapshot: " + dataSnapshot);
                // The check guarantees a non-empty node before the value is cast to a map. Every
                // field read below must exist, since toString is called on each one.
                if (dataSnapshot.exists() && dataSnapshot.getChildrenCount()>0){
                        Map<String, Object> value = (Map<String, Object>) dataSnapshot.getValue();
                        System.out.println("STATUS: " + value.get("totalFare").toString()) ;
                        ride_cost.setText(Utility.getFormatedNumber(Double.valueOf(value.get("totalFare").toString())));
                        // The stored distance is divided by 1000 and shown with two decimals, so
                        // 2534 gives 2.53. The same value feeds the breakdown row.
                        ride_distance.setText(String.format("%.2f", Double.valueOf(value.get("distance").toString()) / 1000));
                        start_time.setText(Utility.getTimeDate(Long.valueOf(value.get("startTime").toString())));
                        end_time.setText(Utility.getTimeDate(Long.valueOf(value.get("endTime").toString())));
                        start_address.setText(value.get("pickupAddress").toString());
                        end_address.setText(value.get("dropAddress").toString());

                        bd_distance.setText(String.format("%.2f", Double.valueOf(value.get("distance").toString()) / 1000));
                        bd_distance_cost.setText(Utility.getFormatedNumber(Double.valueOf(value.get("distanceCost").toString())));
                        // waitingTime is divided by 60 before formatting, so 150 becomes 2.5.
                        bd_waiting_time.setText(Utility.parseString(Double.valueOf(value.get("waitingTime").toString()) / 60));
                        // This field is read under the key WaitingCharge, with a capital W,
                        // exactly as written.
                        bd_waiting_charge.setText(Utility.getFormatedNumber( Double.valueOf( value.get("WaitingCharge").toString())) );
                        total_amount.setText(Utility.getFormatedNumber( Double.valueOf( value.get("totalFare").toString()) ));

                        long startTime = Long.valueOf( value.get("startTime").toString() );
                        long endTime = Long.valueOf( value.get("endTime").toString() );
                        // The divisions below treat this difference as milliseconds.
                        long difference = endTime - startTime;

                        long elapsedSeconds = difference / 1000;
                        // Integer division truncates: a difference of 754,000 ms gives 12 minutes,
                        // not 12.57.
                        long elapsedMinutes = difference / (60 * 1000);
                        long elapsedHours = difference / (60 * 60 * 1000);
                        // 24*60*60*1000 = 86,400,000 fits in an int, so this product needs no long
                        // literal.
                        long elapsedDays = difference / (24 * 60 * 60 * 1000);

                        System.out.println("In milliseconds: " + difference + " milliseconds.");
                        System.out.println("In seconds: " + elapsedSeconds + " seconds.");
                        System.out.println("In minutes: " + elapsedMinutes + " minutes.");
                        System.out.println("In hours: " + elapsedHours  + " hours.");
                        System.out.println("In days: " + elapsedDays  + " days.");

                        // Only whole minutes are shown; seconds, hours and days go only to the
                        // log.
                        ride_duration.setText( elapsedMinutes + "" );

                }
            }

            @Override
            public void onCancelled(@NonNull DatabaseError databaseError) {

            }
        });

        // This is a separate one-time read. It needs no removal in onDestroy, because a
        // single-value listener fires once and is then dropped.
        showCustomer(customerRef, customer_name, customer_phone);

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        trip.removeEventListener(tripListener);
    }

    /** Reads the customer under Utility.getCustomerKey() once and shows the name and phone. */
    static void showCustomer(DatabaseReference customerRef, final TextView customer_name, final TextView customer_phone) {
        customerRef.child(Utility.getCustomerKey()).addListenerForSingleValueEvent(new ValueEventListener() {
            @Override
            public void onDataChange(@NonNull DataSnapshot dataSnapshot) {
                // An absent customer leaves both views with their layout text.
                if (dataSnapshot.exists() && dataSnapshot.getChildrenCount()>0){
                    Map<String, Object> value = (Map<String, Object>) dataSnapshot.getValue();
                    customer_name.setText(value.get("firstname") + " "+ value.get("lastname"));
                    // The direct String cast requires phone to be stored as a string. The names
                    // are concatenated instead, so any stored type works for them.
                    customer_phone.setText((String) value.get("phone"));
                }
            }

            @Override
            public void onCancelled(@NonNull DatabaseError databaseError) {
            }
        });
    }

    /**
     * Uses the same offline-dialog logic as the profile screen. It shares the alertDialog field,
     * so only one dialog shows at a time.
     */
    private BroadcastReceiver networkChangeReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(final Context context, Intent intent) {
            if(!Utility.isConnected(context)) {
                if (alertDialog==null || !alertDialog.isShowing()) {
                    AlertDialog.Builder builder = new AlertDialog.Builder(context);
                    builder.setTitle("No Internet Connection");
                    builder.setMessage("Please turn on your internet connection to continue.");
                    builder.setCancelable(false);
                    builder.setPositiveButton("SETTINGS", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            startActivityForResult(new Intent(android.provider.Settings.ACTION_SETTINGS), 0);
                        }
                    });

                    alertDialog = builder.create();
                    alertDialog.show();
                }
            } else{
                if(alertDialog!=null){ alertDialog.dismiss(); }
            }
        }
    };

    @Override
    protected void onResume() {
        super.onResume();
        IntentFilter filter = new IntentFilter();
        filter.addAction(ConnectivityManager.CONNECTIVITY_ACTION);
        // Paired with unregisterReceiver in onPause, so the receiver acts only while the screen is
        // in the foreground.
        registerReceiver(networkChangeReceiver, filter);
    }

    @Override
    protected void onPause() {
        super.onPause();
        unregisterReceiver(networkChangeReceiver);
    }
}
