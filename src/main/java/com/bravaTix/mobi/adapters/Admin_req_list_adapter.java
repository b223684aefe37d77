/*
 * Lists hotel booking requests for an admin, each row showing the request's check-in and check-out
 * dates, and lets the admin confirm one in Firebase. The vectors vec and keys are parallel: the
 * same position gives a HotelBooking and its node key under HotelBooking. Tapping a row opens a
 * single-choice dialog. Pressing its Confirm button with " Confirm " or nothing picked writes
 * req_status, shows a toast and starts Home. The dialog, the chosen text and the database
 * reference are instance fields shared between getView, the dialog handlers and confirmRequest.
 */
package com.bravaTix.mobi.adapters;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;

import com.bravaTix.mobi.Hotel.Home;
import com.bravaTix.mobi.Hotel.Model.HotelBooking;
import com.bravaTix.mobi.R;
import com.google.firebase.database.DatabaseReference;
import com.google.firebase.database.FirebaseDatabase;

import java.util.Vector;

public class Admin_req_list_adapter  extends BaseAdapter {



    Context contex;
    LayoutInflater inflater;
    ImageView hotel_img;
    /**
     * Static, so each constructor call replaces the list that every instance reads; its elements
     * are cast to HotelBooking in getView.
     */
    public static Vector vec;
    /**
     * Read at the same index as vec when a row is clicked, so it must hold at least as many
     * entries as vec or elementAt throws.
     */
    private Vector keys;

    //RadioGroup
    private AlertDialog alertDialog1;
    /**
     * Index 0 and 1 match the index passed to the single-choice listener; the positive handler
     * blocks confirmation only when the stored text equals values[1].
     */
    private CharSequence values[] = new CharSequence[]{" Confirm ", " Can't confim"};
    /**
     * Holds the text of the picked item, or null while nothing is picked in the current dialog.
     */
    private String reason ;

    private TextView city;
    private TextView from_data;
    private TextView to_date;
    private TextView booking_date;
    private TextView hotel_name;

    private DatabaseReference mFirebaseDatabase ;
    private FirebaseDatabase mFirebaseInstance ;

    public Admin_req_list_adapter(Context contex, Vector vec, Vector keys) {

        this.contex = contex;
        this.vec = vec;
        this.keys = keys;
        //LayoutInflater using in case of non-activity view
        inflater = (LayoutInflater) contex.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    }

    @Override
    public int getCount() {
        return vec.size();
    }

    @Override
    public Object getItem(int position) {
        return vec.elementAt(position);
    }

    @Override
    public long getItemId(int position) {
        // Ids are row positions, not database keys; the keys come from the keys vector.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // Every call inflates a new row and ignores convertView; with a null root the layout's own
        // root layout params are not applied.
        View view = inflater.inflate(R.layout.activity_admin_req_list_adapter,null);

        // The reference is set here, so confirmRequest needs at least one getView call first; a row
        // click guarantees that.
        mFirebaseInstance = FirebaseDatabase.getInstance();
        mFirebaseDatabase = mFirebaseInstance.getReference("HotelBooking");


        city = view.findViewById(R.id.b_city_tx);
        from_data = view.findViewById(R.id.b_fom_date);
        to_date = view.findViewById(R.id.b_to_date);
        hotel_name = view.findViewById(R.id.b_hotel_name);
        hotel_img =(ImageView) view.findViewById(R.id.booking_view);


        // Throws ClassCastException if the element at this position is not a HotelBooking.
        final HotelBooking holder = (HotelBooking)vec.elementAt(position);
        from_data.setText(holder.getChecking_date());
        to_date.setText(holder.getCheckout_date());

        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {


                // The key is looked up at click time with the position captured when this row was
                // built.
                CreateAlertDialogWithRadioButtonGroup((String) keys.elementAt(position));
            }
        });

        return view;
    }

    //Radio button
    public void CreateAlertDialogWithRadioButtonGroup(final String key){

        AlertDialog.Builder builder = new AlertDialog.Builder(contex);

        builder.setTitle("Confirm Request");

        // -1 starts with no item checked, and no earlier dialog's choice is kept.
        reason = null;
        // The listener copies the label at index i into reason; any other index leaves reason
        // unchanged.
        builder.setSingleChoiceItems(values, -1, new DialogInterface.OnClickListener() {

            @Override
            public void onClick(DialogInterface dialogInterface, int i) {
                switch(i){
                    case 0:
                        reason = values[0].toString();
                        break;
                    case 1:
                        reason = values[1].toString();
                        break;

                }
            }
        });
        builder.setPositiveButton("Confirm",new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {

                // "Can't confirm" leaves the request pending; Confirm, or no choice, confirms it.
                if (values[1].toString().equals(reason)) {
                    alertDialog1.dismiss();
                    return;
                }
                // Firebase setValue runs asynchronously, so the toast and the move to Home happen
                // without waiting for the write to finish.
                confirmRequest(key);
                alertDialog1.dismiss();
                Toast.makeText(contex, "Successfully confirm booking request", Toast.LENGTH_LONG).show();
                Intent intent = new Intent(contex, Home.class);
                contex.startActivity(intent);
            }
        });

        // Stored before show so the button handler can dismiss this dialog; each new dialog
        // overwrites the field.
        alertDialog1 = builder.create();

        alertDialog1.show();
    }

    private void confirmRequest(String key){
        // The tapped request's node under HotelBooking gets req_status "Confirm", once.
        mFirebaseDatabase.child(key).child("req_status").setValue("Confirm");
    }
}
