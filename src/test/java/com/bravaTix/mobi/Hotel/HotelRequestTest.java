/*
 * Covers placing a hotel request and choosing rooms. The first test goes from a search result to
 * Hotel_Room_View, presses Order and inspects the new HotelBooking entry, the notification it
 * posts and the RoomsActivity it starts. It then opens the notification's intent and cancels that
 * request. The second test works on RoomsActivity alone: Select and Remove add and subtract room
 * prices in Utility's reservation fee and room map, recycled rows must match the room they now
 * show, and Reserve reveals a confirm panel filled from Utility. Both tests rely on Utility's
 * static values carrying from one screen to the next.
 */
package com.bravaTix.mobi.Hotel;

import static com.bravaTix.mobi.TestSupport.idle;
import static com.bravaTix.mobi.TestSupport.read;
import static com.bravaTix.mobi.TestSupport.started;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.NotificationManager;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

import com.bravaTix.mobi.Hotel.main_activity.Hotel_Booking_Request;
import com.bravaTix.mobi.Hotel.main_activity.Hotel_Room_View;
import com.bravaTix.mobi.Hotel.main_activity.List_of_Hotels;
import com.bravaTix.mobi.Model.Utility;
import com.bravaTix.mobi.R;
import com.bravaTix.mobi.TestSupport;
import com.google.firebase.database.DataSnapshot;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.util.Map;

@RunWith(RobolectricTestRunner.class)
public class HotelRequestTest {

    @Before
    public void setUp() throws Exception {
        // Reloads the database so the stored bookings and hotels match the counts expected below.
        TestSupport.freshDatabase();
    }

    /**
     * Returns the text of the view with the given id under root. It throws if the id is missing or
     * the view is not a TextView.
     */
    private static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    @Test
    public void hotelImageOpensItsDetailsAndOrderWritesARequest() {
        // With the keyword Weligama, the first result is hotel "4". Clicking its image, not the
        // row, starts Hotel_Room_View with key 4.
        Utility.setSearching_keyword("Weligama");
        List_of_Hotels list = Robolectric.buildActivity(List_of_Hotels.class).setup().get();
        idle();
        ListView hotels = list.findViewById(R.id.result_list);
        hotels.getAdapter().getView(0, null, hotels).findViewById(R.id.hotel_img_view).performClick();
        Intent details = started(list);
        assertEquals("4", details.getStringExtra("key"));

        Hotel_Room_View room = Robolectric.buildActivity(Hotel_Room_View.class, details).setup().get();
        idle();
        View view = room.getWindow().getDecorView();
        assertEquals("Bay Surf Lodge", text(view, R.id.tv_hotel_name));
        // The summary joins the hotel name, the price written with a thousands separator as 3,800,
        // and a stay of 2 nights.
        assertEquals("Bay Surf Lodge - Rs 3,800 for 2 nights", text(view, R.id.txt_hotel_name));
        assertEquals(11, ((LinearLayout) view.findViewById(R.id.spec_gallery)).getChildCount());
        ListView reviews = view.findViewById(R.id.list_guest_review);
        assertEquals(1, reviews.getAdapter().getCount());
        assertEquals("1 reviews", text(view, R.id.txt_hotel_rated_count));
        assertEquals("4.5", text(reviews.getAdapter().getView(0, null, reviews), R.id.grv_rating));

        // Three guests are set before ordering, so the stored guests value can be told apart from
        // the default of 2 used later.
        Utility.setNo_guests(3);
        view.findViewById(R.id.Order_btn).performClick();
        idle();
        // The three stored bookings plus the new request make four entries, and the new key is the
        // only one not starting with b.
        DataSnapshot bookings = read("HotelBooking");
        assertEquals(4, bookings.getChildrenCount());
        DataSnapshot request = null;
        for (DataSnapshot booking : bookings.getChildren()) {
            if (!booking.getKey().startsWith("b")) {
                request = booking; // the stored ones are b0001..b0003
            }
        }
        Map<?, ?> value = (Map<?, ?>) request.getValue();
        assertEquals("4", value.get("hotel"));
        // Firebase returns whole numbers as Long, which is why price and guests are compared
        // against 3800L and 3L.
        assertEquals(3800L, value.get("price"));
        assertEquals("pending", value.get("req_status"));
        assertEquals(3L, value.get("guests"));
        assertEquals(Utility.getDate_from(), value.get("checking_date"));
        // Ordering posts exactly one notification and starts RoomsActivity for the same hotel key,
        // 4.
        NotificationManager notifications = (NotificationManager) room.getSystemService(Context.NOTIFICATION_SERVICE);
        assertEquals(1, shadowOf(notifications).getAllNotifications().size());
        Intent rooms = started(room);
        assertEquals(RoomsActivity.class.getName(), rooms.getComponent().getClassName());
        assertEquals("4", rooms.getStringExtra("key"));

        // after a restart (Utility back to its defaults) the notification shows and cancels this request
        Utility.setNo_guests(2);
        // The notification's content intent is a PendingIntent, and its saved Intent builds
        // Hotel_Booking_Request. That screen shows 3 guests from the stored request, although
        // Utility now holds 2.
        Intent tapped = shadowOf(shadowOf(notifications).getNotification(0).contentIntent).getSavedIntent();
        Hotel_Booking_Request cancel = Robolectric.buildActivity(Hotel_Booking_Request.class, tapped).setup().get();
        assertEquals("1 Room, 3 Guest", text(cancel.getWindow().getDecorView(), R.id.tx_guest_view));
        // Here the cancel dialog is confirmed without choosing a list entry, and the new request's
        // status still becomes Cancel.
        cancel.findViewById(R.id.button3).performClick();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle();
        assertEquals("Cancel", read("HotelBooking/" + request.getKey() + "/req_status").getValue());
    }

