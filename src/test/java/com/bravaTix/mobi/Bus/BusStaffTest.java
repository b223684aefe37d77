/*
 * Robolectric tests that walk the conductor's and bus driver's screens and toggle the network.
 * They reuse the sign-in, text and seat-colour helpers from BusPassengerTest. Each test starts
 * from a fresh test database with no user signed in, and each next screen is built from the intent
 * the previous one started.
 */
package com.bravaTix.mobi.Bus;

import static com.bravaTix.mobi.Bus.BusPassengerTest.seatColour;
import static com.bravaTix.mobi.Bus.BusPassengerTest.signIn;
import static com.bravaTix.mobi.Bus.BusPassengerTest.text;
import static com.bravaTix.mobi.TestSupport.idle;
import static com.bravaTix.mobi.TestSupport.started;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.DialogInterface;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.view.View;
import android.widget.DatePicker;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.recyclerview.widget.RecyclerView;

import com.bravaTix.mobi.BusConductor.BusConductorInfoActivity;
import com.bravaTix.mobi.BusConductor.BusConductorReservationsActivity;
import com.bravaTix.mobi.BusConductor.BusConductorReservedSeatsActivity;
import com.bravaTix.mobi.BusConductor.BusConductorSupportActivity;
import com.bravaTix.mobi.BusDriver.BusDriverHomeActivity;
import com.bravaTix.mobi.BusDriver.BusDriverInfoActivity;
import com.bravaTix.mobi.BusDriver.BusDriverOngoingTripActivity;
import com.bravaTix.mobi.BusDriver.BusDriverProfileActivity;
import com.bravaTix.mobi.BusDriver.BusDriverSupportActivity;
import com.bravaTix.mobi.BusDriver.BusDriverTripScheduleActivity;
import com.bravaTix.mobi.Model.Utility;
import com.bravaTix.mobi.R;
import com.bravaTix.mobi.TestSupport;
import com.google.android.material.navigation.NavigationView;
import com.google.firebase.auth.FirebaseAuth;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.util.Calendar;

/**
 * The conductor's and the bus driver's screens, and the offline dialog.
 */
@RunWith(RobolectricTestRunner.class)
public class BusStaffTest {

    /**
     * Each test gets the seeded database again and no signed-in user, so a sign-in in one test
     * does not carry over.
     */
    @Before
    public void setUp() throws Exception {
        TestSupport.freshDatabase();
        FirebaseAuth.getInstance().signOut();
    }

    /**
     * Lays the list out so it binds rows, then returns the item view at the position; the tall
     * 4000-pixel layout lets rows below the first be bound.
     */
    private static View row(RecyclerView list, int position) {
        list.measure(0, 0);
        list.layout(0, 0, 1000, 4000);
        return list.findViewHolderForAdapterPosition(position).itemView;
    }

    @Test
    public void conductorSeesTheReservedSeatsOfADateAndSchedule() {
        // Signing in with the conductor button and email gives the intent the reservations screen
        // is built from.
        Intent start = signIn(R.id.bus_home_conductor_btn, "ruwan.conductor@bravatix.lk");
        BusConductorReservationsActivity reservations = Robolectric.buildActivity(BusConductorReservationsActivity.class, start).setup().get();
        idle();
        ((DatePicker) reservations.findViewById(R.id.bus_conductor_date_picker)).updateDate(2026, Calendar.DECEMBER, 20);
        View first = row((RecyclerView) reservations.findViewById(R.id.bus_conductor_schedule_list), 0);
        assertEquals("Southern Star", text(first, R.id.bus_schedule_bus));
        // Clicking a schedule row stores its date and schedule id in Utility for the
        // reserved-seats screen.
        first.performClick();
        assertEquals("20/12/2026", Utility.getBus_booking_date());
        assertEquals("s1", Utility.getBus_selected_schedule());

        BusConductorReservedSeatsActivity seats = Robolectric.buildActivity(BusConductorReservedSeatsActivity.class, started(reservations)).setup().get();
        idle();
        // Seats 03 and 10 are reserved for that date and schedule in the test data and show red;
        // seat 11 is free and shows green.
        assertEquals(R.drawable.bus_seat_red, seatColour(seats, R.id.bus_ss_seat_03));
        assertEquals(R.drawable.bus_seat_red, seatColour(seats, R.id.bus_ss_seat_10));
        assertEquals(R.drawable.bus_seat_green, seatColour(seats, R.id.bus_ss_seat_11));
    }

