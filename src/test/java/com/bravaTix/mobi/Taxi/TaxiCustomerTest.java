/*
 * Drives the taxi start screen and the customer's screens under Robolectric, with the database and
 * auth replaced by TestSupport before each test, and asserts on view text, launched intents and
 * stored nodes. Each test builds activities itself in the order a user reaches them and calls
 * idle() after each action, so that queued listener callbacks run before the assertions. Screens
 * pass the customer, ride and driver keys through Utility's static fields. setUp therefore resets
 * the customer key, and one test clears it before signing in. The package-visible text, type and
 * className helpers are also imported by the driver test.
 */
package com.bravaTix.mobi.Taxi;

import static com.bravaTix.mobi.TestSupport.idle;
import static com.bravaTix.mobi.TestSupport.read;
import static com.bravaTix.mobi.TestSupport.snackbar;
import static com.bravaTix.mobi.TestSupport.started;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.CheckBox;
import android.widget.RatingBar;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.bravaTix.mobi.CustomerMapActivity;
import com.bravaTix.mobi.Model.Utility;
import com.bravaTix.mobi.R;
import com.bravaTix.mobi.StaterTaxiActivity;
import com.bravaTix.mobi.TaxiCustomer.CustomerRatingActivity;
import com.bravaTix.mobi.TaxiCustomer.CustomerRideComplete;
import com.bravaTix.mobi.TaxiCustomer.TaxiCustomerEditProfileActivity;
import com.bravaTix.mobi.TaxiCustomer.TaxiCustomerProgressFirstActivity;
import com.bravaTix.mobi.TaxiCustomer.TaxiCustomerTripHistoryActivity;
import com.bravaTix.mobi.TaxiCustomer.TaxiCustomerTripHistoryViewActivity;
import com.bravaTix.mobi.TaxiDriver.DriverDocumentsActivity;
import com.bravaTix.mobi.TaxiDriver.DriverStarterActivity;
import com.bravaTix.mobi.TestSupport;
import com.google.firebase.auth.FirebaseAuth;
import com.google.firebase.database.DataSnapshot;
import com.google.firebase.database.FirebaseDatabase;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

/**
 * The Taxi start and the customer's jobs, with customer kamalcustomer and driver nimaldriver.
 */
@RunWith(RobolectricTestRunner.class)
public class TaxiCustomerTest {

    /**
     * Runs before each test so that writes made by one test (ratings, profile edits, ride status)
     * are not seen by the next. The customer key lives in a static field and would otherwise keep
     * whatever the previous test left in it.
     */
    @Before
    public void setUp() throws Exception {
        TestSupport.freshDatabase();
        TestSupport.freshAuth();
        Utility.setCustomerKey("kamalcustomer");
    }

    /**
     * The cast to TextView also covers EditText and Button, because both extend it.
     */
    static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    static void type(Activity activity, int id, String text) {
        ((TextView) activity.findViewById(id)).setText(text);
    }

    /**
     * Returns the target class of an explicit intent. An intent without a component makes
     * getComponent() return null, so the call fails with a NullPointerException instead of
     * returning.
     */
    static String className(Intent intent) {
        return intent.getComponent().getClassName();
    }

    /**
     * Fills both fields with the given email and the shared password "secret", presses the role
     * button, and drains the looper so the auth callback runs. It then returns the class name that
     * started() reports for the start screen, which lets one screen be reused for several sign-ins
     * in a row.
     */
    private static String signIn(StaterTaxiActivity start, String email, int button) {
        type(start, R.id.et_st_email, email);
        type(start, R.id.et_st_password, "secret");
        start.findViewById(button).performClick();
        idle();
        return className(started(start));
    }

