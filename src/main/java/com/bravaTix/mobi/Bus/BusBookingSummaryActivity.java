/*
 * Shows the bus trip the passenger picked in earlier steps, read from the static state in Utility,
 * and writes the booking on Confirm. The total is the bus price times the number of seats. Confirm
 * first pushes a full BusBooking under Bus/Booking and adds a qid and one child per reserved seat
 * to that same record. It then pushes a shorter BusBookingLess under the user's own BusBooking
 * list, which the history screen reads. Finally it returns to the dashboard, clearing the booking
 * screens above it.
 */
package com.bravaTix.mobi.Bus;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import com.bravaTix.mobi.Model.BusBooking;
import com.bravaTix.mobi.Model.BusBookingLess;
import com.bravaTix.mobi.Model.BusesList;
import com.bravaTix.mobi.Model.Utility;
import com.bravaTix.mobi.R;
import com.google.firebase.auth.FirebaseAuth;
import com.google.firebase.database.DatabaseReference;
import com.google.firebase.database.FirebaseDatabase;

/**
 * The bus, date, route and seats picked so far, from Utility; Confirm writes the booking.
 */
public class BusBookingSummaryActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_bus_booking_summary);
        final BusesList bus = Utility.getBusesList();
        final int seats = Utility.getBusNumberOfSeats();
        // Computed once and used by the summary text and both records on Confirm, so they all
        // agree; for example, price 250 and 3 seats give 750.
        final long total = bus.getPrice() * seats;

        ((TextView) findViewById(R.id.bus_summary_bus)).setText(bus.getBus_name());
        ((TextView) findViewById(R.id.bus_summary_from)).setText("From " + bus.getStart_place() + " " + bus.getStart_time());
        ((TextView) findViewById(R.id.bus_summary_to)).setText("To " + bus.getEnd_place() + " " + bus.getEnd_time());
        ((TextView) findViewById(R.id.bus_summary_date)).setText(Utility.getBus_booking_date());
        ((TextView) findViewById(R.id.bus_summary_route)).setText("Route " + Utility.getBus_booking_route_number());
        ((TextView) findViewById(R.id.bus_summary_seats)).setText(Utility.getBusNumString());
        ((TextView) findViewById(R.id.bus_summary_seat_count)).setText(seats + " seats");
        ((TextView) findViewById(R.id.bus_summary_total)).setText("Rs " + Utility.getFormatedNumber(total));

        findViewById(R.id.bus_summary_confirm_btn).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                FirebaseDatabase database = FirebaseDatabase.getInstance();
                // push creates a new unique child key, so every confirm makes a new record rather
                // than overwriting an older one.
                DatabaseReference booking = database.getReference("Bus").child("Booking").push();
                booking.setValue(new BusBooking(bus.getBus_info(), bus.getBus_key(), bus.getBus_name(), bus.getBus_rating(),
                        bus.getBus_type(), bus.getEnd_place(), bus.getEnd_time(), bus.getFacilities(), bus.getMode(),
                        bus.getPrice(), bus.getRoute_key(), bus.getRoute_name(), bus.getRoute_number(), bus.getSeats(), seats,
                        bus.getStart_place(), bus.getStart_time(), bus.getTrip_duration(), bus.getTrip_duration_short(), total,
                        Utility.getReserved_seats_list()));
                // The key BusSelectSeatActivity and BusConductorReservedSeatsActivity look bookings up by.
                booking.child("qid").setValue(Utility.getBus_booking_date() + "_" + Utility.getBus_selected_schedule());
                // Each reserved seat key becomes its own child set to "Reserved" on the booking
                // record, beside the fields of BusBooking.
                for (String seat : Utility.getBus_reserved_seats().keySet()) {
                    booking.child(seat).setValue("Reserved");
                }
                // This path is the one BusBookingHistoryActivity queries, so the booking shows up
                // in the passenger's history.
                database.getReference("Users").child("Customers").child(FirebaseAuth.getInstance().getCurrentUser().getUid())
                        .child("BusBooking").push().setValue(new BusBookingLess(bus.getStart_place(), bus.getStart_time(),
                        bus.getEnd_place(), bus.getEnd_time(), seats, total, Utility.getBus_selected_schedule(),
                        Utility.getBus_booking_date()));

                Toast.makeText(BusBookingSummaryActivity.this, "Your seats are booked", Toast.LENGTH_SHORT).show();
                Intent dashboard = new Intent(BusBookingSummaryActivity.this, BusDashboardActivity.class);
                // If the dashboard is already on the back stack, the activities above it are
                // closed, so Back does not lead into the finished booking steps.
                dashboard.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                startActivity(dashboard);
                // Also closes this screen.
                finish();
            }
        });
    }
}
