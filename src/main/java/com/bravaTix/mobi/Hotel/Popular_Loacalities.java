/*
 * Shows the localities of one city, read from the realtime database under City/<City_Id>/location,
 * in two ways: a grid of popular places and a full list. City_Id is a static field that must be
 * set before the screen opens, because onCreate uses it for both header labels and both database
 * paths. getData and getAllLocalities each attach a persistent listener, which rebuilds its own
 * Vector and sets a fresh adapter whenever the data changes. The references and listeners are kept
 * in fields so onDestroy can detach both. Tapping a locality or the All-of label stores a keyword
 * in Utility and opens List_of_Hotels.
 */
package com.bravaTix.mobi.Hotel;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageButton;
import android.widget.ListView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;
import androidx.constraintlayout.widget.ConstraintLayout;

import com.bravaTix.mobi.Hotel.Adapter.All_Locate_Adapter;
import com.bravaTix.mobi.Hotel.Adapter.Location_Adapter;
import com.bravaTix.mobi.Hotel.main_activity.Google_Search;
import com.bravaTix.mobi.Hotel.main_activity.List_of_Hotels;
import com.bravaTix.mobi.Model.Utility;
import com.bravaTix.mobi.R;
import com.google.firebase.database.DataSnapshot;
import com.google.firebase.database.DatabaseError;
import com.google.firebase.database.DatabaseReference;
import com.google.firebase.database.FirebaseDatabase;
import com.google.firebase.database.ValueEventListener;

import java.util.Vector;

public class Popular_Loacalities extends AppCompatActivity {
    private GridView Gallery;
    private ListView all_gallery;
    private LayoutInflater mInflater;
    private FirebaseDatabase mFirebaseInstance;
    private DatabaseReference mFirebaseDatabase;
    /**
     * Public and static, so another screen sets it before starting this one. It is read in
     * onCreate and by both loaders.
     */
    public static String City_Id;
    TextView all_search;
    EditText serach_bar;
    ImageButton search_btn;
    TextView search_bar_tx;
    private ConstraintLayout container;
    /**
     * Backing lists for the grid and the full list. Each listener owns one and clears it before
     * refilling.
     */
    Vector allLocalities = new Vector();
    Vector popularLocalities = new Vector();
    TextView back;
    /**
     * Kept as fields so onDestroy can detach the same listeners from the same references.
     */
    private DatabaseReference popularRef, allLocalitiesRef;
    private ValueEventListener popularListener, allLocalitiesListener;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_popular__loacalities);

        Gallery = findViewById(R.id.id_gallery);
        all_gallery = findViewById(R.id.all_gallery);
        all_search = findViewById(R.id.city_search);
        search_bar_tx = findViewById(R.id.City_Search_tx);
        back = findViewById(R.id.textView21);
        search_btn = findViewById(R.id.Search_img_btn);

        mFirebaseInstance = FirebaseDatabase.getInstance();
        mFirebaseDatabase = mFirebaseInstance.getReference("City");


        // Both labels take City_Id as it stands when onCreate runs.
        search_bar_tx.setText("Where in "+City_Id);
        all_search.setText("All of "+City_Id);

        // Both loaders run after mFirebaseDatabase is assigned above, because they build their
        // references from it.
        getData();
        getAllLocalities();

        // To see All Locations
        all_search.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The hotel list reads the keyword from Utility, so it must be set before the
                // activity is started; the whole city is searched.
                Utility.setSearching_keyword(City_Id);
                Intent in = new Intent(Popular_Loacalities.this, List_of_Hotels.class);
                startActivity(in);
            }
        });
        // open the search activity  to search
        search_btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent in = new Intent(Popular_Loacalities.this, Google_Search.class);
                startActivity(in);
            }
        });
        // close this screen
        back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }

    // ---------------------------get popular Location Data from Database----------------
    private void getData(){
        // Reads the same node as getAllLocalities, but maps each child to Locations for the grid.
        popularRef = mFirebaseDatabase.child(City_Id).child("location");
        popularListener = new ValueEventListener() {
            @Override
            public void onDataChange(@NonNull DataSnapshot dataSnapshot) {
                // The listener runs again on each change, so clearing first keeps a later snapshot
                // from appending duplicates.
                popularLocalities.clear();

                for (DataSnapshot d : dataSnapshot.getChildren()) {
                    Locations stored = d.getValue(Locations.class);
                    Locations locality = new Locations();
                    // Only the name is copied into the new object, and the other stored fields are
                    // dropped.
                    locality.setName(stored.name);
                    popularLocalities.add(locality);
                }

                // A new adapter is set for each snapshot, which also replaces Location_Adapter's
                // shared static list.
                Gallery.setAdapter(new Location_Adapter(Popular_Loacalities.this, popularLocalities));
            }

            @Override
            public void onCancelled(@NonNull DatabaseError databaseError) {

            }
        };
        // Persistent listener: it fires once with the current data and again on every later
        // change, until the screen is destroyed.
        popularRef.addValueEventListener(popularListener);
    }
    // ---------------------- get All locations of City from Database ----------------------
    private void getAllLocalities(){
        allLocalitiesRef = mFirebaseDatabase.child(City_Id).child("location");
        allLocalitiesListener = new ValueEventListener() {
                    @Override
                    public void onDataChange(@NonNull DataSnapshot dataSnapshot) {
                        // Cleared for the same reason as popularLocalities, since this listener also fires on
                        // each change.
                        allLocalities.clear();
                        for (DataSnapshot d : dataSnapshot.getChildren()) {
                            // Same children as the popular grid, mapped to Location_List for the
                            // All_Locate_Adapter list.
                            Location_List stored = d.getValue(Location_List.class);
                            Location_List locality = new Location_List();
                            locality.setName(stored.name);
                            allLocalities.add(locality);
                        }
                        all_gallery.setAdapter(new All_Locate_Adapter(Popular_Loacalities.this, allLocalities));
                    }

                    @Override
                    public void onCancelled(@NonNull DatabaseError databaseError) {

                    }
                };
        allLocalitiesRef.addValueEventListener(allLocalitiesListener);

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Detaching here stops both listeners from firing into a finished screen. Both references
        // were set in onCreate, so they exist by this point.
        popularRef.removeEventListener(popularListener);
        allLocalitiesRef.removeEventListener(allLocalitiesListener);
    }
}
