/*
 * Opens with three number pickers seeded from the counts already held in Utility, so reopening the
 * screen shows the last choice. Done copies all three counts back, derives the guest total and
 * closes the screen. Leaving any other way keeps Utility unchanged.
 */
package com.bravaTix.mobi.Hotel;

import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.NumberPicker;

import androidx.appcompat.app.AppCompatActivity;

import com.bravaTix.mobi.Model.Utility;
import com.bravaTix.mobi.R;

/**
 * Lets the user set the rooms, adults and children of the stay; Done stores them in Utility.
 */
public class SetBookingInfoActivity extends AppCompatActivity {
    private NumberPicker rooms, adults, children;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_set_booking_info);

        rooms = findViewById(R.id.np_rooms);
        adults = findViewById(R.id.np_adults);
        children = findViewById(R.id.np_children);
        // The bounds are set before the value, so the value is checked against this range rather
        // than the picker's default of 0 to 0.
        setRange(rooms, 1, 10, Utility.getRoom());
        setRange(adults, 1, 20, Utility.getAdult());
        setRange(children, 0, 10, Utility.getChildren());

        Button done = findViewById(R.id.btn_booking_info_done);
        done.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // All four values are written before finish, so the screen that reopens reads a
                // consistent set.
                Utility.setRoom(rooms.getValue());
                Utility.setAdult(adults.getValue());
                Utility.setChildren(children.getValue());
                // Guests are adults plus children, so 2 adults and 1 child give 3; the room count
                // is not part of the total.
                Utility.setNo_guests(adults.getValue() + children.getValue());
                finish();
            }
        });
    }

    /**
     * Sets the picker's range first, then its starting value.
     */
    private void setRange(NumberPicker picker, int min, int max, int value) {
        picker.setMinValue(min);
        picker.setMaxValue(max);
        picker.setValue(value);
    }
}
