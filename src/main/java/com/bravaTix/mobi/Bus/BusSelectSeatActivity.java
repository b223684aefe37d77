/*
 * Shows a chosen bus trip, lets the passenger pick among 33 seats, and hands the picks to the
 * summary screen through static Utility accessors. onCreate fills the header from
 * Utility.getBusesList() and wires Back and Reserve Now. It then reads the Bus/Booking records
 * whose qid equals the booking date and the selected schedule joined by an underscore. Seats that
 * a matching record marks "Reserved" turn red and lock, and the seat buttons get click listeners
 * only in that read's success callback. Two booleans per seat track whether it may be picked and
 * whether it is. Reserve Now turns the picked ones into a shared map, a count and two text lists.
 */
package com.bravaTix.mobi.Bus;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.RatingBar;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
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

/**
 * Seat N is named the same way in four places that must stay in step: the button seat_N, the lock
 * flag seat_bool_N, the pick flag seat_selected_N, and the key seat_id_N used both in the
 * reservation map and in booking records. N is written as two digits from 01 to 33. No table links
 * them at run time. Each seat's code is written out separately, so an edit made for one seat has
 * to be repeated for every other seat it should affect.
 */
public class BusSelectSeatActivity extends AppCompatActivity {
    private FirebaseAuth mAuth;
    FirebaseDatabase database;
    /**
     * Points at the Bus/Booking node. It is queried once, by each record's qid child, to find the
     * seats already reserved for the chosen date and schedule.
     */
    DatabaseReference myRef;
    /**
     * Seat buttons 01 to 33. Their background is the only display of a seat's state: red for
     * reserved, blue for picked, and green for released after a pick.
     */
    Button seat_01, seat_02, seat_03, seat_04, seat_05, seat_06, seat_07, seat_08, seat_09, seat_10, seat_11, seat_12,
            seat_13, seat_14, seat_15, seat_16, seat_17, seat_18, seat_19, seat_20, seat_21, seat_22, seat_23,
            seat_24, seat_25, seat_26, seat_27, seat_28, seat_29, seat_30, seat_31, seat_32, seat_33;
    /**
     * Header text views. They are written once in onCreate from Utility values and are not updated
     * afterwards.
     */
    TextView bus_ss_title, bus_ss_sub_title, bus_ss_from_location, bus_ss_from_time, bus_ss_to_location,
            bus_ss_to_time, bus_seat_select_category, bus_ss_duration, bus_ss_route_number, bus_ss_distance,
            bus_rating_text;
    /**
     * Lock flags, where true means the seat may be toggled. All start true, and the booking read
     * sets one false when a matching record holds "Reserved" under its seat key. Nothing sets a
     * flag back to true, so a seat locked once stays locked for the life of this activity. A false
     * flag makes that seat's click handler do nothing.
     */
    boolean seat_bool_01 = true, seat_bool_02 = true, seat_bool_03 = true, seat_bool_04 = true, seat_bool_05 = true,
            seat_bool_06 = true, seat_bool_07 = true, seat_bool_08 = true, seat_bool_09 = true, seat_bool_10 = true,
            seat_bool_11 = true, seat_bool_12 = true, seat_bool_13 = true, seat_bool_14 = true, seat_bool_15 = true,
            seat_bool_16 = true, seat_bool_17 = true, seat_bool_18 = true, seat_bool_19 = true, seat_bool_20 = true,
            seat_bool_21 = true, seat_bool_22 = true, seat_bool_23 = true, seat_bool_24 = true, seat_bool_25 = true,
            seat_bool_26 = true, seat_bool_27 = true, seat_bool_28 = true, seat_bool_29 = true, seat_bool_30 = true,
            seat_bool_31 = true, seat_bool_32 = true, seat_bool_33 = true;
    /**
     * Back only closes this screen. Reserve Now is wired before the booking read starts, so it can
     * be pressed while the seats still have no listeners; in that case nothing is picked and it
     * shows the at-least-one-seat toast.
     */
    Button back, reserve_now;
    RatingBar rating;
    /**
     * Pick flags, flipped by each seat's click listener and read only by Reserve Now. Listeners
     * exist only after the booking read has set the lock flags, so a seat found reserved can never
     * be picked. The flags are not cleared when Reserve Now runs or when the summary opens, so
     * coming back to this same screen keeps the earlier picks.
     */
    boolean seat_selected_01 = false, seat_selected_02 = false, seat_selected_03 = false, seat_selected_04 = false,
            seat_selected_05 = false, seat_selected_06 = false, seat_selected_07 = false, seat_selected_08 = false,
            seat_selected_09 = false, seat_selected_10 = false, seat_selected_11 = false, seat_selected_12 = false,
            seat_selected_13 = false, seat_selected_14 = false, seat_selected_15 = false, seat_selected_16 = false,
            seat_selected_17 = false, seat_selected_18 = false, seat_selected_19 = false, seat_selected_20 = false,
            seat_selected_21 = false, seat_selected_22 = false, seat_selected_23 = false, seat_selected_24 = false,
            seat_selected_25 = false, seat_selected_26 = false, seat_selected_27 = false, seat_selected_28 = false,
            seat_selected_29 = false, seat_selected_30 = false, seat_selected_31 = false, seat_selected_32 = false,
            seat_selected_33 = false;


