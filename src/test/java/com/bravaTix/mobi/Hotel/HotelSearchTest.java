/*
 * Checks Home's search page and the screens that fill in its search: the bottom menu's fragment
 * swaps, the destination spinner feeding List_of_Hotels, the date picker and the room and guest
 * picker. Each picker writes its choice into Utility's static fields and finishes. Screens built
 * afterwards, such as a new Home or List_of_Hotels, read those fields.
 */
package com.bravaTix.mobi.Hotel;

import static com.bravaTix.mobi.TestSupport.idle;
import static com.bravaTix.mobi.TestSupport.started;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.view.View;
import android.widget.ListView;
import android.widget.NumberPicker;
import android.widget.Spinner;
import android.widget.TextView;

import com.bravaTix.mobi.Hotel.Fragments.Admin;
import com.bravaTix.mobi.Hotel.Fragments.Startup_Page;
import com.bravaTix.mobi.Hotel.main_activity.Booking_List;
import com.bravaTix.mobi.Hotel.main_activity.List_of_Hotels;
import com.bravaTix.mobi.Model.Utility;
import com.bravaTix.mobi.R;
import com.bravaTix.mobi.TestSupport;
import com.google.android.material.bottomnavigation.BottomNavigationView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.text.SimpleDateFormat;
import java.util.Calendar;

@RunWith(RobolectricTestRunner.class)
public class HotelSearchTest {

    @Before
    public void setUp() throws Exception {
        TestSupport.freshDatabase();
        // Clears the keyword, so the spinner test can show that its search click set it.
        Utility.setSearching_keyword(null);
    }

    @Test
    public void homeStartsOnTheSearchPageAndTheBottomMenuSwapsPages() {
        Home home = Robolectric.buildActivity(Home.class).setup().get();
        // home_container holds Startup_Page at launch. After idle, each bottom menu item replaces
        // it with Booking_List or Admin.
        assertTrue(home.getSupportFragmentManager().findFragmentById(R.id.home_container) instanceof Startup_Page);

        BottomNavigationView menu = home.findViewById(R.id.home_navigation);
        menu.setSelectedItemId(R.id.nav_bookings);
        idle();
        assertTrue(home.getSupportFragmentManager().findFragmentById(R.id.home_container) instanceof Booking_List);
        menu.setSelectedItemId(R.id.nav_admin);
        idle();
        assertTrue(home.getSupportFragmentManager().findFragmentById(R.id.home_container) instanceof Admin);
    }

    @Test
    public void searchNeedsADestinationAndListsTheHotelsOfTheChosenCity() {
        Home home = Robolectric.buildActivity(Home.class).setup().get();
        // With no destination chosen, the search shows a toast and starts nothing, so
        // started(home) is null.
        home.findViewById(R.id.btn_booking_search).performClick();
        assertEquals("Please select your destination!", ShadowToast.getTextOfLatestToast());
        assertNull(started(home));

        ((Spinner) home.findViewById(R.id.destination_spinner)).setSelection(1);
        home.findViewById(R.id.btn_booking_search).performClick();
        assertEquals(List_of_Hotels.class.getName(), started(home).getComponent().getClassName());
        assertEquals("Trincomalee", Utility.getSearching_keyword());

        List_of_Hotels list = Robolectric.buildActivity(List_of_Hotels.class).setup().get();
        idle();
        ListView hotels = list.findViewById(R.id.result_list);
        // Trincomalee gives two hotels, the first named Ocean Breeze, and the loading layout is
        // GONE once the results are shown.
        assertEquals(2, hotels.getAdapter().getCount());
        assertEquals("Ocean Breeze", ((TextView) hotels.getAdapter().getView(0, null, hotels)
                .findViewById(R.id.hotel_name_view)).getText().toString());
        assertEquals(View.GONE, list.findViewById(R.id.CL_hotelListLoading).getVisibility());
    }

    @Test
    public void datePickerStoresTheChosenStay() {
        HotelBookingDatePickerActivity picker = Robolectric.buildActivity(HotelBookingDatePickerActivity.class).setup().get();
        // Pressing done without touching the picker stores tomorrow as the check-out date in two
        // formats and a stay count of "2", then finishes the activity.
        picker.findViewById(R.id.done_btn).performClick();

        // Expected values are computed from the current clock with the same patterns, so the check
        // holds on any day. yyyy/MM/dd gives the stored date and EEE, MMM d the displayed one.
        Calendar tomorrow = Calendar.getInstance();
        tomorrow.add(Calendar.DATE, 1);
        assertEquals(new SimpleDateFormat("yyyy/MM/dd").format(tomorrow.getTime()), Utility.getDate_to());
        assertEquals(new SimpleDateFormat("EEE, MMM d").format(tomorrow.getTime()), Utility.getDate_to_formated());
        assertEquals("2", Utility.getNo_dates());
        assertTrue(picker.isFinishing());
    }

    @Test
    public void visitorsAreSetAndShownOnTheSearchPage() {
        Home home = Robolectric.buildActivity(Home.class).setup().get();
        home.findViewById(R.id.booking_visitors).performClick();
        Intent intent = started(home);
        assertEquals(SetBookingInfoActivity.class.getName(), intent.getComponent().getClassName());

        SetBookingInfoActivity info = Robolectric.buildActivity(SetBookingInfoActivity.class, intent).setup().get();
        ((NumberPicker) info.findViewById(R.id.np_rooms)).setValue(2);
        ((NumberPicker) info.findViewById(R.id.np_adults)).setValue(3);
        ((NumberPicker) info.findViewById(R.id.np_children)).setValue(1);
        info.findViewById(R.id.btn_booking_info_done).performClick();
        assertTrue(info.isFinishing());
        assertEquals(4, Utility.getNo_guests());

        Home again = Robolectric.buildActivity(Home.class).setup().get();
        assertEquals("2 Rooms - 3 Adults - 1 Children",
                ((TextView) again.findViewById(R.id.booking_visitors)).getText().toString());
    }
}