    @Test
    public void conductorDrawerLeadsToInfoSupportAndBackHome() {
        // Built without a sign-in; only the drawer's links are checked here.
        BusConductorReservationsActivity reservations = Robolectric.buildActivity(BusConductorReservationsActivity.class).setup().get();
        ((NavigationView) reservations.findViewById(R.id.bus_nv)).getMenu().performIdentifierAction(R.id.bus_menu_support, 0);
        assertEquals(BusConductorSupportActivity.class.getName(), started(reservations).getComponent().getClassName());

        BusConductorSupportActivity support = Robolectric.buildActivity(BusConductorSupportActivity.class).setup().get();
        ((NavigationView) support.findViewById(R.id.bus_nv)).getMenu().performIdentifierAction(R.id.bus_menu_info, 0);
        assertEquals(BusConductorInfoActivity.class.getName(), started(support).getComponent().getClassName());

        BusConductorInfoActivity info = Robolectric.buildActivity(BusConductorInfoActivity.class).setup().get();
        ((NavigationView) info.findViewById(R.id.bus_nv)).getMenu().performIdentifierAction(R.id.bus_menu_support, 0);
        assertEquals(BusConductorSupportActivity.class.getName(), started(info).getComponent().getClassName());
        ((NavigationView) info.findViewById(R.id.bus_nv)).getMenu().performIdentifierAction(R.id.bus_menu_home, 0);
        // From the info screen, home leads to BusHome and history leads to the reservations
        // screen.
        assertEquals(BusHome.class.getName(), started(info).getComponent().getClassName());
        ((NavigationView) info.findViewById(R.id.bus_nv)).getMenu().performIdentifierAction(R.id.bus_menu_history, 0);
        assertEquals(BusConductorReservationsActivity.class.getName(), started(info).getComponent().getClassName());
    }

    @Test
    public void driverConfirmsAScheduleAndSeesTheOngoingTrip() {
        Intent start = signIn(R.id.bus_home_driver_btn, "sunil.busdriver@bravatix.lk");
        BusDriverHomeActivity home = Robolectric.buildActivity(BusDriverHomeActivity.class, start).setup().get();
        // The schedule menu item starts the schedule screen, which is built next from that intent.
        home.findViewById(R.id.bus_driver_menu_schedule).performClick();
        BusDriverTripScheduleActivity schedule = Robolectric.buildActivity(BusDriverTripScheduleActivity.class, started(home)).setup().get();
        idle();
        RecyclerView grid = schedule.findViewById(R.id.BusListRecycleView);
        // The driver's grid lists two schedules; the second is the one confirmed.
        assertEquals(2, grid.getAdapter().getItemCount());
        row(grid, 1).findViewById(R.id.bus_vh_view_seat_btn).performClick();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();

        BusDriverOngoingTripActivity trip = Robolectric.buildActivity(BusDriverOngoingTripActivity.class, started(schedule)).setup().get();
        View screen = trip.getWindow().getDecorView();
        // The ongoing trip shows the second schedule's bus, route and start.
        assertEquals("Northern Line", text(screen, R.id.bus_trip_bus));
        assertEquals("Route 87", text(screen, R.id.bus_trip_route));
        assertEquals("From Colombo 08:00 PM", text(screen, R.id.bus_trip_from));
    }

    @Test
    public void driverMenuOpensProfileSupportAndInfo() {
        signIn(R.id.bus_home_driver_btn, "sunil.busdriver@bravatix.lk");
        BusDriverHomeActivity home = Robolectric.buildActivity(BusDriverHomeActivity.class).setup().get();
        home.findViewById(R.id.bus_driver_menu_profile).performClick();
        BusDriverProfileActivity profile = Robolectric.buildActivity(BusDriverProfileActivity.class, started(home)).setup().get();
        idle();
        assertEquals("Sunil Fernando", text(profile.getWindow().getDecorView(), R.id.bus_profile_name));

        home.findViewById(R.id.bus_driver_menu_support).performClick();
        BusDriverSupportActivity support = Robolectric.buildActivity(BusDriverSupportActivity.class, started(home)).setup().get();
        // The support and info screens are checked only by the start of their text.
        assertTrue(text(support.getWindow().getDecorView(), R.id.bus_text_view).startsWith("Support:"));
        home.findViewById(R.id.bus_driver_menu_info).performClick();
        BusDriverInfoActivity info = Robolectric.buildActivity(BusDriverInfoActivity.class, started(home)).setup().get();
        assertTrue(text(info.getWindow().getDecorView(), R.id.bus_text_view).startsWith("BravaTix Bus"));
    }

    @Test
    public void offlineDialogComesAndGoesWithTheConnection() {
        BusDriverTripScheduleActivity schedule = Robolectric.buildActivity(BusDriverTripScheduleActivity.class).setup().get();
        ConnectivityManager connectivity = (ConnectivityManager) schedule.getSystemService(android.content.Context.CONNECTIVITY_SERVICE);
        // Kept so the connection can be restored after the offline check.
        NetworkInfo online = connectivity.getActiveNetworkInfo();
        // A null active network means no connection.
        shadowOf(connectivity).setActiveNetworkInfo(null);
        // The screen is told of the change through TestSupport.connectivityChanged.
        TestSupport.connectivityChanged(schedule);
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        // The dialog's title is read from the AppCompat alert title view.
        assertEquals("No Internet Connection", ((TextView) dialog.findViewById(androidx.appcompat.R.id.alertTitle)).getText().toString());

        shadowOf(connectivity).setActiveNetworkInfo(online);
        TestSupport.connectivityChanged(schedule);
        // The same dialog is no longer showing once the network is back.
        assertFalse(dialog.isShowing());
    }
}