    /**
     * Does all setup in one pass: it binds the views, fills the header, wires the two buttons,
     * then issues the booking read whose callback finishes setup by attaching the seat listeners.
     * That callback runs later on the main thread, so every field it touches is already bound by
     * the time it runs.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout has to be set before any findViewById below. Otherwise each lookup returns
        // null and the first setText on a header view throws.
        setContentView(R.layout.activity_bus_select_seat);
        mAuth = FirebaseAuth.getInstance();
        database = FirebaseDatabase.getInstance();
        // All reads in this screen go to the Bus/Booking node of the default Firebase database,
        // and the loop below treats each child there as one booking record.
        myRef = database.getReference("Bus").child("Booking");

        //findview by id seatSelectIncudes---------------------------------------------------------
        bus_ss_title = findViewById(R.id.bus_ss_title);
        // Every id looked up here must exist in activity_bus_select_seat. A missing one leaves its
        // field null, and the first call made on that field throws NullPointerException.
        bus_ss_sub_title = findViewById(R.id.bus_ss_sub_title);
        bus_ss_from_location = findViewById(R.id.bus_ss_from_location);
        bus_ss_from_time = findViewById(R.id.bus_ss_from_time);
        bus_ss_to_location = findViewById(R.id.bus_ss_to_location);
        bus_ss_to_time = findViewById(R.id.bus_ss_to_time);
        bus_seat_select_category = findViewById(R.id.bus_seat_select_category);
        bus_ss_duration = findViewById(R.id.bus_ss_duration);
        // The route number view is looked up under the id bus_ss_routeId, which does not match the
        // field's name, so search the layout by that id.
        bus_ss_route_number = findViewById(R.id.bus_ss_routeId);
        bus_ss_distance = findViewById(R.id.bus_ss_distance);
        // The rating bar and the text beside it both show the bus rating, which is set a few lines
        // below.
        rating = findViewById(R.id.bus_seat_select_rating_view);
        bus_rating_text = findViewById(R.id.bus_seat_select_rating_text);
        back = findViewById(R.id.bus_ss_backBtn);
        reserve_now = findViewById(R.id.bus_ss_reserve_now);
        // Button N must be bound to layout id bus_ss_seat_N. Everything later assumes that seat_N
        // stands for seat N: the lock read from seat_id_N, the label "Seat N" and the colour
        // changes. A crossed binding would therefore show one seat's state on another seat's
        // button.
        seat_01 = findViewById(R.id.bus_ss_seat_01);
        seat_02 = findViewById(R.id.bus_ss_seat_02);
        seat_03 = findViewById(R.id.bus_ss_seat_03);
        seat_04 = findViewById(R.id.bus_ss_seat_04);
        seat_05 = findViewById(R.id.bus_ss_seat_05);
        seat_06 = findViewById(R.id.bus_ss_seat_06);
        seat_07 = findViewById(R.id.bus_ss_seat_07);
        seat_08 = findViewById(R.id.bus_ss_seat_08);
        seat_09 = findViewById(R.id.bus_ss_seat_09);
        seat_10 = findViewById(R.id.bus_ss_seat_10);
        seat_11 = findViewById(R.id.bus_ss_seat_11);
        seat_12 = findViewById(R.id.bus_ss_seat_12);
        seat_13 = findViewById(R.id.bus_ss_seat_13);
        seat_14 = findViewById(R.id.bus_ss_seat_14);
        seat_15 = findViewById(R.id.bus_ss_seat_15);
        seat_16 = findViewById(R.id.bus_ss_seat_16);
        seat_17 = findViewById(R.id.bus_ss_seat_17);
        seat_18 = findViewById(R.id.bus_ss_seat_18);
        seat_19 = findViewById(R.id.bus_ss_seat_19);
        seat_20 = findViewById(R.id.bus_ss_seat_20);
        seat_21 = findViewById(R.id.bus_ss_seat_21);
        seat_22 = findViewById(R.id.bus_ss_seat_22);
        seat_23 = findViewById(R.id.bus_ss_seat_23);
        seat_24 = findViewById(R.id.bus_ss_seat_24);
        seat_25 = findViewById(R.id.bus_ss_seat_25);
        seat_26 = findViewById(R.id.bus_ss_seat_26);
        seat_27 = findViewById(R.id.bus_ss_seat_27);
        seat_28 = findViewById(R.id.bus_ss_seat_28);
        seat_29 = findViewById(R.id.bus_ss_seat_29);
        seat_30 = findViewById(R.id.bus_ss_seat_30);
        seat_31 = findViewById(R.id.bus_ss_seat_31);
        seat_32 = findViewById(R.id.bus_ss_seat_32);
        // 33 is the seat count throughout. The fields, these bindings, the Reserve Now checks, the
        // per-seat values, the lock checks and the listeners each list seats 01 to 33, so a new
        // seat needs an entry in every one of those lists.
        seat_33 = findViewById(R.id.bus_ss_seat_33);
        //------------------------------------------------------------------------------------------


        //set values---------------------------------------------------------------------------------
        bus_ss_title.setText(Utility.getBusesList().getBus_name());
        // Utility.getBusesList() is called afresh for each field and has to return the chosen bus
        // by the time this screen opens. If it returned null, the first getter call here would
        // throw.
        bus_ss_sub_title.setText(Utility.getBusesList().getBus_info());
        // Place names get a fixed "From " or "To " prefix, while the start and end times are shown
        // as they come.
        bus_ss_from_location.setText("From " + Utility.getBusesList().getStart_place());
        bus_ss_from_time.setText(Utility.getBusesList().getStart_time());
        bus_ss_to_location.setText("To " + Utility.getBusesList().getEnd_place());
        bus_ss_to_time.setText(Utility.getBusesList().getEnd_time());
        bus_seat_select_category.setText(Utility.getBusesList().getBus_type());
        // Duration uses the short trip duration through Utility's double formatter, and distance
        // goes through its int formatter. The route number is shown without any formatting.
        bus_ss_duration.setText(Utility.getFormatedNumberDouble(Utility.getBusesList().getTrip_duration_short()));
        bus_ss_route_number.setText(Utility.getBus_booking_route_number());
        bus_ss_distance.setText(Utility.getFormatedNumberInt(Utility.getBus_booking_distance()));
        // RatingBar takes a float, so the rating is widened here, while the text beside it shows
        // the same rating through the double formatter.
        rating.setRating(Utility.getBusesList().getBus_rating());
        bus_rating_text.setText(Utility.getFormatedNumberDouble(Utility.getBusesList().getBus_rating()));
        // Back simply finishes this activity. It leaves Utility's reservation values as the last
        // Reserve Now press left them.
        back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
        // Rebuilds the reservation from the pick flags on every press, walking the seats in number
        // order whatever order they were tapped in. For example, picking seat 12 and then seat 03
        // gives the list "⁂ Seat 03 ⁂ Seat 12 ", the number string "Seat 03\nSeat 12\n", the count
        // 2, and map entries seat_id_03 and seat_id_12, both "Selected".
        reserve_now.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The reset has to come first. Without it, a second press, such as one after
                // returning from the summary screen, would append to the previous text and count.
                // A seat deselected since then would also remain in the map.
                Utility.getBus_reserved_seats().clear();
                Utility.setBusNumberOfSeats(0);
                Utility.setBusNumString("");
                Utility.setReserved_seats_list("");
                // Each picked seat updates the four shared values together. After this handler,
                // the count, the number of map entries and the number of lines in the number
                // string all equal the number of picked seats.
                if (seat_selected_01) {
                    // Entries are marked with "⁂ " and followed by a single space, with no other
                    // separator, so a non-empty list text ends in a space.
                    Utility.setReserved_seats_list(Utility.getReserved_seats_list() + "⁂ Seat 01 ");
                    Utility.getBus_reserved_seats().put("seat_id_01", "Selected");
                    Utility.setBusNumberOfSeats(Utility.getBusNumberOfSeats() + 1);
                    // Every entry in the number string, the last one included, ends with a
                    // newline, so two seats give two lines followed by a trailing line break.
                    Utility.setBusNumString(Utility.getBusNumString() + "Seat 01" + "\n");
                }
                if (seat_selected_02) {
                    Utility.setReserved_seats_list(Utility.getReserved_seats_list() + "⁂ Seat 02 ");
                    Utility.getBus_reserved_seats().put("seat_id_02", "Selected");
                    Utility.setBusNumberOfSeats(Utility.getBusNumberOfSeats() + 1);
                    Utility.setBusNumString(Utility.getBusNumString() + "Seat 02" + "\n");
                }
                if (seat_selected_03) {
                    Utility.setReserved_seats_list(Utility.getReserved_seats_list() + "⁂ Seat 03 ");
                    Utility.getBus_reserved_seats().put("seat_id_03", "Selected");
                    Utility.setBusNumberOfSeats(Utility.getBusNumberOfSeats() + 1);
                    Utility.setBusNumString(Utility.getBusNumString() + "Seat 03" + "\n");
                }
                // Seat 04 is handled exactly like seat 01. The four lines differ only in the seat
                // number, which must match across the label, the key and the flag.
                if (seat_selected_04) {
                    Utility.setReserved_seats_list(Utility.getReserved_seats_list() + "⁂ Seat 04 ");
                    Utility.getBus_reserved_seats().put("seat_id_04", "Selected");
                    Utility.setBusNumberOfSeats(Utility.getBusNumberOfSeats() + 1);
                    Utility.setBusNumString(Utility.getBusNumString() + "Seat 04" + "\n");
                }
                if (seat_selected_05) {
                    Utility.setReserved_seats_list(Utility.getReserved_seats_list() + "⁂ Seat 05 ");
                    Utility.getBus_reserved_seats().put("seat_id_05", "Selected");
                    Utility.setBusNumberOfSeats(Utility.getBusNumberOfSeats() + 1);
                    Utility.setBusNumString(Utility.getBusNumString() + "Seat 05" + "\n");
                }
                if (seat_selected_06) {
                    Utility.setReserved_seats_list(Utility.getReserved_seats_list() + "⁂ Seat 06 ");
                    Utility.getBus_reserved_seats().put("seat_id_06", "Selected");
                    Utility.setBusNumberOfSeats(Utility.getBusNumberOfSeats() + 1);
                    Utility.setBusNumString(Utility.getBusNumString() + "Seat 06" + "\n");
                }
                if (seat_selected_07) {
                    Utility.setReserved_seats_list(Utility.getReserved_seats_list() + "⁂ Seat 07 ");
                    Utility.getBus_reserved_seats().put("seat_id_07", "Selected");
                    Utility.setBusNumberOfSeats(Utility.getBusNumberOfSeats() + 1);
                    Utility.setBusNumString(Utility.getBusNumString() + "Seat 07" + "\n");
                }
                if (seat_selected_08) {
                    Utility.setReserved_seats_list(Utility.getReserved_seats_list() + "⁂ Seat 08 ");
                    Utility.getBus_reserved_seats().put("seat_id_08", "Selected");
                    Utility.setBusNumberOfSeats(Utility.getBusNumberOfSeats() + 1);
                    Utility.setBusNumString(Utility.getBusNumString() + "Seat 08" + "\n");
                }
                // The map key uses the same two-digit form as the booking read below, seat_id_09
                // rather than seat_id_9, so both sides name this seat identically.
                if (seat_selected_09) {
                    Utility.setReserved_seats_list(Utility.getReserved_seats_list() + "⁂ Seat 09 ");
                    Utility.getBus_reserved_seats().put("seat_id_09", "Selected");
                    Utility.setBusNumberOfSeats(Utility.getBusNumberOfSeats() + 1);
                    Utility.setBusNumString(Utility.getBusNumString() + "Seat 09" + "\n");
                }
                if (seat_selected_10) {
                    Utility.setReserved_seats_list(Utility.getReserved_seats_list() + "⁂ Seat 10 ");
                    Utility.getBus_reserved_seats().put("seat_id_10", "Selected");
                    Utility.setBusNumberOfSeats(Utility.getBusNumberOfSeats() + 1);
                    Utility.setBusNumString(Utility.getBusNumString() + "Seat 10" + "\n");
                }
                if (seat_selected_11) {
                    Utility.setReserved_seats_list(Utility.getReserved_seats_list() + "⁂ Seat 11 ");
                    Utility.getBus_reserved_seats().put("seat_id_11", "Selected");
                    Utility.setBusNumberOfSeats(Utility.getBusNumberOfSeats() + 1);
                    Utility.setBusNumString(Utility.getBusNumString() + "Seat 11" + "\n");
                }
                if (seat_selected_12) {
                    Utility.setReserved_seats_list(Utility.getReserved_seats_list() + "⁂ Seat 12 ");
                    Utility.getBus_reserved_seats().put("seat_id_12", "Selected");
                    Utility.setBusNumberOfSeats(Utility.getBusNumberOfSeats() + 1);
                    Utility.setBusNumString(Utility.getBusNumString() + "Seat 12" + "\n");
                }
                if (seat_selected_13) {
                    Utility.setReserved_seats_list(Utility.getReserved_seats_list() + "⁂ Seat 13 ");
                    Utility.getBus_reserved_seats().put("seat_id_13", "Selected");
                    Utility.setBusNumberOfSeats(Utility.getBusNumberOfSeats() + 1);
                    Utility.setBusNumString(Utility.getBusNumString() + "Seat 13" + "\n");
                }
                if (seat_selected_14) {
                    Utility.setReserved_seats_list(Utility.getReserved_seats_list() + "⁂ Seat 14 ");
                    Utility.getBus_reserved_seats().put("seat_id_14", "Selected");
                    Utility.setBusNumberOfSeats(Utility.getBusNumberOfSeats() + 1);
                    Utility.setBusNumString(Utility.getBusNumString() + "Seat 14" + "\n");
                }
                if (seat_selected_15) {
                    Utility.setReserved_seats_list(Utility.getReserved_seats_list() + "⁂ Seat 15 ");
                    Utility.getBus_reserved_seats().put("seat_id_15", "Selected");
                    Utility.setBusNumberOfSeats(Utility.getBusNumberOfSeats() + 1);
                    Utility.setBusNumString(Utility.getBusNumString() + "Seat 15" + "\n");
                }
                // The count is read back and rewritten for each picked seat. With seats 01, 02 and
                // 16 picked, it goes 0, 1, 2, 3 by the end of this block.
                if (seat_selected_16) {
                    Utility.setReserved_seats_list(Utility.getReserved_seats_list() + "⁂ Seat 16 ");
                    Utility.getBus_reserved_seats().put("seat_id_16", "Selected");
                    Utility.setBusNumberOfSeats(Utility.getBusNumberOfSeats() + 1);
                    Utility.setBusNumString(Utility.getBusNumString() + "Seat 16" + "\n");
                }
                if (seat_selected_17) {
                    Utility.setReserved_seats_list(Utility.getReserved_seats_list() + "⁂ Seat 17 ");
                    Utility.getBus_reserved_seats().put("seat_id_17", "Selected");
                    Utility.setBusNumberOfSeats(Utility.getBusNumberOfSeats() + 1);
                    Utility.setBusNumString(Utility.getBusNumString() + "Seat 17" + "\n");
                }
                if (seat_selected_18) {
                    Utility.setReserved_seats_list(Utility.getReserved_seats_list() + "⁂ Seat 18 ");
                    Utility.getBus_reserved_seats().put("seat_id_18", "Selected");
                    Utility.setBusNumberOfSeats(Utility.getBusNumberOfSeats() + 1);
                    Utility.setBusNumString(Utility.getBusNumString() + "Seat 18" + "\n");
                }
                if (seat_selected_19) {
                    Utility.setReserved_seats_list(Utility.getReserved_seats_list() + "⁂ Seat 19 ");
                    Utility.getBus_reserved_seats().put("seat_id_19", "Selected");
                    Utility.setBusNumberOfSeats(Utility.getBusNumberOfSeats() + 1);
                    Utility.setBusNumString(Utility.getBusNumString() + "Seat 19" + "\n");
                }
                if (seat_selected_20) {
                    Utility.setReserved_seats_list(Utility.getReserved_seats_list() + "⁂ Seat 20 ");
                    Utility.getBus_reserved_seats().put("seat_id_20", "Selected");
                    Utility.setBusNumberOfSeats(Utility.getBusNumberOfSeats() + 1);
                    Utility.setBusNumString(Utility.getBusNumString() + "Seat 20" + "\n");
                }
                // Seats above 20 follow the same four steps. No block reads another seat's flag,
                // so reordering the blocks would only change the order of entries in the two text
                // lists.
                if (seat_selected_21) {
                    Utility.setReserved_seats_list(Utility.getReserved_seats_list() + "⁂ Seat 21 ");
                    Utility.getBus_reserved_seats().put("seat_id_21", "Selected");
                    Utility.setBusNumberOfSeats(Utility.getBusNumberOfSeats() + 1);
                    Utility.setBusNumString(Utility.getBusNumString() + "Seat 21" + "\n");
                }
                if (seat_selected_22) {
                    Utility.setReserved_seats_list(Utility.getReserved_seats_list() + "⁂ Seat 22 ");
                    Utility.getBus_reserved_seats().put("seat_id_22", "Selected");
                    Utility.setBusNumberOfSeats(Utility.getBusNumberOfSeats() + 1);
                    Utility.setBusNumString(Utility.getBusNumString() + "Seat 22" + "\n");
                }
                if (seat_selected_23) {
                    Utility.setReserved_seats_list(Utility.getReserved_seats_list() + "⁂ Seat 23 ");
                    Utility.getBus_reserved_seats().put("seat_id_23", "Selected");
                    Utility.setBusNumberOfSeats(Utility.getBusNumberOfSeats() + 1);
                    Utility.setBusNumString(Utility.getBusNumString() + "Seat 23" + "\n");
                }
                if (seat_selected_24) {
                    Utility.setReserved_seats_list(Utility.getReserved_seats_list() + "⁂ Seat 24 ");
                    Utility.getBus_reserved_seats().put("seat_id_24", "Selected");
                    Utility.setBusNumberOfSeats(Utility.getBusNumberOfSeats() + 1);
                    Utility.setBusNumString(Utility.getBusNumString() + "Seat 24" + "\n");
                }
                if (seat_selected_25) {
                    Utility.setReserved_seats_list(Utility.getReserved_seats_list() + "⁂ Seat 25 ");
                    Utility.getBus_reserved_seats().put("seat_id_25", "Selected");
                    Utility.setBusNumberOfSeats(Utility.getBusNumberOfSeats() + 1);
                    Utility.setBusNumString(Utility.getBusNumString() + "Seat 25" + "\n");
                }
                if (seat_selected_26) {
                    Utility.setReserved_seats_list(Utility.getReserved_seats_list() + "⁂ Seat 26 ");
                    Utility.getBus_reserved_seats().put("seat_id_26", "Selected");
                    Utility.setBusNumberOfSeats(Utility.getBusNumberOfSeats() + 1);
                    Utility.setBusNumString(Utility.getBusNumString() + "Seat 26" + "\n");
                }
                if (seat_selected_27) {
                    Utility.setReserved_seats_list(Utility.getReserved_seats_list() + "⁂ Seat 27 ");
                    Utility.getBus_reserved_seats().put("seat_id_27", "Selected");
                    Utility.setBusNumberOfSeats(Utility.getBusNumberOfSeats() + 1);
                    Utility.setBusNumString(Utility.getBusNumString() + "Seat 27" + "\n");
                }
                if (seat_selected_28) {
                    Utility.setReserved_seats_list(Utility.getReserved_seats_list() + "⁂ Seat 28 ");
                    Utility.getBus_reserved_seats().put("seat_id_28", "Selected");
                    Utility.setBusNumberOfSeats(Utility.getBusNumberOfSeats() + 1);
                    Utility.setBusNumString(Utility.getBusNumString() + "Seat 28" + "\n");
                }
                if (seat_selected_29) {
                    Utility.setReserved_seats_list(Utility.getReserved_seats_list() + "⁂ Seat 29 ");
                    Utility.getBus_reserved_seats().put("seat_id_29", "Selected");
                    Utility.setBusNumberOfSeats(Utility.getBusNumberOfSeats() + 1);
                    Utility.setBusNumString(Utility.getBusNumString() + "Seat 29" + "\n");
                }
                if (seat_selected_30) {
                    Utility.setReserved_seats_list(Utility.getReserved_seats_list() + "⁂ Seat 30 ");
                    Utility.getBus_reserved_seats().put("seat_id_30", "Selected");
                    Utility.setBusNumberOfSeats(Utility.getBusNumberOfSeats() + 1);
                    Utility.setBusNumString(Utility.getBusNumString() + "Seat 30" + "\n");
                }
                if (seat_selected_31) {
                    Utility.setReserved_seats_list(Utility.getReserved_seats_list() + "⁂ Seat 31 ");
                    Utility.getBus_reserved_seats().put("seat_id_31", "Selected");
                    Utility.setBusNumberOfSeats(Utility.getBusNumberOfSeats() + 1);
                    Utility.setBusNumString(Utility.getBusNumString() + "Seat 31" + "\n");
                }
                if (seat_selected_32) {
                    Utility.setReserved_seats_list(Utility.getReserved_seats_list() + "⁂ Seat 32 ");
                    Utility.getBus_reserved_seats().put("seat_id_32", "Selected");
                    Utility.setBusNumberOfSeats(Utility.getBusNumberOfSeats() + 1);
                    Utility.setBusNumString(Utility.getBusNumString() + "Seat 32" + "\n");
                }
                // This is the last of the 33 checks. After it, the four values describe exactly
                // the seats whose pick flag was true at the moment of the press.
                if (seat_selected_33) {
                    Utility.setReserved_seats_list(Utility.getReserved_seats_list() + "⁂ Seat 33 ");
                    Utility.getBus_reserved_seats().put("seat_id_33", "Selected");
                    Utility.setBusNumberOfSeats(Utility.getBusNumberOfSeats() + 1);
                    Utility.setBusNumString(Utility.getBusNumString() + "Seat 33" + "\n");
                }
                // The decision rests on the map alone. Since the map was cleared above and only
                // picked seats add to it, empty means nothing is picked. The other three values
                // were reset as well, so a refused press leaves the count at 0 and both text lists
                // empty.
                if (Utility.getBus_reserved_seats().isEmpty()) {
                    Toast.makeText(BusSelectSeatActivity.this, "You must select at least one seat!", Toast.LENGTH_SHORT).show();
                } else {
                    // The summary screen gets no extras in the Intent and has to read the picks
                    // from Utility. This activity is not finished here, so going back from the
                    // summary returns to the same picks and colours.
                    Intent intent = new Intent(BusSelectSeatActivity.this, BusBookingSummaryActivity.class);
                    startActivity(intent);
                }
            }
        });

        //-------------------------------------------------------------------------------------------

        // load existing bookings for this date and schedule, then enable seat selection
        String query_id = Utility.getBus_booking_date() + "_" + Utility.getBus_selected_schedule();
        // The query id joins the booking date and the selected schedule with an underscore, so a
        // date D and a schedule S give "D_S". Only booking records whose qid child equals that
        // exact string are read, so a record saved with either part in a different form never
        // locks a seat here.
        System.out.println("query_id: " + query_id);
        // orderByChild with equalTo returns only the children whose qid equals query_id. A
        // single-value listener gets one snapshot of those children and then stops listening.
        // Seats reserved elsewhere after this screen loads therefore stay selectable until the
        // screen is opened again.
        myRef.orderByChild("qid").equalTo(query_id).addListenerForSingleValueEvent(new ValueEventListener() {
            @Override
            public void onDataChange(@NonNull DataSnapshot dataSnapshot) {
                System.out.println("dataSnapshot" + dataSnapshot);
                // exists() is false when no child matched, and the child count test guards the
                // same case.
                if (dataSnapshot.exists() && dataSnapshot.getChildrenCount() > 0) {
                    // One value per seat, declared outside the booking loop so it carries over
                    // between records. Each starts as a value other than "Reserved", so a seat
                    // that no booking mentions stays open.
                    String seat_id_01_value = "";
                    String seat_id_02_value = "";
                    String seat_id_03_value = "";
                    String seat_id_04_value = "";
                    String seat_id_05_value = "";
                    String seat_id_06_value = "";
                    String seat_id_07_value = "";
                    String seat_id_08_value = "";
                    String seat_id_09_value = "";
                    String seat_id_10_value = "";
                    String seat_id_11_value = "";
                    String seat_id_12_value = "";
                    String seat_id_13_value = "";
                    String seat_id_14_value = "";
                    String seat_id_15_value = "";
                    String seat_id_16_value = "";
                    String seat_id_17_value = "";
                    String seat_id_18_value = "";
                    String seat_id_19_value = "";
                    String seat_id_20_value = "";
                    String seat_id_21_value = "";
                    String seat_id_22_value = "";
                    String seat_id_23_value = "";
                    String seat_id_24_value = "";
                    String seat_id_25_value = "";
                    String seat_id_26_value = "";
                    String seat_id_27_value = "";
                    String seat_id_28_value = "";
                    String seat_id_29_value = "";
                    String seat_id_30_value = "";
                    String seat_id_31_value = "";
                    String seat_id_32_value = "";
                    String seat_id_33_value = "";
                    // Each child is one booking record. A record that lacks a seat's key leaves
                    // that seat's value as the previous record left it, so a value set by one
                    // booking is seen again while checking later ones.
                    for (DataSnapshot ds : dataSnapshot.getChildren()) {
                        // Each matched child has to be an object node. The Firebase client returns
                        // those as a Map from child key to value, and this unchecked cast relies
                        // on that.
                        Map<String, Object> booking = (Map<String, Object>) ds.getValue();
                        System.out.println("seat_id_01:" + booking.get("seat_id_01"));
                        System.out.println("seat_id_01:" + booking.get("seat_id_01"));
                        // Any present value is turned into text with toString, so only the exact,
                        // case-sensitive text "Reserved" will lock the seat below; any other
                        // stored value keeps the seat open. A missing key is skipped, and the
                        // value from an earlier record stands.
                        if (booking.get("seat_id_01") != null) {
                            seat_id_01_value = booking.get("seat_id_01").toString();
                        }
                        if (booking.get("seat_id_02") != null) {
                            seat_id_02_value = booking.get("seat_id_02").toString();
                        }
                        if (booking.get("seat_id_03") != null) {
                            seat_id_03_value = booking.get("seat_id_03").toString();
                        }
                        if (booking.get("seat_id_04") != null) {
                            seat_id_04_value = booking.get("seat_id_04").toString();
                        }
                        if (booking.get("seat_id_05") != null) {
                            seat_id_05_value = booking.get("seat_id_05").toString();
                        }
                        if (booking.get("seat_id_06") != null) {
                            seat_id_06_value = booking.get("seat_id_06").toString();
                        }
                        if (booking.get("seat_id_07") != null) {
                            seat_id_07_value = booking.get("seat_id_07").toString();
                        }
                        if (booking.get("seat_id_08") != null) {
                            seat_id_08_value = booking.get("seat_id_08").toString();
                        }
                        if (booking.get("seat_id_09") != null) {
                            seat_id_09_value = booking.get("seat_id_09").toString();
                        }
                        if (booking.get("seat_id_10") != null) {
                            seat_id_10_value = booking.get("seat_id_10").toString();
                        }
                        if (booking.get("seat_id_11") != null) {
                            seat_id_11_value = booking.get("seat_id_11").toString();
                        }
                        if (booking.get("seat_id_12") != null) {
                            seat_id_12_value = booking.get("seat_id_12").toString();
                        }
                        if (booking.get("seat_id_13") != null) {
                            seat_id_13_value = booking.get("seat_id_13").toString();
                        }
                        if (booking.get("seat_id_14") != null) {
                            seat_id_14_value = booking.get("seat_id_14").toString();
                        }
                        if (booking.get("seat_id_15") != null) {
                            seat_id_15_value = booking.get("seat_id_15").toString();
                        }
                        if (booking.get("seat_id_16") != null) {
                            seat_id_16_value = booking.get("seat_id_16").toString();
                        }
                        if (booking.get("seat_id_17") != null) {
                            seat_id_17_value = booking.get("seat_id_17").toString();
                        }
                        if (booking.get("seat_id_18") != null) {
                            seat_id_18_value = booking.get("seat_id_18").toString();
                        }
                        // Keys are looked up one by one on each record. The order of these reads
                        // does not matter, since each seat writes only its own value.
                        if (booking.get("seat_id_19") != null) {
                            seat_id_19_value = booking.get("seat_id_19").toString();
                        }
                        if (booking.get("seat_id_20") != null) {
                            seat_id_20_value = booking.get("seat_id_20").toString();
                        }
                        if (booking.get("seat_id_21") != null) {
                            seat_id_21_value = booking.get("seat_id_21").toString();
                        }
                        if (booking.get("seat_id_22") != null) {
                            seat_id_22_value = booking.get("seat_id_22").toString();
                        }
                        if (booking.get("seat_id_23") != null) {
                            seat_id_23_value = booking.get("seat_id_23").toString();
                        }
                        if (booking.get("seat_id_24") != null) {
                            seat_id_24_value = booking.get("seat_id_24").toString();
                        }
                        if (booking.get("seat_id_25") != null) {
                            seat_id_25_value = booking.get("seat_id_25").toString();
                        }
                        if (booking.get("seat_id_26") != null) {
                            seat_id_26_value = booking.get("seat_id_26").toString();
                        }
                        if (booking.get("seat_id_27") != null) {
                            seat_id_27_value = booking.get("seat_id_27").toString();
                        }
                        if (booking.get("seat_id_28") != null) {
                            seat_id_28_value = booking.get("seat_id_28").toString();
                        }
                        if (booking.get("seat_id_29") != null) {
                            seat_id_29_value = booking.get("seat_id_29").toString();
                        }
                        if (booking.get("seat_id_30") != null) {
                            seat_id_30_value = booking.get("seat_id_30").toString();
                        }
                        if (booking.get("seat_id_31") != null) {
                            seat_id_31_value = booking.get("seat_id_31").toString();
                        }
                        if (booking.get("seat_id_32") != null) {
                            seat_id_32_value = booking.get("seat_id_32").toString();
                        }
                        // Seat 33's key is the last one read. Keys beyond seat_id_33 in a record
                        // are ignored, because nothing here reads them.
                        if (booking.get("seat_id_33") != null) {
                            seat_id_33_value = booking.get("seat_id_33").toString();
                        }

                        // The lock test runs inside the loop, after each record, so a seat locks
                        // as soon as any record so far has left "Reserved" in its value. Locking
                        // paints the seat red and clears its flag. A later record may change the
                        // value, but nothing repaints the seat or sets its flag back, so one
                        // reservation is enough to lock it for good.
                        if (seat_id_01_value.equals("Reserved")) {
                            seat_01.setBackgroundResource(R.drawable.bus_seat_red);
                            seat_bool_01 = false;
                        }
                        if (seat_id_02_value.equals("Reserved")) {
                            seat_02.setBackgroundResource(R.drawable.bus_seat_red);
                            seat_bool_02 = false;
                        }
                        if (seat_id_03_value.equals("Reserved")) {
                            seat_03.setBackgroundResource(R.drawable.bus_seat_red);
                            seat_bool_03 = false;
                        }
                        if (seat_id_04_value.equals("Reserved")) {
                            seat_04.setBackgroundResource(R.drawable.bus_seat_red);
                            seat_bool_04 = false;
                        }
                        // Worked case: record A holds seat_id_05 "Reserved" and record B holds
                        // seat_id_07 "Reserved". After A, seat 05 locks. B has no seat_id_05, so
                        // that value stays "Reserved" and seat 05 is painted red again with no
                        // visible change, while seat 07 now locks as well.
                        if (seat_id_05_value.equals("Reserved")) {
                            seat_05.setBackgroundResource(R.drawable.bus_seat_red);
                            seat_bool_05 = false;
                        }
                        if (seat_id_06_value.equals("Reserved")) {
                            seat_06.setBackgroundResource(R.drawable.bus_seat_red);
                            seat_bool_06 = false;
                        }
                        if (seat_id_07_value.equals("Reserved")) {
                            seat_07.setBackgroundResource(R.drawable.bus_seat_red);
                            seat_bool_07 = false;
                        }
                        if (seat_id_08_value.equals("Reserved")) {
                            seat_08.setBackgroundResource(R.drawable.bus_seat_red);
                            seat_bool_08 = false;
                        }
                        if (seat_id_09_value.equals("Reserved")) {
                            seat_09.setBackgroundResource(R.drawable.bus_seat_red);
                            seat_bool_09 = false;
                        }
                        // A seat already locked by an earlier record gets the same red background
                        // and false flag again, and repeating the lock has no further effect.
                        if (seat_id_10_value.equals("Reserved")) {
                            seat_10.setBackgroundResource(R.drawable.bus_seat_red);
                            seat_bool_10 = false;
                        }
                        if (seat_id_11_value.equals("Reserved")) {
                            seat_11.setBackgroundResource(R.drawable.bus_seat_red);
                            seat_bool_11 = false;
                        }
                        if (seat_id_12_value.equals("Reserved")) {
                            seat_12.setBackgroundResource(R.drawable.bus_seat_red);
                            seat_bool_12 = false;
                        }
                        if (seat_id_13_value.equals("Reserved")) {
                            seat_13.setBackgroundResource(R.drawable.bus_seat_red);
                            seat_bool_13 = false;
                        }
                        if (seat_id_14_value.equals("Reserved")) {
                            seat_14.setBackgroundResource(R.drawable.bus_seat_red);
                            seat_bool_14 = false;
                        }
                        if (seat_id_15_value.equals("Reserved")) {
                            seat_15.setBackgroundResource(R.drawable.bus_seat_red);
                            seat_bool_15 = false;
                        }
                        if (seat_id_16_value.equals("Reserved")) {
                            seat_16.setBackgroundResource(R.drawable.bus_seat_red);
                            seat_bool_16 = false;
                        }
                        if (seat_id_17_value.equals("Reserved")) {
                            seat_17.setBackgroundResource(R.drawable.bus_seat_red);
                            seat_bool_17 = false;
                        }
                        if (seat_id_18_value.equals("Reserved")) {
                            seat_18.setBackgroundResource(R.drawable.bus_seat_red);
                            seat_bool_18 = false;
                        }
                        if (seat_id_19_value.equals("Reserved")) {
                            seat_19.setBackgroundResource(R.drawable.bus_seat_red);
                            seat_bool_19 = false;
                        }
                        if (seat_id_20_value.equals("Reserved")) {
                            seat_20.setBackgroundResource(R.drawable.bus_seat_red);
                            seat_bool_20 = false;
                        }
                        if (seat_id_21_value.equals("Reserved")) {
                            seat_21.setBackgroundResource(R.drawable.bus_seat_red);
                            seat_bool_21 = false;
                        }
                        // This tests only the value gathered for this seat, so the lock on one
                        // seat never depends on another seat's key.
                        if (seat_id_22_value.equals("Reserved")) {
                            seat_22.setBackgroundResource(R.drawable.bus_seat_red);
                            seat_bool_22 = false;
                        }
                        if (seat_id_23_value.equals("Reserved")) {
                            seat_23.setBackgroundResource(R.drawable.bus_seat_red);
                            seat_bool_23 = false;
                        }
                        if (seat_id_24_value.equals("Reserved")) {
                            seat_24.setBackgroundResource(R.drawable.bus_seat_red);
                            seat_bool_24 = false;
                        }
                        if (seat_id_25_value.equals("Reserved")) {
                            seat_25.setBackgroundResource(R.drawable.bus_seat_red);
                            seat_bool_25 = false;
                        }
                        if (seat_id_26_value.equals("Reserved")) {
                            seat_26.setBackgroundResource(R.drawable.bus_seat_red);
                            seat_bool_26 = false;
                        }
                        if (seat_id_27_value.equals("Reserved")) {
                            seat_27.setBackgroundResource(R.drawable.bus_seat_red);
                            seat_bool_27 = false;
                        }
                        if (seat_id_28_value.equals("Reserved")) {
                            seat_28.setBackgroundResource(R.drawable.bus_seat_red);
                            seat_bool_28 = false;
                        }
                        if (seat_id_29_value.equals("Reserved")) {
                            seat_29.setBackgroundResource(R.drawable.bus_seat_red);
                            seat_bool_29 = false;
                        }
                        if (seat_id_30_value.equals("Reserved")) {
                            seat_30.setBackgroundResource(R.drawable.bus_seat_red);
                            seat_bool_30 = false;
                        }
                        if (seat_id_31_value.equals("Reserved")) {
                            seat_31.setBackgroundResource(R.drawable.bus_seat_red);
                            seat_bool_31 = false;
                        }
                        if (seat_id_32_value.equals("Reserved")) {
                            seat_32.setBackgroundResource(R.drawable.bus_seat_red);
                            seat_bool_32 = false;
                        }
                        // After the last record, the red seats and false flags together cover
                        // every seat that any matching record marked "Reserved".
                        if (seat_id_33_value.equals("Reserved")) {
                            seat_33.setBackgroundResource(R.drawable.bus_seat_red);
                            seat_bool_33 = false;
                        }
                    }
                }
                //---------------------------------------------------------------------------------
                seat_01.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // A tap on a locked seat is ignored entirely: its pick flag stays false
                        // and its red background stays.
                        if (seat_bool_01) {
                            // Each tap flips the pick, so two taps in a row leave the seat as it
                            // was before them.
                            if (seat_selected_01) {
                                seat_selected_01 = false;
                            } else {
                                seat_selected_01 = true;
                            }
                            // Blue marks a picked seat and green an unpicked one. Before the first
                            // tap, the background is whatever the layout gave it, so green appears
                            // only after a seat has been picked and released.
                            int set_bg = seat_selected_01 ? R.drawable.bus_seat_blue : R.drawable.bus_seat_green;
                            seat_01.setBackgroundResource(set_bg);
                        }
                    }
                });
                // Seat 02 has the same handler with its own button and flags. A handler touches
                // only its own seat, so picking one seat never changes another.
                seat_02.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        if (seat_bool_02) {
                            if (seat_selected_02) {
                                seat_selected_02 = false;
                            } else {
                                seat_selected_02 = true;
                            }
                            int set_bg = seat_selected_02 ? R.drawable.bus_seat_blue : R.drawable.bus_seat_green;
                            seat_02.setBackgroundResource(set_bg);
                        }
                    }
                });
                seat_03.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        if (seat_bool_03) {
                            if (seat_selected_03) {
                                seat_selected_03 = false;
                            } else {
                                seat_selected_03 = true;
                            }
                            int set_bg = seat_selected_03 ? R.drawable.bus_seat_blue : R.drawable.bus_seat_green;
                            seat_03.setBackgroundResource(set_bg);
                        }
                    }
                });
                seat_04.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        if (seat_bool_04) {
                            if (seat_selected_04) {
                                seat_selected_04 = false;
                            } else {
                                seat_selected_04 = true;
                            }
                            int set_bg = seat_selected_04 ? R.drawable.bus_seat_blue : R.drawable.bus_seat_green;
                            seat_04.setBackgroundResource(set_bg);
                        }
                    }
                });
                seat_05.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        if (seat_bool_05) {
                            if (seat_selected_05) {
                                seat_selected_05 = false;
                            } else {
                                seat_selected_05 = true;
                            }
                            int set_bg = seat_selected_05 ? R.drawable.bus_seat_blue : R.drawable.bus_seat_green;
                            seat_05.setBackgroundResource(set_bg);
                        }
                    }
                });
                // Same toggle for seat 06. The lock flag it tests was already final when this
                // listener was attached.
                seat_06.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        if (seat_bool_06) {
                            if (seat_selected_06) {
                                seat_selected_06 = false;
                            } else {
                                seat_selected_06 = true;
                            }
                            int set_bg = seat_selected_06 ? R.drawable.bus_seat_blue : R.drawable.bus_seat_green;
                            seat_06.setBackgroundResource(set_bg);
                        }
                    }
                });
                seat_07.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        if (seat_bool_07) {
                            if (seat_selected_07) {
                                seat_selected_07 = false;
                            } else {
                                seat_selected_07 = true;
                            }
                            int set_bg = seat_selected_07 ? R.drawable.bus_seat_blue : R.drawable.bus_seat_green;
                            seat_07.setBackgroundResource(set_bg);
                        }
                    }
                });
                seat_08.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        if (seat_bool_08) {
                            if (seat_selected_08) {
                                seat_selected_08 = false;
                            } else {
                                seat_selected_08 = true;
                            }
                            int set_bg = seat_selected_08 ? R.drawable.bus_seat_blue : R.drawable.bus_seat_green;
                            seat_08.setBackgroundResource(set_bg);
                        }
                    }
                });
                seat_09.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        if (seat_bool_09) {
                            if (seat_selected_09) {
                                seat_selected_09 = false;
                            } else {
                                seat_selected_09 = true;
                            }
                            int set_bg = seat_selected_09 ? R.drawable.bus_seat_blue : R.drawable.bus_seat_green;
                            seat_09.setBackgroundResource(set_bg);
                        }
                    }
                });
                seat_10.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        if (seat_bool_10) {
                            if (seat_selected_10) {
                                seat_selected_10 = false;
                            } else {
                                seat_selected_10 = true;
                            }
                            int set_bg = seat_selected_10 ? R.drawable.bus_seat_blue : R.drawable.bus_seat_green;
                            seat_10.setBackgroundResource(set_bg);
                        }
                    }
                });
                seat_11.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        if (seat_bool_11) {
                            if (seat_selected_11) {
                                seat_selected_11 = false;
                            } else {
                                seat_selected_11 = true;
                            }
                            int set_bg = seat_selected_11 ? R.drawable.bus_seat_blue : R.drawable.bus_seat_green;
                            seat_11.setBackgroundResource(set_bg);
                        }
                    }
                });
                seat_12.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        if (seat_bool_12) {
                            if (seat_selected_12) {
                                seat_selected_12 = false;
                            } else {
                                seat_selected_12 = true;
                            }
                            int set_bg = seat_selected_12 ? R.drawable.bus_seat_blue : R.drawable.bus_seat_green;
                            seat_12.setBackgroundResource(set_bg);
                        }
                    }
                });
                // Like the others, seat 13's listener is created in the read callback, so a tap on
                // this button does nothing before the read returns.
                seat_13.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        if (seat_bool_13) {
                            if (seat_selected_13) {
                                seat_selected_13 = false;
                            } else {
                                seat_selected_13 = true;
                            }
                            int set_bg = seat_selected_13 ? R.drawable.bus_seat_blue : R.drawable.bus_seat_green;
                            seat_13.setBackgroundResource(set_bg);
                        }
                    }
                });
                seat_14.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        if (seat_bool_14) {
                            if (seat_selected_14) {
                                seat_selected_14 = false;
                            } else {
                                seat_selected_14 = true;
                            }
                            int set_bg = seat_selected_14 ? R.drawable.bus_seat_blue : R.drawable.bus_seat_green;
                            seat_14.setBackgroundResource(set_bg);
                        }
                    }
                });
                seat_15.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        if (seat_bool_15) {
                            if (seat_selected_15) {
                                seat_selected_15 = false;
                            } else {
                                seat_selected_15 = true;
                            }
                            int set_bg = seat_selected_15 ? R.drawable.bus_seat_blue : R.drawable.bus_seat_green;
                            seat_15.setBackgroundResource(set_bg);
                        }
                    }
                });
                seat_16.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        if (seat_bool_16) {
                            if (seat_selected_16) {
                                seat_selected_16 = false;
                            } else {
                                seat_selected_16 = true;
                            }
                            int set_bg = seat_selected_16 ? R.drawable.bus_seat_blue : R.drawable.bus_seat_green;
                            seat_16.setBackgroundResource(set_bg);
                        }
                    }
                });
                seat_17.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        if (seat_bool_17) {
                            if (seat_selected_17) {
                                seat_selected_17 = false;
                            } else {
                                seat_selected_17 = true;
                            }
                            int set_bg = seat_selected_17 ? R.drawable.bus_seat_blue : R.drawable.bus_seat_green;
                            seat_17.setBackgroundResource(set_bg);
                        }
                    }
                });
                seat_18.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        if (seat_bool_18) {
                            if (seat_selected_18) {
                                seat_selected_18 = false;
                            } else {
                                seat_selected_18 = true;
                            }
                            int set_bg = seat_selected_18 ? R.drawable.bus_seat_blue : R.drawable.bus_seat_green;
                            seat_18.setBackgroundResource(set_bg);
                        }
                    }
                });
                seat_19.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        if (seat_bool_19) {
                            if (seat_selected_19) {
                                seat_selected_19 = false;
                            } else {
                                seat_selected_19 = true;
                            }
                            int set_bg = seat_selected_19 ? R.drawable.bus_seat_blue : R.drawable.bus_seat_green;
                            seat_19.setBackgroundResource(set_bg);
                        }
                    }
                });
                // Seat 20 toggles the same way. A picked seat becomes part of the reservation only
                // when Reserve Now is pressed, not at tap time.
                seat_20.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        if (seat_bool_20) {
                            if (seat_selected_20) {
                                seat_selected_20 = false;
                            } else {
                                seat_selected_20 = true;
                            }
                            int set_bg = seat_selected_20 ? R.drawable.bus_seat_blue : R.drawable.bus_seat_green;
                            seat_20.setBackgroundResource(set_bg);
                        }
                    }
                });
                seat_21.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        if (seat_bool_21) {
                            if (seat_selected_21) {
                                seat_selected_21 = false;
                            } else {
                                seat_selected_21 = true;
                            }
                            int set_bg = seat_selected_21 ? R.drawable.bus_seat_blue : R.drawable.bus_seat_green;
                            seat_21.setBackgroundResource(set_bg);
                        }
                    }
                });
                seat_22.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        if (seat_bool_22) {
                            if (seat_selected_22) {
                                seat_selected_22 = false;
                            } else {
                                seat_selected_22 = true;
                            }
                            int set_bg = seat_selected_22 ? R.drawable.bus_seat_blue : R.drawable.bus_seat_green;
                            seat_22.setBackgroundResource(set_bg);
                        }
                    }
                });
                seat_23.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        if (seat_bool_23) {
                            if (seat_selected_23) {
                                seat_selected_23 = false;
                            } else {
                                seat_selected_23 = true;
                            }
                            int set_bg = seat_selected_23 ? R.drawable.bus_seat_blue : R.drawable.bus_seat_green;
                            seat_23.setBackgroundResource(set_bg);
                        }
                    }
                });
                seat_24.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        if (seat_bool_24) {
                            if (seat_selected_24) {
                                seat_selected_24 = false;
                            } else {
                                seat_selected_24 = true;
                            }
                            int set_bg = seat_selected_24 ? R.drawable.bus_seat_blue : R.drawable.bus_seat_green;
                            seat_24.setBackgroundResource(set_bg);
                        }
                    }
                });
                seat_25.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        if (seat_bool_25) {
                            if (seat_selected_25) {
                                seat_selected_25 = false;
                            } else {
                                seat_selected_25 = true;
                            }
                            int set_bg = seat_selected_25 ? R.drawable.bus_seat_blue : R.drawable.bus_seat_green;
                            seat_25.setBackgroundResource(set_bg);
                        }
                    }
                });
                seat_26.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        if (seat_bool_26) {
                            if (seat_selected_26) {
                                seat_selected_26 = false;
                            } else {
                                seat_selected_26 = true;
                            }
                            int set_bg = seat_selected_26 ? R.drawable.bus_seat_blue : R.drawable.bus_seat_green;
                            seat_26.setBackgroundResource(set_bg);
                        }
                    }
                });
                seat_27.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        if (seat_bool_27) {
                            // Seat 27's flip writes only its own pick flag. The shared Utility
                            // values change only inside Reserve Now.
                            if (seat_selected_27) {
                                seat_selected_27 = false;
                            } else {
                                seat_selected_27 = true;
                            }
                            int set_bg = seat_selected_27 ? R.drawable.bus_seat_blue : R.drawable.bus_seat_green;
                            seat_27.setBackgroundResource(set_bg);
                        }
                    }
                });
                seat_28.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        if (seat_bool_28) {
                            if (seat_selected_28) {
                                seat_selected_28 = false;
                            } else {
                                seat_selected_28 = true;
                            }
                            int set_bg = seat_selected_28 ? R.drawable.bus_seat_blue : R.drawable.bus_seat_green;
                            seat_28.setBackgroundResource(set_bg);
                        }
                    }
                });
                seat_29.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        if (seat_bool_29) {
                            if (seat_selected_29) {
                                seat_selected_29 = false;
                            } else {
                                seat_selected_29 = true;
                            }
                            int set_bg = seat_selected_29 ? R.drawable.bus_seat_blue : R.drawable.bus_seat_green;
                            seat_29.setBackgroundResource(set_bg);
                        }
                    }
                });
                seat_30.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // Seat 30 toggles like the rest. The colour is recomputed from the flag
                        // after the flip rather than toggled on its own, so the button and the
                        // flag cannot drift apart.
                        if (seat_bool_30) {
                            if (seat_selected_30) {
                                seat_selected_30 = false;
                            } else {
                                seat_selected_30 = true;
                            }
                            int set_bg = seat_selected_30 ? R.drawable.bus_seat_blue : R.drawable.bus_seat_green;
                            seat_30.setBackgroundResource(set_bg);
                        }
                    }
                });
                seat_31.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        if (seat_bool_31) {
                            if (seat_selected_31) {
                                seat_selected_31 = false;
                            } else {
                                seat_selected_31 = true;
                            }
                            int set_bg = seat_selected_31 ? R.drawable.bus_seat_blue : R.drawable.bus_seat_green;
                            seat_31.setBackgroundResource(set_bg);
                        }
                    }
                });
                seat_32.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        if (seat_bool_32) {
                            if (seat_selected_32) {
                                seat_selected_32 = false;
                            } else {
                                seat_selected_32 = true;
                            }
                            int set_bg = seat_selected_32 ? R.drawable.bus_seat_blue : R.drawable.bus_seat_green;
                            seat_32.setBackgroundResource(set_bg);
                        }
                    }
                });
                // This is the last of the 33 listeners. setOnClickListener replaces any earlier
                // listener, and since the read callback runs once, each seat button ends up with
                // exactly this one handler.
                seat_33.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        if (seat_bool_33) {
                            if (seat_selected_33) {
                                seat_selected_33 = false;
                            } else {
                                seat_selected_33 = true;
                            }
                            // The colour here is only ever blue or green. A seat can turn red only
                            // through the lock pass and never goes back to blue or green, because
                            // its handler skips locked seats.
                            int set_bg = seat_selected_33 ? R.drawable.bus_seat_blue : R.drawable.bus_seat_green;
                            seat_33.setBackgroundResource(set_bg);
                        }
                    }
                });
                //-------------------------------------------------------------------------------
            }

            // On a failed read nothing runs, so no seat gets a click listener and nothing can be
            // selected; the passenger is told why.
            @Override
            public void onCancelled(@NonNull DatabaseError databaseError) {
                // The toast is the only reaction. Reserve Now stays wired, but with no seat
                // selectable every press ends in the at-least-one-seat toast.
                Toast.makeText(BusSelectSeatActivity.this, "Can't read the reserved seats. Please try again.", Toast.LENGTH_SHORT).show();
            }
        });
    }
}
