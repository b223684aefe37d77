/*
 * Shows one hotel, chosen by the "key" extra of the starting intent, and lets the user send a
 * booking request for it. onCreate wires the views and buttons, then starts two one-shot Firebase
 * reads under Hotel/<key>: one fills the header, price and image, the other fills the guest review
 * list and its count. Facility icons and labels come from two fixed parallel arrays built in
 * initData and inflated into a gallery by initView. Pressing the order button writes a
 * HotelBooking with a generated key under HotelBooking, posts a notification for it, and opens
 * RoomsActivity with the same hotel key.
 */
package com.bravaTix.mobi.Hotel.main_activity;

import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.app.NotificationCompat;

import com.bravaTix.mobi.Hotel.Adapter.VisitorReviewAdapter;
import com.bravaTix.mobi.Hotel.Model.Hotel;
import com.bravaTix.mobi.Hotel.Model.HotelBooking;
import com.bravaTix.mobi.Hotel.Model.VisitorReviews;
import com.bravaTix.mobi.Hotel.RoomsActivity;
import com.bravaTix.mobi.Model.Utility;
import com.bravaTix.mobi.R;
import com.google.firebase.database.DataSnapshot;
import com.google.firebase.database.DatabaseError;
import com.google.firebase.database.DatabaseReference;
import com.google.firebase.database.FirebaseDatabase;
import com.google.firebase.database.ValueEventListener;
import com.squareup.picasso.Picasso;

import java.util.Vector;

public class Hotel_Room_View extends AppCompatActivity {

    private static final int MY_PERMISSIONS_REQUEST_READ_CONTACTS = 1;
    private static final int PERMISSION_REQUEST_CODE = 1;
    private ImageView img_roomView;
    /**
     * Collects VisitorReviews in read order from firebaseReviewSearch; this Vector itself is
     * handed to the review adapter.
     */
    Vector datVec = new Vector();


    private static final int PERMISSION_SEND_SMS = 123;


    ImageButton back_btn;

     private FirebaseDatabase mFirebaseInstance;
     /**
      * Points at the HotelBooking node; dataSave pushes each new booking under it.
      */
     private DatabaseReference mFirebaseDatabase;




    TextView hotel_name, hotel_rating, hotel_address, holel_rated_count, hotel_description;

    private LayoutInflater mInflater;
    private LinearLayout mGallery;

    /**
     * mImgIds and mTxtIds are parallel: index i pairs an icon with its label, so they need the
     * same length, because initView reads mTxtIds[i] for every index of mImgIds.
     */
    private int[] mImgIds;
    private String[] mTxtIds;

    private ListView guest_review_list;


    Button order_request_btn;

    ConstraintLayout main_layout;

    private int preLast;

    public TextView topBarTitle;

