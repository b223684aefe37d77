/*
 * Drives the customer's Bookings tab and the admin request list through Robolectric, then checks
 * the req_status values stored under HotelBooking. Each test builds Home, switches its bottom
 * navigation, clicks list rows and answers the resulting AlertDialog with pickAndConfirm. It then
 * reads the stored statuses back through TestSupport.read. The helpers call idle after acting, so
 * work posted to the main looper has run before the next assertion. Both tests end by leaving or
 * destroying a screen and placing a new order, to check that the old list no longer reacts.
 */
package com.bravaTix.mobi.Hotel;

import static com.bravaTix.mobi.TestSupport.idle;
import static com.bravaTix.mobi.TestSupport.read;
import static com.bravaTix.mobi.TestSupport.started;
import static org.junit.Assert.assertEquals;

import android.content.DialogInterface;
import android.content.Intent;
import android.widget.ListView;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

import com.bravaTix.mobi.Hotel.main_activity.Admin_Hotel_Req;
import com.bravaTix.mobi.Hotel.main_activity.Hotel_Booking_Request;
import com.bravaTix.mobi.Hotel.main_activity.Hotel_Room_View;
import com.bravaTix.mobi.Model.Utility;
import com.bravaTix.mobi.R;
import com.bravaTix.mobi.TestSupport;
import com.google.android.material.bottomnavigation.BottomNavigationView;
import com.google.firebase.database.DataSnapshot;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

/**
 * The customer's bookings (C0002) and the admin's requests (hotel "1").
 */
@RunWith(RobolectricTestRunner.class)
public class HotelBookingsTest {

    /**
     * Rebuilds the database before every test, so the stored bookings b0001..b0003 start in the
     * state the count and status assertions rely on.
     */
    @Before
    public void setUp() throws Exception {
        TestSupport.freshDatabase();
    }

    /**
     * Selects the Bookings item on the given Home's bottom menu and returns the list it then
     * shows. The idle call lets the page swap finish first, so the returned view belongs to the
     * new page.
     */
    private static ListView bookingsOf(Home home) {
        ((BottomNavigationView) home.findViewById(R.id.home_navigation)).setSelectedItemId(R.id.nav_bookings);
        idle();
        return home.findViewById(R.id.h_booking_list);
    }

    /**
     * Answers the most recent dialog by clicking the list entry at position item, which is also
     * passed as its id, and then the positive button. Callers pass 0 or 1 to choose the first or
     * second option.
     */
    private static void pickAndConfirm(int item) {
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        dialog.getListView().performItemClick(null, item, item);
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle();
    }

    /** Orders hotel "1" as the customer does; gives the new request's status. */
    private static Object orderHotelOne() {
        // Opens hotel "1" through the key extra, as the details screen receives it, and presses
        // Order. It then scans HotelBooking for the one key that does not start with b and returns
        // that entry's req_status. A null result means no new request was written.
        Hotel_Room_View room = Robolectric.buildActivity(Hotel_Room_View.class, new Intent().putExtra("key", "1")).setup().get();
        idle();
        room.findViewById(R.id.Order_btn).performClick();
        idle();
        for (DataSnapshot booking : read("HotelBooking").getChildren()) {
            if (!booking.getKey().startsWith("b")) {
                return booking.child("req_status").getValue();
            }
        }
        return null;
    }

