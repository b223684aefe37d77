/*
 * Collects the customer's star rating, five yes-or-no compliments and a comment, stores them as a
 * new rating record under the driver, and updates the driver's running totals. The submit handler
 * writes the record first. It then recomputes rated_count, total_rating and the average from the
 * Utility values plus this rating. Last, it returns to the customer map.
 */
package com.bravaTix.mobi.TaxiCustomer;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.RatingBar;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import com.bravaTix.mobi.CustomerMapActivity;
import com.bravaTix.mobi.Model.Rating;
import com.bravaTix.mobi.Model.Utility;
import com.bravaTix.mobi.R;
import com.google.firebase.database.DatabaseReference;
import com.google.firebase.database.FirebaseDatabase;

/**
 * Rates the driver of the ride just completed. The driver's current rating values come from
 * Utility, where CustomerRideComplete put them.
 */
public class CustomerRatingActivity extends AppCompatActivity {

    private RatingBar ratingBar;
    private CheckBox friendly, route_expert, on_time, clean, safe_driving;
    private EditText comment;
    FirebaseDatabase database;
    /**
     * ratingRef points at Ratings and driverRef at Users/Drivers; both take the driver key from
     * Utility as their child.
     */
    DatabaseReference ratingRef, driverRef;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_customer_rating);
        database = FirebaseDatabase.getInstance();
        ratingRef = database.getReference("Ratings");
        driverRef = database.getReference("Users").child("Drivers");

        ratingBar = (RatingBar) findViewById(R.id.rb_cr_rating);
        friendly = (CheckBox) findViewById(R.id.cb_cr_friendly);
        route_expert = (CheckBox) findViewById(R.id.cb_cr_route_expert);
        on_time = (CheckBox) findViewById(R.id.cb_cr_on_time);
        clean = (CheckBox) findViewById(R.id.cb_cr_clean);
        safe_driving = (CheckBox) findViewById(R.id.cb_cr_safe_driving);
        comment = (EditText) findViewById(R.id.et_cr_comment);

        Button submit = (Button) findViewById(R.id.btn_cr_submit);
        submit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The record ties this rating to the customer and ride keys, and the comment is
                // trimmed so surrounding spaces are not stored.
                Rating rating = new Rating(ratingBar.getRating(), friendly.isChecked(), route_expert.isChecked(),
                        on_time.isChecked(), clean.isChecked(), safe_driving.isChecked(),
                        comment.getText().toString().trim(), Utility.getCustomerKey(), Utility.getRideKey());
                // push() makes a fresh child key, so every submit adds another record under the
                // driver instead of replacing an earlier one.
                ratingRef.child(Utility.getDriverKey()).push().setValue(rating);

                // The average is rebuilt from the stored totals: with rated_count 4 and
                // total_rating 18, a 5-star rating gives 5 and 23, so rating becomes 23 / 5 = 4.6.
                int rated_count = Utility.getDriverRatedCount() + 1;
                float total_rating = Utility.getDriverTotalRatings() + ratingBar.getRating();
                DatabaseReference driver = driverRef.child(Utility.getDriverKey());
                driver.child("rated_count").setValue(rated_count);
                driver.child("total_rating").setValue(total_rating);
                // A float division, since total_rating is a float; the count already includes this
                // rating.
                driver.child("rating").setValue(total_rating / rated_count);

                Toast.makeText(CustomerRatingActivity.this, "Thank you for rating.", Toast.LENGTH_SHORT).show();
                // finish() removes this screen, so Back from the map does not return to the rating
                // form.
                startActivity(new Intent(CustomerRatingActivity.this, CustomerMapActivity.class));
                finish();
            }
        });
    }
}
