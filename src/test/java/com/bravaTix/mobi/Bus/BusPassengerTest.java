/*
 * Robolectric tests that drive the bus passenger screens end to end against the TestSupport
 * database. They cover signing in, booking from route and places through schedules and seats to a
 * stored reservation, and the drawer's links. Each test starts from a fresh database with no user
 * signed in. Screens are chained by building each next activity from the intent the previous one
 * started. The static helpers are shared with BusStaffTest, and a shadow Geocoder lets a test
 * choose the address a map point resolves to.
 */
package com.bravaTix.mobi.Bus;

import static com.bravaTix.mobi.TestSupport.idle;
import static com.bravaTix.mobi.TestSupport.read;
import static com.bravaTix.mobi.TestSupport.started;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.location.Address;
import android.content.pm.PackageManager;
import android.location.Geocoder;
import android.view.View;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.bravaTix.mobi.Model.Utility;
import com.bravaTix.mobi.R;
import com.bravaTix.mobi.TestSupport;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.SupportMapFragment;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.material.navigation.NavigationView;
import com.google.firebase.auth.FirebaseAuth;
import com.google.firebase.database.DataSnapshot;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowPausedAsyncTask;
import org.robolectric.shadows.ShadowToast;

import java.util.Calendar;
import java.util.Collections;
import java.util.List;
import java.util.Locale;

/**
 * Installs OneAddressGeocoder in place of the platform Geocoder for every test in this class.
 */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = BusPassengerTest.OneAddressGeocoder.class)
public class BusPassengerTest {

    @Before
    public void setUp() throws Exception {
        // Resets shared state between tests: the database, the signed-in user, and the static
        // route number kept in Utility.
        TestSupport.freshDatabase();
        FirebaseAuth.getInstance().signOut();
        Utility.setBus_booking_route_number(null);
        // Runs AsyncTask background work at once on the calling thread, so any such work finishes
        // inside the click that starts it.
        ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
    }

    /**
     * Signs in from BusHome with the given role button, the given email and a fixed password, and
     * returns the intent that screen started.
     */
    static Intent signIn(int button, String email) {
        BusHome home = Robolectric.buildActivity(BusHome.class).setup().get();
        ((EditText) home.findViewById(R.id.bus_home_email)).setText(email);
        ((EditText) home.findViewById(R.id.bus_home_password)).setText("secret");
        home.findViewById(button).performClick();
        idle();
        return started(home);
    }

    static void setText(Activity screen, int id, String text) {
        ((TextView) screen.findViewById(id)).setText(text);
    }

    static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    /**
     * Returns the seat view's background drawable id, which the tests use to tell reserved,
     * selected and free seats apart.
     */
    static int seatColour(Activity screen, int seat) {
        return TestSupport.background(screen.findViewById(seat));
    }

    /** The platform geocoder, answering with the one address a test names, or with none. */
    @Implements(Geocoder.class)
    public static class OneAddressGeocoder {
        /**
         * Static, so a test sets it before the lookup; null makes every lookup return no address.
         */
        static String address;

        @Implementation
        protected List<Address> getFromLocation(double latitude, double longitude, int maxResults) {
            if (address == null) {
                return Collections.emptyList();
            }
            Address found = new Address(Locale.getDefault());
            found.setAddressLine(0, address);
            return Collections.singletonList(found);
        }
    }

    /**
     * Opens the map for one location field, taps the map with the geocoder primed to the given
     * address, waits for idle, then confirms the point.
     */
    private void pickOnMap(BusBookingEntry entry, int field, String address) {
        OneAddressGeocoder.address = address;
        entry.findViewById(field).performClick();
        entry.getSupportFragmentManager().findFragmentById(R.id.busLocationmap).getView().performClick();
        idle();
        entry.findViewById(R.id.BusLocationConfirm).performClick();
    }

    @Test
    public void signInNeedsBothFieldsAndOpensThePassengerHome() {
        BusHome home = Robolectric.buildActivity(BusHome.class).setup().get();
        home.findViewById(R.id.bus_home_passenger_btn).performClick();
        // With both fields empty, the email check is the one reported.
        assertEquals("Email can't be empty!", ShadowToast.getTextOfLatestToast());

        assertEquals(BusDashboardActivity.class.getName(),
                signIn(R.id.bus_home_passenger_btn, "kasun.passenger@bravatix.lk").getComponent().getClassName());
        assertEquals("kasunpassenger", FirebaseAuth.getInstance().getUid());
    }

