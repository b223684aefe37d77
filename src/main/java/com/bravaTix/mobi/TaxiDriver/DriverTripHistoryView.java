/*
 * Shows one trip's details to the driver and keeps them current while the screen is open. onCreate
 * binds the text views, then attaches a value listener on the TripHistory record that rewrites the
 * trip fields on each change; onDestroy removes that same listener. The customer name and phone
 * come first from the launching intent's extras, or from the saved state after recreation. They
 * are then passed, with the Customers reference, to DriverRideComplete.showCustomer. A
 * connectivity receiver, active between onResume and onPause, shows a blocking dialog while the
 * device is offline.
 */
package com.bravaTix.mobi.TaxiDriver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.ConnectivityManager;
import android.os.Bundle;
import android.provider.Settings;
import android.view.MenuItem;
import android.widget.Button;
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
 * Shows one trip's fare, distance, times and waiting breakdown, read live from TripHistory under
 * Utility.getRideKey(). The customer name and phone are read from Users/Customers under
 * Utility.getCustomerKey().
 */
public class DriverTripHistoryView extends AppCompatActivity {


    private Toolbar mActionBarToolbar;

    FirebaseDatabase database;
    DatabaseReference driverRef;
    DatabaseReference customerRef;
    DatabaseReference tripHistoryRef;
    /**
     * Kept together with tripListener so onDestroy removes the listener from the exact reference
     * it was added to.
     */
    private DatabaseReference trip;
    private ValueEventListener tripListener;
    private FirebaseAuth mAuth;

    private Button new_trip ;
    private TextView customer_name;
    private TextView customer_phone;
    private TextView ride_cost;
    private TextView ride_distance;
    private TextView ride_duration;
    private TextView start_time;
    private TextView start_address;
    private TextView end_time;
    private TextView end_address;
    private TextView bd_distance;
    private TextView bd_distance_cost;
    private TextView bd_waiting_time;
    private TextView bd_waiting_charge;
    private TextView total_amount;
    private TextView driver_more_info;
    /**
     * Kept across broadcasts so repeated offline events reuse one dialog, and so an online event
     * can dismiss it.
     */
    AlertDialog alertDialog ;

    @Override
    protected void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        setContentView(R.layout.activity_driver_trip_history_view);

        mActionBarToolbar = findViewById(R.id.toolbar);
        setSupportActionBar(mActionBarToolbar);
        if(getSupportActionBar() != null){
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
            getSupportActionBar().setDisplayShowHomeEnabled(true);
            getSupportActionBar().setDisplayShowTitleEnabled(false);
        }
        mAuth = FirebaseAuth.getInstance();

        database = FirebaseDatabase.getInstance();
        // The Customers node is handed to DriverRideComplete.showCustomer at the end of onCreate.
        customerRef = database.getReference("Users").child("Customers");
        driverRef = database.getReference("Users").child("Drivers");
        tripHistoryRef = database.getReference("TripHistory");
        new_trip = (Button) findViewById(R.id.btn_new_trip) ;
        customer_name = (TextView) findViewById(R.id.tv_customer_name) ;
        customer_phone = (TextView) findViewById(R.id.tv_customer_phone) ;
        ride_cost = (TextView) findViewById(R.id.tv_ride_cost) ;
        ride_distance = (TextView) findViewById(R.id.tv_ride_distance) ;
        ride_duration = (TextView) findViewById(R.id.tv_ride_time) ;
        start_time = (TextView) findViewById(R.id.tv_start_time) ;
        start_address = (TextView) findViewById(R.id.tv_start_address) ;
        end_time = (TextView) findViewById(R.id.tv_end_time) ;
        end_address = (TextView) findViewById(R.id.tv_end_address) ;
        bd_distance = (TextView) findViewById(R.id.tv_bd_distance) ;
        bd_distance_cost = (TextView) findViewById(R.id.tv_bd_distance_fare) ;
        bd_waiting_time = (TextView) findViewById(R.id.tv_bd_waiting_time) ;
        bd_waiting_charge = (TextView) findViewById(R.id.tv_bd_waiting_charge) ;
        total_amount = (TextView) findViewById(R.id.tv_bd_total_amount) ;
        driver_more_info = (TextView) findViewById(R.id.tv_driver_more_info) ;

