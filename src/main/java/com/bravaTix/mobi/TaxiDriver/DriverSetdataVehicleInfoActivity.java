/*
 * Adds vehicle model entries to the database. Each tap on the add button stores the typed name as
 * a new VehicleSt under one fixed path,
 * Vehicles/VehicleStructure/VehicleType/vt4/Maker/vt4_mkr1/Model.
 */
package com.bravaTix.mobi.TaxiDriver;

import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import com.bravaTix.mobi.Model.VehicleSt;
import com.bravaTix.mobi.R;
import com.google.firebase.database.DatabaseReference;
import com.google.firebase.database.FirebaseDatabase;

public class DriverSetdataVehicleInfoActivity extends AppCompatActivity {

    FirebaseDatabase database;
    DatabaseReference myRef;
    EditText modelname;
    Button add;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_driver_setdata_vehicle_info);

        database = FirebaseDatabase.getInstance();
        myRef = database.getReference("Vehicles").child("VehicleStructure").child("VehicleType").child("vt4").child("Maker").child("vt4_mkr1").child("Model");

        add = findViewById(R.id.btn_add);

        add.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                modelname = findViewById(R.id.model_name);

                // push().getKey() creates a unique key on the device without a network round trip,
                // so repeated taps never overwrite earlier models.
                String key = myRef.push().getKey();

                // The text is taken as typed, without trimming, and an empty field still adds an
                // entry.
                String name = modelname.getText().toString();

                VehicleSt vehicleSt = new VehicleSt();

                vehicleSt.setName(name);

                myRef.child(key).setValue(vehicleSt);

                // The toast and the clearing of the field happen at once, without waiting for the
                // write to finish.
                Toast.makeText(DriverSetdataVehicleInfoActivity.this, "added", Toast.LENGTH_SHORT).show();
                modelname.setText("");

            }
        });
    }
}
