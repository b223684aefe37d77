/*
 * Shows one booking's details and lets the customer cancel it or dial a number. Callers build the
 * launch intent with forBooking, which carries the booking key, dates and guest count as extras,
 * and onCreate reads them back. The price comes from the shared Utility night count, not from the
 * booking. To cancel, the customer picks a reason in a single-choice dialog; the booking's
 * req_status is then set to "Cancel" in the HotelBooking node and Home opens. Two lookup methods
 * read the hotel and customer names using the ids held in Utility.
 */
package com.bravaTix.mobi.Hotel.main_activity;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;

import com.bravaTix.mobi.Hotel.Home;
import com.bravaTix.mobi.Hotel.Model.Hotel;
import com.bravaTix.mobi.Hotel.Model.HotelBooking;
import com.bravaTix.mobi.Hotel.Model.User;
import com.bravaTix.mobi.Model.Utility;
import com.bravaTix.mobi.R;
import com.google.firebase.database.DataSnapshot;
import com.google.firebase.database.DatabaseError;
import com.google.firebase.database.DatabaseReference;
import com.google.firebase.database.FirebaseDatabase;
import com.google.firebase.database.ValueEventListener;

public class Hotel_Booking_Request extends AppCompatActivity {

    private TextView tx_guest,price,tx_date;
    private int total;
    private TextView cal_h_txl,tx_hotel,tx_cus;
    private Button btn_popup;
    private String reason;
    private CharSequence values[] = {" Change in plan "," Found a better deal "," Want to book a different hotel ","Book created by mistake","other"};
    private AlertDialog alertDialog1;
    private DatabaseReference mFirebaseDatabase,hotelsRef,usersRef;
    private FirebaseDatabase mFirebaseInstance;
    /**
     * Key of the booking in the HotelBooking node. cancelRequest needs it to address the record,
     * so the screen must be opened through forBooking or with the same extra.
     */
    private String booking_id;

    /** Opens this screen on one booking: its key, dates and guests travel as extras. */
    public static Intent forBooking(Context context, String key, HotelBooking booking) {
        // These keys must match the ones read in onCreate: booking_id, date_from, date_to and
        // guests.
        return new Intent(context, Hotel_Booking_Request.class).putExtra("booking_id", key)
                .putExtra("date_from", booking.getChecking_date()).putExtra("date_to", booking.getCheckout_date())
                .putExtra("guests", booking.getGuests());
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_hotel__booking__request);
        mFirebaseInstance = FirebaseDatabase.getInstance();
        mFirebaseDatabase = mFirebaseInstance.getReference("HotelBooking");
        hotelsRef = mFirebaseInstance.getReference("Hotel");
        usersRef= mFirebaseInstance.getReference("Users");
        tx_guest=(TextView)findViewById(R.id.tx_guest_view);
        price=(TextView)findViewById(R.id.tx_price_view);
        tx_date=(TextView)findViewById(R.id.tx_date_view);
        tx_hotel=(TextView)findViewById(R.id.tx_hotel);
        tx_cus=(TextView)findViewById(R.id.cus);
        cal_h_txl=(TextView)findViewById(R.id.call_tx);
        btn_popup=(Button)findViewById(R.id.button3);

        if(Utility.getNo_dates()!=null){
            // The price is nights times 2500, so "3" gives 7500. Without a night count, total
            // stays 0, and a non-numeric value makes parseInt throw.
            total=Integer.parseInt(Utility.getNo_dates())*2500;
        }
        booking_id = getIntent().getStringExtra("booking_id");
        tx_date.setText(getIntent().getStringExtra("date_from")+"  -  "+getIntent().getStringExtra("date_to"));
        // If the guests extra is missing, the default makes it show as 0.
        tx_guest.setText("1 Room, "+getIntent().getIntExtra("guests", 0)+" Guest");
        price.setText(total+" ");


        btn_popup.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                CreateAlertDialogWithRadioButtonGroup();

            }
        });
        cal_h_txl.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                callHotel();
            }
        });



    }

    private void callHotel() {


        String number="0700000000";
        // ACTION_DIAL opens the dialer with the number filled in and needs no call permission.
        if(!TextUtils.isEmpty(number)) {

            String dial = "tel:" + number;
            startActivity(new Intent(Intent.ACTION_DIAL, Uri.parse(dial)));

        } else {
            Toast.makeText(Hotel_Booking_Request.this, "Enter a phone number", Toast.LENGTH_SHORT).show();
        }

    }

    public void CreateAlertDialogWithRadioButtonGroup(){

        AlertDialog.Builder builder = new AlertDialog.Builder(Hotel_Booking_Request.this);

        builder.setTitle("Select Your Choice");
        // The checked index of -1 opens the dialog with no reason selected.
        builder.setSingleChoiceItems(values, -1, new DialogInterface.OnClickListener() {

            @Override
            public void onClick(DialogInterface dialog, int item) {
                // Each case stores the label at the same index, so reason always equals
                // values[item] for items 0 to 4.
                switch(item)
                {
                    case 0:
                        reason=values[0].toString();
                        break;
                    case 1:
                        reason=values[1].toString();
                        break;
                    case 2:
                        reason=values[2].toString();
                        break;
                    case 3:
                        reason=values[3].toString();
                        break;
                    case 4:
                        reason=values[4].toString();
                        break;
                }
            }
        });
        builder.setPositiveButton("Cancel This Request",new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {

                // The database write is started but not awaited, so the toast and the jump to Home
                // happen before the database confirms the change.
                cancelRequest();
                alertDialog1.dismiss();
                Toast.makeText(Hotel_Booking_Request.this,"Successfully cancel your booking request",Toast.LENGTH_LONG).show();
                Intent i=new Intent(Hotel_Booking_Request.this,Home.class);
                startActivity(i);
            }
        });

        alertDialog1 = builder.create();
        alertDialog1.show();
    }
    private void cancelRequest()
    {
        // Only req_status changes and the rest of the record stays as it is. Booking_List then
        // drops the booking because it filters out "Cancel".
        mFirebaseDatabase.child(booking_id).child("req_status").setValue("Cancel");
    }

    private void search_Hotel_details()
    {
        // Reads the Hotel node child named by Utility.getHotel() and keeps listening, so the name
        // is redrawn on each change. A missing record leaves the text as it was.
        hotelsRef.child(Utility.getHotel()).addValueEventListener(new ValueEventListener() {
            @Override
            public void onDataChange(DataSnapshot dataSnapshot) {
                System.out.println("DATA : "+dataSnapshot);
               if (dataSnapshot.getValue()!=null) {
                   Hotel hotel=dataSnapshot.getValue(Hotel.class);
                   tx_hotel.setText(hotel.getName());

               }
            }

            @Override
            public void onCancelled(DatabaseError databaseError) {

            }
        });
    }


    private void search_Customer_details()
    {
        // Customer records sit under Users/Customers, keyed by Utility.getCustomer(). The full
        // name is the first name, a space, then the last name, so "A" and "B" give "A B".
        usersRef.child("Customers").child(Utility.getCustomer()).addValueEventListener(new ValueEventListener() {
            @Override
            public void onDataChange(DataSnapshot dataSnapshot) {
                System.out.println("Data Snapshop "+ dataSnapshot);
                if(dataSnapshot.getValue()!=null) {
                    User user=dataSnapshot.getValue(User.class);
                    tx_cus.setText(user.getFirstname()+" "+user.getLastname());
                }

            }

            @Override
            public void onCancelled(DatabaseError databaseError) {

            }
        });
    }

}
