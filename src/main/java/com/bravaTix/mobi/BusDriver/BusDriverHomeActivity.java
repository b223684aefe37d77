/*
 * Serves as the driver's home screen, where five image buttons each open one screen: this home
 * again, trip schedule, profile, support and info. menu wires one button id to one target
 * activity, playing ComFunction.AmimFunc on the tapped view before starting the target.
 */
package com.bravaTix.mobi.BusDriver;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;

import androidx.appcompat.app.AppCompatActivity;

import com.bravaTix.mobi.Model.ComFunction;
import com.bravaTix.mobi.R;

/**
 * The bus driver's home, with the bottom menu of the trip schedule screen.
 */
public class BusDriverHomeActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_bus_driver_home);
        // The home item starts a new copy of this activity on top of the current one.
        menu(R.id.bus_driver_menu_home, BusDriverHomeActivity.class);
        menu(R.id.bus_driver_menu_schedule, BusDriverTripScheduleActivity.class);
        menu(R.id.bus_driver_menu_profile, BusDriverProfileActivity.class);
        menu(R.id.bus_driver_menu_support, BusDriverSupportActivity.class);
        menu(R.id.bus_driver_menu_info, BusDriverInfoActivity.class);
    }

    private void menu(int id, final Class<?> target) {
        // Final so the click listener can pass the tapped view to AmimFunc.
        final ImageView item = findViewById(id);
        item.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ComFunction.AmimFunc(item);
                startActivity(new Intent(BusDriverHomeActivity.this, target));
            }
        });
    }
}
