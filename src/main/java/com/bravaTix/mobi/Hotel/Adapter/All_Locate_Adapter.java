package com.bravaTix.mobi.Hotel.Adapter;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.bravaTix.mobi.Hotel.Location_List;
import com.bravaTix.mobi.Hotel.main_activity.List_of_Hotels;
import com.bravaTix.mobi.Model.Utility;
import com.bravaTix.mobi.R;

import java.util.Vector;

// This Adapter is used to Show All locations fetched from database; a click searches hotels there
public class All_Locate_Adapter extends BaseAdapter {
    /**
     * Must be an Activity context, because it is used to start List_of_Hotels.
     */
    Context contex;
    LayoutInflater inflater;
    /**
     * Static, so the most recently constructed adapter replaces the data for every instance.
     */
    public static Vector vec;
    TextView locationName;

    public All_Locate_Adapter(Context con, Vector v){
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

        // A new row is inflated on every call, and the recycled view is not reused.
        View itemView=inflater.inflate(R.layout.all_localities,null); //inflate the row view
        locationName = itemView.findViewById(R.id.All_Cities_name);
    //--------- set the data in strip-----------------------------
         final Location_List holder = (Location_List) vec.elementAt(i);
        locationName.setText(holder.getName());
        locationName.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The hotel list reads the keyword from Utility, so set it before starting the
                // activity.
                Utility.setSearching_keyword(holder.getName());

                Intent in = new Intent(contex, List_of_Hotels.class);
                contex.startActivity(in);
            }
        });

        return itemView;
    }

}
