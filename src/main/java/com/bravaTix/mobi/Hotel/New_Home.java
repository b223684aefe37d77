/*
 * Keeps a horizontal gallery of city images and names in step with the Firebase City node while
 * the screen exists. initData registers the listener. Each callback collects name and image pairs
 * into cityImages, empties the gallery layout and inflates one item per pair. Tapping an item's
 * image opens Popular_Loacalities for that city, and onDestroy removes the listener through the
 * stored reference. The window is made translucent so the layout can draw behind the status bar.
 */
package com.bravaTix.mobi.Hotel;

import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;

import com.bumptech.glide.Glide;
import com.bravaTix.mobi.Hotel.Model.City;
import com.bravaTix.mobi.R;
import com.google.firebase.database.DataSnapshot;
import com.google.firebase.database.DatabaseError;
import com.google.firebase.database.DatabaseReference;
import com.google.firebase.database.FirebaseDatabase;
import com.google.firebase.database.ValueEventListener;

import java.util.HashMap;
import java.util.Map;

/**
 * Home screen with a horizontal gallery of cities from the City node. The search image opens the
 * list of all cities, and a city image opens Popular_Loacalities for that city.
 */
public class New_Home extends AppCompatActivity {

    private LayoutInflater mInflater;
    private LinearLayout mGallery;
    private int mImgIds[];
    private HorizontalScrollView horizontalScrollView;
    /**
     * Maps each city name to its image value. A later child with the same name replaces the
     * earlier entry, so each name shows once, and HashMap keeps no set order, so gallery order
     * need not match database order.
     */
    HashMap<String, String> cityImages;
    private ImageView Search_city;

    private FirebaseDatabase mFirebaseInstance;
    private DatabaseReference mFirebaseDatabase;
    /**
     * Kept so onDestroy can remove the exact listener added in initData.
     */
    private ValueEventListener citiesListener;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_new__home);
        Search_city= findViewById(R.id.Search_img);

        mFirebaseInstance = FirebaseDatabase.getInstance();
        mFirebaseDatabase = mFirebaseInstance.getReference("City");

        mInflater = LayoutInflater.from(this);


        initData();
        // Only attaches the click listener that opens All_Cities.
        Search_Cities();


        // A translucent status bar plus FLAG_LAYOUT_NO_LIMITS on KitKat and later lets the window
        // lay out under the status bar.
        setStatusBarTranslucent(true);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            getWindow().setFlags(
                    WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS,
                    WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS);
        }
    }

    private void Search_Cities() {

        Search_city.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(New_Home.this, All_Cities.class);
                startActivity(intent);
            }
        });
    }


    private void initData() {
        Toast.makeText(this, "Method in Ok", Toast.LENGTH_SHORT);
        cityImages = new HashMap<String, String>();



        // This listener fires on every change under City until the screen is destroyed, not just once.
        citiesListener = mFirebaseDatabase.addValueEventListener(new ValueEventListener() {
            @Override
            public void onDataChange(@NonNull DataSnapshot snapshot) {

                for (DataSnapshot dataSnapshot : snapshot.getChildren()) {

                    // Both name and image are read straight from the fields of the deserialized
                    // City.
                    City city = dataSnapshot.getValue(City.class);

                    cityImages.put(city.name,city.image);
                    City myCity = new City();
                    myCity.setName(city.name);
                    myCity.setImage(city.image);


                }






                // mGallery is looked up here, inside the callback, rather than in onCreate. Each
                // update shows every city again, so the gallery is emptied first.
                mGallery = (LinearLayout) findViewById(R.id.id_gallery);
                mGallery.removeAllViews();


                for (Map.Entry<String, String> entry : cityImages.entrySet()) {
                    // attachToRoot is false and addView follows below, so each item is added
                    // exactly once, with the gallery's layout parameters.
                    View view = mInflater.inflate(R.layout.activity_h__scrol__adapter,
                            mGallery, false);
                    final ImageView img = (ImageView) view
                            .findViewById(R.id.id_index_gallery_item_image);
                    // Glide loads the stored image value into this item's ImageView in the
                    // background.
                    Glide.with(New_Home.this).load(entry.getValue()).into(img);
                    TextView txt = (TextView) view
                            .findViewById(R.id.textView28);


                    txt.setText(entry.getKey());

                    mGallery.addView(view);

                    img.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // The city goes to Popular_Loacalities through its static City_Id.
                            Popular_Loacalities.City_Id = entry.getKey();
                            Intent intent = new Intent(New_Home.this, Popular_Loacalities.class);
                            startActivity(intent);
                        }
                    });
                }




            }

            @Override
            public void onCancelled(@NonNull DatabaseError error) {

            }
        });



    }






    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Without this the listener would keep firing and rebuilding views for a destroyed screen.
        mFirebaseDatabase.removeEventListener(citiesListener);
    }

    protected void setStatusBarTranslucent(boolean makeTranslucent) {
        // true adds FLAG_TRANSLUCENT_STATUS and false clears it; onCreate passes true.
        if (makeTranslucent) {
            getWindow().addFlags(
                    WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        } else {
            getWindow().clearFlags(
                    WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        }
    }
}
