/*
 * Shows a conductor the seat map for one bus schedule on one booking date by reading bookings once
 * and painting reserved seats red. onCreate binds the back button and 33 seat buttons from the
 * layout. It then builds a key from the date and schedule held in Utility and queries the
 * Bus/Booking node for children whose qid equals that key. The single-value listener merges the
 * seat_id_NN values of every matching booking into 33 local status strings, then changes the
 * background of each seat whose merged status is exactly Reserved. Nothing is written back, and
 * the map does not refresh if bookings change after the read.
 */
package com.bravaTix.mobi.BusConductor;

import android.os.Bundle;
import android.view.View;
import android.widget.Button;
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
import com.google.firebase.database.Query;
import com.google.firebase.database.ValueEventListener;

import java.util.Map;

public class BusConductorReservedSeatsActivity extends AppCompatActivity {
    private FirebaseAuth mAuth;
    FirebaseDatabase database;
    /**
     * Set in onCreate to the Bus/Booking node; the qid query is built on it, so it must be
     * assigned before the listener is attached.
     */
    DatabaseReference myRef;

    /**
     * The seat fields must all be bound before the query callback runs, because the callback only
     * changes their backgrounds; seat_NN corresponds one to one with the seat_id_NN key read from
     * each booking.
     */
    Button back, seat_01, seat_02, seat_03, seat_04, seat_05, seat_06, seat_07, seat_08, seat_09, seat_10, seat_11,
            seat_12, seat_13, seat_14, seat_15, seat_16, seat_17, seat_18, seat_19, seat_20, seat_21, seat_22,
            seat_23, seat_24, seat_25, seat_26, seat_27, seat_28, seat_29, seat_30, seat_31, seat_32, seat_33;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_bus_conductor_reserved_seats);

        mAuth = FirebaseAuth.getInstance();
        // The default database instance supplies the reference below; no path is read until the
        // query listener is attached further down.
        database = FirebaseDatabase.getInstance();

        myRef = database.getReference("Bus").child("Booking");

        //Back button
        back = (Button)findViewById(R.id.bus_ss_backBtn);

        // Each id must exist in activity_bus_conductor_reserved_seats; a missing id leaves the
        // field null, and the callback would then throw only when that seat's status is Reserved.
        seat_01 = (Button)findViewById(R.id.bus_ss_seat_01);
        seat_02 = (Button)findViewById(R.id.bus_ss_seat_02);
        seat_03 = (Button)findViewById(R.id.bus_ss_seat_03);
        seat_04 = (Button)findViewById(R.id.bus_ss_seat_04);
        seat_05 = (Button)findViewById(R.id.bus_ss_seat_05);
        seat_06 = (Button)findViewById(R.id.bus_ss_seat_06);
        seat_07 = (Button)findViewById(R.id.bus_ss_seat_07);
        seat_08 = (Button)findViewById(R.id.bus_ss_seat_08);
        seat_09 = (Button)findViewById(R.id.bus_ss_seat_09);
        seat_10 = (Button)findViewById(R.id.bus_ss_seat_10);
        seat_11 = (Button)findViewById(R.id.bus_ss_seat_11);
        seat_12 = (Button)findViewById(R.id.bus_ss_seat_12);
        seat_13 = (Button)findViewById(R.id.bus_ss_seat_13);
        seat_14 = (Button)findViewById(R.id.bus_ss_seat_14);
        seat_15 = (Button)findViewById(R.id.bus_ss_seat_15);
        seat_16 = (Button)findViewById(R.id.bus_ss_seat_16);
        seat_17 = (Button)findViewById(R.id.bus_ss_seat_17);
        seat_18 = (Button)findViewById(R.id.bus_ss_seat_18);
        seat_19 = (Button)findViewById(R.id.bus_ss_seat_19);
        seat_20 = (Button)findViewById(R.id.bus_ss_seat_20);
        seat_21 = (Button)findViewById(R.id.bus_ss_seat_21);
        seat_22 = (Button)findViewById(R.id.bus_ss_seat_22);
        seat_23 = (Button)findViewById(R.id.bus_ss_seat_23);
        seat_24 = (Button)findViewById(R.id.bus_ss_seat_24);
        seat_25 = (Button)findViewById(R.id.bus_ss_seat_25);
        seat_26 = (Button)findViewById(R.id.bus_ss_seat_26);
        seat_27 = (Button)findViewById(R.id.bus_ss_seat_27);
        seat_28 = (Button)findViewById(R.id.bus_ss_seat_28);
        seat_29 = (Button)findViewById(R.id.bus_ss_seat_29);
        seat_30 = (Button)findViewById(R.id.bus_ss_seat_30);
        seat_31 = (Button)findViewById(R.id.bus_ss_seat_31);
        seat_32 = (Button)findViewById(R.id.bus_ss_seat_32);
        seat_33 = (Button)findViewById(R.id.bus_ss_seat_33);


        //back Button Action
        back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // finish closes this screen and returns to whichever activity launched it; it does
                // not detach or cancel the query started below.
                finish();
            }
        });

        // The key joins the two Utility values with an underscore, so a date value X and schedule
        // value 7 give X_7, and only bookings whose qid is exactly that text match; a null from
        // either getter becomes the text null in the key through string concatenation.
        String query_id =  Utility.getBus_booking_date() + "_" + Utility.getBus_selected_schedule();
        // Debug output to standard out only, so the key can be compared against stored qid values
        // when no seats turn red.
        System.out.println("query_id: " + query_id);

        // orderByChild with equalTo filters the Booking children by their qid value, so the
        // snapshot holds zero or more booking records for this date and schedule, each under its
        // own child key.
        Query query = myRef.orderByChild("qid").equalTo(query_id);
        // addListenerForSingleValueEvent delivers one result and then stops listening, so seats
        // reserved while the screen is open are not shown until it is opened again.
        query.addListenerForSingleValueEvent(new ValueEventListener() {
            @Override
            public void onDataChange(@NonNull DataSnapshot dataSnapshot) {
                System.out.println("dataSnapshot"+dataSnapshot);
                // When no booking matches, these checks fail and every seat keeps the background
                // defined in the layout.
                if (dataSnapshot.exists()){
                    if(dataSnapshot.getChildrenCount() > 0){

                        // Statuses start as empty strings rather than null so the equals calls
                        // below never meet null; a seat that no booking mentions stays empty and
                        // is left unpainted.
                        String seat_id_01_status = "", seat_id_02_status = "", seat_id_03_status = "", seat_id_04_status = "", seat_id_05_status = "", seat_id_06_status = "", seat_id_07_status = "", seat_id_08_status = "", seat_id_09_status = "", seat_id_10_status = "";
                        String seat_id_11_status = "", seat_id_12_status = "", seat_id_13_status = "", seat_id_14_status = "", seat_id_15_status = "", seat_id_16_status = "", seat_id_17_status = "", seat_id_18_status = "", seat_id_19_status = "", seat_id_20_status = "";
                        String seat_id_21_status = "", seat_id_22_status = "", seat_id_23_status = "", seat_id_24_status = "", seat_id_25_status = "", seat_id_26_status = "", seat_id_27_status = "", seat_id_28_status = "", seat_id_29_status = "", seat_id_30_status = "";
                        String seat_id_31_status = "", seat_id_32_status = "", seat_id_33_status = "";

                        // Bookings are merged in snapshot order: for each seat, the last booking
                        // holding a non-null value for that key decides the status, and a later
                        // booking lacking the key does not clear an earlier value. For example, if
                        // booking A stores seat_id_05 as Reserved and booking B has no seat_id_05,
                        // seat 5 stays Reserved; if B stores it as another word, seat 5 is not
                        // painted.
                        for (DataSnapshot datas: dataSnapshot.getChildren()){


                                // Each child is read as a map from field name to value; the
                                // unchecked cast assumes every matching booking is stored as an
                                // object node, since a child holding a plain value would not be a
                                // Map and the cast would throw.
                                Map<String,Object> booking = (Map<String, Object>) datas.getValue();
                                // Both prints show the raw seat_id_01 value of each booking, null
                                // when that booking lacks the key.
                                System.out.println("seat_id_01:"+booking.get("seat_id_01"));
                                System.out.println("seat_id_01:"+booking.get("seat_id_01"));
                            // toString turns whatever value is stored into text, so a seat is
                            // painted later only when its stored value prints exactly as Reserved,
                            // with that spelling and case.
                            if (booking.get("seat_id_01") != null){
                                seat_id_01_status = booking.get("seat_id_01").toString();
                            }
                            if (booking.get("seat_id_02") != null){
                                seat_id_02_status = booking.get("seat_id_02").toString();
                            }
                            if (booking.get("seat_id_03") != null){
                                seat_id_03_status = booking.get("seat_id_03").toString();
                            }
                            if (booking.get("seat_id_04") != null){
                                seat_id_04_status = booking.get("seat_id_04").toString();
                            }
                            if (booking.get("seat_id_05") != null){
                                seat_id_05_status = booking.get("seat_id_05").toString();
                            }
                            if (booking.get("seat_id_06") != null){
                                seat_id_06_status = booking.get("seat_id_06").toString();
                            }
                            if (booking.get("seat_id_07") != null){
                                seat_id_07_status = booking.get("seat_id_07").toString();
                            }
                            if (booking.get("seat_id_08") != null){
                                seat_id_08_status = booking.get("seat_id_08").toString();
                            }
                            if (booking.get("seat_id_09") != null){
                                seat_id_09_status = booking.get("seat_id_09").toString();
                            }
                            if (booking.get("seat_id_10") != null){
                                seat_id_10_status = booking.get("seat_id_10").toString();
                            }
                            if (booking.get("seat_id_11") != null){
                                seat_id_11_status = booking.get("seat_id_11").toString();
                            }
                            if (booking.get("seat_id_12") != null){
                                seat_id_12_status = booking.get("seat_id_12").toString();
                            }
                            if (booking.get("seat_id_13") != null){
                                seat_id_13_status = booking.get("seat_id_13").toString();
                            }
                            if (booking.get("seat_id_14") != null){
                                seat_id_14_status = booking.get("seat_id_14").toString();
                            }
                            if (booking.get("seat_id_15") != null){
                                seat_id_15_status = booking.get("seat_id_15").toString();
                            }
                            if (booking.get("seat_id_16") != null){
                                seat_id_16_status = booking.get("seat_id_16").toString();
                            }
                            if (booking.get("seat_id_17") != null){
                                seat_id_17_status = booking.get("seat_id_17").toString();
                            }
                            if (booking.get("seat_id_18") != null){
                                seat_id_18_status = booking.get("seat_id_18").toString();
                            }
                            if (booking.get("seat_id_19") != null){
                                seat_id_19_status = booking.get("seat_id_19").toString();
                            }
                            if (booking.get("seat_id_20") != null){
                                seat_id_20_status = booking.get("seat_id_20").toString();
                            }
                            if (booking.get("seat_id_21") != null){
                                seat_id_21_status = booking.get("seat_id_21").toString();
                            }
                            if (booking.get("seat_id_22") != null){
                                seat_id_22_status = booking.get("seat_id_22").toString();
                            }
                            if (booking.get("seat_id_23") != null){
                                seat_id_23_status = booking.get("seat_id_23").toString();
                            }
                            if (booking.get("seat_id_24") != null){
                                seat_id_24_status = booking.get("seat_id_24").toString();
                            }
                            if (booking.get("seat_id_25") != null){
                                seat_id_25_status = booking.get("seat_id_25").toString();
                            }
                            if (booking.get("seat_id_26") != null){
                                seat_id_26_status = booking.get("seat_id_26").toString();
                            }
                            if (booking.get("seat_id_27") != null){
                                seat_id_27_status = booking.get("seat_id_27").toString();
                            }
                            if (booking.get("seat_id_28") != null){
                                seat_id_28_status = booking.get("seat_id_28").toString();
                            }
                            if (booking.get("seat_id_29") != null){
                                seat_id_29_status = booking.get("seat_id_29").toString();
                            }
                            if (booking.get("seat_id_30") != null){
                                seat_id_30_status = booking.get("seat_id_30").toString();
                            }
                            if (booking.get("seat_id_31") != null){
                                seat_id_31_status = booking.get("seat_id_31").toString();
                            }
                            if (booking.get("seat_id_32") != null){
                                seat_id_32_status = booking.get("seat_id_32").toString();
                            }
                            if (booking.get("seat_id_33") != null){
                                seat_id_33_status = booking.get("seat_id_33").toString();
                            }

                        // Painting runs once, after every booking has been merged. Each seat has
                        // its own independent if rather than an else-if chain, so all 33 are
                        // checked. Only the exact text Reserved turns a seat red; an empty status
                        // or any other word leaves that seat untouched, and no branch restores a
                        // default background.
                        if (seat_id_01_status.equals("Reserved")){
                            seat_01.setBackgroundResource(R.drawable.bus_seat_red);
                        }if (seat_id_02_status.equals("Reserved")){
                            seat_02.setBackgroundResource(R.drawable.bus_seat_red);
                        }if (seat_id_03_status.equals("Reserved")){
                            seat_03.setBackgroundResource(R.drawable.bus_seat_red);}
                        if (seat_id_04_status.equals("Reserved")){
                            seat_04.setBackgroundResource(R.drawable.bus_seat_red);
                        }if (seat_id_05_status.equals("Reserved")){
                            seat_05.setBackgroundResource(R.drawable.bus_seat_red);
                        }if (seat_id_06_status.equals("Reserved")){
                            seat_06.setBackgroundResource(R.drawable.bus_seat_red);
                        }if (seat_id_07_status.equals("Reserved")){
                            seat_07.setBackgroundResource(R.drawable.bus_seat_red);
                        }
                        if (seat_id_08_status.equals("Reserved")){
                            seat_08.setBackgroundResource(R.drawable.bus_seat_red);
                        }if (seat_id_09_status.equals("Reserved")){
                            seat_09.setBackgroundResource(R.drawable.bus_seat_red);
                        }
                        if (seat_id_10_status.equals("Reserved")){
                            seat_10.setBackgroundResource(R.drawable.bus_seat_red);
                        }
                        if (seat_id_11_status.equals("Reserved")){
                            seat_11.setBackgroundResource(R.drawable.bus_seat_red);
                        }if (seat_id_12_status.equals("Reserved")){
                            seat_12.setBackgroundResource(R.drawable.bus_seat_red);
                        }
                        if (seat_id_13_status.equals("Reserved")){
                            seat_13.setBackgroundResource(R.drawable.bus_seat_red);
                        }if (seat_id_14_status.equals("Reserved")){
                            seat_14.setBackgroundResource(R.drawable.bus_seat_red);
                        }
                        if (seat_id_15_status.equals("Reserved")){
                            seat_15.setBackgroundResource(R.drawable.bus_seat_red);
                        }if (seat_id_16_status.equals("Reserved")){
                            seat_16.setBackgroundResource(R.drawable.bus_seat_red);
                        }
                        if (seat_id_17_status.equals("Reserved")){
                            seat_17.setBackgroundResource(R.drawable.bus_seat_red);
                        }if (seat_id_18_status.equals("Reserved")){
                            seat_18.setBackgroundResource(R.drawable.bus_seat_red);
                        }
                        if (seat_id_19_status.equals("Reserved")){
                            seat_19.setBackgroundResource(R.drawable.bus_seat_red);
                        }if (seat_id_20_status.equals("Reserved")){
                            seat_20.setBackgroundResource(R.drawable.bus_seat_red);
                        }
                        if (seat_id_21_status.equals("Reserved")){
                            seat_21.setBackgroundResource(R.drawable.bus_seat_red);
                        }if (seat_id_22_status.equals("Reserved")){
                            seat_22.setBackgroundResource(R.drawable.bus_seat_red);
                        }
                        if (seat_id_23_status.equals("Reserved")){
                            seat_23.setBackgroundResource(R.drawable.bus_seat_red);
                        }if (seat_id_24_status.equals("Reserved")){
                            seat_24.setBackgroundResource(R.drawable.bus_seat_red);
                        }
                        if (seat_id_25_status.equals("Reserved")){
                            seat_25.setBackgroundResource(R.drawable.bus_seat_red);
                        }if (seat_id_26_status.equals("Reserved")){
                            seat_26.setBackgroundResource(R.drawable.bus_seat_red);
                        }
                        if (seat_id_27_status.equals("Reserved")){
                            seat_27.setBackgroundResource(R.drawable.bus_seat_red);
                        }if (seat_id_28_status.equals("Reserved")){
                            seat_28.setBackgroundResource(R.drawable.bus_seat_red);
                        }
                        if (seat_id_29_status.equals("Reserved")){
                            seat_29.setBackgroundResource(R.drawable.bus_seat_red);
                        }if (seat_id_30_status.equals("Reserved")){
                            seat_30.setBackgroundResource(R.drawable.bus_seat_red);
                        }
                        if (seat_id_31_status.equals("Reserved")){
                            seat_31.setBackgroundResource(R.drawable.bus_seat_red);
                        }if (seat_id_32_status.equals("Reserved")){
                            seat_32.setBackgroundResource(R.drawable.bus_seat_red);
                        }
                        // Seat 33 is the last key the merge loop reads, so the seat_id_ keys this
                        // screen reads stop at 33.
                        if (seat_id_33_status.equals("Reserved")){
                            seat_33.setBackgroundResource(R.drawable.bus_seat_red);
                        }

                        }

                    }
                }

            }

            @Override
            public void onCancelled(DatabaseError databaseError) {
                // On a failed or denied read only a short Toast appears; the seats keep their
                // layout backgrounds and nothing retries, so the user has to reopen the screen to
                // try again.
                Toast.makeText(BusConductorReservedSeatsActivity.this, "Can't read the reserved seats. Please try again.", Toast.LENGTH_SHORT).show();
            }
        });


    }
}
