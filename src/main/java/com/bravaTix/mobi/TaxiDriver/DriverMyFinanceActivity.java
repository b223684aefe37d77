/*
 * Shows a driver's earnings. Two live database listeners fill the screen, both keyed by
 * Utility.getDriverKey(). One sums completed trips from TripHistory into totals for today, the
 * last week and the last twelve weeks. The other copies totalEarnings and outstanding from the
 * driver's own record under Users/Drivers. Both are attached in onCreate and re-run on every
 * change to their data, so the totals are rebuilt each time, and onDestroy detaches them again.
 */
package com.bravaTix.mobi.TaxiDriver;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;

import com.bravaTix.mobi.Model.Utility;
import com.bravaTix.mobi.R;
import com.google.firebase.database.DataSnapshot;
import com.google.firebase.database.DatabaseError;
import com.google.firebase.database.DatabaseReference;
import com.google.firebase.database.FirebaseDatabase;
import com.google.firebase.database.Query;
import com.google.firebase.database.ValueEventListener;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Map;

public class DriverMyFinanceActivity extends AppCompatActivity {
    private ImageView back ;
    private TextView total_earnings, total_outstangings, today_earnings, week_earnings, three_month_earnings;

    FirebaseDatabase database;
    DatabaseReference tripHistoryRef, driverRef;
    /**
     * trips and driver keep the references, and tripsListener and driverListener the callbacks, so
     * onDestroy can detach exactly what onCreate attached.
     */
    private Query trips;
    private DatabaseReference driver;
    private ValueEventListener tripsListener, driverListener;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_driver_my_finance);

        back = findViewById(R.id.ing_back_button_myfinance);

        database = FirebaseDatabase.getInstance();
        driverRef = database.getReference("Users").child("Drivers");
        tripHistoryRef = database.getReference("TripHistory");

        back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        total_earnings = findViewById(R.id.driver_total_earnings);
        total_outstangings = findViewById(R.id.driver_outstanding);
        today_earnings = findViewById(R.id.driver_today_earnings);
        week_earnings = findViewById(R.id.driver_week_earnings);
        three_month_earnings = findViewById(R.id.driver_three_months_earnings);

        // Filters TripHistory on the server to children whose driverKey equals this driver's key,
        // so the loop below sees only this driver's trips.
        trips = tripHistoryRef.orderByChild("driverKey").equalTo(Utility.getDriverKey());
        tripsListener = trips.addValueEventListener(new ValueEventListener() {
            @Override
            public void onDataChange(@NonNull DataSnapshot dataSnapshot) {
                System.out.println("dataSnapshot001: " + dataSnapshot);
                SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd");
                String date = dateFormat.format(System.currentTimeMillis())+" 00:00:00";
                // This is the fallback if parsing fails: the today cut-off then stays at the
                // current moment.
                long todayStart = System.currentTimeMillis();

                // Cut-offs in milliseconds, like endTime: one week ago and twelve weeks ago
                long weekStart = System.currentTimeMillis() - (7 * 24 * 60 * 60 * 1000);
                // 12L makes the product a long: 12 × 604,800,000 = 7,257,600,000 ms, which is
                // beyond the int maximum of 2,147,483,647. The one-week product above,
                // 604,800,000, still fits in an int.
                long twelveWeekStart = System.currentTimeMillis() - (12L * 7 * 24 * 60 * 60 * 1000);
                try {
                    // parse reads only the leading yyyy-MM-dd part and ignores the trailing time
                    // text, so the result is midnight at the start of today in the device's
                    // default time zone.
                    Date midnight = dateFormat.parse(date);
                    todayStart = midnight.getTime();
                    System.out.println("milliseconds" + todayStart);
                } catch (ParseException e) {
                    e.printStackTrace();
                }

                System.out.println(String.format("today: %s week: %s month: %s", todayStart, weekStart, twelveWeekStart));


                // The sums start at zero on every callback, so each data change rebuilds the
                // totals rather than adding to earlier ones.
                double today_sum = 0 , week_sum = 0 , three_month_sum = 0;
                for (DataSnapshot snapshot : dataSnapshot.getChildren()) {
                    Map<String, Object> value = (Map<String, Object>) snapshot.getValue();
                    // Only children with a status of Completed and a non-null endTime count; every
                    // other status is skipped.
                    if (value.get("status") != null && value.get("endTime") != null && value.get("status").toString().equals("Completed")){

                        // The three tests are independent, so a trip lands in every window it
                        // falls inside. For example, a 10.0 fare that ended two days ago fails the
                        // today test but adds 10.0 to both the week sum and the twelve-week sum.
                        if (todayStart < Double.valueOf(value.get("endTime").toString())) {
                            System.out.println("CCP 003");
                            today_sum += Double.valueOf(value.get("totalFare").toString());
                            // The view is set inside the test, so a window with no matching trip
                            // keeps whatever text the layout gave it.
                            today_earnings.setText(Utility.getFormatedNumber(today_sum));
                        }


                        if (weekStart < Double.valueOf(value.get("endTime").toString())) {
                            System.out.println("CCP 004");
                            week_sum += Double.valueOf(value.get("totalFare").toString());
                            week_earnings.setText(Utility.getFormatedNumber(week_sum));
                        }

                        if (twelveWeekStart < Double.valueOf(value.get("endTime").toString())) {
                            System.out.println("CCP 005");
                            three_month_sum += Double.valueOf(value.get("totalFare").toString());
                            three_month_earnings.setText(Utility.getFormatedNumber(three_month_sum));
                        }
                    }
                }
            }

            @Override
            public void onCancelled(@NonNull DatabaseError databaseError) {

            }
        });

        driver = driverRef.child(Utility.getDriverKey());
        driverListener = driver.addValueEventListener(new ValueEventListener() {
            @Override
            public void onDataChange(@NonNull DataSnapshot dataSnapshot) {
                System.out.println("dataSnapshot002: " + dataSnapshot);
                // The existence and child-count check makes sure getValue returns a map before the
                // cast. An absent driver record leaves both views unchanged.
                if (dataSnapshot.exists() && dataSnapshot.getChildrenCount()>0){
                    Map<String, Object> value = (Map<String, Object>) dataSnapshot.getValue();
                    total_earnings.setText(Utility.getFormatedNumber(Double.valueOf(value.get("totalEarnings").toString())));
                    total_outstangings.setText(Utility.getFormatedNumber(Double.valueOf(value.get("outstanding").toString())));
                }
            }

            @Override
            public void onCancelled(@NonNull DatabaseError databaseError) {

            }
        });

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Detaching both listeners stops callbacks from writing into the views of a finished
        // activity.
        trips.removeEventListener(tripsListener);
        driver.removeEventListener(driverListener);
    }

}
