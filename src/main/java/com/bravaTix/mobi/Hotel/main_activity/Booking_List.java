/*
 * Shows one customer's active hotel bookings in a list inside a fragment. A live query on the
 * HotelBooking node selects records whose customer child equals the literal "C0002" and skips any
 * whose req_status is "Cancel". For each remaining record it copies the dates, customer, hotel,
 * guests and price into a new row object. Each row's key is stored at the same index in a parallel
 * vector, and both vectors go to Booking_Adapter. The listener lives from onCreateView to
 * onDestroyView, so a recreated view attaches a new one.
 */
package com.bravaTix.mobi.Hotel.main_activity;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import androidx.fragment.app.Fragment;

import com.bravaTix.mobi.Hotel.Model.HotelBooking;
import com.bravaTix.mobi.R;
import com.bravaTix.mobi.adapters.Booking_Adapter;
import com.google.firebase.database.DataSnapshot;
import com.google.firebase.database.DatabaseError;
import com.google.firebase.database.DatabaseReference;
import com.google.firebase.database.FirebaseDatabase;
import com.google.firebase.database.Query;
import com.google.firebase.database.ValueEventListener;

import java.util.Vector;

public class Booking_List extends Fragment {

    private ListView booking_list;
    private DatabaseReference mFirebaseDatabase;
    private FirebaseDatabase mFirebaseInstance;
    Vector bookingRows=new Vector();
    Vector keys=new Vector();
    private Query bookings;
    private ValueEventListener bookingsListener;


    public Booking_List() {
        // Required empty public constructor
    }


    public static Booking_List newInstance() {
        Booking_List fragment = new Booking_List();
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        View v =inflater.inflate(R.layout.activity_booking__list, container, false);
        mFirebaseInstance = FirebaseDatabase.getInstance();
        mFirebaseDatabase = mFirebaseInstance.getReference("HotelBooking");
        booking_list=(ListView)v.findViewById(R.id.h_booking_list);
        // This runs after booking_list is found, because the snapshot callback sets the adapter on
        // it.
        HotelBookingList();
        return v;
    }
    private void HotelBookingList()
    {
        bookings = mFirebaseDatabase.orderByChild("customer").equalTo("C0002");
        bookingsListener = bookings.addValueEventListener(new ValueEventListener() {
            @Override
            public void onDataChange(DataSnapshot dataSnapshot) {
                System.out.println("dataSnapshot: "+dataSnapshot);
                // The listener fires again on every change, so rebuild the list from scratch
                bookingRows.clear();
                keys.clear();

                for(DataSnapshot dss: dataSnapshot.getChildren()){

                    HotelBooking stored= dss.getValue(HotelBooking.class);
                    // The literal comes first, so a record with no req_status is kept rather than
                    // failing. Only the exact string "Cancel" hides a booking, so a request
                    // cancelled on the details screen drops out of this list on the next update.
                    if (!"Cancel".equals(stored.getReq_status())) {
                        HotelBooking booking = new HotelBooking();
                        booking.setChecking_date(stored.getChecking_date());
                        booking.setCheckout_date(stored.getCheckout_date());
                        booking.setCustomer(stored.getCustomer());
                        booking.setHotel(stored.getHotel());
                        booking.setGuests(stored.getGuests());
                        booking.setPrice(stored.getPrice());
                        keys.add(dss.getKey());
                        bookingRows.add(booking);
                    }
                }
                // A new adapter is set on each update. getActivity() is the host for as long as
                // the view, and therefore the listener, exists.
                booking_list.setAdapter(new Booking_Adapter(getActivity(),bookingRows,keys));
            }

            @Override
            public void onCancelled(DatabaseError databaseError) {

            }
        });
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // The list is gone with the view, so later booking changes must not reach it.
        bookings.removeEventListener(bookingsListener);
    }

}
