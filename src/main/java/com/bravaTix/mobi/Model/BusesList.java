/*
 * Mutable record of one bus trip on offer: bus identity, type, rating and facilities, route key,
 * name and number, start and end places with times, price, seat count and trip duration. It has
 * the same trip fields as BusBooking, but names the times start_time and end_time. It has no
 * reservation fields: reserved_seats, reserved_seats_list and total are absent. Values are stored
 * exactly as given; nothing is parsed, validated or derived.
 */
package com.bravaTix.mobi.Model;

public class BusesList {
    /**
     * Identity and label strings; bus_key and route_key are only held here, with no uniqueness
     * check or lookup.
     */
    private String bus_info,bus_key,bus_name;
    /**
     * A long, so only whole-number ratings fit.
     */
    private long bus_rating;
    /**
     * end_time is a String, so time arithmetic or sorting by arrival needs parsing outside this
     * class.
     */
    private String bus_type,end_place,end_time;
    private String facilities,mode;
    private long price;
    private String route_key,route_name;
    private int route_number;
    /**
     * The only capacity figure; with no reserved count here, free seats cannot be worked out from
     * this object alone.
     */
    private int seats;
    private String start_place,start_time;
    private String trip_duration;
    /**
     * A numeric duration kept beside the text trip_duration; the two are never reconciled.
     */
    private long trip_duration_short;

    /**
     * Creates an instance with null strings and zero numbers, to be filled through setters.
     */
    public BusesList() {

    }

    /**
     * Takes 18 values by position, with end_place and end_time ahead of start_place and
     * start_time. Adjacent Strings can be swapped without a compile error.
     */
    public BusesList(String bus_info, String bus_key, String bus_name, long bus_rating, String bus_type, String end_place, String end_time, String facilities, String mode, long price, String route_key, String route_name, int route_number, int seats, String start_place, String start_time, String trip_duration, long trip_duration_short) {
        this.bus_info = bus_info;
        this.bus_key = bus_key;
        this.bus_name = bus_name;
        this.bus_rating = bus_rating;
        this.bus_type = bus_type;
        this.end_place = end_place;
        this.end_time = end_time;
        this.facilities = facilities;
        this.mode = mode;
        this.price = price;
        this.route_key = route_key;
        this.route_name = route_name;
        this.route_number = route_number;
        this.seats = seats;
        this.start_place = start_place;
        this.start_time = start_time;
        this.trip_duration = trip_duration;
        this.trip_duration_short = trip_duration_short;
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

    public String getEnd_time() {
        return end_time;
    }

    public void setEnd_time(String end_time) {
        this.end_time = end_time;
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

    /**
     * Accepts any long, including zero or negative values.
     */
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

    public String getStart_place() {
        return start_place;
    }

    public void setStart_place(String start_place) {
        this.start_place = start_place;
    }

    public String getStart_time() {
        return start_time;
    }

    public void setStart_time(String start_time) {
        this.start_time = start_time;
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
}