    @Test
    public void roomsAreSelectedAndRemovedIntoTheFeeAndReserveShowsTheConfirmPanel() {
        Intent intent = new Intent().putExtra("key", "1");
        RoomsActivity rooms = Robolectric.buildActivity(RoomsActivity.class, intent).setup().get();
        idle();
        ListView list = rooms.findViewById(R.id.id_room_list_view);
        // Hotel 1 has two rooms: row 0 is the standard room and row 1 the Deluxe Family room, each
        // with its own select button.
        assertEquals(2, list.getAdapter().getCount());
        Button standard = list.getAdapter().getView(0, null, list).findViewById(R.id.BTN_roon_select);
        View familyRow = list.getAdapter().getView(1, null, list);
        Button family = familyRow.findViewById(R.id.BTN_roon_select);

        // Selecting both rooms gives a fee of 12500, and removing the standard room leaves 8000.
        // The standard room therefore adds 4500 and the family room 8000. Each button switches
        // between Select with a green background and Remove with a red one.
        standard.performClick();
        family.performClick();
        assertEquals("Remove", standard.getText().toString());
        assertEquals(R.drawable.ripple_btn_red, TestSupport.background(standard));
        assertEquals(12500.0, Utility.getRoom_reservation_fee(), 0.001);
        standard.performClick();
        assertEquals("Select", standard.getText().toString());
        assertEquals(R.drawable.ripple_btn_green, TestSupport.background(standard));
        assertEquals(8000.0, Utility.getRoom_reservation_fee(), 0.001);
        assertEquals("Deluxe Family", Utility.getRoomBooking().get("r2").getRoomName());
        // the booked family room's row, reused for the standard room, offers Select
        Button reused = list.getAdapter().getView(0, familyRow, list).findViewById(R.id.BTN_roon_select);
        assertEquals("Select", reused.getText().toString());
        assertEquals(R.drawable.ripple_btn_green, TestSupport.background(reused));

        // Reserve makes the confirm panel visible above the reserve button. Its duration and guest
        // texts come from Utility, and the fee of 8000 is shown as Rs 8,000.
        rooms.findViewById(R.id.ar_btn_reserve).performClick();
        idle();
        View panel = rooms.findViewById(R.id.confirm_booking);
        assertEquals(View.VISIBLE, panel.getVisibility());
        assertTrue(panel.getBottom() <= rooms.findViewById(R.id.ar_btn_reserve).getTop());
        View screen = rooms.getWindow().getDecorView();
        assertEquals(Utility.getDate_from_formated() + " - " + Utility.getDate_to_formated(), text(screen, R.id.tv_booking_duration));
        assertEquals(Utility.getNo_guests() + " Guests", text(screen, R.id.tv_visitors));
        assertEquals("Rs 8,000", text(screen, R.id.tv_hotel_fee));

        // room keys r1/r2 repeat in every hotel: the next hotel starts with no room and fee 0
        RoomsActivity next = Robolectric.buildActivity(RoomsActivity.class, new Intent().putExtra("key", "4")).setup().get();
        idle();
        ListView other = next.findViewById(R.id.id_room_list_view);
        other.getAdapter().getView(0, null, other).findViewById(R.id.BTN_roon_select).performClick();
        assertEquals(3800.0, Utility.getRoom_reservation_fee(), 0.001);
    }
}
