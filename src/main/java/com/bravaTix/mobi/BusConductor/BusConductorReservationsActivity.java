/*
 * Lets a conductor pick a date and a route schedule, then opens the reserved seats for that pair.
 * The schedules come live from Bus/RouteSchedule through a FirebaseUI adapter that listens only
 * between onStart and onStop. Tapping a row stores the picker's current date and the row's
 * database key in Utility's static fields, which must both be set before
 * BusConductorReservedSeatsActivity starts. A navigation drawer leads to the Bus sign-in screen or
 * to the info and support pages.
 */
package com.bravaTix.mobi.BusConductor;

import android.content.Intent;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.bravaTix.mobi.Bus.BusHome;
import com.bravaTix.mobi.Model.RouteSchedule;
import com.bravaTix.mobi.Model.Utility;
import com.bravaTix.mobi.R;
import com.firebase.ui.database.FirebaseRecyclerAdapter;
import com.firebase.ui.database.FirebaseRecyclerOptions;
import com.google.android.material.navigation.NavigationView;
import com.google.firebase.database.FirebaseDatabase;

/**
 * The conductor's main screen: a date and the route schedules; a schedule opens its reserved
 * seats for that date.
 */
public class BusConductorReservationsActivity extends AppCompatActivity {
    /**
     * Shared by the menu-item handler and the menu icon.
     */
    private DrawerLayout drawerLayout;
    /**
     * Read only when a row is tapped, so the stored date is whatever the picker shows at that
     * moment, not at bind time.
     */
    private DatePicker datePicker;
    private FirebaseRecyclerAdapter<RouteSchedule, ScheduleViewHolder> adapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_bus_conductor_reservations);
        // Same id as the passenger dashboard's drawer root.
        drawerLayout = findViewById(R.id.BusDashboardActivity);
        datePicker = findViewById(R.id.bus_conductor_date_picker);

        NavigationView navigationView = findViewById(R.id.bus_nv);
        navigationView.setItemTextAppearance(R.style.navi_menu_text);
        navigationView.setNavigationItemSelectedListener(new NavigationView.OnNavigationItemSelectedListener() {
            @Override
            public boolean onNavigationItemSelected(@NonNull MenuItem item) {
                drawerLayout.closeDrawers();
                switch (item.getItemId()) {
                    case R.id.bus_menu_home:
                        // Starts a new sign-in screen on top; this screen stays below it.
                        startActivity(new Intent(BusConductorReservationsActivity.this, BusHome.class));
                        break;
                    case R.id.bus_menu_info:
                        startActivity(new Intent(BusConductorReservationsActivity.this, BusConductorInfoActivity.class));
                        break;
                    case R.id.bus_menu_support:
                        startActivity(new Intent(BusConductorReservationsActivity.this, BusConductorSupportActivity.class));
                        break;
                }
                // True for every item, including unhandled ids, which only close the drawer.
                return true;
            }
        });
        ((Button) findViewById(R.id.bus_dashboard_menu_icon)).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Opens the drawer from the leading edge.
                drawerLayout.openDrawer(Gravity.START);
            }
        });

        RecyclerView list = findViewById(R.id.bus_conductor_schedule_list);
        list.setLayoutManager(new LinearLayoutManager(this));
        // With no ordering set, schedules come back in key order.
        FirebaseRecyclerOptions<RouteSchedule> options = new FirebaseRecyclerOptions.Builder<RouteSchedule>()
                .setQuery(FirebaseDatabase.getInstance().getReference("Bus").child("RouteSchedule"), RouteSchedule.class)
                .build();
        adapter = new FirebaseRecyclerAdapter<RouteSchedule, ScheduleViewHolder>(options) {
            @Override
            protected void onBindViewHolder(@NonNull ScheduleViewHolder holder, int position, @NonNull RouteSchedule model) {
                // Captured at bind time, so a tap uses the key of the schedule bound to this row
                // even after the holder is reused.
                final String key = getRef(position).getKey();
                ((TextView) holder.itemView.findViewById(R.id.bus_schedule_bus)).setText(model.getBus_name());
                ((TextView) holder.itemView.findViewById(R.id.bus_schedule_route)).setText(String.format("%s %s - %s %s",
                        model.getStart_place(), model.getStart_time(), model.getEnd_place(), model.getEnd_time()));
                holder.itemView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // The same d/M/yyyy form BusBookingEntry stores, so the booking keys match.
                        Utility.setBus_booking_date(datePicker.getDayOfMonth() + "/" + (datePicker.getMonth() + 1) + "/" + datePicker.getYear());
                        Utility.setBus_selected_schedule(key);
                        // The reserved-seats screen reads the date and schedule just stored.
                        startActivity(new Intent(BusConductorReservationsActivity.this, BusConductorReservedSeatsActivity.class));
                    }
                });
            }

            @NonNull
            @Override
            public ScheduleViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
                return new ScheduleViewHolder(LayoutInflater.from(parent.getContext())
                        .inflate(R.layout.viewholder_bus_schedule, parent, false));
            }
        };
        list.setAdapter(adapter);
    }

    @Override
    public void onStart() {
        super.onStart();
        // Rows only arrive after listening starts.
        adapter.startListening();
    }

    @Override
    public void onStop() {
        super.onStop();
        // Removes the database listener while hidden.
        adapter.stopListening();
    }

    /**
     * Holds no fields; bind looks each view up on itemView.
     */
    public static class ScheduleViewHolder extends RecyclerView.ViewHolder {

        public ScheduleViewHolder(View itemView) {
            super(itemView);
        }
    }
}
