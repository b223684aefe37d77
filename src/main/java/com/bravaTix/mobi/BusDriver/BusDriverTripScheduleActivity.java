/*
 * Shows a bus driver's route schedules as a two-column grid fed live from the Firebase node
 * Bus/RouteSchedule, with a bottom menu that opens the other driver screens. onCreate builds a
 * query, FirebaseRecyclerOptions and a FirebaseRecyclerAdapter and attaches them. onStart and
 * onStop turn the adapter's listening on and off, and its onDataChanged closes the loading spinner
 * opened in onCreate. Tapping a card's seat button stores the schedule and its database key in
 * Utility and, after a yes in a confirm dialog, opens BusDriverOngoingTripActivity. A connectivity
 * receiver, registered only between onResume and onPause, shows a blocking dialog while the device
 * is offline.
 */
package com.bravaTix.mobi.BusDriver;

import android.app.ProgressDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Color;
import android.net.ConnectivityManager;
import android.os.Bundle;
import android.provider.Settings;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.bravaTix.mobi.Model.ComFunction;
import com.bravaTix.mobi.Model.RouteSchedule;
import com.bravaTix.mobi.Model.Utility;
import com.bravaTix.mobi.R;
import com.firebase.ui.database.FirebaseRecyclerAdapter;
import com.firebase.ui.database.FirebaseRecyclerOptions;
import com.google.firebase.database.DatabaseReference;
import com.google.firebase.database.FirebaseDatabase;
import com.google.firebase.database.Query;

public class BusDriverTripScheduleActivity extends AppCompatActivity {
    /**
     * Bottom menu icons; each one plays ComFunction.AmimFunc on itself and then starts its screen.
     */
    ImageView home,schedule,support,info,profile;


    ProgressDialog progress;
    FirebaseDatabase database;
    DatabaseReference busesListRef;
    private RecyclerView scheduleListView;
    private LinearLayoutManager mLayoutManager;
    /**
     * Created in onCreate, so it already exists when onStart and onStop call startListening and
     * stopListening on it.
     */
    private FirebaseRecyclerAdapter<RouteSchedule,BusListViewHolder> scheduleAdapter;