        // The key comes from Utility, where the history list sets it before launching this screen.
        // The listener fires again on every change to this record, until the screen is destroyed.
        trip = tripHistoryRef.child(Utility.getRideKey());
        // addValueEventListener returns the listener it was given, so this field holds the object
        // onDestroy passes to removeEventListener.
        tripListener = trip.addValueEventListener(new ValueEventListener() {
            @Override
            public void onDataChange(@NonNull DataSnapshot dataSnapshot) {
                System.out.println("dataSnapshot: "+ dataSnapshot);
                // When the record does not exist, nothing is written and the views keep their
                // layout text.
                if (dataSnapshot.exists()) {
                    String formatedNumber = "0.00";
                    // Fields are read from a raw Map and parsed through toString, so stored longs
                    // and doubles both parse. totalFare, startTime, endTime, distanceCost,
                    // waitingTime and WaitingCharge fall back to "0.00", "N/A" or "0". distance,
                    // pickupAddress and dropAddress must be present.
                    if (dataSnapshot.getChildrenCount() > 0) {
                        // Unchecked cast: a record with children comes back from getValue as a Map
                        // from child name to value.
                        Map<String, Object> request = (Map<String, Object>) dataSnapshot.getValue();
                        // A missing totalFare shows "0.00". The same value is formatted again
                        // below for total_amount.
                        formatedNumber = request.get("totalFare") != null ? Utility.getFormatedNumber(Double.valueOf(request.get("totalFare").toString())) : "0.00";
                        ride_cost.setText(formatedNumber);
                        // The value is divided by 1000 to give kilometres, matching the list row's
                        // " Km" label. For example, 12340 shows as "12.34"; bd_distance repeats
                        // this figure.
                        ride_distance.setText(String.format("%.2f", Double.valueOf(request.get("distance").toString()) / 1000));
                        System.out.println("timeinlong: "+ request.get("startTime"));
                        // Both times are parsed as longs and handed to Utility.getTimeDate. A
                        // missing time shows "N/A".
                        start_time.setText(request.get("startTime") != null ? Utility.getTimeDate(Long.valueOf(request.get("startTime").toString())) : "N/A");
                        end_time.setText(request.get("endTime") != null ? Utility.getTimeDate(Long.valueOf(request.get("endTime").toString())) : "N/A");
                        start_address.setText(request.get("pickupAddress").toString());
                        end_address.setText(request.get("dropAddress").toString());
                        bd_distance.setText(String.format("%.2f", Double.valueOf(request.get("distance").toString()) / 1000));
                        bd_distance_cost.setText(request.get("distanceCost") != null ? Utility.getFormatedNumber(Double.valueOf(request.get("distanceCost").toString())) : "0.00");
                        // The value is divided by 60 before Utility.parseString, so 150 becomes
                        // 2.5. A missing value shows "0".
                        bd_waiting_time.setText(request.get("waitingTime") != null ? Utility.parseString(Double.valueOf(request.get("waitingTime").toString()) / 60) : "0");
                        // This key is read with a capital W, unlike the other fields, so a record
                        // that stores waitingCharge shows "0.00".
                        bd_waiting_charge.setText(request.get("WaitingCharge") != null ? Utility.getFormatedNumber(Double.valueOf(request.get("WaitingCharge").toString())) : "0.00");
                        total_amount.setText(request.get("totalFare") != null ? Utility.getFormatedNumber(Double.valueOf(request.get("totalFare").toString())) : "0.00");

                        // The difference is in milliseconds, 0 until the ride has both times.
                        long startTime = request.get("startTime") != null ? Long.valueOf(request.get("startTime").toString()) : 0;
                        long dropTime = request.get("endTime") != null ? Long.valueOf(request.get("endTime").toString()) : startTime;
                        long diff = dropTime - startTime ;

                        long diffSeconds = diff / 1000;
                        // Integer division truncates. A diff of 270000 gives 270 seconds and 4
                        // minutes, and a trip under a minute gives 0.
                        long diffMinutes = diff / (60 * 1000);
                        long diffHours = diff / (60 * 60 * 1000);
                        long diffDays = diff / (24 * 60 * 60 * 1000);

                        System.out.println("In milliseconds: " + diff + " milliseconds.");
                        System.out.println("In seconds: " + diffSeconds + " seconds.");
                        System.out.println("In minutes: " + diffMinutes + " minutes.");
                        System.out.println("In hours: " + diffHours + " hours.");
                        System.out.println("In days: " + diffDays + " days.");

                        // Shows whole minutes with no unit. The seconds, hours and days above go
                        // only to the log.
                        ride_duration.setText(""+diffMinutes );


                    }

                }

            }

            @Override
            public void onCancelled(@NonNull DatabaseError databaseError) {

            }
        });
        // Extras are used on first creation and saved state after recreation. Either value may be
        // null, and setText(null) leaves the view empty.
        String strName = null;
        String strPhone = null;
        if (bundle == null) {
            Bundle extras = getIntent().getExtras();
            if(extras == null) {
                strName= null;
                strPhone= null;
            } else {
                strName= extras.getString("name");
                strPhone= extras.getString("phone");
            }
        } else {
            // onSaveInstanceState stores these with putSerializable, so they are read back the
            // same way. A String is Serializable.
            strName= (String) bundle.getSerializable("name");
            strPhone= (String) bundle.getSerializable("phone");
        }

