/*
 * Lists hotels whose nearest_city equals the search keyword held in Utility. onCreate binds the
 * views, shows the keyword in the search bar when one is set, and starts a single Firebase query
 * on the Hotel node. The query callback copies each match into a new Hotel together with its
 * database key, gives the collected Vector to Hotel_List_Adapter and hides the loading layout; a
 * cancelled read hides it too and shows a toast.
 */
package com.bravaTix.mobi.Hotel.main_activity;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.constraintlayout.widget.ConstraintLayout;

import com.bravaTix.mobi.Hotel.Model.Hotel;
import com.bravaTix.mobi.Model.Utility;
import com.bravaTix.mobi.R;
import com.bravaTix.mobi.adapters.Hotel_List_Adapter;
import com.google.firebase.database.DataSnapshot;
import com.google.firebase.database.DatabaseError;
import com.google.firebase.database.DatabaseReference;
import com.google.firebase.database.FirebaseDatabase;
import com.google.firebase.database.ValueEventListener;

import java.util.Vector;

public class List_of_Hotels extends AppCompatActivity {

    private ImageButton back;
    private ListView view;
    private TextView search_bar;
    /**
     * Filled by firebaseHotelSearch in query order; the adapter receives this Vector itself.
     */
    Vector datVec = new Vector();

    private DatabaseReference mFirebaseDatabase;
    private FirebaseDatabase mFirebaseInstance;

    public static String searching_keyword;

    /**
     * Loading overlay; both branches of the query callback set it GONE, so it never stays up once
     * the read ends.
     */
    private ConstraintLayout CL_hotelListLoading;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_list_of__hotels);

        mFirebaseInstance = FirebaseDatabase.getInstance();
        mFirebaseDatabase = mFirebaseInstance.getReference("Hotel");

        view = (ListView) findViewById(R.id.result_list);
        search_bar = (TextView) findViewById(R.id.textView154);
        back = (ImageButton) findViewById(R.id.imageButton);

        CL_hotelListLoading = (ConstraintLayout) findViewById(R.id.CL_hotelListLoading);


        // Without a keyword the search bar keeps its layout text.
        if(Utility.getSearching_keyword()!=null){
            search_bar.setText(Utility.getSearching_keyword());
        }

        back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });


        firebaseHotelSearch();


    }

    private void firebaseHotelSearch() {

        // orderByChild plus equalTo asks Firebase for the children of Hotel whose nearest_city
        // equals the keyword as an exact string, so case and spacing must match.
        mFirebaseDatabase.orderByChild("nearest_city").equalTo(Utility.getSearching_keyword()).addListenerForSingleValueEvent(new ValueEventListener() {
            @Override
            public void onDataChange(DataSnapshot dataSnapshot) {

                System.out.println("Data : " + dataSnapshot);

                // No matches leave the loop unrun, so an empty adapter is set and the loading
                // layout is still hidden.
                for (DataSnapshot dsp : dataSnapshot.getChildren()) {
                    System.out.println("line 3");
                    //Getting data and putting into the hotel class.


                    String key = dsp.getKey();

                    Hotel hotel = dsp.getValue(Hotel.class);
                    // Only bed, nearest_city, name, price, rating, room_type, image and address
                    // are copied, plus the key; any other field of the new Hotel keeps its
                    // default.
                    Hotel tmpHotel = new Hotel();

                    tmpHotel.setBed(hotel.getBed());
                    tmpHotel.setNearest_city(hotel.getNearest_city());
                    tmpHotel.setName(hotel.getName());
                    tmpHotel.setPrice(hotel.getPrice());
                    tmpHotel.setRating(hotel.getRating());
                    tmpHotel.setRoom_type(hotel.getRoom_type());
                    tmpHotel.setImage(hotel.getImage());
                    tmpHotel.setAddress(hotel.getAddress());

                    tmpHotel.setKey(key);

                    /*Adding search result objects to the Vector */
                    datVec.add(tmpHotel);

                    System.out.println("Vector :"+datVec);
                }

                // Set once after the loop, so the list appears with all matches at once.
                view.setAdapter(new Hotel_List_Adapter(List_of_Hotels.this,datVec));
                CL_hotelListLoading.setVisibility(View.GONE);



            }

            @Override
            public void onCancelled(DatabaseError databaseError) {
                // Error path: the loading layout is hidden and a short toast is shown, while
                // datVec and the list stay as they were.
                CL_hotelListLoading.setVisibility(View.GONE);
                Toast.makeText(List_of_Hotels.this, "Can't read the hotels. Please try again.", Toast.LENGTH_SHORT).show();
            }
        });

    }


}
