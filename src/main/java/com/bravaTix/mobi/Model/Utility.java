/*
 * Keeps the values that one screen sets and a later screen reads, as static fields: the hotel
 * search and booking, the taxi ride and driver, and the bus booking. The values live only as long
 * as the process, and every screen sees the same copy. Access goes through static getters and
 * setters, and the three maps are returned by reference, so callers change them in place. The
 * remaining methods are stateless helpers for number and date formatting, spinner lookup, network
 * and email checks, hiding the keyboard and sizing lists.
 */
package com.bravaTix.mobi.Model;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.util.Patterns;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.Spinner;

import com.bravaTix.mobi.Hotel.Model.RoomBooking;
import com.google.android.gms.maps.model.LatLng;

import java.text.DecimalFormat;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.Map;

/**
 * State shared between screens, and small formatting and view helpers.
 */
public class Utility {

    /**
     * The taxi tariff that ComFunction.getEstCost uses: a start fee plus a rate per metre, in Rs.
     */
    private static final double initialCost = 100.0;
    /**
     * With the 100 start fee, a 2500 m ride estimates to 100 + 0.06 × 2500 = 250.
     */
    private static final double costPerMeter = 0.06;

    /**
     * Null until a search sets it.
     */
    private static String searching_keyword;
    /**
     * The stay dates in yyyy/MM/dd form, whose text order matches date order; the static block
     * seeds them.
     */
    private static String date_from;
    private static String date_to;
    /**
     * The same two dates for display in EEE, MMM d form, with day and month names in the device's
     * default locale.
     */
    private static String date_from_formated;
    private static String date_to_formated;
    private static String no_dates;
    /**
     * Starts at adult + children (2 + 0), so it agrees with the defaults below; setNo_guests does
     * not recompute it from those two, so whoever changes them must also update this total.
     */
    private static int no_guests = 2;
    /**
     * The defaults of 1 room, 2 adults and 0 children fall within SetBookingInfoActivity's picker
     * ranges.
     */
    private static int room = 1;
    private static int adult = 2;
    private static int children = 0;
    private static String customer;
    private static String hotel;
    /**
     * StaterTaxiActivity sets this to the signed-in user id when signing in as a customer, and
     * sets driverKey when signing in as a driver.
     */
    private static String customerKey;
    private static String driverKey;
    private static String rideKey;
    private static String doc_type;
    private static String driverID;
    private static String driverTaxiID;
    private static String driverTaxiType;
    /**
     * The ratings and the rated count default to 0 until set.
     */
    private static float driverRatings;
    private static float driverTotalRatings;
    private static int driverRatedCount;
    /**
     * 0.0 until set, so reading it before any set gives no fee.
     */
    private static double room_reservation_fee;
    private static String bus_booking_route_number;
    private static String bus_booking_date;
    private static long bus_booking_distance;
    private static String bus_booking_route_name;
    private static String bus_booking_start_location;
    private static String bus_booking_end_location;
    private static String bus_selected_schedule;
    /**
     * Holds the very instance that was passed in, so later changes to that object show through
     * here.
     */
    private static BusesList busesList;
    private static RouteSchedule routeSchedule;
    private static int busNumberOfSeats;
    private static String busNumString;
    private static String reserved_seats_list;
    private static LatLng pickupLocation;
    private static LatLng dropLocation;
    private static String pickup_loc;
    private static String drop_loc;
    /**
     * The map is a LinkedHashMap, which keeps entries in the order first added, so lists built
     * from it follow the user's picks. Putting an existing key replaces its value but keeps its
     * place. The field is final, so the map is emptied rather than replaced.
     */
    private static final Map<String, RoomBooking> roomBooking = new LinkedHashMap<String, RoomBooking>();
    private static final Map<String, String> completed_docs = new LinkedHashMap<String, String>();
    private static final Map<String, String> bus_reserved_seats = new LinkedHashMap<String, String>();