    @Test
    public void bookingTakesEntrySchedulesSeatsAndSummaryToAStoredReservation() throws Exception {
        signIn(R.id.bus_home_passenger_btn, "kasun.passenger@bravatix.lk");
        BusBookingEntry entry = Robolectric.buildActivity(BusBookingEntry.class).setup().get();
        idle();
        // the map asked for the location permission; once it is granted, the camera goes to the
        // device's location, or with none known here, to the screen's default point
        GoogleMap[] map = new GoogleMap[1];
        ((SupportMapFragment) entry.getSupportFragmentManager().findFragmentById(R.id.busLocationmap)).getMapAsync(m -> map[0] = m);
        idle();
        // Kept as a reference: the loop below waits until the camera target is a different object.
        LatLng before = map[0].getCameraPosition().target;
        shadowOf(entry.getApplication()).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
        entry.onRequestPermissionsResult(1, new String[] {Manifest.permission.ACCESS_FINE_LOCATION}, new int[] {PackageManager.PERMISSION_GRANTED});
        // Polls up to 50 times, 20 ms apart, about one second in all, since the camera move may
        // come after more than one idle pass.
        for (int i = 0; i < 50 && map[0].getCameraPosition().target == before; i++) {
            Thread.sleep(20);
            idle();
        }
        assertEquals(6.8289922, map[0].getCameraPosition().target.latitude, 1e-9);
        assertEquals(79.961147, map[0].getCameraPosition().target.longitude, 1e-9);
        entry.findViewById(R.id.bus_booking_next_btn).performClick();
        // Each press of next reports the first empty field, in the order route, pickup, drop.
        assertEquals("Route number can't be empty!", ShadowToast.getTextOfLatestToast());
        setText(entry, R.id.BusRouteNumber, "2");
        ((DatePicker) entry.findViewById(R.id.bus_booking_date_picker)).updateDate(2026, Calendar.DECEMBER, 20);
        entry.findViewById(R.id.bus_booking_next_btn).performClick();
        assertEquals("Pickup location can't be empty!", ShadowToast.getTextOfLatestToast());
        // The pickup resolves to an address, while the drop point resolves to none and so leaves
        // the drop empty.
        pickOnMap(entry, R.id.BusPickupLocation, "Fort, Colombo");
        pickOnMap(entry, R.id.BusDropLocation, null); // a point with no address is no drop
        entry.findViewById(R.id.bus_booking_next_btn).performClick();
        assertEquals("Drop location can't be empty!", ShadowToast.getTextOfLatestToast());
        // the drop comes from "Search a place", answered as the Places picker would
        entry.findViewById(R.id.BusDropLocation).performClick();
        entry.findViewById(R.id.busSelectLocationText).performClick();
        // Answers the activity that the search click started with the extras the screen reads, as
        // a successful result.
        shadowOf(entry).receiveResult(started(entry), Activity.RESULT_OK, new Intent().putExtra("name", "Matara")
                .putExtra("address", "Bus stand, Matara").putExtra("latitude", 5.9485).putExtra("longitude", 80.5353));
        entry.findViewById(R.id.BusLocationConfirm).performClick();
        assertEquals("Bus stand, Matara", text(entry.getWindow().getDecorView(), R.id.BusDropLocation));
        entry.findViewById(R.id.bus_booking_next_btn).performClick();
        // The date picker's 20 December 2026 is stored as day/month/year.
        assertEquals("20/12/2026", Utility.getBus_booking_date());
        assertEquals("Fort, Colombo", Utility.getBus_booking_start_location());

        BusesListActivity buses = Robolectric.buildActivity(BusesListActivity.class, started(entry)).setup().get();
        idle();
        assertEquals("Colombo - Matara", text(buses.getWindow().getDecorView(), R.id.bus_list_route_name));
        RecyclerView list = buses.findViewById(R.id.BusListRecycleView);
        // Measuring and laying out the list makes it bind view holders; otherwise
        // findViewHolderForAdapterPosition has nothing to return.
        list.measure(0, 0);
        list.layout(0, 0, 1000, 4000);
        assertEquals(2, list.getAdapter().getItemCount());
        View southernStar = list.findViewHolderForAdapterPosition(0).itemView;
        assertEquals("Southern Star", text(southernStar, R.id.bus_title));
        southernStar.findViewById(R.id.bus_vh_view_seat_btn).performClick();
        // Viewing seats stores the chosen schedule id in Utility for the seat screen.
        assertEquals("s1", Utility.getBus_selected_schedule());

        BusSelectSeatActivity seats = Robolectric.buildActivity(BusSelectSeatActivity.class, started(buses)).setup().get();
        idle();
        // Seat 10 is already reserved in the test data, so it shows red.
        assertEquals(R.drawable.bus_seat_red, seatColour(seats, R.id.bus_ss_seat_10));
        seats.findViewById(R.id.bus_ss_reserve_now).performClick();
        assertEquals("You must select at least one seat!", ShadowToast.getTextOfLatestToast());
        // Seat 10 stays red when clicked, seat 05 turns blue once selected, and seat 06 clicked
        // twice goes back to green, so only one seat is booked.
        seats.findViewById(R.id.bus_ss_seat_10).performClick();
        seats.findViewById(R.id.bus_ss_seat_05).performClick();
        seats.findViewById(R.id.bus_ss_seat_06).performClick();
        seats.findViewById(R.id.bus_ss_seat_06).performClick();
        assertEquals(R.drawable.bus_seat_red, seatColour(seats, R.id.bus_ss_seat_10));
        assertEquals(R.drawable.bus_seat_blue, seatColour(seats, R.id.bus_ss_seat_05));
        assertEquals(R.drawable.bus_seat_green, seatColour(seats, R.id.bus_ss_seat_06));
        seats.findViewById(R.id.bus_ss_reserve_now).performClick();

        BusBookingSummaryActivity summary = Robolectric.buildActivity(BusBookingSummaryActivity.class, started(seats)).setup().get();
        assertEquals("1 seats", text(summary.getWindow().getDecorView(), R.id.bus_summary_seat_count));
        // One seat with a Rs 1,200.00 total, matching the 1200 stored below.
        assertEquals("Rs 1,200.00", text(summary.getWindow().getDecorView(), R.id.bus_summary_total));
        summary.findViewById(R.id.bus_summary_confirm_btn).performClick();
        assertEquals(BusDashboardActivity.class.getName(), started(summary).getComponent().getClassName());

        int reserved = 0;
        // Counts bookings holding seat 05; exactly one must exist, with the date and schedule
        // joined in qid.
        for (DataSnapshot booking : read("Bus/Booking").getChildren()) {
            if ("Reserved".equals(booking.child("seat_id_05").getValue())) {
                assertEquals("20/12/2026_s1", booking.child("qid").getValue());
                assertEquals(1200L, booking.child("total").getValue());
                reserved++;
            }
        }
        assertEquals(1, reserved);
        // The customer's BusBooking list holds two entries after this booking.
        assertEquals(2, read("Users/Customers/kasunpassenger/BusBooking").getChildrenCount());

        // Built without an intent, a fresh seat screen reads the saved booking: seat 05 is now
        // red, and clicking it does not select it.
        BusSelectSeatActivity again = Robolectric.buildActivity(BusSelectSeatActivity.class).setup().get();
        idle();
        assertEquals(R.drawable.bus_seat_red, seatColour(again, R.id.bus_ss_seat_05));
        again.findViewById(R.id.bus_ss_seat_05).performClick();
        assertEquals(R.drawable.bus_seat_red, seatColour(again, R.id.bus_ss_seat_05));
    }