    @Test
    public void signsInAsCustomerOrDriverAndAsksForEmptyFields() {
        StaterTaxiActivity start = Robolectric.buildActivity(StaterTaxiActivity.class).setup().get();
        // The password is left empty, so the click must stop at the toast and launch nothing.
        type(start, R.id.et_st_email, "kamal.customer@bravatix.lk");
        start.findViewById(R.id.btn_st_customer).performClick();
        idle();
        assertEquals("Please enter your email and password.", ShadowToast.getTextOfLatestToast());
        assertNull(started(start));

        // The customer key is cleared first, so the assertion after the next sign-in proves that
        // signing in set it. That sign-in uses a mixed-case email, so it also shows the email
        // still resolves to the lowercase customer key.
        Utility.setCustomerKey(null);
        assertEquals(TaxiCustomerProgressFirstActivity.class.getName(), signIn(start, "Kamal.Customer@bravatix.lk", R.id.btn_st_customer));
        assertEquals("kamalcustomer", Utility.getCustomerKey());
        assertEquals(DriverStarterActivity.class.getName(), signIn(start, "nimal.driver@bravatix.lk", R.id.btn_st_driver));
        assertEquals("nimaldriver", Utility.getDriverKey());
        // sunildriver has not recorded all six documents yet
        assertEquals(DriverDocumentsActivity.class.getName(), signIn(start, "sunil.driver@bravatix.lk", R.id.btn_st_driver));
        // A driver with missing documents is sent to the documents screen, but auth still signs
        // that driver in.
        assertEquals("sunildriver", FirebaseAuth.getInstance().getUid());
    }