    @Test
    public void aBookingShowsItsRequestCallsTheHotelAndCancelsIt() {
        // The search values set here, 3 nights and later 3 guests, differ from the booking's own.
        // The text checks below therefore prove that the request screen shows the stored booking,
        // "2 Guest", and not the current search.
        Utility.setNo_dates("3");
        Home home = Robolectric.buildActivity(Home.class).setup().get();
        ListView bookings = bookingsOf(home);
        assertEquals(2, bookings.getAdapter().getCount());

        String searchFrom = Utility.getDate_from();
        Utility.setNo_guests(3);
        // Clicking row 0 starts Hotel_Booking_Request. started(home) hands back that intent, and
        // the screen is then built from it as the system would build it.
        bookings.getAdapter().getView(0, null, bookings).performClick();
        Intent intent = started(home);
        assertEquals(searchFrom, Utility.getDate_from()); // viewing a booking keeps the search
        assertEquals(3, Utility.getNo_guests());
        Hotel_Booking_Request request = Robolectric.buildActivity(Hotel_Booking_Request.class, intent).setup().get();
        assertEquals("2026/12/20  -  2026/12/22", ((TextView) request.findViewById(R.id.tx_date_view)).getText().toString());
        assertEquals("1 Room, 2 Guest", ((TextView) request.findViewById(R.id.tx_guest_view)).getText().toString());
        assertEquals("7500 ", ((TextView) request.findViewById(R.id.tx_price_view)).getText().toString());

        request.findViewById(R.id.call_tx).performClick();
        Intent dial = started(request);
        assertEquals(Intent.ACTION_DIAL, dial.getAction());
        assertEquals("tel:0700000000", dial.getDataString());

        // button3 opens the cancel dialog. Choosing option 1 and confirming marks only b0001 as
        // Cancel, leaves b0002 and b0003 pending, and returns to Home.
        request.findViewById(R.id.button3).performClick();
        pickAndConfirm(1);
        assertEquals("Cancel", read("HotelBooking/b0001/req_status").getValue());
        assertEquals("pending", read("HotelBooking/b0003/req_status").getValue());
        assertEquals("pending", read("HotelBooking/b0002/req_status").getValue());
        assertEquals(Home.class.getName(), started(request).getComponent().getClassName());
        // A freshly built Home now lists one booking instead of two, so the cancelled booking is
        // no longer counted.
        assertEquals(1, bookingsOf(Robolectric.buildActivity(Home.class).setup().get()).getAdapter().getCount());

        // the first Home leaves its Bookings tab; a later request neither crashes it nor is cancelled
        ((BottomNavigationView) home.findViewById(R.id.home_navigation)).setSelectedItemId(R.id.nav_admin);
        idle();
        assertEquals("pending", orderHotelOne());
    }

    /**
     * The admin reaches Admin_Hotel_Req from the Admin page and answers two requests differently;
     * only the request given option 0 may change.
     */
    @Test
    public void adminConfirmsOnlyTheTappedRequest() {
        Home home = Robolectric.buildActivity(Home.class).setup().get();
        ((BottomNavigationView) home.findViewById(R.id.home_navigation)).setSelectedItemId(R.id.nav_admin);
        idle();
        // button4 on the Admin page starts Admin_Hotel_Req. The intent's target is checked before
        // the screen is built from that same intent.
        home.findViewById(R.id.button4).performClick();
        Intent intent = started(home);
        assertEquals(Admin_Hotel_Req.class.getName(), intent.getComponent().getClassName());

        ActivityController<Admin_Hotel_Req> shown = Robolectric.buildActivity(Admin_Hotel_Req.class, intent).setup();
        Admin_Hotel_Req admin = shown.get();
        idle();
        ListView requests = admin.findViewById(R.id.admin_booking_list);
        assertEquals(2, requests.getAdapter().getCount());
        // Row 0 gets option 1, which does not confirm, and row 1 gets option 0. Afterwards only
        // b0002 holds Confirm, and the other two stay pending.
        requests.getAdapter().getView(0, null, requests).performClick();
        pickAndConfirm(1); // can't confirm
        requests.getAdapter().getView(1, null, requests).performClick();
        pickAndConfirm(0);

        assertEquals("pending", read("HotelBooking/b0001/req_status").getValue());
        assertEquals("Confirm", read("HotelBooking/b0002/req_status").getValue());
        assertEquals("pending", read("HotelBooking/b0003/req_status").getValue());
        assertEquals(Home.class.getName(), started(admin).getComponent().getClassName());
        // the closed list no longer follows the requests
        shown.pause().stop().destroy();
        assertEquals("pending", orderHotelOne());
        // The count stays at 2 even after a new pending order for hotel 1, so the destroyed
        // screen's adapter was not updated.
        assertEquals(2, requests.getAdapter().getCount());
    }
}