    static {
        // The stay starts as the date picker's own default: today to tomorrow.
        Calendar tomorrow = Calendar.getInstance();
        // Tomorrow is today plus one calendar day, which rolls the month and year over as needed.
        tomorrow.add(Calendar.DATE, 1);
        // Each new Date() reads the current clock, and the dates are formatted in the device's
        // default time zone.
        date_from = new SimpleDateFormat("yyyy/MM/dd").format(new Date());
        date_to = new SimpleDateFormat("yyyy/MM/dd").format(tomorrow.getTime());
        date_from_formated = new SimpleDateFormat("EEE, MMM d").format(new Date());
        date_to_formated = new SimpleDateFormat("EEE, MMM d").format(tomorrow.getTime());
    }

    public static double getInitialCost() {
        return initialCost;
    }

    public static double getCostPerMeter() {
        return costPerMeter;
    }

    /**
     * Returns the shared live map rather than a copy, so every screen sees a caller's changes;
     * nothing here synchronizes access.
     */
    public static Map<String, RoomBooking> getRoomBooking() {
        return roomBooking;
    }

    public static Map<String, String> getCompleted_docs() {
        return completed_docs;
    }

    public static Map<String, String> getBus_reserved_seats() {
        return bus_reserved_seats;
    }

    public static String getSearching_keyword() {
        return searching_keyword;
    }

    public static void setSearching_keyword(String searching_keyword) {
        Utility.searching_keyword = searching_keyword;
    }

    public static String getDate_from() {
        return date_from;
    }

    public static void setDate_from(String date_from) {
        Utility.date_from = date_from;
    }

    public static String getDate_to() {
        return date_to;
    }

    public static void setDate_to(String date_to) {
        Utility.date_to = date_to;
    }

    public static String getDate_from_formated() {
        return date_from_formated;
    }

    public static void setDate_from_formated(String date_from_formated) {
        Utility.date_from_formated = date_from_formated;
    }

    public static String getDate_to_formated() {
        return date_to_formated;
    }

    public static void setDate_to_formated(String date_to_formated) {
        Utility.date_to_formated = date_to_formated;
    }

    public static String getNo_dates() {
        return no_dates;
    }

    public static void setNo_dates(String no_dates) {
        Utility.no_dates = no_dates;
    }

    public static int getNo_guests() {
        return no_guests;
    }

    public static void setNo_guests(int no_guests) {
        Utility.no_guests = no_guests;
    }

    public static int getRoom() {
        return room;
    }

    public static void setRoom(int room) {
        Utility.room = room;
    }

    public static int getAdult() {
        return adult;
    }

    public static void setAdult(int adult) {
        Utility.adult = adult;
    }

    public static int getChildren() {
        return children;
    }

    public static void setChildren(int children) {
        Utility.children = children;
    }

    public static String getCustomer() {
        return customer;
    }

    public static void setCustomer(String customer) {
        Utility.customer = customer;
    }

    public static String getHotel() {
        return hotel;
    }

    public static void setHotel(String hotel) {
        Utility.hotel = hotel;
    }

    public static String getCustomerKey() {
        return customerKey;
    }

    public static void setCustomerKey(String customerKey) {
        Utility.customerKey = customerKey;
    }

    public static String getDriverKey() {
        return driverKey;
    }

    public static void setDriverKey(String driverKey) {
        Utility.driverKey = driverKey;
    }

    public static String getRideKey() {
        return rideKey;
    }

    public static void setRideKey(String rideKey) {
        Utility.rideKey = rideKey;
    }

    public static String getDoc_type() {
        return doc_type;
    }

    public static void setDoc_type(String doc_type) {
        Utility.doc_type = doc_type;
    }

    public static String getDriverID() {
        return driverID;
    }

    public static void setDriverID(String driverID) {
        Utility.driverID = driverID;
    }

    public static String getDriverTaxiID() {
        return driverTaxiID;
    }

    public static void setDriverTaxiID(String driverTaxiID) {
        Utility.driverTaxiID = driverTaxiID;
    }

    public static String getDriverTaxiType() {
        return driverTaxiType;
    }

    public static void setDriverTaxiType(String driverTaxiType) {
        Utility.driverTaxiType = driverTaxiType;
    }

    public static float getDriverRatings() {
        return driverRatings;
    }

    public static void setDriverRatings(float driverRatings) {
        Utility.driverRatings = driverRatings;
    }

