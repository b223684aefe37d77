/*
 * Builds the hotel search form: a destination spinner, a date range field, a guests field and a
 * search button, plus an image that opens New_Home. The fragment keeps no selections of its own;
 * the spinner writes the chosen name to the shared Utility keyword, and the date and guests fields
 * each launch a separate activity. Each onStart reads Utility back into the spinner, the date text
 * and the guests text, so on return the form shows whatever the shared values hold. The search
 * button checks only the keyword and then hands off to List_of_Hotels.
 */
package com.bravaTix.mobi.Hotel.Fragments;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import androidx.fragment.app.Fragment;

import com.bravaTix.mobi.Hotel.HotelBookingDatePickerActivity;
import com.bravaTix.mobi.Hotel.New_Home;
import com.bravaTix.mobi.Hotel.SetBookingInfoActivity;
import com.bravaTix.mobi.Hotel.main_activity.List_of_Hotels;
import com.bravaTix.mobi.Model.Utility;
import com.bravaTix.mobi.R;
import com.google.firebase.database.DatabaseReference;
import com.google.firebase.database.FirebaseDatabase;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Vector;

public class Startup_Page extends Fragment {

    private ImageView Search_city;
    public static String Id;
    private HorizontalScrollView horizontalScrollView;
    private int[]mImgIds;
    private LinearLayout mGallery;

    private LayoutInflater mInflater;
    private DatabaseReference mFirebaseDatabase;
    private FirebaseDatabase mFirebaseInstance;
    Vector dataVec=new Vector();
    HashMap<String ,String> h;
    Spinner destinations;
    Button btn_search;
    TextView booking_visitors,date_range;
    public Startup_Page() {
        // Required empty public constructor
    }

    public static Startup_Page newInstance() {
        Startup_Page fragment = new Startup_Page();
        return fragment;
    }


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Views are looked up before initData and Search_Cities run, because both of those methods
        // attach listeners to these fields.
        View v=inflater.inflate(R.layout.fragment_startup__page, container, false);
        destinations=(Spinner)v.findViewById(R.id.destination_spinner);
        btn_search=(Button)v.findViewById(R.id.btn_booking_search);
        date_range=(TextView)v.findViewById(R.id.booking_date_range);
        booking_visitors=(TextView)v.findViewById(R.id.booking_visitors);
        Search_city=(ImageView)v.findViewById(R.id.Search_img);
        initData();
        Search_Cities();
        return v;
    }

    /**
     * Fills the spinner with a fixed prompt at index 0 followed by three destinations. It also
     * attaches the click handlers that open the date and guests activities and run the search.
     */
    private void initData()
    {
        List<String> list = new ArrayList<String>();
        list.add("Select Destination");
        list.add("Trincomalee");
        list.add("Weligama");
        list.add("Ella");
        ArrayAdapter<String> dataAdapter = new ArrayAdapter<String>(getActivity(),
                android.R.layout.simple_spinner_item, list);
        dataAdapter.setDropDownViewResource(android.R.layout.select_dialog_singlechoice);
        destinations.setAdapter(dataAdapter);
        destinations.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> adapterView, View view, int i, long l) {
                // This fires for every selection, the prompt included, so the shared keyword can
                // become "Select Destination". The search button rejects that value on its own.
                Object item = adapterView.getItemAtPosition(i);
                if (item != null) {
                    Utility.setSearching_keyword(item.toString());

                }

            }

            @Override
            public void onNothingSelected(AdapterView<?> adapterView) {

            }
        });

        //Calendar Implementation

        date_range.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent i=new Intent(getActivity(), HotelBookingDatePickerActivity.class);
                startActivity(i);
            }
        });

        booking_visitors.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent i=new Intent(getActivity(), SetBookingInfoActivity.class);
                startActivity(i);
            }
        });
        btn_search.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The check compares the visible item text, not the position, so the prompt string
                // must match the first list entry exactly. For example, choosing "Ella" skips the
                // toast, stores "Ella" and opens the hotel list.
                if (destinations.getSelectedItem().toString().equals("Select Destination")){
                    Toast.makeText(v.getContext(),"Please select your destination!",Toast.LENGTH_SHORT).show();
                }else {
                    Utility.setSearching_keyword(destinations.getSelectedItem().toString());
                    Intent i = new Intent(getActivity(), List_of_Hotels.class);
                    startActivity(i);
                }
            }
        });

    }
    private void Search_Cities()
    {
        Search_city.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent i=new Intent(getActivity(), New_Home.class);
                startActivity(i);
            }
        });
    }

    @Override
    public void onResume() {
        super.onResume();

    }

    @Override
    public void onStart() {
        super.onStart();
        System.out.println("onStart called:"+(String.format("%s Rooms - %s Adults - %s Children", Utility.getRoom(), Utility.getAdult(), Utility.getChildren())+" : "+Utility.getSearching_keyword()+" : "+Utility.getDate_from_formated()+" - "+Utility.getDate_to_formated()));
        // Moves the spinner to the position of the stored keyword. This runs on every return to
        // the fragment, and by then another screen, such as the place search, may have changed the
        // keyword.
        destinations.setSelection(Utility.getIndex(destinations,Utility.getSearching_keyword()));


        // The date text is rebuilt from the two formatted Utility dates joined by " - ", not from
        // saved instance state.
        date_range.setText(Utility.getDate_from_formated()+" - "+Utility.getDate_to_formated());
        // With rooms 1, adults 2 and children 0, the guests field reads "1 Rooms - 2 Adults - 0
        // Children".
        booking_visitors.setText(String.format("%s Rooms - %s Adults - %s Children", Utility.getRoom(), Utility.getAdult(), Utility.getChildren()));


    }
}
