/*
 * Shows a hotel's rooms as rows with a name, price, image and a Select/Remove button, and keeps
 * the booking state held in Utility in step with those buttons. The rooms come as a Vector of Room
 * kept in a static field. Each click adds or drops the row's room in Utility.getRoomBooking(),
 * keyed by the room key. It then rebuilds Utility's reservation fee from zero as the sum of every
 * booked room's price, and the rooms screen reads that fee for its confirmation panel.
 */
package com.bravaTix.mobi.Hotel.Adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.bravaTix.mobi.Hotel.Model.Room;
import com.bravaTix.mobi.Hotel.Model.RoomBooking;
import com.bravaTix.mobi.Model.Utility;
import com.bravaTix.mobi.R;
import com.squareup.picasso.Picasso;

import java.util.Map;
import java.util.Vector;

public class HotelRoomAdapter extends BaseAdapter {
    Context contex;
    LayoutInflater inflater;
    /**
     * Static, so each new adapter replaces the list that every instance's getCount and getView
     * read.
     */
    public static Vector vec;

    public HotelRoomAdapter(Context con, Vector v){
        contex = con;
        vec = v;
        inflater = (LayoutInflater) contex.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    }

    @Override
    public int getCount() {
        return vec.size();
    }

    @Override
    public Object getItem(int i) {
        return vec.elementAt(i);
    }

    @Override
    public long getItemId(int i) {
        return i;
    }

    @Override
    public View getView(int position, View view, ViewGroup parent) {
        // A recycled row is reused when the list passes one, so every widget below must be reset
        // for the new position.
        if (view == null) {
            LayoutInflater vi = (LayoutInflater) contex
                    .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            view = vi.inflate(R.layout.hotel_room_list_view, null);

        }
        TextView rName = view.findViewById(R.id.TV_room_name);
        ImageView rImage = view.findViewById(R.id.IMG_room_default);
        TextView rPrice = view.findViewById(R.id.TV_room_price);
        Button btn_select = view.findViewById(R.id.BTN_roon_select);

        //--------- set the data in strip-----------------------------
        final Room holder = (Room) vec.elementAt(position);

        rName.setText(holder.getRoom_name());
        // The price is shown with a Rs prefix, and Utility formats the number.
        rPrice.setText(String.format("Rs %s", Utility.getFormatedNumberWithoutDes(holder.getPrice())));
        Picasso.with(contex).load(holder.getImage()).fit().into(rImage);
        System.out.println("MyImage: " + holder.getImage());
        // The button tells whether this row's room is booked, whatever room the row showed before.
        boolean booked = Utility.getRoomBooking().containsKey(holder.getKey());
        btn_select.setBackgroundResource(booked ? R.drawable.ripple_btn_red : R.drawable.ripple_btn_green);
        btn_select.setText(booked ? "Remove" : "Select");

        btn_select.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                // The branch follows the button's current label, which getView set from the
                // booking map, so Select means the room is not yet booked.
                if (btn_select.getText().toString().equals("Select")) {
                    btn_select.setBackgroundResource(R.drawable.ripple_btn_red);
                    btn_select.setText("Remove");
                    // The guard keeps an existing booking rather than replacing it with a new
                    // RoomBooking.
                    if (!Utility.getRoomBooking().containsKey(holder.getKey())) {
                        Utility.getRoomBooking().put(holder.getKey(), new RoomBooking(holder.getRoom_name(), holder.getPrice(), 1, holder.getKey()));
                    }
                    // The fee is reset and rebuilt from the whole map rather than adjusted by one
                    // price, so after each click it equals the sum of the booked prices. For
                    // example, with rooms at 2000 and 3500 booked, it becomes 5500.
                    Utility.setRoom_reservation_fee(0.0);

                    for (Map.Entry<String, RoomBooking> entry : Utility.getRoomBooking().entrySet()) {
                        String key = entry.getKey();

                        RoomBooking booking = entry.getValue();
                        Utility.setRoom_reservation_fee(Utility.getRoom_reservation_fee() + booking.getPrice());

                        System.out.println(String.format("Key: %s value: %s ", key, booking.getRoomName() + " - " + booking.getPrice()));
                    }
                } else {
                    btn_select.setBackgroundResource(R.drawable.ripple_btn_green);
                    btn_select.setText("Select");
                    if (Utility.getRoomBooking().containsKey(holder.getKey())) {
                        Utility.getRoomBooking().remove(holder.getKey());
                    }
                    // The same full recompute runs after a removal. Dropping the 3500 room from
                    // the example above leaves 2000, and an empty map leaves 0.
                    Utility.setRoom_reservation_fee(0.0);

                    for (Map.Entry<String, RoomBooking> entry : Utility.getRoomBooking().entrySet()) {
                        String key = entry.getKey();

                        RoomBooking booking = entry.getValue();
                        Utility.setRoom_reservation_fee(Utility.getRoom_reservation_fee() + booking.getPrice());

                        System.out.println(String.format("Key: %s value: %s ", key, booking.getRoomName() + " - " + booking.getPrice()));
                    }
                }


            }
        });

        return view;
    }
}
