/*
 * Lists a customer's hotel bookings, each row showing check-in and check-out dates. Clicking a row
 * copies that booking's customer and hotel into Utility's setters and then opens
 * Hotel_Booking_Request through forBooking, passing the booking's key and the HotelBooking itself.
 * As in the admin list, vec and keys are parallel vectors indexed by row position.
 */
package com.bravaTix.mobi.adapters;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.bravaTix.mobi.Hotel.Model.HotelBooking;
import com.bravaTix.mobi.Hotel.main_activity.Hotel_Booking_Request;
import com.bravaTix.mobi.Model.Utility;
import com.bravaTix.mobi.R;

import java.util.Vector;

public class Booking_Adapter extends BaseAdapter {

    Context contex;
    LayoutInflater inflater;
    ImageView hotel_img;
    /**
     * Static, so a new adapter replaces the list for all instances; elements are cast to
     * HotelBooking.
     */
    public static Vector vec;

    /**
     * Indexed by the same position as vec; a shorter keys vector makes elementAt throw on click.
     */
    private Vector keys;
    private TextView city;
    private TextView from_data;
    private TextView to_date;
    private TextView booking_date;
    private TextView hotel_name;

    public Booking_Adapter(Context contex, Vector vec, Vector keys) {

        this.contex = contex;
        this.vec = vec;
        this.keys = keys;
        //LayoutInflater using in case of non-activity view
        inflater = (LayoutInflater) contex.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    }

    @Override
    public int getCount() {
        return vec.size();
    }

    @Override
    public Object getItem(int position) {
        return vec.elementAt(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // A fresh row is inflated for each call and convertView is never reused.
        View view = inflater.inflate(R.layout.activity_booking__adapter,null);

        city = view.findViewById(R.id.b_city_tx);
        from_data = view.findViewById(R.id.b_fom_date);
        to_date = view.findViewById(R.id.b_to_date);
        hotel_name = view.findViewById(R.id.b_hotel_name);
        hotel_img =(ImageView) view.findViewById(R.id.booking_view);


        // Throws ClassCastException if the element is not a HotelBooking.
        final HotelBooking holder = (HotelBooking)vec.elementAt(position);
        from_data.setText(holder.getChecking_date());
        to_date.setText(holder.getCheckout_date());

        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // The booking's key, dates and guests go to Hotel_Booking_Request as extras, so the
                // search values in Utility stay as they are.
                Utility.setCustomer(holder.getCustomer());
                Utility.setHotel(holder.getHotel());

                // The hotel is appended through string concatenation, so its string form is what
                // appears in the toast.
                Toast.makeText(contex, "Booking Adapter"+holder.getHotel(), Toast.LENGTH_SHORT).show();

                // The key at the clicked position identifies the booking for the next screen.
                Intent intent = Hotel_Booking_Request.forBooking(contex, (String) keys.elementAt(position), holder);
                contex.startActivity(intent);




            }
        });



        return view;
    }
}
