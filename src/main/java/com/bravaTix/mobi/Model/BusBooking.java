/*
 * Mutable record of one bus trip plus a booking on it: bus identity and rating, route, start and
 * end places with departure and arrival strings, price, seat counts, a reserved-seat list and a
 * total. Values arrive either all at once through the full constructor or one by one through
 * setters after the empty constructor. Neither path checks or derives anything, so callers must
 * keep related fields consistent themselves.
 */
package com.bravaTix.mobi.Model;

public class BusBooking {
    /**
     * Plain strings with no format enforced; bus_key and route_key are only stored, never compared
     * or looked up here.
     */
    private String bus_info,bus_key,bus_name;
    /**
     * A long, so only whole-number ratings fit, unlike the float score in Rating.
     */
    private long bus_rating;
    /**
     * arrival and departure play the role that end_time and start_time play in BusesList, so
     * copying between the two classes must map these names by hand.
     */
    private String bus_type,end_place,arrival;
    private String facilities,mode;
    /**
     * price and total are not linked: total is never computed from price and reserved_seats, so
     * whoever sets one must also set the other.
     */
    private long price;
    private String route_key,route_name;
    private int route_number;
    /**
     * Independent ints; nothing stops reserved_seats from exceeding seats or going negative.
     */
    private int seats, reserved_seats;
    private String start_place,departure;
    private String trip_duration;
    /**
     * trip_duration is text and trip_duration_short is a number; they are stored separately and
     * never checked against each other.
     */
    private long trip_duration_short,total;
    /**
     * A single string rather than a collection, so its item format is up to whoever writes it, and
     * its contents are not tied to reserved_seats.
     */
    private String reserved_seats_list;

    /**
     * Leaves every String null and every number zero until setters fill them.
     */
    public BusBooking() {
    }

    /**
     * Takes 21 values by position, with end_place before start_place. Neighbours often share a
     * type, so swapping two Strings, or seats and reserved_seats, compiles without error.
     */
    public BusBooking(String bus_info, String bus_key, String bus_name, long bus_rating, String bus_type, String end_place, String arrival, String facilities, String mode, long price, String route_key, String route_name, int route_number, int seats, int reserved_seats, String start_place, String departure, String trip_duration, long trip_duration_short, long total, String reserved_seats_list) {
        this.bus_info = bus_info;
        this.bus_key = bus_key;
        this.bus_name = bus_name;
        this.bus_rating = bus_rating;
        this.bus_type = bus_type;
        this.end_place = end_place;
        this.arrival = arrival;
        this.facilities = facilities;
        this.mode = mode;
        this.price = price;
        this.route_key = route_key;
        this.route_name = route_name;
        this.route_number = route_number;
        this.seats = seats;
        this.reserved_seats = reserved_seats;
        this.start_place = start_place;
        this.departure = departure;
        this.trip_duration = trip_duration;
        this.trip_duration_short = trip_duration_short;
        this.total = total;
        this.reserved_seats_list = reserved_seats_list;
    }

    public String getBus_info() {
        return bus_info;
    }

    public void setBus_info(String bus_info) {
        this.bus_info = bus_info;
    }

    public String getBus_key() {
        return bus_key;
    }

    public void setBus_key(String bus_key) {
        this.bus_key = bus_key;
    }

    public String getBus_name() {
        return bus_name;
    }

    public void setBus_name(String bus_name) {
        this.bus_name = bus_name;
    }

    public long getBus_rating() {
        return bus_rating;
    }

    public void setBus_rating(long bus_rating) {
        this.bus_rating = bus_rating;
    }

    public String getBus_type() {
        return bus_type;
    }

    public void setBus_type(String bus_type) {
        this.bus_type = bus_type;
    }

    public String getEnd_place() {
        return end_place;
    }

    public void setEnd_place(String end_place) {
        this.end_place = end_place;
    }

    public String getArrival() {
        return arrival;
    }

    public void setArrival(String arrival) {
        this.arrival = arrival;
    }

    public String getFacilities() {
        return facilities;
    }

    public void setFacilities(String facilities) {
        this.facilities = facilities;
    }

    public String getMode() {
        return mode;
    }

    public void setMode(String mode) {
        this.mode = mode;
    }

    public long getPrice() {
        return price;
    }

    public void setPrice(long price) {
        this.price = price;
    }

    public String getRoute_key() {
        return route_key;
    }

    public void setRoute_key(String route_key) {
        this.route_key = route_key;
    }

    public String getRoute_name() {
        return route_name;
    }

    public void setRoute_name(String route_name) {
        this.route_name = route_name;
    }

    public int getRoute_number() {
        return route_number;
    }

    public void setRoute_number(int route_number) {
        this.route_number = route_number;
    }

    public int getSeats() {
        return seats;
    }

    public void setSeats(int seats) {
        this.seats = seats;
    }

    /**
     * Returns the stored count as set; it is not recounted from reserved_seats_list.
     */
    public int getReserved_seats() {
        return reserved_seats;
    }

    public void setReserved_seats(int reserved_seats) {
        this.reserved_seats = reserved_seats;
    }

    public String getStart_place() {
        return start_place;
    }

    public void setStart_place(String start_place) {
        this.start_place = start_place;
    }

    public String getDeparture() {
        return departure;
    }

    public void setDeparture(String departure) {
        this.departure = departure;
    }

    public String getTrip_duration() {
        return trip_duration;
    }

    public void setTrip_duration(String trip_duration) {
        this.trip_duration = trip_duration;
    }

    public long getTrip_duration_short() {
        return trip_duration_short;
    }

    public void setTrip_duration_short(long trip_duration_short) {
        this.trip_duration_short = trip_duration_short;
    }

    public long getTotal() {
        return total;
    }

    public void setTotal(long total) {
        this.total = total;
    }

    public String getReserved_seats_list() {
        return reserved_seats_list;
    }

    public void setReserved_seats_list(String reserved_seats_list) {
        this.reserved_seats_list = reserved_seats_list;
    }
}
