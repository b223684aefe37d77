/*
 * Lists the signed-in customer's past trips from the realtime database and opens one when tapped.
 * onCreate shows a loading dialog and builds a query over the TripHistory node, matched against
 * the customer key held by Utility. It hands that query to a Firebase recycler adapter, whose
 * onDataChanged closes the dialog, and the adapter takes updates only between onStart and onStop.
 * Each row writes its trip's fields into views, including hidden record and driver keys, and a tap
 * reads them back, stores them through Utility setters and starts the detail screen. A
 * connectivity receiver, active while resumed, blocks the screen with a dialog when the network
 * drops.
 */
package com.bravaTix.mobi.TaxiCustomer;

import android.app.ProgressDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.ConnectivityManager;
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

public class TaxiCustomerTripHistoryActivity extends AppCompatActivity {

    private ProgressDialog progress;
    DatabaseReference tripHistoryRef;
    FirebaseDatabase database;
    AlertDialog alertDialog;

    /**
     * Wraps one inflated trip row. Each setter finds its view by id inside that row and overwrites
     * its text or image, so the same holder can be rebound to another trip.
     */
    public static class HistoryViewHolder extends RecyclerView.ViewHolder {

        View mView;

        public HistoryViewHolder(View itemView) {
            super(itemView);
            mView = itemView;
        }

        public void setDate(long date) {
            TextView dateView = mView.findViewById(R.id.tv_date);
            dateView.setText(Utility.getDate(date));
        }

        public void setPickupAddress(String pickupAddress) {
            TextView pickupAddressView = mView.findViewById(R.id.tv_pickup_address);
            pickupAddressView.setText(pickupAddress);
        }

        public void setDropAddress(String dropAddress) {
            TextView dropAddressView = mView.findViewById(R.id.tv_drop_address);
            dropAddressView.setText(dropAddress);
        }

        public void setStartTime(long timeInMilis) {
            TextView pickupTimeView = mView.findViewById(R.id.tv_pickup_time);
            pickupTimeView.setText(Utility.getTime(timeInMilis));
        }
        public void setEndTime(long timeInMilis) {
            TextView dropTimeView = mView.findViewById(R.id.tv_drop_time);
            dropTimeView.setText(Utility.getTime(timeInMilis));
        }

        public void setTaxiType(String taxiType) {
            ImageView taxiIcon = mView.findViewById(R.id.iv_taxi_icon);

            // Unknown and missing types fall back to the three-wheel icon.
            switch (String.valueOf(taxiType)) {
                case "Three Wheel":
                    taxiIcon.setImageResource(R.drawable.ic_vt_tuk_croped);
                    break;
                case "Nano":
                    taxiIcon.setImageResource(R.drawable.ic_vt_nano_croped);
                    break;
                case "Car":
                    taxiIcon.setImageResource(R.drawable.ic_vt_car_croped);
                    break;
                case "Luxury":
                    taxiIcon.setImageResource(R.drawable.ic_vt_luxury_croped);
                    break;
                case "Van":
                    taxiIcon.setImageResource(R.drawable.ic_vt_van_croped);
                    break;
                default:
                    taxiIcon.setImageResource(R.drawable.ic_vt_tuk_croped);
                    break;
            }

            TextView taxiTypeView = mView.findViewById(R.id.tv_cthr_taxi_type);
            // The type text is kept here because the row's click handler reads it back from this
            // view.
            taxiTypeView.setText(taxiType);
        }
        public void setTaxiID(String taxiId) {
            TextView taxiIdView = mView.findViewById(R.id.tv_taxi_id);
            taxiIdView.setText(taxiId);
        }
        public void setDistance(double distance) {
            TextView distanceView = mView.findViewById(R.id.tv_km);
            // Divides by 1000 before the kilometre label, so the stored distance is taken as
            // metres: 12345 becomes "12.35 Km". The default locale applies, so the decimal
            // separator may be a comma.
            distanceView.setText(String.format("%.2f", (distance / 1000)) + " Km");
        }
        public void setDuration(long startTime, long endTime) {
            TextView durationView = mView.findViewById(R.id.tv_duration);
            durationView.setText(Utility.getDurationInMin(startTime,endTime));
        }
        public void setHireCost(double totalFare) {
            TextView amountView = mView.findViewById(R.id.tv_amount);
            amountView.setText(Utility.getFormatedNumber(totalFare));
        }
        public void setDriverName(String driverName) {
            TextView driverNameView = mView.findViewById(R.id.tv_driver_name);
            driverNameView.setText(driverName);
        }
        public void setDriverMoreInfo(String driverInfo) {
            TextView driverInfoView = mView.findViewById(R.id.tv_driver_info_more);
            driverInfoView.setText(driverInfo);
        }

        public void setStatus(String status) {
            TextView statusView = mView.findViewById(R.id.tv_status);
            statusView.setText(status);
        }
        public void setHistoryId(String historyId) {
            TextView historyKeyView = mView.findViewById(R.id.tv_history_key);
            // Holds the trip's database key; the click handler reads it from here to choose which
            // trip to open, and the driver key view below is read the same way.
            historyKeyView.setText(historyId);
        }
        public void setDriverKey(String driverKey) {
            TextView driverKeyView = mView.findViewById(R.id.tv_cthr_driver_key);
            driverKeyView.setText(driverKey);
        }
    }