    /**
     * Sends a down and an up event at the same point with one timestamp, a press of zero length,
     * and then drains the looper so the map's click handling runs.
     */
    private static void tap(View map, float x, float y) {
        long now = SystemClock.uptimeMillis();
        map.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, x, y, 0));
        map.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_UP, x, y, 0));
        idle();
    }

    @Test
    public void customerRidesFromTheMapToRatingTheDriver() throws Exception {
        TaxiCustomerProgressFirstActivity loading = Robolectric.buildActivity(TaxiCustomerProgressFirstActivity.class).setup().get();
        // Polls up to 200 times, 50 ms apart (about 10 s in all), running the looper each round.
        // It stops as soon as the loading screen has started its next activity, and only then is
        // the final progress text checked.
        for (int i = 0; i < 200 && shadowOf(loading).peekNextStartedActivity() == null; i++) {
            Thread.sleep(50);
            idle();
        }
        assertEquals("Loading... 100%", text(loading, R.id.tv_customer_stater_loading));
        assertEquals(CustomerMapActivity.class.getName(), className(started(loading)));

        CustomerMapActivity map = Robolectric.buildActivity(CustomerMapActivity.class).setup().get();
        idle();
        // The map fragment's root view receives the click and the tap that set the pickup and drop
        // points.
        View mapView = map.getSupportFragmentManager().findFragmentById(R.id.map).getView();
        mapView.performClick(); // the camera target: 6.9271, 79.8612
        idle();
        assertEquals("Pickup: 6.92710, 79.86120", text(map, R.id.tv_cm_pickup));
        tap(mapView, mapView.getWidth() / 2f, 0); // 0.01 degrees north, about 1.1 km
        assertEquals("Drop: 6.93710, 79.86120", text(map, R.id.tv_cm_drop));
        // The lower figure agrees with the fare formula checked later: 100 + 1106 × 0.06 = 166.36.
        assertEquals("Estimate: Rs. 166-183", text(map, R.id.tv_cm_estimate));

        RecyclerView drivers = map.findViewById(R.id.rv_cm_drivers);
        assertEquals(1, drivers.getAdapter().getItemCount()); // sunildriver is offline
        View row = drivers.getChildAt(0);
        assertEquals("Nimal Perera", ((TextView) row.findViewById(R.id.tv_ad_driver_name)).getText().toString());
        assertEquals("0771234567", ((TextView) row.findViewById(R.id.tv_ad_driver_info_more)).getText().toString());
        assertEquals("Rs. 166-183", ((TextView) row.findViewById(R.id.tv_ad_distance)).getText().toString());
        // Tapping a driver row is what writes the ride request checked below.
        row.performClick();
        idle();

        // The request click stores the new ride's key in Utility, and that key locates the
        // TripHistory node.
        String rideKey = Utility.getRideKey();
        DataSnapshot ride = read("TripHistory/" + rideKey);
        assertEquals("Requested", ride.child("status").getValue());
        assertEquals("kamalcustomer", ride.child("customerKey").getValue());
        assertEquals("nimaldriver", ride.child("driverKey").getValue());
        assertEquals("Nimal Perera", ride.child("driverName").getValue());
        assertEquals("B1234567", ride.child("driverID").getValue());
        assertEquals("CAB-1234", ride.child("taxiID").getValue());
        assertEquals("6.93710, 79.86120", ride.child("dropAddress").getValue());
        // Distance is stored in metres as a Double. 0.01 degrees of latitude is about 1106 m, so a
        // tolerance of 5 allows for rounding.
        double distance = (Double) ride.child("distance").getValue();
        assertEquals(1106, distance, 5);
        assertEquals("Ride status: Requested", text(map, R.id.tv_cm_status));

        // The driver screen shares the same database, so its accept and end-trip clicks change the
        // status that the still-open map screen is listening to.
        DriverStarterActivity driver = Robolectric.buildActivity(DriverStarterActivity.class).setup().get();
        idle();
        driver.findViewById(R.id.btn_ds_accept).performClick();
        idle();
        assertEquals("Ride status: Started", text(map, R.id.tv_cm_status));
        driver.findViewById(R.id.btn_ds_end_trip).performClick();
        idle();
        // Ending the trip on the driver side makes the customer's map screen open the completion
        // screen.
        assertEquals(CustomerRideComplete.class.getName(), className(started(map)));

        CustomerRideComplete complete = Robolectric.buildActivity(CustomerRideComplete.class).setup().get();
        idle();
        // Expected fare = 100 + distance × 0.06. For 1106 m this gives 100 + 66.36 = 166.36,
        // passed through Utility.getFormatedNumber so the text compares in the same format.
        String fare = Utility.getFormatedNumber(100 + distance * 0.06);
        assertEquals(fare, text(complete, R.id.tv_ride_cost));
        assertEquals(fare, text(complete, R.id.tv_bd_total_amount));
        assertEquals(Utility.getFormatedNumber(distance * 0.06), text(complete, R.id.tv_bd_distance_fare));
        // 1106 m appears as 1.11 km. The trip started and ended within the same test step, so both
        // the ride time and the waiting time read as zero.
        assertEquals("1.11", text(complete, R.id.tv_ride_distance));
        assertEquals("0", text(complete, R.id.tv_ride_time));
        assertEquals("0.0", text(complete, R.id.tv_bd_waiting_time));
        assertEquals("6.92710, 79.86120", text(complete, R.id.tv_start_address));
        assertEquals("6.93710, 79.86120", text(complete, R.id.tv_end_address));
        assertEquals("Nimal Perera", text(complete, R.id.tv_customer_name));
        assertEquals("Car / CAB-1234 / B1234567", text(complete, R.id.tv_driver_more_info));
        assertEquals("4.5", text(complete, R.id.tv_driver_rating));

        complete.findViewById(R.id.btn_new_trip).performClick();
        // The intent from the New Trip button is reused to build the rating screen, so any extras
        // it carries reach that screen.
        Intent rate = started(complete);
        assertEquals(CustomerRatingActivity.class.getName(), className(rate));
        CustomerRatingActivity rating = Robolectric.buildActivity(CustomerRatingActivity.class, rate).setup().get();
        ((RatingBar) rating.findViewById(R.id.rb_cr_rating)).setRating(4);
        ((CheckBox) rating.findViewById(R.id.cb_cr_friendly)).setChecked(true);
        ((CheckBox) rating.findViewById(R.id.cb_cr_safe_driving)).setChecked(true);
        type(rating, R.id.et_cr_comment, "Smooth ride");
        rating.findViewById(R.id.btn_cr_submit).performClick();
        idle();

        // An unchecked box is stored as false rather than left out, which is why route_expert
        // reads false.
        DataSnapshot given = read("Ratings/nimaldriver").getChildren().iterator().next();
        assertEquals(4L, given.child("rating").getValue());
        assertEquals(true, given.child("friendly").getValue());
        assertEquals(false, given.child("route_expert").getValue());
        assertEquals(true, given.child("safe_driving").getValue());
        assertEquals("Smooth ride", given.child("comment").getValue());
        assertEquals("kamalcustomer", given.child("customer_key").getValue());
        assertEquals(rideKey, given.child("history_key").getValue());
        // Before this rating the driver had 2 ratings totalling 9, which is the 4.5 shown on the
        // completion screen. Adding a 4 gives a count of 3, a total of 13 and a stored average of
        // 13 / 3 ≈ 4.333.
        assertEquals(3L, read("Users/Drivers/nimaldriver/rated_count").getValue());
        assertEquals(13L, read("Users/Drivers/nimaldriver/total_rating").getValue());
        assertEquals(13 / 3.0, (Double) read("Users/Drivers/nimaldriver/rating").getValue(), 1e-6);
        // Submitting a rating sends the customer back to the map.
        assertEquals(CustomerMapActivity.class.getName(), className(started(rating)));
    }

    @Test
    public void customerEditsTheProfileWithEachCheckAndLogsOut() {
        // Signs in through auth directly, without the start screen, because the profile screen
        // loads the data of the signed-in user.
        FirebaseAuth.getInstance().signInWithEmailAndPassword("kamal.customer@bravatix.lk", "secret");
        TaxiCustomerEditProfileActivity profile = Robolectric.buildActivity(TaxiCustomerEditProfileActivity.class).setup().get();
        idle();
        assertEquals("0719876543", text(profile, R.id.customerProfilePhone));
        assertEquals("kamal.customer@bravatix.lk", text(profile, R.id.customerProfileEmail));
        assertEquals("Silva", text(profile, R.id.customerProfileLname));

        // Columns are email, password, verify password and the expected snackbar. The order shows
        // the email is checked first, an empty or different verify entry fails before the length
        // check, and a 3-character password is too short. Only the last case saves.
        String[][] cases = {
                {"kamal@", "", "", "Invalid Email Address."},
                {"kamal@bravatix.lk", "secret1", "", "Password verification is failed."},
                {"kamal@bravatix.lk", "secret1", "secret2", "Password verification is failed."},
                {"kamal@bravatix.lk", "abc", "abc", "Password is too short."},
                {"kamal@bravatix.lk", "secret1", "secret1", "Successfully updated changes."},
        };
        // The first name is typed once and stays the same for all five cases, so it is written
        // only by the successful save.
        type(profile, R.id.customerProfileFname, "Kamala");
        for (String[] c : cases) {
            type(profile, R.id.customerProfileEmail, c[0]);
            type(profile, R.id.te_cep_password, c[1]);
            type(profile, R.id.te_cep_verify_password, c[2]);
            profile.findViewById(R.id.btn_cpe_save_changes).performClick();
            assertEquals(c[3], snackbar(profile));
        }
        assertEquals("Kamala", read("Users/Customers/kamalcustomer/firstname").getValue());
        assertEquals("kamal@bravatix.lk", read("Users/Customers/kamalcustomer/email").getValue());
        // The new password goes to auth only; no password node appears under the customer in the
        // database.
        assertFalse(read("Users/Customers/kamalcustomer/password").exists());

        // Logging out clears the current auth user and returns to the start screen.
        profile.findViewById(R.id.iv_cpe_logout).performClick();
        assertEquals(StaterTaxiActivity.class.getName(), className(started(profile)));
        assertNull(FirebaseAuth.getInstance().getCurrentUser());
        // the new password is the one that signs in now
        assertFalse(FirebaseAuth.getInstance().signInWithEmailAndPassword("kamal.customer@bravatix.lk", "secret").isSuccessful());
        assertTrue(FirebaseAuth.getInstance().signInWithEmailAndPassword("kamal.customer@bravatix.lk", "secret1").isSuccessful());
    }

    @Test
    public void customerTripHistoryOpensTheTrip() {
        // The seeded data holds two trips for this customer.
        TaxiCustomerTripHistoryActivity history = Robolectric.buildActivity(TaxiCustomerTripHistoryActivity.class).setup().get();
        idle();
        RecyclerView trips = history.findViewById(R.id.tripHistoryRecycleView);
        assertEquals(2, trips.getAdapter().getItemCount());
        View row = trips.getChildAt(0);
        assertEquals("Fort Railway Station, Colombo", ((TextView) row.findViewById(R.id.tv_pickup_address)).getText().toString());
        assertEquals("12.35 Km", ((TextView) row.findViewById(R.id.tv_km)).getText().toString());
        assertEquals("25 min", ((TextView) row.findViewById(R.id.tv_duration)).getText().toString());
        assertEquals("840.70", ((TextView) row.findViewById(R.id.tv_amount)).getText().toString());
        // Clicking a row passes that trip's key as the "key" extra.
        row.performClick();
        Intent open = started(history);
        assertEquals("t0001", open.getStringExtra("key"));

        // The controller is kept so this screen can be destroyed before the trip's data changes.
        ActivityController<TaxiCustomerTripHistoryViewActivity> shown = Robolectric.buildActivity(TaxiCustomerTripHistoryViewActivity.class, open).setup();
        TaxiCustomerTripHistoryViewActivity trip = shown.get();
        idle();
        assertEquals("840.70", text(trip, R.id.tv_ride_cost));
        assertEquals("12.35", text(trip, R.id.tv_ride_distance));
        assertEquals("25", text(trip, R.id.tv_ride_time));
        // 840.70 − 740.70 = 100, the part of the fare that is not distance fare.
        assertEquals("740.70", text(trip, R.id.tv_bd_distance_fare));
        assertEquals("Mount Lavinia Hotel, Dehiwala", text(trip, R.id.tv_end_address));
        assertEquals("Nimal Perera", text(trip, R.id.tv_customer_name));
        assertEquals("4.5", text(trip, R.id.tv_driver_rating));
        assertEquals("Car / CAB-1234 / B1234567", text(trip, R.id.tv_driver_more_info));

        // a ride the driver has not ended yet opens too, without the end-of-ride figures;
        // the closed screen no longer follows the trip
        shown.pause().stop().destroy();
        // Removes each end-of-ride field with its own write, which leaves the trip looking like
        // one the driver has not ended.
        for (String field : new String[] {"endTime", "totalFare", "distanceCost", "waitingTime", "WaitingCharge"}) {
            FirebaseDatabase.getInstance().getReference("TripHistory/t0001/" + field).setValue(null);
        }
        idle();
        // The destroyed screen keeps its old figure, which shows it stopped listening.
        assertEquals("840.70", text(trip, R.id.tv_ride_cost));
        trip = Robolectric.buildActivity(TaxiCustomerTripHistoryViewActivity.class, open).setup().get();
        idle();
        // Reopened, the trip shows a zero cost and N/A for the end time, while the drop address,
        // which was kept, still appears.
        assertEquals("0.00", text(trip, R.id.tv_ride_cost));
        assertEquals("N/A", text(trip, R.id.tv_end_time));
        assertEquals("Mount Lavinia Hotel, Dehiwala", text(trip, R.id.tv_end_address));
        // The history list shows the same unfinished trip with no drop time and a duration of 0
        // min.
        history = Robolectric.buildActivity(TaxiCustomerTripHistoryActivity.class).setup().get();
        idle();
        row = ((RecyclerView) history.findViewById(R.id.tripHistoryRecycleView)).getChildAt(0);
        assertEquals("N/A", ((TextView) row.findViewById(R.id.tv_drop_time)).getText().toString());
        assertEquals("0 min", ((TextView) row.findViewById(R.id.tv_duration)).getText().toString());
    }
}
