/*
 * Shows the bus schedules for the route number held in Utility, with a header of route number,
 * booking date, distance and route name. The header fields come from one read of
 * Bus/Routes/<route>, while the list is bound live by a FirebaseRecyclerAdapter to the matching
 * Bus/RouteSchedule children. A spinner stays up until the adapter reports data. Tapping a row's
 * seat button stores that schedule and its key in Utility and opens BusSelectSeatActivity. Adapter
 * listening follows onStart/onStop, and a connectivity receiver registered between onResume and
 * onPause puts up a blocking dialog while offline.
 */
package com.bravaTix.mobi.Bus;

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
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RatingBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.bravaTix.mobi.Model.BusesList;
import com.bravaTix.mobi.Model.Utility;
import com.bravaTix.mobi.R;
import com.firebase.ui.database.FirebaseRecyclerAdapter;
import com.firebase.ui.database.FirebaseRecyclerOptions;
import com.google.firebase.database.DataSnapshot;
import com.google.firebase.database.DatabaseError;
import com.google.firebase.database.DatabaseReference;
import com.google.firebase.database.FirebaseDatabase;
import com.google.firebase.database.Query;
import com.google.firebase.database.ValueEventListener;

import java.util.Map;

public class BusesListActivity extends AppCompatActivity {

    /**
     * Kept across broadcasts so that repeated offline events reuse the dialog already showing
     * instead of stacking new ones, and so it can be dismissed once the connection returns.
     */
    AlertDialog alertDialog;

    FirebaseDatabase database;

    DatabaseReference busesListRef;

    TextView route_distance;

    TextView route_name;

    /**
     * Runs on every connectivity broadcast while registered. Offline with no dialog showing builds
     * and shows a new one. Online dismisses whatever dialog was last created.
     */
    private BroadcastReceiver networkChangeReceiver= new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            if (!Utility.isConnected(context)) {
                if (alertDialog == null || !alertDialog.isShowing()) {
                    // 1. Instantiate an AlertDialog.Builder with its constructor
                    AlertDialog.Builder builder = new AlertDialog.Builder(context);
                    // 2. Chain together various setter methods to set the dialog characteristics
                    builder.setTitle("No Internet Connection");
                    builder.setMessage("Please turn on your internet connection to continue.");
                    // Back and outside taps cannot close the dialog, so it only goes away through
                    // the settings button or when the receiver sees the connection return.
                    builder.setCancelable(false);
                    builder.setPositiveButton("SETTINGS", new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int id) {

                            // Request code 0 opens the system settings screen. This class does not
                            // override onActivityResult, so nothing runs on return apart from the
                            // receiver's next broadcast.
                            startActivityForResult(new Intent(Settings.ACTION_SETTINGS), 0);

                        }
                    });

