/*
 * Lists the names of all cities under the Firebase City node in a ListView and keeps the list
 * current while the screen exists. onCreate binds the views, gets the City reference and registers
 * the listener through getAllCities. onDestroy removes that same listener using the stored
 * reference. The back text closes the screen and the search button opens Google_Search.
 */
package com.bravaTix.mobi.Hotel;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ListView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;

import com.bravaTix.mobi.Hotel.Adapter.All_Locate_Adapter;
import com.bravaTix.mobi.Hotel.main_activity.Google_Search;
import com.bravaTix.mobi.R;
import com.google.firebase.database.DataSnapshot;
import com.google.firebase.database.DatabaseError;
import com.google.firebase.database.DatabaseReference;
import com.google.firebase.database.FirebaseDatabase;
import com.google.firebase.database.ValueEventListener;

import java.util.Vector;

public class All_Cities extends AppCompatActivity {

    /**
     * Raw Vector of Location_List objects; cleared and refilled on each data change, then handed
     * to a new All_Locate_Adapter.
     */
    Vector cities = new Vector();

    private ListView all_gallery;
    private FirebaseDatabase mFirebaseInstance;
    private DatabaseReference mFirebaseDatabase;
    /**
     * Kept so onDestroy can pass the exact registered listener to removeEventListener.
     */
    private ValueEventListener citiesListener;
    private ImageButton all_search;
    private EditText searxh_bar;
    private TextView back;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_all__cities);
        all_gallery = findViewById(R.id.all_cities_gallery);
        back = findViewById(R.id.textView22);
        all_search = findViewById(R.id.imageButton2);

        mFirebaseInstance = FirebaseDatabase.getInstance();
        mFirebaseDatabase = mFirebaseInstance.getReference("City");
        getAllCities();

        back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                finish();
            }
        });

        all_search.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(All_Cities.this, Google_Search.class);
                startActivity(intent);
            }
        });


    }


    private void getAllCities() {
        // addValueEventListener calls onDataChange again on every change under City until the
        // screen is destroyed. Each call rebuilds the whole list.
        citiesListener = mFirebaseDatabase.addValueEventListener(new ValueEventListener() {
            @Override
            public void onDataChange(@NonNull DataSnapshot snapshot) {

                if (snapshot != null) {
                    cities.clear();
                    for (DataSnapshot dataSnapshot : snapshot.getChildren()) {

                        // Each child is read into a Location_List, and only its name is copied
                        // into a fresh object, so other stored fields don't reach the adapter.
                        Location_List stored = dataSnapshot.getValue(Location_List.class);
                        Location_List city = new Location_List();
                        city.setName(stored.name);
                        cities.add(city);
                    }

                    // A new adapter is set on each update rather than notifying the old one, so
                    // the ListView redraws from the rebuilt vector.
                    all_gallery.setAdapter(new All_Locate_Adapter(All_Cities.this, cities));

                }
            }

            // Read errors are ignored; the list keeps whatever it showed last.
            @Override
            public void onCancelled(@NonNull DatabaseError error) {

            }
        });
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Stops the updates that would otherwise keep calling into this finished screen.
        mFirebaseDatabase.removeEventListener(citiesListener);
    }

}