    public static float getDriverTotalRatings() {
        return driverTotalRatings;
    }

    public static void setDriverTotalRatings(float driverTotalRatings) {
        Utility.driverTotalRatings = driverTotalRatings;
    }

    public static int getDriverRatedCount() {
        return driverRatedCount;
    }

    public static void setDriverRatedCount(int driverRatedCount) {
        Utility.driverRatedCount = driverRatedCount;
    }

    public static double getRoom_reservation_fee() {
        return room_reservation_fee;
    }

    public static void setRoom_reservation_fee(double room_reservation_fee) {
        Utility.room_reservation_fee = room_reservation_fee;
    }

    public static String getBus_booking_route_number() {
        return bus_booking_route_number;
    }

    public static void setBus_booking_route_number(String bus_booking_route_number) {
        Utility.bus_booking_route_number = bus_booking_route_number;
    }

    public static String getBus_booking_date() {
        return bus_booking_date;
    }

    public static void setBus_booking_date(String bus_booking_date) {
        Utility.bus_booking_date = bus_booking_date;
    }

    public static long getBus_booking_distance() {
        return bus_booking_distance;
    }

    public static void setBus_booking_distance(long bus_booking_distance) {
        Utility.bus_booking_distance = bus_booking_distance;
    }

    public static String getBus_booking_route_name() {
        return bus_booking_route_name;
    }

    public static void setBus_booking_route_name(String bus_booking_route_name) {
        Utility.bus_booking_route_name = bus_booking_route_name;
    }

    public static String getBus_booking_start_location() {
        return bus_booking_start_location;
    }

    public static void setBus_booking_start_location(String bus_booking_start_location) {
        Utility.bus_booking_start_location = bus_booking_start_location;
    }

    public static String getBus_booking_end_location() {
        return bus_booking_end_location;
    }

    public static void setBus_booking_end_location(String bus_booking_end_location) {
        Utility.bus_booking_end_location = bus_booking_end_location;
    }

    public static String getBus_selected_schedule() {
        return bus_selected_schedule;
    }

    public static void setBus_selected_schedule(String bus_selected_schedule) {
        Utility.bus_selected_schedule = bus_selected_schedule;
    }

    public static BusesList getBusesList() {
        return busesList;
    }

    public static void setBusesList(BusesList busesList) {
        Utility.busesList = busesList;
    }

    public static RouteSchedule getRouteSchedule() {
        return routeSchedule;
    }

    public static void setRouteSchedule(RouteSchedule routeSchedule) {
        Utility.routeSchedule = routeSchedule;
    }

    public static int getBusNumberOfSeats() {
        return busNumberOfSeats;
    }

    public static void setBusNumberOfSeats(int busNumberOfSeats) {
        Utility.busNumberOfSeats = busNumberOfSeats;
    }

    public static String getBusNumString() {
        return busNumString;
    }

    public static void setBusNumString(String busNumString) {
        Utility.busNumString = busNumString;
    }

    public static String getReserved_seats_list() {
        return reserved_seats_list;
    }

    public static void setReserved_seats_list(String reserved_seats_list) {
        Utility.reserved_seats_list = reserved_seats_list;
    }

    public static void setPickupLocation(LatLng pickupLocation) {
        Utility.pickupLocation = pickupLocation;
    }

    public static void setDropLocation(LatLng dropLocation) {
        Utility.dropLocation = dropLocation;
    }

    public static void setPickup_loc(String pickup_loc) {
        Utility.pickup_loc = pickup_loc;
    }

    public static void setDrop_loc(String drop_loc) {
        Utility.drop_loc = drop_loc;
    }

    public static String getFormatedNumber(double num) {
        return ComFunction.getFormatedNumber(num);
    }

    public static String getFormatedNumberWithoutDes(double num) {
        return ComFunction.getFormatedNumComa(num);
    }

    public static String getFormatedNumberInt(long num) {
        return ComFunction.getFormatedNumComa(num);
    }