                    alertDialog = builder.create();
                    alertDialog .show();
                }
            } else {
                // The dialog is dismissed on every online broadcast, even when it is not showing,
                // because calling dismiss on a dialog that is not shown is harmless.
                if (alertDialog != null){
                alertDialog.dismiss();
                }
            }
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_buses_list);

        // The spinner is shown before any query starts and is dismissed only in the adapter's
        // onDataChanged below.
        progress = new ProgressDialog(this);
        progress.setMessage("Loading....");
        progress.setProgressStyle(ProgressDialog.STYLE_SPINNER);
        progress.setIndeterminate(true);
        progress.show();

        database=FirebaseDatabase.getInstance();
        busesListRef=database.getReference("Bus").child("RouteSchedule");
        // Keeps the local copy of RouteSchedule synced even without an active listener, so the
        // query can be answered from cache when it is reattached.
        busesListRef.keepSynced(true);



        busListView = findViewById(R.id.BusListRecycleView);

        // equalTo with a Float matches only children whose route_number is stored as a number
        // equal to the entered route, not as a string. limitToFirst caps the list at the first 50
        // in route_number order.
        Query query = busesListRef.orderByChild("route_number").equalTo(Float.valueOf(Utility.getBus_booking_route_number())).limitToFirst(50);

        busListView.hasFixedSize();
        mLayoutManager = new LinearLayoutManager(this);
        // With reverseLayout and stackFromEnd together, adapter position 0 is drawn at the bottom.
        // The schedules therefore appear in reverse of query order, with the last match at the
        // top.
        mLayoutManager.setReverseLayout(true);
        mLayoutManager.setStackFromEnd(true);
        busListView.setLayoutManager(mLayoutManager);

                route_distance=findViewById(R.id.bus_list_distance);
        TextView route=findViewById(R.id.bus_list_route);

                route_name=findViewById(R.id.bus_list_route_name);

                TextView date=findViewById(R.id.bus_list_booking_date);

                // The same route number string is also the child key read under Bus/Routes below
                // and, parsed as a Float, the filter value of the query above.
                route.setText(Utility.getBus_booking_route_number());
                date.setText(Utility.getBus_booking_date());


                // This is a single read, not a live listener, so later changes to the route node
                // do not update the header while this screen is open.
                DatabaseReference routeRef=database.getReference().child("Bus").child("Routes").child(Utility.getBus_booking_route_number());
                routeRef.addListenerForSingleValueEvent(new ValueEventListener() {
                    @Override
                    public void onDataChange(@NonNull DataSnapshot dataSnapshot) {
                        // If the route node is missing or has no children, the distance and name
                        // views keep their layout text and Utility is not updated.
                        if (dataSnapshot.exists() && dataSnapshot.getChildrenCount()>0){

                            // This is an unchecked cast: the route node must be an object of named
                            // fields, otherwise getValue returns a non-Map and the cast throws.
                            Map<String, Object> route_details = (Map<String,Object>) dataSnapshot.getValue();

                            System.out.println("route_distance:"+route_details.get("distance"));
                            // Each field is optional. An absent distance or name leaves that view
                            // and its Utility value untouched.
                            if (route_details.get("distance") !=null){
                                String distance=route_details.get("distance").toString();
                                // Distance must be a whole number. A stored 12 gives "12" and
                                // parses, but "12.5" makes Long.parseLong throw.
                                Utility.setBus_booking_distance(Long.parseLong(distance));
                                // The same parsed value goes both to Utility and, formatted, to
                                // the header.
                                route_distance.setText(Utility.getFormatedNumberInt(Long.parseLong(distance)));
                            }

                            if (route_details.get("name") !=null){
                                String routeName=route_details.get("name").toString();
                                Utility.setBus_booking_route_name(routeName);
                                route_name.setText(routeName);
                            }

                        }
                    }

                    @Override
                    public void onCancelled(@NonNull DatabaseError databaseError) {

                    }
                });


        // Each child that matches the query is deserialized into a BusesList through the model's
        // getters and setters.
        FirebaseRecyclerOptions<BusesList> busOptions = new FirebaseRecyclerOptions.Builder<BusesList>()

                .setQuery(query, BusesList.class)

                .build();

        System.out.println("busOptions:"+busOptions);


        busListAdapter = new FirebaseRecyclerAdapter<BusesList, BusListViewHolder>(busOptions) {
            @Override
            protected void onBindViewHolder(@NonNull BusListViewHolder holder, final int position, @NonNull BusesList model) {
                // This is the database key of the schedule child at this position. setKey writes
                // it into a hidden view that the seat button reads back.
                final String key = getRef(position).getKey();

                holder.setTitle(model.getBus_name());
                holder.setSubTitile(model.getBus_info());
                holder.setFacilities(model.getFacilities());
                holder.setKey(key);

                holder.setRoueFrom(model.getStart_place());
                holder.setRouteTo(model.getEnd_place());
                holder.setStartTime(model.getStart_time());
                holder.setEndTime(model.getEnd_time());

                holder.setDuration(model.getTrip_duration());
                holder.setRatingText(Utility.getFormatedNumberDouble(model.getBus_rating()));
                holder.setFee(Utility.getFormatedNumber(model.getPrice()));

                holder.setBusType(model.getBus_type());


                holder.mView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {

                    }
                });


                // The listener is set again on every bind, replacing the one left by the view's
                // previous row, so the captured model and holder always match the row now shown.
                final Button button = holder.mView.findViewById(R.id.bus_vh_view_seat_btn);
                button.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {


                        // This reads back the key that setKey wrote during this bind, which is the
                        // same value as key above.
                        TextView keyView = holder.mView.findViewById(R.id.bus_vh_key);
                        // The selected schedule and its key go into Utility before startActivity,
                        // since the next screen takes them from there rather than from the intent.
                        Utility.setBusesList(model);
                        Utility.setBus_selected_schedule(keyView.getText().toString());

                        Intent intent = new Intent(BusesListActivity.this, BusSelectSeatActivity.class);
                        startActivity(intent);


                    }
                });
            }

            @NonNull
            @Override
            public BusListViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
                // attachToRoot is false because RecyclerView adds the item view to the parent
                // itself.
                View view = LayoutInflater.from(parent.getContext())
                        .inflate(R.layout.viewholder_buses_list, parent, false);

                return new BusListViewHolder(view);
            }

            @Override

            public void onDataChanged() {

                // onDataChanged runs again after later updates, so this guard turns those calls
                // into no-ops once the spinner is gone.
                if (progress != null && progress.isShowing()) {

                    progress.dismiss();

                }

            }
        };

        busListView.setAdapter(busListAdapter);
    }

    @Override

    public boolean onOptionsItemSelected(MenuItem menuItem) {

        // After finish(), the home case falls through to super, and that result is returned.
        switch (menuItem.getItemId()) {

            case android.R.id.home:

                finish();

        }

        return super.onOptionsItemSelected(menuItem);

    }

    private ProgressDialog progress;

    private RecyclerView busListView;

    private FirebaseRecyclerAdapter<BusesList, BusListViewHolder> busListAdapter;

    private LinearLayoutManager mLayoutManager;

    @Override
    public void onStart() {
        super.onStart();
        // startListening attaches the query listener, and stopListening in onStop detaches it.
        // While stopped, the list receives no updates. The adapter must already be built in
        // onCreate.
        busListAdapter.startListening();
    }

    @Override
    public void onStop() {
        super.onStop();
        busListAdapter.stopListening();
    }

    /**
     * Each setter looks up its target view by id inside mView on every call and writes one field
     * of the row.
     */
    public static class BusListViewHolder extends RecyclerView.ViewHolder {

        View mView;

        public BusListViewHolder(View itemView) {
            super(itemView);
            mView = itemView;

        }

        public void setKey(String key) {

            TextView keyView = mView.findViewById(R.id.bus_vh_key);
            keyView.setText(key);

        }


        public void setTitle(String title) {

            TextView name = mView.findViewById(R.id.bus_title);

            name.setText(title);

        }

        public void setSubTitile(String info) {

            TextView subTitile = mView.findViewById(R.id.bus_sub_title);

            subTitile.setText(info);

        }

        public void setRoueFrom(String roue_from) {

            TextView roueFrom = mView.findViewById(R.id.bus_vh_route_from);
            roueFrom.setText(roue_from);

        }

        public void setRouteTo(String roue_to) {

            TextView view = mView.findViewById(R.id.bus_vh_route_to);
            view.setText(roue_to);

        }


        public void setStartTime(String start_time) {

            TextView view = mView.findViewById(R.id.bus_vh_route_from_time);
            view.setText(start_time);

        }

        public void setEndTime(String end_time) {

            TextView view = mView.findViewById(R.id.bus_vh_route_to_time);
            view.setText(end_time);

        }

        public void setFacilities(String facilities) {

            TextView view = mView.findViewById(R.id.bus_vh_facilities);
            view.setText(facilities);

        }

        public void setDuration(String duration) {

            TextView view = mView.findViewById(R.id.bus_vh_duration);
            view.setText(duration);

        }

        public void setFee(String fee) {

            TextView view = mView.findViewById(R.id.bus_vh_fee);
            view.setText(fee);

        }

        public void setRatingText(String rating) {

            TextView view = mView.findViewById(R.id.bus_vh_rating_text);
            view.setText(rating);

            RatingBar ratingBar=mView.findViewById(R.id.bus_vh_rating_view);
            // A null rating shows 5 stars. Otherwise the text must parse as a plain float, e.g.
            // "4.5" gives 4.5 stars, and anything non-numeric throws NumberFormatException.
            float stars=5;

            if (rating != null) {
                stars=Float.parseFloat(rating);
            }

            ratingBar.setRating(stars);

        }

        public void setBusType(String type) {

            ImageView view = mView.findViewById(R.id.bus_vh_top_img);

            // The AC header is set first so that a recycled view never keeps the previous row's
            // image. Types that match none of the three strings keep it. A null type throws at the
            // first equals.
            view.setImageResource(R.drawable.bus_list_ac_header);

            if (type.equals("Supper Luxury")){
                view.setImageResource(R.drawable.bus_list_ac_header);
            }

            if (type.equals("Semi Luxury")){
                view.setImageResource(R.drawable.bus_list_semi_header);
            }

            if (type.equals("Non AC")){
                view.setImageResource(R.drawable.bus_list_nonac_header);
            }

        }

    }

    @Override
    public boolean onSupportNavigateUp() {
            // Up navigation behaves exactly like the back button, returning to whatever screen is
            // below.
            onBackPressed();
            return true;
    }

    @Override
    protected void onResume() {
        super.onResume();
        // CONNECTIVITY_ACTION broadcasts reach the receiver only between onResume and onPause.
        IntentFilter filter=new IntentFilter();
        filter.addAction(ConnectivityManager.CONNECTIVITY_ACTION);
        registerReceiver(networkChangeReceiver,filter);
    }

    @Override
    protected void onPause() {
        super.onPause();
        // This must stay paired with the register in onResume, because unregistering a receiver
        // that is not registered throws IllegalArgumentException.
        unregisterReceiver(networkChangeReceiver);
    }

}
