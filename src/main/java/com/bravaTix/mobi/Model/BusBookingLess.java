/*
 * Compact booking record: where and when a trip starts and ends, how many seats were reserved, the
 * total fee, a route schedule id and a date, all stored as given behind getters and setters. Times
 * and date are strings, so no format is enforced and nothing checks that end_time follows
 * start_time.
 */
package com.bravaTix.mobi.Model;

public class BusBookingLess {

    private String start_place,start_time, end_place,end_time;
    private int reserved_seats;
    /**
     * A float, unlike the long price and total in BusBooking, so moving an amount into those
     * fields needs a cast that drops the fraction.
     */
    private float total_fee;
    private String route_schedule_id;
    private String date;

    public BusBookingLess() {
    }

    /**
     * Arguments run start_place, start_time, end_place, end_time. All four are Strings, so a
     * swapped pair compiles without error.
     */
    public BusBookingLess(String start_place, String start_time, String end_place, String end_time, int reserved_seats, float total_fee, String route_schedule_id, String date) {
        this.start_place = start_place;
        this.start_time = start_time;
        this.end_place = end_place;
        this.end_time = end_time;
        this.reserved_seats = reserved_seats;
        this.total_fee = total_fee;
        this.route_schedule_id = route_schedule_id;
        this.date = date;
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

    public int getReserved_seats() {
        return reserved_seats;
    }

    public void setReserved_seats(int reserved_seats) {
        this.reserved_seats = reserved_seats;
    }

    public float getTotal_fee() {
        return total_fee;
    }

    public void setTotal_fee(float total_fee) {
        this.total_fee = total_fee;
    }

    public String getRoute_schedule_id() {
        return route_schedule_id;
    }

    public void setRoute_schedule_id(String route_schedule_id) {
        this.route_schedule_id = route_schedule_id;
    }

    public String getDate() {
        return date;
    }

    public void setDate(String date) {
        this.date = date;
    }
}