    /**
     * Shared across broadcasts so that at most one offline dialog from this receiver is showing at
     * a time.
     */
    AlertDialog alertDialog;
    /**
     * Runs on each CONNECTIVITY_ACTION broadcast while the screen is resumed; Utility.isConnected
     * decides between showing the offline dialog and dismissing it.
     */
    private BroadcastReceiver networkChangeReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            if (!Utility.isConnected(context)) {
                // A new dialog is built only when none exists or the last one has closed, so
                // repeated offline broadcasts don't stack dialogs.
                if(alertDialog==null|| !alertDialog.isShowing()){
                    AlertDialog.Builder builder = new AlertDialog.Builder(context);
                    builder.setTitle("No Internet Connection");
                    builder.setMessage("Please turn on your internet connection to continue.");
                    // Not cancelable, so back or an outside tap can't close it; it closes when
                    // SETTINGS is pressed or when a later broadcast reports a connection.
                    builder.setCancelable(false);
                    builder.setPositiveButton("SETTINGS", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            // Opens the system Settings screen so the user can turn a connection
                            // back on.
                            startActivityForResult(new Intent(Settings.ACTION_SETTINGS), 0);
                        }
                    });
                    alertDialog = builder.create();
                    alertDialog.show();

                }

            } else {
               // On reconnect the last dialog is dismissed; calling dismiss on one that has
               // already closed does nothing.
               if(alertDialog!=null){
                   alertDialog.dismiss();
               }
            }
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_trip_schedule);
        // Keeps the display on for as long as this window is visible.
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);

        home = findViewById(R.id.bus_driver_menu_home);
        profile = findViewById(R.id.bus_driver_menu_profile);
        schedule = findViewById(R.id.bus_driver_menu_schedule);
        support = findViewById(R.id.bus_driver_menu_support);
        info = findViewById(R.id.bus_driver_menu_info);


        //menu bottom
        home.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ComFunction.AmimFunc(home);
                Intent intent = new Intent(BusDriverTripScheduleActivity.this, BusDriverHomeActivity.class);
                startActivity(intent);
            }
        });

        profile.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ComFunction.AmimFunc(profile);
                Intent intent = new Intent(BusDriverTripScheduleActivity.this, BusDriverProfileActivity.class);
                startActivity(intent);
            }
        });

        schedule.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ComFunction.AmimFunc(schedule);
                // Starts this same activity class again; the current instance is not finished.
                Intent intent = new Intent(BusDriverTripScheduleActivity.this, BusDriverTripScheduleActivity.class);
                startActivity(intent);
            }
        });

        support.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ComFunction.AmimFunc(support);
                Intent intent = new Intent(BusDriverTripScheduleActivity.this, BusDriverSupportActivity.class);
                startActivity(intent);
            }
        });

        info.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ComFunction.AmimFunc(info);
                Intent intent = new Intent(BusDriverTripScheduleActivity.this, BusDriverInfoActivity.class);
                startActivity(intent);
            }
        });

        // The indeterminate spinner is shown before the query is attached; the adapter's
        // onDataChanged below closes it.
        progress = new ProgressDialog(this);
        progress.setMessage("Loading....");
        progress.setProgressStyle(ProgressDialog.STYLE_SPINNER);
        progress.setIndeterminate(true);
        progress.show();

        //firebase db
        database = FirebaseDatabase.getInstance();
        // keepSynced(true) keeps this node's data cached and synchronized locally even while no
        // listener is attached.
        busesListRef = database.getReference("Bus").child("RouteSchedule");
        busesListRef.keepSynced(true);

        scheduleListView = (RecyclerView)findViewById(R.id.BusListRecycleView);
        // Reads only schedules whose bus_key child equals the string "1", ordered by that child
        // and capped at the first 20 matches. Firebase compares by type, so a numeric 1 stored
        // under bus_key would not match this string.
        Query scheduleQuery = busesListRef.orderByChild("bus_key").equalTo("1").limitToFirst(20);
        scheduleListView.hasFixedSize();

        // Two columns; the grid manager fits the LinearLayoutManager field because
        // GridLayoutManager extends it.
        mLayoutManager = new GridLayoutManager(this,2);
        scheduleListView.setLayoutManager(mLayoutManager);
        scheduleListView.setBackgroundColor(Color.TRANSPARENT);

        FirebaseRecyclerOptions<RouteSchedule> scheduleOptions = new FirebaseRecyclerOptions.Builder<RouteSchedule>()
                .setQuery(scheduleQuery, RouteSchedule.class)
                .build();

        System.out.println("scheduleOptions:"+scheduleOptions);
        // Binds each RouteSchedule child of the query to a card; while listening, FirebaseUI keeps
        // the list in step with adds, changes and removals.
        scheduleAdapter = new FirebaseRecyclerAdapter<RouteSchedule, BusListViewHolder>(scheduleOptions) {
            @Override
            protected void onBindViewHolder(@androidx.annotation.NonNull final BusListViewHolder holder, final int position, final RouteSchedule model) {
                // The child's database key comes from the snapshot reference, not the model. It is
                // written into the bus_vh_key text view so the click handler can read it back.
                final String key = getRef(position).getKey();
                holder.setTitle(model.getBus_name());
                holder.setKey(key);
                holder.setRoueFrom(model.getStart_place());
                holder.setRouteTo(model.getEnd_place());
                holder.setStartTime(model.getStart_time());
                holder.setEndTime(model.getEnd_time());
                holder.setDuration(model.getTrip_duration());
                // Concatenating with an empty string turns the route number into text, since
                // setRoute takes a String.
                holder.setRoute(""+model.getRoute_number());


                // Looked up on each bind, and each bind replaces this recycled button's listener,
                // so a click uses the model bound at the current position.
                final Button view_seats = holder.mView.findViewById(R.id.bus_vh_view_seat_btn);


                view_seats.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {

                        TextView bus_key = holder.mView.findViewById(R.id.bus_vh_key);

                        // Both values go into Utility before the confirm dialog, so they stay set
                        // there even if the driver answers no.
                        Utility.setRouteSchedule(model);
                        // Reads the key back from the card's text, which setKey filled during this
                        // same bind.
                        Utility.setBus_selected_schedule(bus_key.getText().toString());
                        new AlertDialog.Builder(BusDriverTripScheduleActivity.this)
                                .setTitle("Confirm Dialog")
                                .setMessage("Do you want to continue?")
                                .setIcon(android.R.drawable.ic_dialog_alert)
                                .setPositiveButton(android.R.string.yes, new DialogInterface.OnClickListener() {
                                    public void onClick(DialogInterface dialog, int whichButton) {
                                        // Only the yes button starts the trip screen; the no
                                        // button has a null listener and just closes the dialog.
                                        Intent intent = new Intent(BusDriverTripScheduleActivity.this, BusDriverOngoingTripActivity.class);
                                        startActivity(intent);
                                    }})
                                .setNegativeButton(android.R.string.no, null).show();
                    }
                });


            }

            @Override
            public BusListViewHolder onCreateViewHolder(@androidx.annotation.NonNull ViewGroup parent, int viewType) {
                // With attachToRoot false the RecyclerView adds the item view itself; the parent
                // is passed only so the layout's parameters are resolved.
                View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.viewholder_bus_driver_trip_schedule, parent, false);
                return new BusListViewHolder(view);
            }

            @Override
            public void onDataChanged() {
                if (progress!=null && progress.isShowing()) {
                    progress.dismiss();
                }
            }
        };
        scheduleListView.setAdapter(scheduleAdapter);


    }

    //Viewholder
    public static class BusListViewHolder extends RecyclerView.ViewHolder {

        /**
         * Root view of one card; each setter below finds its TextView by id under it on every
         * call.
         */
        View mView;
        public BusListViewHolder(View itemView) {
            super(itemView);
            mView = itemView;
        }

        public void setKey(String data){
            TextView view = mView.findViewById(R.id.bus_vh_key);
            view.setText(data);
        }

        public void setTitle(String title){
            TextView view = mView.findViewById(R.id.bus_title);
            view.setText(title);
        }

        public void setRoueFrom(String route_from){
            TextView view = mView.findViewById(R.id.bus_vh_route_from);
            view.setText(route_from);
        }

        public void setRouteTo(String route_to){
            TextView view = mView.findViewById(R.id.bus_vh_route_to);
            view.setText(route_to);
        }

        public void setStartTime(String start_time){
            TextView view = mView.findViewById(R.id.bus_vh_route_from_time);
            view.setText(start_time);
        }

        public void setEndTime(String end_time){
            TextView view = mView.findViewById(R.id.bus_vh_route_to_time);
            view.setText(end_time);
        }

        public void setRoute(String route_sch){
            TextView view = mView.findViewById(R.id.bus_ds_route);
            view.setText(route_sch);
        }

        /**
         * The trip duration is shown in the view with id bus_vh_fee.
         */
        public void setDuration(String duration){
            TextView view = mView.findViewById(R.id.bus_vh_fee);
            view.setText(duration);
        }
    }


    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Only the toolbar home item is handled, and it finishes the screen; super is still called
        // for every item.
        switch (item.getItemId()){
            case android.R.id.home:
                finish();
                break;
        }
        return super.onOptionsItemSelected(item);
    }



    @Override
    public void onStart() {

        super.onStart();
        // Starts the database listener that fills the grid. It pairs with stopListening in onStop
        // so no updates arrive while the screen is hidden.
        scheduleAdapter.startListening();
    }

    @Override
    public void onStop() {

        super.onStop();
        scheduleAdapter.stopListening();
    }

    @Override
    public boolean onSupportNavigateUp() {
        // Up navigation behaves the same as the back button.
        onBackPressed();
        return true;
    }

    @Override
    protected void onResume() {
        super.onResume();

        IntentFilter filter = new IntentFilter();
        filter.addAction(ConnectivityManager.CONNECTIVITY_ACTION);
        // Paired with unregisterReceiver in onPause. Unregistering a receiver that isn't
        // registered throws IllegalArgumentException, so the two calls must stay in these matching
        // lifecycle methods.
        registerReceiver(networkChangeReceiver, filter);
    }


    @Override
    protected void onPause() {
        super.onPause();
        unregisterReceiver(networkChangeReceiver);
    }
}
