/*
 * Lists the driver's recent trips from the Firebase TripHistory node and opens a trip's detail
 * screen when a row is tapped. onCreate builds a query on driverKey, wraps it in FirebaseUI
 * recycler options, and creates an adapter whose rows are HistoryViewHolder instances filled from
 * TripHistory models. The adapter's first data callback hides the loading spinner. The adapter
 * gets data only between onStart and onStop, and a connectivity receiver active between onResume
 * and onPause shows a blocking dialog while the device is offline. A tap copies the row's history
 * and customer keys into Utility before starting DriverTripHistoryView, which reads its record key
 * from there.
 */
package com.bravaTix.mobi.TaxiDriver;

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

public class DriverTripHistoryActivity extends AppCompatActivity {


    private Toolbar mActionBarToolbar;

    FirebaseDatabase database;
    DatabaseReference driverRef;
    DatabaseReference tripHistoryRef;
    /**
     * Held across broadcasts so that a repeated offline event does not stack a second dialog, and
     * so that the online branch has a dialog to dismiss.
     */
    AlertDialog alertDialog ;
    private RecyclerView tripHistoryRV;
    /**
     * Created once in onCreate. onStart and onStop switch its listening on and off, so it must
     * exist before onStart runs.
     */
    private FirebaseRecyclerAdapter<TripHistory,HistoryViewHolder> tripHistoryAdapter;
    private LinearLayoutManager mLayoutManager;
    /**
     * Shown at the start of onCreate and dismissed by the adapter's first onDataChanged, or
     * otherwise by onDestroy.
     */
    private ProgressDialog progress ;

    @Override
    protected void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        setContentView(R.layout.activity_driver_trip_history);
        mActionBarToolbar = findViewById(R.id.toolbar);
        setSupportActionBar(mActionBarToolbar);
        if(getSupportActionBar() != null){
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
            getSupportActionBar().setDisplayShowHomeEnabled(true);
            getSupportActionBar().setDisplayShowTitleEnabled(false);
        }
        // Shown before any data is requested, and nothing else hides it until onDataChanged or
        // onDestroy.
        progress = new ProgressDialog(this);

        progress.setMessage("Loading....");
        progress.setProgressStyle(ProgressDialog.STYLE_SPINNER);
        progress.setIndeterminate(true);
        progress.show();

        database = FirebaseDatabase.getInstance();
        driverRef = database.getReference("Users").child("Drivers");
        tripHistoryRef = database.getReference().child("TripHistory");
        // keepSynced keeps this node cached and synced on the device even while no listener is
        // attached, so a later visit can show cached trips before the server answers.
        tripHistoryRef.keepSynced(true);

        tripHistoryRV = (RecyclerView) findViewById(R.id.tripHistoryRecycleView);
        // Matches records whose driverKey equals Utility.getDriverKey(), and returns the last 10 of
        // them, the newest trips.
        Query tripsQuery = tripHistoryRef.orderByChild("driverKey").equalTo(Utility.getDriverKey()).limitToLast(10);
        tripHistoryRV.hasFixedSize();
        mLayoutManager = new LinearLayoutManager(this);
        // These two settings flip the list so that the adapter's last item sits at the top and a
        // short list starts from the top edge. Together with limitToLast, the last matched record
        // is the first row shown.
        mLayoutManager.setReverseLayout(true);
        mLayoutManager.setStackFromEnd(true);

        tripHistoryRV.setLayoutManager(mLayoutManager);

        // Each matched child snapshot is turned into a TripHistory. The adapter keeps the list in
        // step with the query as records are added, changed or removed.
        FirebaseRecyclerOptions<TripHistory> tripsOptions = new FirebaseRecyclerOptions.Builder<TripHistory>()
                .setQuery(tripsQuery, TripHistory.class)
                .build();