    /**
     * Set from the hotel read in initData; until that callback runs it holds the default 0, and
     * dataSave stores whatever value it has at click time.
     */
    private int hotel_price;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_hotel__room__view);

        main_layout = (ConstraintLayout) findViewById(R.id.id_main_layout);
        showView(main_layout);

        topBarTitle = (TextView) findViewById(R.id.tv_hotel_name);

        /*String of different texts (hotel_name, hotel_rating) -> mapping and taking values */
        hotel_name = (TextView) findViewById(R.id.txt_hotel_name);
        hotel_address = (TextView) findViewById(R.id.txt_hotel_address);
        hotel_rating = (TextView) findViewById(R.id.txt_hotel_rating);
        holel_rated_count = (TextView) findViewById(R.id.txt_hotel_rated_count);
        hotel_description = (TextView) findViewById(R.id.txt_hotel_description);
        img_roomView = (ImageView) findViewById(R.id.img_roomView);
        guest_review_list = (ListView) findViewById(R.id.list_guest_review);




        /*FireBase connection - FireBase CLASS */
        mFirebaseInstance = FirebaseDatabase.getInstance();
        mFirebaseDatabase = mFirebaseInstance.getReference("HotelBooking");


        /* Back Button */
        back_btn = (ImageButton) findViewById(R.id.r_view_back_btn);
        back_btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });


        /* Order Request Button Actions */
        order_request_btn = (Button) findViewById(R.id.Order_btn);
        order_request_btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // dataSave runs first, so the booking write and the notification are issued with
                // this screen's hotel key and price before RoomsActivity is started.
                dataSave();

                Toast.makeText(Hotel_Room_View.this, "Successfully send your booking request", Toast.LENGTH_LONG).show();



                Intent go_to_hotelroom = new Intent(Hotel_Room_View.this, RoomsActivity.class);
                // Forwards this screen's hotel key to RoomsActivity; like every other read of
                // "key" here, this needs the starting intent to carry extras.
                go_to_hotelroom.putExtra("key", getIntent().getExtras().getString("key"));
                startActivity(go_to_hotelroom);
            }
        });

        /*Inflating allows us to instantiate XML layouts */
        mInflater = LayoutInflater.from(this);
        // initData must run before initView because it fills mImgIds and mTxtIds, which initView
        // iterates; the Firebase read that initData starts finishes later on its own.
        initData();
        initView();

        firebaseReviewSearch();



    }

    private void showView(View... views){
        for(View view:views){
            view.setVisibility(View.VISIBLE);
        }
    }

    private void hideView(View... views){
        for(View view:views){
            view.setVisibility(View.INVISIBLE);
        }
    }

    /**
     * Starts the hotel read and then builds the facility arrays synchronously; the views filled by
     * the read change only when onDataChange runs later on the main thread.
     */
    private void initData() {
        /* Load the selected hotel's details from Firebase */

        mFirebaseInstance.getReference().child("Hotel")
                .child(getIntent().getExtras().getString("key")).addListenerForSingleValueEvent(new ValueEventListener() {
            @Override
            public void onDataChange(DataSnapshot dataSnapshot) {
                System.out.println("Data : " + dataSnapshot);

                // A missing Hotel/<key> node gives a null value; then every field keeps its layout
                // text and hotel_price stays 0.
                if (dataSnapshot.getValue() != null) {
                    Hotel hotel = dataSnapshot.getValue(Hotel.class);

                    topBarTitle.setText(hotel.getName());
                    // Yields text such as "<name> - Rs <formatted price> for 2 nights", with the
                    // price formatted by Utility.getFormatedNumberWithoutDes.
                    hotel_name.setText(String.format("%s - Rs %s for 2 nights",hotel.getName(),Utility.getFormatedNumberWithoutDes(hotel.getPrice())));
                    hotel_address.setText(hotel.getAddress());
                    // Appending "" turns the rating into its string form so the CharSequence
                    // overload of setText is used.
                    hotel_rating.setText(hotel.getRating() + "");
                    // Kept as an int so dataSave can put it into the HotelBooking.
                    hotel_price = (int) hotel.getPrice();
                    hotel_description.setText(hotel.getDescription());
                    System.out.println("IMAGE :" +hotel.getImage());
                    // fit() makes Picasso wait for the ImageView's measured size and scale the
                    // image to it.
                    Picasso.with(Hotel_Room_View.this).load(hotel.getImage()).fit().into(img_roomView);

                }
            }

            @Override
            public void onCancelled(DatabaseError databaseError) {

            }
        });


        // Image IDs for the Hotel Facilities
         mImgIds = new int[]{
                R.drawable.ic_hotel_ac, R.drawable.ic_hotel_breakfast, R.drawable.ic_hotel_geyser,
                R.drawable.ic_hotel_wifi, R.drawable.ic_hotel_tv,
                R.drawable.ic_hotel_credit_card, R.drawable.ic_hotel_power,
                R.drawable.ic_hotel_laundry, R.drawable.ic_hotel_cctv,
                R.drawable.ic_hotel_lift, R.drawable.ic_hotel_seat
        };


        // Texts for the Hotel Facilities
         mTxtIds = new String[]{
                "AC", "Breakfast", "Geyser",
                "Free Wifi", "TV", "Card Payment",
                "Power Backup", "Laundry",
                "CCTV Camera", "Lift/Elevator",
                "Seating Area"
        };



    }


    private void initView() {
        mGallery = (LinearLayout) findViewById(R.id.spec_gallery);

        for (int i = 0; i < mImgIds.length; i++) {

            // Passing false for attachToRoot lets the gallery supply layout params without adding
            // the row yet; the explicit addView below adds it, so the gallery ends with one child
            // per facility in array order.
            View v = mInflater.inflate(R.layout.activity_hotel_spec_adapter,
                    mGallery, false);
            ImageView img = (ImageView) v.findViewById(R.id.spec_img);
            img.setImageResource(mImgIds[i]);

            TextView txt = (TextView) v.findViewById(R.id.spec_txt);
            txt.setText(mTxtIds[i]);

            mGallery.addView(v);
        }
    }


    /* Searching Guest Reviews from Firebase */

    private void firebaseReviewSearch() {

        // Reads Hotel/<key>/guest_review once; each child is copied field by field (name, date,
        // ratings, review) into a fresh VisitorReviews before it is added to datVec.
        mFirebaseInstance.getReference().child("Hotel").child(getIntent().getExtras().getString("key")).child("guest_review").addListenerForSingleValueEvent(new ValueEventListener() {
            @Override
            public void onDataChange(DataSnapshot dataSnapshot) {

                System.out.println("Data : " + dataSnapshot);

                // With no child reviews the loop is skipped, the count reads "0 reviews" and the
                // list gets an empty adapter.
                for (DataSnapshot dsp : dataSnapshot.getChildren()) {
                    System.out.println("line 3");
                    //Getting data and putting into the review class.



                    VisitorReviews visitorReviews = dsp.getValue(VisitorReviews.class);
                    VisitorReviews tmpVisitorReviews = new VisitorReviews();

                    tmpVisitorReviews.setName(visitorReviews.getName());
                    tmpVisitorReviews.setDate(visitorReviews.getDate());
                    tmpVisitorReviews.setRatings(visitorReviews.getRatings());
                    tmpVisitorReviews.setReview(visitorReviews.getReview());

                    /*Adding search result objects to the Vector */
                    datVec.add(tmpVisitorReviews);

                    System.out.println("Vector :"+datVec);
                }

                // Counts every review held in datVec, e.g. three children give "3 reviews".
                holel_rated_count.setText(String.format("%s reviews",datVec.size()));
                guest_review_list.setAdapter(new VisitorReviewAdapter(Hotel_Room_View.this,datVec));
                Utility.setListViewHeightBasedOnChildren(guest_review_list);



            }

            @Override
            public void onCancelled(DatabaseError databaseError) {
            }
        });

    }



    private void dataSave() {

        // Dates and guest count come from Utility, the hotel is the one shown with its price; the
        // customer id and the "pending" status are fixed.
        HotelBooking hotelBooking = new HotelBooking(Utility.getDate_from(),Utility.getDate_to(),"C0002",getIntent().getExtras().getString("key"),"pending",Utility.getNo_guests(),hotel_price);
        // push().getKey() creates a unique, time-ordered child key on the client without a server
        // round trip; the same key is then given to the notification.
        String key = mFirebaseDatabase.push().getKey();
        // setValue writes the whole HotelBooking object at HotelBooking/<key>.
        mFirebaseDatabase.child(key).setValue(hotelBooking);

        addNotification(key, hotelBooking);
    }

    private void addNotification(String key, HotelBooking hotelBooking) {
        NotificationCompat.Builder builder = new NotificationCompat.Builder(this)
                        .setSmallIcon(R.drawable.ic_booking)
                        .setContentTitle("Your booking request send")
                        .setContentText("This is a test notification");

        // The notification opens Hotel_Booking_Request for this booking.
        Intent notificationIntent = Hotel_Booking_Request.forBooking(this, key, hotelBooking);
        // Request code 0 with FLAG_UPDATE_CURRENT means a later booking reuses the same
        // PendingIntent and replaces its extras with the newest booking's.
        PendingIntent contentIntent = PendingIntent.getActivity(this, 0, notificationIntent,PendingIntent.FLAG_UPDATE_CURRENT);
        builder.setContentIntent(contentIntent);

    // Add as notification
        NotificationManager manager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
        // Notification id 0 is shared by every booking, so each new request replaces the previous
        // notification instead of adding another.
        manager.notify(0, builder.build());
    }
}
