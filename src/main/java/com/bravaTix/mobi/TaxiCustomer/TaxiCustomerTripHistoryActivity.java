package com.bravaTix.mobi.TaxiCustomer;

import android.app.ProgressDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.provider.Settings;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.bravaTix.mobi.Model.TripHistory;
import com.bravaTix.mobi.Model.Utility;
import com.bravaTix.mobi.R;
import com.firebase.ui.database.FirebaseRecyclerAdapter;
import com.firebase.ui.database.FirebaseRecyclerOptions;
import com.google.firebase.database.DatabaseReference;
import com.google.firebase.database.FirebaseDatabase;
import com.google.firebase.database.Query;

/**
 * Lists the current customer's entries from the "TripHistory" node. Tapping a row stores that
 * trip's keys in Utility and opens TaxiCustomerTripHistoryViewActivity.
 */
public class TaxiCustomerTripHistoryActivity extends AppCompatActivity {

    private ProgressDialog progress;
    DatabaseReference tripHistoryRef;
    FirebaseDatabase database;
    AlertDialog alertDialog;

    public static class HistoryViewHolder extends RecyclerView.ViewHolder {

        View mView;

        public HistoryViewHolder(View itemView) {
            super(itemView);
            mView = itemView;
        }

        public void setDate(long date) {
            TextView post_date = mView.findViewById(R.id.tv_date);
            post_date.setText(Utility.getDate(date));
        }

        public void setPickupAddress(String pickupAddress) {
            TextView post_description = mView.findViewById(R.id.tv_pickup_address);
            post_description.setText(pickupAddress);
        }

        public void setDropAddress(String dropAddress) {
            TextView post_animal_name = mView.findViewById(R.id.tv_drop_address);
            post_animal_name.setText(dropAddress);
        }

        public void setStartTime(long timeInMilis) {
            TextView post_date = mView.findViewById(R.id.tv_pickup_time);
            post_date.setText(Utility.getTime(timeInMilis));
        }
        public void setEndTime(long timeInMilis) {
            TextView post_date = mView.findViewById(R.id.tv_drop_time);
            post_date.setText(Utility.getTime(timeInMilis));
        }

        public void setTaxiType(String taxiType) {
            ImageView post_image = mView.findViewById(R.id.iv_taxi_icon);

            // Unknown and missing types fall back to the three-wheel icon.
            switch (String.valueOf(taxiType)) {
                case "Three Wheel":
                    post_image.setImageResource(R.drawable.ic_vt_tuk_croped);
                    break;
                case "Nano":
                    post_image.setImageResource(R.drawable.ic_vt_nano_croped);
                    break;
                case "Car":
                    post_image.setImageResource(R.drawable.ic_vt_car_croped);
                    break;
                case "Luxury":
                    post_image.setImageResource(R.drawable.ic_vt_luxury_croped);
                    break;
                case "Van":
                    post_image.setImageResource(R.drawable.ic_vt_van_croped);
                    break;
                default:
                    post_image.setImageResource(R.drawable.ic_vt_tuk_croped);
                    break;
            }

            TextView post_animal_name = mView.findViewById(R.id.tv_cthr_taxi_type);
            post_animal_name.setText(taxiType);
        }
        public void setTaxiID(String taxiId) {
            TextView post_animal_name = mView.findViewById(R.id.tv_taxi_id);
            post_animal_name.setText(taxiId);
        }
        public void setDistance(double distance) {
            TextView post_animal_name = mView.findViewById(R.id.tv_km);
            // distance is in metres. For example, 12345.0 shows as "12.35 Km". The default locale
            // decides the decimal separator.
            post_animal_name.setText(String.format("%.2f", (distance / 1000)) + " Km");
        }
        public void setDuration(long startTime, long endTime) {
            TextView post_animal_name = mView.findViewById(R.id.tv_duration);
            post_animal_name.setText(Utility.getDurationInMin(startTime,endTime));
        }
        public void setHireCost(double totalFare) {
            TextView post_animal_name = mView.findViewById(R.id.tv_amount);
            post_animal_name.setText(Utility.getFormatedNumber(totalFare));
        }
        public void setDriverName(String driverName) {
            TextView post_animal_name = mView.findViewById(R.id.tv_driver_name);
            post_animal_name.setText(driverName);
        }
        public void setDriverMoreInfo(String driverInfo) {
            TextView post_animal_name = mView.findViewById(R.id.tv_driver_info_more);
            post_animal_name.setText(driverInfo);
        }