    /**
     * One decimal, for ratings and durations: 4.5 gives "4.5", 3 gives "3.0".
     */
    public static String getFormatedNumberDouble(double num) {
        // DecimalFormat rounds half-even, so 2.25 gives "2.2" and 2.35 gives "2.4".
        return new DecimalFormat("0.0").format(num);
    }

    public static String parseString(double num) {
        // String.valueOf always shows a decimal part, so 3 gives "3.0", and from 10 million on it
        // switches to exponent form such as "1.0E7".
        return String.valueOf(num);
    }

    /** "N/A" for a missing time (0), as a ride that has not started or ended binds it. */
    public static String getDate(long millis) {
        // Formatted in the device's default time zone and locale.
        return millis == 0 ? "N/A" : new SimpleDateFormat("dd/MM/yyyy").format(new Date(millis));
    }

    public static String getTime(long millis) {
        // hh is the 12-hour clock (01 to 12) and a is the AM/PM marker.
        return millis == 0 ? "N/A" : new SimpleDateFormat("hh:mm a").format(new Date(millis));
    }

    public static String getTimeDate(double millis) {
        // Takes a double and truncates it to whole milliseconds; unlike getDate, a 0 is formatted
        // as the epoch instant instead of "N/A".
        return new SimpleDateFormat("dd/MM/yyyy hh:mm a").format(new Date((long) millis));
    }

    /**
     * Whole minutes between two epoch-millisecond times, e.g. "25 min"; "0 min" while there is
     * no end (0).
     */
    public static String getDurationInMin(long start, long end) {
        // Integer division drops partial minutes, so 90,000 ms gives "1 min".
        return (end == 0 ? 0 : (end - start) / (60 * 1000)) + " min";
    }

    /**
     * The position of the spinner item that reads value, or 0 when none does.
     */
    public static int getIndex(Spinner spinner, String value) {
        // A linear scan over every item that stops at the first match.
        for (int i = 0; i < spinner.getCount(); i++) {
            // Compares each item's toString ignoring case; a null value never matches, so it
            // yields 0, the same result as a real match at the first position.
            if (spinner.getItemAtPosition(i).toString().equalsIgnoreCase(value)) {
                return i;
            }
        }
        return 0;
    }

    public static boolean isConnected(Context context) {
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        // getActiveNetworkInfo returns null when there is no network, which counts as not
        // connected.
        NetworkInfo info = cm.getActiveNetworkInfo();
        return info != null && info.isConnected();
    }

    public static boolean isValidEmaillId(String email) {
        // Matches the whole string against the platform email pattern; a null email throws instead
        // of returning false.
        return Patterns.EMAIL_ADDRESS.matcher(email).matches();
    }

    public static void hideSoftKeyboard(View view) {
        InputMethodManager imm = (InputMethodManager) view.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
        // Uses the view's window token, so the view must be attached to a window for the keyboard
        // to close.
        imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
    }

    /**
     * Gives a list inside a scrolling screen the height of all its rows, so it doesn't scroll on
     * its own.
     */
    public static void setListViewHeightBasedOnChildren(ListView listView) {
        ListAdapter adapter = listView.getAdapter();
        if (adapter == null) {
            return;
        }
        // The width comes from the list's current width, which is 0 before layout; UNSPECIFIED
        // lets each row take its natural size.
        int widthSpec = View.MeasureSpec.makeMeasureSpec(listView.getWidth(), View.MeasureSpec.UNSPECIFIED);
        int height = 0;
        for (int i = 0; i < adapter.getCount(); i++) {
            // Passing null as convertView asks the adapter for a fresh row each time instead of a
            // recycled one.
            View item = adapter.getView(i, null, listView);
            // Rows built without a parent can lack layout params, so wrap-content params are set
            // before each row is measured.
            item.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
            item.measure(widthSpec, View.MeasureSpec.UNSPECIFIED);
            height += item.getMeasuredHeight();
        }
        ViewGroup.LayoutParams params = listView.getLayoutParams();
        // Dividers go only between rows: 3 rows of 100 px with 2 px dividers give 300 + 2 × 2 =
        // 304, and an empty list gets height 0.
        params.height = height + listView.getDividerHeight() * Math.max(0, adapter.getCount() - 1);
        listView.setLayoutParams(params);
    }
}