        customer_name.setText(strName);
        customer_phone.setText(strPhone);

        // The trip's customer, whose key the history row put in Utility.
        DriverRideComplete.showCustomer(customerRef, customer_name, customer_phone);

    }
    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Saves the views' current text, not the original extras, so a rotation restores what was
        // on screen.
        outState.putSerializable("name", customer_name.getText().toString());
        outState.putSerializable("phone", customer_phone.getText().toString());
    }
    @Override protected void onDestroy() {
        super.onDestroy();
        // Without this, the live listener would keep firing after the screen is gone and write
        // into its views.
        trip.removeEventListener(tripListener);

        finish();

    }
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();
        // The up arrow arrives as android.R.id.home and closes the screen. Other items go to the
        // superclass.
        if (id == android.R.id.home) {
            finish();
        }
        return super.onOptionsItemSelected(item);
    }


    /**
     * onResume and onPause register and unregister this same instance, and the two calls must stay
     * paired.
     */
    private BroadcastReceiver networkChangeReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(final Context context, final Intent intent) {
            boolean isConnected = Utility.isConnected(context);
            // When offline, a new dialog is built only if none is showing. When online, any
            // existing dialog is dismissed.
            if (!isConnected){
                if (alertDialog == null || !alertDialog.isShowing()){
                    AlertDialog.Builder builder = new AlertDialog.Builder(context);
                    builder.setTitle("No Internet Connection");
                    builder.setMessage("Please turn on your internet connection to continue.");
                    // Back and outside taps cannot hide it. The SETTINGS button or a later online
                    // broadcast does.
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
            }else{
                if (alertDialog != null) {
                    alertDialog.dismiss();
                }
            }

        }
    };

    @Override
    protected void onResume() {
        // register the receiver
        super.onResume();
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction(ConnectivityManager.CONNECTIVITY_ACTION);
        // CONNECTIVITY_ACTION is sticky, so the connectivity check runs again on every resume.
        registerReceiver(networkChangeReceiver, intentFilter);
    }

    @Override
    protected void onPause() {
        // unregister broadcastReceiver
        super.onPause();
        unregisterReceiver(networkChangeReceiver);
    }



}
