/*
 * Shows the admin panel layout and wires its single button to open the Admin_Hotel_Req screen,
 * where booking requests are listed. Apart from the button reference, the fragment keeps no state.
 */
package com.bravaTix.mobi.Hotel.Fragments;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;

import androidx.fragment.app.Fragment;

import com.bravaTix.mobi.Hotel.main_activity.Admin_Hotel_Req;
import com.bravaTix.mobi.R;

public class Admin extends Fragment {
    private Button btn_list;
    public Admin() {
        // Required empty public constructor
    }


    /**
     * The factory passes no arguments bundle, so it gives the same result as calling the public
     * constructor.
     */
    public static Admin newInstance() {
        Admin fragment = new Admin();
        return fragment;
    }


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View v=inflater.inflate(R.layout.fragment_admin, container, false);
        btn_list=(Button)v.findViewById(R.id.button4);
        btn_list.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Clicks can only arrive while the view is attached, and during that time
                // getActivity() is the host activity. The request list is started from the host
                // and sits on top of it.
                Intent i=new Intent(getActivity(), Admin_Hotel_Req.class);
                getActivity().startActivity(i);

            }
        });
        return v;
    }
}
