/*
 * Lists booking requests for one hotel for an admin. A live Firebase query on the HotelBooking
 * node selects bookings whose hotel child equals "1", and the list is rebuilt on every change.
 * Each row carries only the check-in and check-out dates, and its database key is kept at the same
 * index in a parallel vector for the adapter. The listener is attached in onCreate and detached in
 * onDestroy.
 */
package com.bravaTix.mobi.Hotel.main_activity;

import android.os.Bundle;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.bravaTix.mobi.Hotel.Model.HotelBooking;
import com.bravaTix.mobi.R;
import com.bravaTix.mobi.adapters.Admin_req_list_adapter;
import com.google.firebase.database.DataSnapshot;
import com.google.firebase.database.DatabaseError;
import com.google.firebase.database.DatabaseReference;
import com.google.firebase.database.FirebaseDatabase;
import com.google.firebase.database.Query;
import com.google.firebase.database.ValueEventListener;

import java.util.Vector;

public class Admin_Hotel_Req extends AppCompatActivity {

   private ListView booking_list;
    private DatabaseReference mFirebaseDatabase;
    private FirebaseDatabase mFirebaseInstance;
    Vector bookingRows=new Vector();
    Vector keys=new Vector();
    private TextView back;
    private Query requests;
    private ValueEventListener requestsListener;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_admin__hotel__req);
        mFirebaseInstance = FirebaseDatabase.getInstance();
        mFirebaseDatabase = mFirebaseInstance.getReference("HotelBooking");
        booking_list=(ListView)findViewById(R.id.admin_booking_list);
        back=(TextView)findViewById(R.id.textView24);
        back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        HotelBookingList();
    }

    private void HotelBookingList()
    {
        // equalTo with a string matches only stored string values, so a hotel saved as the number
        // 1 would not appear.
        requests = mFirebaseDatabase.orderByChild("hotel").equalTo("1");
        requestsListener = requests.addValueEventListener(new ValueEventListener() {
            @Override
            public void onDataChange(DataSnapshot dataSnapshot) {
                System.out.println("dataSnapshot: "+dataSnapshot);
                // The listener fires again on every change, so rebuild the list from scratch
                bookingRows.clear();
                keys.clear();
                for(DataSnapshot dss: dataSnapshot.getChildren()){
                    HotelBooking stored= dss.getValue(HotelBooking.class);
                    // A fresh HotelBooking is filled with just the two dates, so the adapter sees
                    // no other fields of the stored record.
                    HotelBooking booking = new HotelBooking();
                    booking.setChecking_date(stored.getChecking_date());
                    booking.setCheckout_date(stored.getCheckout_date());
                    bookingRows.add(booking);
                    // The key is added right after its row, which keeps rows and keys
                    // index-aligned.
                    keys.add(dss.getKey());
                }
                booking_list.setAdapter(new Admin_req_list_adapter(Admin_Hotel_Req.this,bookingRows,keys));
            }

            @Override
            public void onCancelled(DatabaseError databaseError) {

            }
        });
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Stops the query from updating this list once the activity is destroyed.
        requests.removeEventListener(requestsListener);
    }
}