    private RecyclerView tripHistoryRV;
    private FirebaseRecyclerAdapter<TripHistory, HistoryViewHolder> tripHistoryAdapter;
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
        // keepSynced(true) keeps a local copy of the TripHistory node up to date even when no
        // listener is attached.
        tripHistoryRef = database.getReference().child("TripHistory");
        tripHistoryRef.keepSynced(true);
        tripHistoryRV = (RecyclerView) findViewById(R.id.tripHistoryRecycleView);

        // Returns only trips whose customerKey child equals the current customer's key, ordered by
        // that child.
        Query tripsQuery = tripHistoryRef.orderByChild("customerKey").equalTo(Utility.getCustomerKey());

        tripHistoryRV.hasFixedSize();
        tripHistoryRV.setLayoutManager(new LinearLayoutManager(this));

        // Each matching child is turned into a TripHistory object for onBindViewHolder.
        FirebaseRecyclerOptions tripsOptions = new FirebaseRecyclerOptions.Builder<TripHistory>().setQuery(tripsQuery, TripHistory.class).build();

        System.out.println("tripsOptions:"+tripsOptions);

        tripHistoryAdapter = new FirebaseRecyclerAdapter<TripHistory, HistoryViewHolder>(tripsOptions) {
            @Override
            protected void onBindViewHolder(HistoryViewHolder holder, final int position, TripHistory model) {

                // Every row is filled from its own trip, even one with no status yet, so a recycled
                // row never keeps another trip's text or keys.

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
                // Joins phone and driver ID with a slash; a missing value is printed as "null",
                // e.g. "p / null".
                holder.setDriverMoreInfo(String.format("%s / %s",model.getDriverPhone(),model.getDriverID()));
                holder.setStatus(model.getStatus());
                holder.setHistoryId(history_key);
                holder.setDriverKey(model.getDriverKey());

                holder.mView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // The values come from the tapped row's views, i.e. from the trip most
                        // recently bound to that row, rather than from a captured model.
                        TextView idView = view.findViewById(R.id.tv_history_key);
                        String key = idView.getText().toString();

                        TextView driverKeyView = view.findViewById(R.id.tv_cthr_driver_key);
                        String driverKey = driverKeyView.getText().toString();

                        TextView taxiIdView = view.findViewById(R.id.tv_taxi_id);
                        String taxiId = taxiIdView.getText().toString();

                        TextView taxiTypeView = view.findViewById(R.id.tv_cthr_taxi_type);
                        String taxiType = taxiTypeView.getText().toString();

                        // The chosen trip and driver are stored through Utility before the detail
                        // screen starts, in addition to the key passed as an extra.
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
                // attachToRoot is false because RecyclerView attaches the row itself; parent is
                // still passed so the row's layout parameters are resolved against it.
                View view = LayoutInflater.from(parent.getContext()).inflate( R.layout.activity_customer_trip_history_row, parent, false);
                return new HistoryViewHolder(view);

            }
            @Override
            public void onDataChanged() {
                // Hide the loading dialog once data has arrived
                if (progress!=null &&progress.isShowing()){
                    // onDataChanged can run after every batch of changes; the isShowing check
                    // means only the first call dismisses the dialog.
                    progress.dismiss();
                }
            }
        };
        tripHistoryRV.setAdapter(tripHistoryAdapter);
    }


    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The toolbar's home item closes the screen; super is still called for every item.
        if (item.getItemId() == android.R.id.home) {
            finish();
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onStart() {
        super.onStart();
        // The adapter only follows the query while the screen is started, and onStop detaches it
        // so no updates arrive while hidden.
        tripHistoryAdapter.startListening();
    }

    @Override
    public void onStop() {
        super.onStop();
        tripHistoryAdapter.stopListening();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Left before the first data arrived: the loading dialog goes with the screen.
        progress.dismiss();
    }


    public boolean onSupportNavigateUp(){
        // The up arrow behaves like the back button and reports the event as handled.
        onBackPressed();
        return true;
    }

    // Network monitoring
    private BroadcastReceiver networkChangeReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {

            if (!Utility.isConnected(context)) {
                // Shows at most one dialog at a time; it cannot be cancelled and offers only a
                // button to the system settings screen.
                if (alertDialog == null || !alertDialog.isShowing()) {
                    AlertDialog.Builder dialog = new AlertDialog.Builder(context);

                    dialog.setTitle("No Internet Connection");
                    dialog.setMessage("Please turn on your internet connection to continue.");

                    dialog.setCancelable(false);

                    dialog.setPositiveButton("SETTINGS", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialogInterface, int i) {
                            startActivityForResult(new Intent(Settings.ACTION_SETTINGS), 0);
                        }
                    });

                    alertDialog = dialog.create();
                    alertDialog.show();
                }
            } else {
                // Back online: the dialog, if one was ever created, is dismissed.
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
        intentFilter.addAction(ConnectivityManager.CONNECTIVITY_ACTION);
        // Registered on each resume and removed in onPause, so the dialog can only appear while
        // the screen is in front.
        registerReceiver(networkChangeReceiver, intentFilter);
    }

    @Override
    protected void onPause() {
        super.onPause();
        unregisterReceiver(networkChangeReceiver);
    }
}
