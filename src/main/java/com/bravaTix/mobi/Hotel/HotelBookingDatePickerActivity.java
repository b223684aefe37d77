/*
 * Lets the user pick a stay as a date range and passes it to the rest of the app through Utility's
 * static setters. The calendar allows dates from today up to six months ahead and starts with
 * today and tomorrow selected. Pressing done writes the first and last selected dates in two
 * formats, plus how many dates are selected, and then closes the screen.
 */
package com.bravaTix.mobi.Hotel;

import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.bravaTix.mobi.Model.Utility;
import com.bravaTix.mobi.R;
import com.squareup.timessquare.CalendarPickerView;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

public class HotelBookingDatePickerActivity extends AppCompatActivity {
    public static String date_from,date_to,no_dates;
    TextView tx_done;
    Button done;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_hotel_booking_date_picker);
        final CalendarPickerView calendar_view = (CalendarPickerView)findViewById(R.id.calendar_view);
        Calendar sixMonthsAhead = Calendar.getInstance();
        sixMonthsAhead.add(Calendar.MONTH, 6); // Add 6 months to calendar
        Date today = new Date();
        Calendar tomorrow = Calendar.getInstance();
        tomorrow.add(Calendar.DATE, 1);
        // RANGE mode makes two taps select every date between them, so getSelectedDates returns
        // the whole span with both ends included.
        calendar_view.init(today, sixMonthsAhead.getTime())
                .inMode(CalendarPickerView.SelectionMode.RANGE);
        // Selecting today and then tomorrow preselects a two-day range, so pressing done without
        // changes reports a count of 2.
        calendar_view.selectDate(today);
        calendar_view.selectDate(tomorrow.getTime());

        calendar_view.setOnDateSelectedListener(new CalendarPickerView.OnDateSelectedListener() {
            @Override
            public void onDateSelected(Date date) {

            }

            @Override
            public void onDateUnselected(Date date) {

            }
        });


        tx_done = findViewById(R.id.done_btn);
        tx_done.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Each pass writes the first and last selected dates. With no dates selected the
                // body never runs, the four date values keep what they held before, and only the
                // count is updated, to 0.
                for(int i=0;i< calendar_view.getSelectedDates().size();i++) {
                        // "yyyy/MM/dd" is the stored form of the from and to dates. The "EEE, MMM
                        // d" strings below are the short display form, with day and month names in
                        // the device's default locale.
                        Utility.setDate_from(new SimpleDateFormat("yyyy/MM/dd").format(calendar_view.getSelectedDates().get(0)));
                        Utility.setDate_to(new SimpleDateFormat("yyyy/MM/dd").format(calendar_view.getSelectedDates().get(calendar_view.getSelectedDates().size()-1)));

                    Utility.setDate_from_formated(new SimpleDateFormat("EEE, MMM d").format(calendar_view.getSelectedDates().get(0)));
                    Utility.setDate_to_formated(new SimpleDateFormat("EEE, MMM d").format(calendar_view.getSelectedDates().get(calendar_view.getSelectedDates().size()-1)));

                }

                // Count of selected dates with both ends included: a range spanning four calendar
                // days gives "4".
                Utility.setNo_dates(String.valueOf(calendar_view.getSelectedDates().size()));
                finish();
            }
        });

    }
}