    @Test
    public void drawerLeadsToHistoryProfileAndAboutUs() {
        signIn(R.id.bus_home_passenger_btn, "kasun.passenger@bravatix.lk");
        BusDashboardActivity dashboard = Robolectric.buildActivity(BusDashboardActivity.class).setup().get();
        dashboard.findViewById(R.id.bus_dashboard_book_btn).performClick();
        assertEquals(BusBookingEntry.class.getName(), started(dashboard).getComponent().getClassName());
        NavigationView drawer = dashboard.findViewById(R.id.bus_nv);
        // Triggers the drawer item as a tap would, which starts the history screen.
        drawer.getMenu().performIdentifierAction(R.id.bus_menu_history, 0);
        BusBookingHistoryActivity history = Robolectric.buildActivity(BusBookingHistoryActivity.class, started(dashboard)).setup().get();
        idle();
        RecyclerView list = history.findViewById(R.id.bus_history_list);
        list.measure(0, 0);
        list.layout(0, 0, 1000, 2000);
        View row = list.findViewHolderForAdapterPosition(0).itemView;
        // The first row comes from the bookings in the test data.
        assertEquals("From Colombo 06:00 AM", text(row, R.id.bus_history_from));
        assertEquals("Rs 2,400.00", text(row, R.id.bus_history_fee));

        drawer.getMenu().performIdentifierAction(R.id.bus_menu_profile, 0);
        BusProfileActivity profile = Robolectric.buildActivity(BusProfileActivity.class, started(dashboard)).setup().get();
        idle();
        assertEquals("Kasun Perera", text(profile.getWindow().getDecorView(), R.id.bus_profile_name));
        assertEquals("0771234567", text(profile.getWindow().getDecorView(), R.id.bus_profile_phone));

        drawer.getMenu().performIdentifierAction(R.id.bus_menu_info, 0);
        BusAboutUsActivity about = Robolectric.buildActivity(BusAboutUsActivity.class, started(dashboard)).setup().get();
        ((NavigationView) about.findViewById(R.id.bus_nv)).getMenu().performIdentifierAction(R.id.bus_menu_home, 0);
        assertEquals(BusDashboardActivity.class.getName(), started(about).getComponent().getClassName());
    }
}
