/*
 * Turns a Vector of Locations into rows of clickable names. Tapping a name stores it as Utility's
 * search keyword and opens the hotel list for that place.
 */
package com.bravaTix.mobi.Hotel.Adapter;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.bravaTix.mobi.Hotel.Locations;
import com.bravaTix.mobi.Hotel.main_activity.List_of_Hotels;
import com.bravaTix.mobi.Model.Utility;
import com.bravaTix.mobi.R;

import java.util.Vector;

public class Location_Adapter extends BaseAdapter {
    Context contex;
    LayoutInflater inflater;
    /**
     * Static and overwritten by each constructor, so all instances share the list supplied last.
     */
    public static Vector vec;
    TextView locationName;

    public Location_Adapter(Context con, Vector v){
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
    public View getView(int i, View view, ViewGroup viewGroup) {

        // A new row is inflated on every call and the recycled view is ignored, so each row gets a
        // fresh click listener bound to its own Locations entry.
        View itemView=inflater.inflate(R.layout.activity_location_adapter,null);
        locationName = itemView.findViewById(R.id.location_name);
        //--------- set the data in strip-----------------------------
        final Locations l = (Locations) vec.elementAt(i);
        locationName.setText(l.getName());
        locationName.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // List_of_Hotels reads the keyword from Utility, so it must be set before the
                // activity starts.
                Utility.setSearching_keyword(l.getName());

                // The activity is started from the constructor's Context. Popular_Loacalities
                // passes itself, an Activity.
                Intent in = new Intent(contex, List_of_Hotels.class);
                contex.startActivity(in);
            }
        });

        return itemView;
    }

}
