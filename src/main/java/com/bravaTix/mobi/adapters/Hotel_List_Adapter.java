/*
 * Lists hotels, showing each one's name, address, rating and price, with an image loaded by
 * Picasso. Tapping a hotel's image, not the whole row, opens Hotel_Room_View with that hotel's key
 * in the "key" extra. The list lives in a static vector that each new adapter replaces.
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

import com.bravaTix.mobi.Hotel.Model.Hotel;
import com.bravaTix.mobi.Hotel.main_activity.Hotel_Room_View;
import com.bravaTix.mobi.Model.Utility;
import com.bravaTix.mobi.R;
import com.squareup.picasso.Picasso;

import java.util.Vector;

public class Hotel_List_Adapter extends BaseAdapter {

    Context contex;
    LayoutInflater inflater;
    /**
     * Static, so every instance reads whichever list the latest constructor stored; elements are
     * cast to Hotel.
     */
    public static Vector vec;

    public Hotel_List_Adapter(Context contex, Vector vec) {

        this.contex = contex;
        this.vec = vec;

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
        // Each call inflates a new row; convertView is not reused.
        View view = inflater.inflate(R.layout.hotel_list_view,null);

        TextView hotel_name_vew =(TextView)view.findViewById(R.id.hotel_name_view);
        TextView address_vew =(TextView)view.findViewById(R.id.hotel_address_view);
        TextView rating_vew =(TextView)view.findViewById(R.id.rating_vew);
        TextView price =(TextView)view.findViewById(R.id.h_v_price);
        ImageView hotel_img =(ImageView)view.findViewById(R.id.hotel_img_view);

        final Hotel holder = (Hotel)vec.elementAt(position);

        hotel_name_vew.setText(holder.getName());
        address_vew.setText(holder.getAddress());
        // Appending "" turns the rating into a String, so setText shows it as text rather than
        // taking it as a resource id.
        rating_vew.setText(holder.getRating()+"");
        // The number formatted by Utility.getFormatedNumber follows the literal prefix "Rs ".
        price.setText(String.format("Rs %s", Utility.getFormatedNumber(holder.getPrice())));

        // Picasso loads the image asynchronously; fit() waits until the ImageView has been
        // measured and scales the image to its bounds.
        Picasso.with(contex)
                .load(holder.getImage())
                .fit()
                .into(hotel_img);

        // Only the image carries a click listener, so taps elsewhere on the row do nothing here.
        hotel_img.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                Intent intent = new Intent(contex, Hotel_Room_View.class);
                // The hotel's key travels under the extra name "key".
                intent.putExtra("key",holder.getKey());
                contex.startActivity(intent);


            }
        });
        return view;
    }
}