        public void setStatus(String status) {
            TextView post_animal_name = mView.findViewById(R.id.tv_status);
            post_animal_name.setText(status);
        }
        public void setHistoryId(String historyId) {
            TextView post_animal_name = mView.findViewById(R.id.tv_history_key);
            post_animal_name.setText(historyId);
        }
        public void setDriverKey(String driverKey) {
            TextView post_animal_name = mView.findViewById(R.id.tv_cthr_driver_key);
            post_animal_name.setText(driverKey);
        }
    }

    private RecyclerView mPeopleRV;
    private FirebaseRecyclerAdapter<TripHistory, HistoryViewHolder> mPeopleRVAdapter;
    private Toolbar mActionBarToolbar;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_taxi_customer_trip_history);

        //The Toolbar
        mActionBarToolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(mActionBarToolbar);
        if(getSupportActionBar()!=null) {
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
            getSupportActionBar().setDisplayShowHomeEnabled(true);
            getSupportActionBar().setDisplayShowTitleEnabled(false);
        }

        progress = new ProgressDialog(this);
        progress.setMessage("Loading....");
        progress.setProgressStyle(ProgressDialog.STYLE_SPINNER);
        progress.setIndeterminate(true);
        progress.show();

        database = FirebaseDatabase.getInstance();
        tripHistoryRef = database.getReference().child("TripHistory");
        // Keeps a local copy of the whole node up to date, so the list can be filled from cache
        // when offline.
        tripHistoryRef.keepSynced(true);
        mPeopleRV = (RecyclerView) findViewById(R.id.tripHistoryRecycleView);

        // Only trips whose customerKey child equals Utility.getCustomerKey() are returned. The
        // adapter shows them in the order of that child.
        Query personsQuery = this.tripHistoryRef.orderByChild("customerKey").equalTo(Utility.getCustomerKey());

        mPeopleRV.hasFixedSize();
        mPeopleRV.setLayoutManager(new LinearLayoutManager(this));

        FirebaseRecyclerOptions personsOptions = new FirebaseRecyclerOptions.Builder<TripHistory>().setQuery(personsQuery, TripHistory.class).build();

        System.out.println("personsOptions:"+personsOptions);

        this.mPeopleRVAdapter = new FirebaseRecyclerAdapter<TripHistory, HistoryViewHolder>(personsOptions) {
            @Override
            protected void onBindViewHolder(HistoryViewHolder holder, final int position, TripHistory model) {

                // Every row is filled from its own trip, even one with no status yet, so a recycled
                // row never keeps another trip's text or keys.

                // This is the child key of the trip under "TripHistory". It is put into
                // tv_history_key so the click handler can read it back.
                final String history_key = getRef(position).getKey(); //get the key of the trip history

                holder.setPickupAddress(model.getPickupAddress());
                holder.setDropAddress(model.getDropAddress());
                holder.setStartTime(model.getStartTime());
                holder.setEndTime(model.getEndTime());
                holder.setTaxiType(model.getTaxiType());
                holder.setTaxiID(model.getTaxiID());
                holder.setDistance(model.getDistance());
                holder.setDuration(model.getStartTime(),model.getEndTime());
                holder.setHireCost(model.getTotalFare());
                holder.setDriverName(model.getDriverName());
                // Shown as "phone / id". String.format prints a null value as "null".
                holder.setDriverMoreInfo(String.format("%s / %s",model.getDriverPhone(),model.getDriverID()));
                holder.setStatus(model.getStatus());
                holder.setHistoryId(history_key);
                holder.setDriverKey(model.getDriverKey());

                // The handler reads the keys back from the row's TextViews, not from model.
                // tv_history_key, tv_cthr_driver_key, tv_taxi_id and tv_cthr_taxi_type must
                // therefore be set during binding.
                holder.mView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        TextView idView = view.findViewById(R.id.tv_history_key);
                        String key = idView.getText().toString();

                        TextView datekView = view.findViewById(R.id.tv_cthr_driver_key);
                        String driverKey = datekView.getText().toString();

                        TextView taxiIdKey = view.findViewById(R.id.tv_taxi_id);
                        String taxiId = taxiIdKey.getText().toString();

                        TextView taxiTypekey = view.findViewById(R.id.tv_cthr_taxi_type);
                        String taxiType = taxiTypekey.getText().toString();

                        // These values are stored in Utility before the launch. The trip key is
                        // also passed as the "key" extra.
                        Utility.setRideKey(key);
                        Utility.setDriverKey(driverKey);
                        Utility.setDriverTaxiID(taxiId);
                        Utility.setDriverTaxiType(taxiType);

                        Intent intent = new Intent(getApplicationContext(), TaxiCustomerTripHistoryViewActivity.class);
                        intent.putExtra("key", key);
                        startActivity(intent);
                    }
                });
            }
            @Override
            public HistoryViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
                View view = LayoutInflater.from(parent.getContext()).inflate( R.layout.activity_customer_trip_history_row, parent, false);
                // attachToRoot is false because the RecyclerView attaches the row itself. Passing
                // parent still lets the row take its layout params.
                return new TaxiCustomerTripHistoryActivity.HistoryViewHolder(view);

            }
            // This runs after every batch of changes, including an empty result. The check keeps
            // later calls from dismissing the dialog again.
            @Override
            public void onDataChanged() {
                // Hide the loading dialog once data has arrived
                if (progress!=null &&progress.isShowing()){
                    progress.dismiss();
                }
            }
        };
        this.mPeopleRV.setAdapter(this.mPeopleRVAdapter);
    }


    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            this.finish();
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onStart() {
        super.onStart();
        // The adapter only listens between onStart and onStop, so the list does not update while
        // hidden.
        this.mPeopleRVAdapter.startListening();
    }

    @Override
    public void onStop() {
        super.onStop();
        this.mPeopleRVAdapter.stopListening();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Left before the first data arrived: the loading dialog goes with the screen.
        progress.dismiss();
    }


    /**
     * The toolbar up arrow acts as back. onOptionsItemSelected also finishes on android.R.id.home.
     */
    public boolean onSupportNavigateUp(){
        onBackPressed();
        return true;
    }

    // Network monitoring
    private BroadcastReceiver networkChangeReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {

            if (!Utility.isConnected(context)) {
                // Only one dialog is shown at a time, even when several disconnect broadcasts
                // arrive.
                if (alertDialog == null || !alertDialog.isShowing()) {
                    AlertDialog.Builder dialog = new AlertDialog.Builder(context);

                    dialog.setTitle("No Internet Connection");
                    dialog.setMessage("Please turn on your internet connection to continue.");

                    // The dialog closes only when a connected broadcast arrives, or after the user
                    // leaves for Settings.
                    dialog.setCancelable(false);

                    dialog.setPositiveButton("SETTINGS", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialogInterface, int i) {
                            Intent intent1 = new Intent(Settings.ACTION_SETTINGS);
                            startActivityForResult(intent1, 0);
                        }
                    });

                    alertDialog = dialog.create();
                    alertDialog.show();
                }
            } else {
                if (alertDialog != null){
                    alertDialog.dismiss();
                }
            }
        }
    };

    @Override
    protected void onResume() {
        super.onResume();

        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction("android.net.conn.CONNECTIVITY_CHANGE");
        // The receiver is active only while the activity is in the foreground. It must stay paired
        // with unregisterReceiver in onPause.
        registerReceiver(networkChangeReceiver, intentFilter);
    }

    @Override
    protected void onPause() {
        super.onPause();
        unregisterReceiver(networkChangeReceiver);
    }
}