        System.out.println("tripsOptions:"+tripsOptions);
        tripHistoryAdapter = new FirebaseRecyclerAdapter<TripHistory, HistoryViewHolder>(tripsOptions) {
            @Override
            protected void onBindViewHolder(HistoryViewHolder holder, final int position, final TripHistory model) {
                // Every record is bound, one with no status yet too, so a recycled row never keeps
                // another trip's text or keys.
                String tripHistoryKey = getRef(position).getKey();
                holder.setDate(model.getStartTime());
                holder.setPickupAddress(model.getPickupAddress());
                holder.setStatus(model.getStatus());
                // The database key is not a model field. It goes into tv_history_key, where the
                // click handler reads it back.
                holder.setHistoryId(tripHistoryKey);
                holder.setCustomerKey(model.getCustomerKey());

                // Each bind sets a new listener in place of the old one, so a recycled row opens
                // the trip it now shows.
                holder.mView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // Values are read from the tapped row's views, not from the model or
                        // position, so they hold whatever the last bind wrote there. The name and
                        // phone extras come from the views tv_driver_name and tv_driver_info_more.
                        TextView tv_history_key = (TextView) view.findViewById(R.id.tv_history_key);
                        TextView tv_customer_key = (TextView) view.findViewById(R.id.tv_customer_key);
                        TextView tv_customer_name = (TextView) view.findViewById(R.id.tv_driver_name);
                        TextView tv_customer_info_more = (TextView) view.findViewById(R.id.tv_driver_info_more);
                        // The detail screen reads its record from Utility.getRideKey(), so both
                        // keys must be set before startActivity. The "key" extra carries the same
                        // history key.
                        Utility.setRideKey(tv_history_key.getText().toString());
                        Utility.setCustomerKey(tv_customer_key.getText().toString());
                        Intent intent = new Intent(getApplicationContext(), DriverTripHistoryView.class);
                        intent.putExtra("key",tv_history_key.getText().toString());
                        intent.putExtra("name",tv_customer_name.getText().toString());
                        intent.putExtra("phone",tv_customer_info_more.getText().toString());
                        startActivity(intent);

                    }
                });


            }

            @Override
            public HistoryViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
                // Inflated with the parent for layout params but not attached (false), because
                // RecyclerView attaches rows itself. Attaching here would make its later add
                // throw.
                View view = LayoutInflater.from(parent.getContext())
                        .inflate(R.layout.activity_driver_trip_history_row, parent, false);
                return new HistoryViewHolder(view);
            }


            @Override
            public void onDataChanged() {
                // FirebaseUI calls this after each batch of changes. The first call dismisses the
                // spinner, and later calls find it already hidden.
                if (progress != null && progress.isShowing()) {
                    progress.dismiss();
                }
            }
        };

        tripHistoryRV.setAdapter(tripHistoryAdapter);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();
        // The toolbar's up arrow arrives as android.R.id.home and closes this screen. Other items
        // fall through to the superclass.
        if (id == android.R.id.home) {
            finish();
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onStart() {
        super.onStart();
        // The adapter attaches its query listener only here. Before this call the list stays empty
        // and onDataChanged does not fire.
        tripHistoryAdapter.startListening();
    }

    @Override
    public void onStop() {
        super.onStop();
        // Detaches the query listener while the screen is hidden. The next onStart attaches it
        // again and the adapter reloads.
        tripHistoryAdapter.stopListening();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Left before the first data arrived: the loading dialog goes with the screen.
        progress.dismiss();
    }

    @Override
    public boolean onSupportNavigateUp(){
        // Up navigation behaves like Back and finishes this screen.
        onBackPressed();
        return true;
    }

    /**
     * onResume and onPause must register and unregister this same instance. Unregistering a
     * receiver that is not registered throws IllegalArgumentException.
     */
    private BroadcastReceiver networkChangeReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(final Context context, final Intent intent) {
            // On each connectivity broadcast, being offline shows a dialog unless one is already
            // showing. Being online dismisses any dialog that exists.
            boolean isConnected = Utility.isConnected(context);
            if (!isConnected){
                if (alertDialog == null || !alertDialog.isShowing()){
                    AlertDialog.Builder builder = new AlertDialog.Builder(context);
                    builder.setTitle("No Internet Connection");
                    builder.setMessage("Please turn on your internet connection to continue.");
                    // Back and outside taps cannot hide it. Only the SETTINGS button or a later
                    // online broadcast closes it.
                    builder.setCancelable(false);
                    builder.setPositiveButton("SETTINGS", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            // Opens the device's main Settings screen so the user can turn a
                            // network on.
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
        // Broadcasts reach the screen only while it is in the foreground. CONNECTIVITY_ACTION is
        // sticky, so the check also runs right after each registration.
        registerReceiver(networkChangeReceiver, intentFilter);
    }

    @Override
    protected void onPause() {
        // unregister broadcastReceiver
        super.onPause();
        unregisterReceiver(networkChangeReceiver);
    }

    /**
     * Static, so it holds no reference to the activity. Each setter looks its text view up in the
     * inflated row on every call.
     */
    public static class HistoryViewHolder extends RecyclerView.ViewHolder{
        View mView;

        public HistoryViewHolder(View itemView){
            super(itemView);
            mView = itemView;

        }

        /**
         * The adapter passes the trip's startTime, which Utility.getDate formats.
         */
        public void setDate(long time){
            TextView dateView = (TextView)mView.findViewById(R.id.tv_date);
            dateView.setText(Utility.getDate(time));
        }

        public void setPickupAddress(String pickupAddress){
            TextView pickupAddressView = (TextView)mView.findViewById(R.id.tv_pickup_address);
            pickupAddressView.setText(pickupAddress);
        }

        public void setDropAddress(String dropAddress){
            TextView dropAddressView = (TextView)mView.findViewById(R.id.tv_drop_address);
            dropAddressView.setText(dropAddress);
        }

        public void setStartTime(long time){
            TextView pickupTimeView = (TextView)mView.findViewById(R.id.tv_pickup_time);
            pickupTimeView.setText(Utility.getTime(time));
        }

        public void setEndTime(long time){
            TextView dropTimeView = (TextView)mView.findViewById(R.id.tv_drop_time);
            dropTimeView.setText(Utility.getTime(time));
        }

        /**
         * Divides by 1000 and prints two decimals in the default locale. For example, 12340 gives
         * "12.34 Km".
         */
        public void setDistance(double distance){
            TextView distanceView = (TextView)mView.findViewById(R.id.tv_km);
            distanceView.setText(String.format("%.2f", distance/1000)+" Km");
        }

        public void setDuration(long start,long end){
            TextView durationView = (TextView)mView.findViewById(R.id.tv_duration);
            durationView.setText(Utility.getDurationInMin(start,end));
        }

        public void setHireCost(double totalFare){
            TextView amountView = (TextView)mView.findViewById(R.id.tv_amount);
            amountView.setText(Utility.getFormatedNumber(totalFare));
        }

        public void setDriverName(String name){
            TextView driverNameView = (TextView)mView.findViewById(R.id.tv_driver_name);
            driverNameView.setText(name);
        }
        public void setDriverMoreInfo(String driverInfo){
            TextView driverInfoView = (TextView)mView.findViewById(R.id.tv_driver_info_more);
            driverInfoView.setText(driverInfo);
        }

        public void setStatus(String status){
            TextView statusView = (TextView)mView.findViewById(R.id.tv_status);
            statusView.setText(status);
        }
        public void setHistoryId(String historyId){
            TextView historyKeyView = (TextView)mView.findViewById(R.id.tv_history_key);
            historyKeyView.setText(historyId);
        }
        public void setCustomerKey(String customerKey){
            TextView customerKeyView = (TextView)mView.findViewById(R.id.tv_customer_key);
            customerKeyView.setText(customerKey);
        }


    }

}
