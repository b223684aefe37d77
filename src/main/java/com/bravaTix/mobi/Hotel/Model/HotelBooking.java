/*
 * Carries one booking request between the booking screens and the database. The full constructor
 * builds a new request, while the empty constructor and the setters let a stored request be filled
 * back in field by field.
 */
package com.bravaTix.mobi.Hotel.Model;

/**
 * A booking request under HotelBooking; req_status is "pending", "Confirm" or "Cancel".
 */
public class HotelBooking {
    /**
     * Check-in and check-out are plain text in whatever form the caller passes; nothing here
     * parses them or checks that check-out comes after check-in.
     */
    private String checking_date;
    private String checkout_date;
    /**
     * customer and hotel are plain strings; nothing here checks that they refer to existing
     * records.
     */
    private String customer;
    private String hotel;
    /**
     * Stored as free text, so nothing here restricts it to the three listed values or to their
     * exact spelling and case.
     */
    private String req_status;
    private int guests;
    /**
     * An int, unlike the double prices of Hotel and Room, so a fractional total must be rounded or
     * truncated by the caller before it is stored here.
     */
    private int price;

    public HotelBooking() {
    }

    public HotelBooking(String checking_date, String checkout_date, String customer, String hotel, String req_status, int guests, int price) {
        this.checking_date = checking_date;
        this.checkout_date = checkout_date;
        this.customer = customer;
        this.hotel = hotel;
        this.req_status = req_status;
        this.guests = guests;
        this.price = price;
    }

    public String getChecking_date() {
        return checking_date;
    }

    public void setChecking_date(String checking_date) {
        this.checking_date = checking_date;
    }

    public String getCheckout_date() {
        return checkout_date;
    }

    public void setCheckout_date(String checkout_date) {
        this.checkout_date = checkout_date;
    }

    public String getCustomer() {
        return customer;
    }

    public void setCustomer(String customer) {
        this.customer = customer;
    }

    public String getHotel() {
        return hotel;
    }

    public void setHotel(String hotel) {
        this.hotel = hotel;
    }

    public String getReq_status() {
        return req_status;
    }

    public void setReq_status(String req_status) {
        this.req_status = req_status;
    }

    public int getGuests() {
        return guests;
    }

    public void setGuests(int guests) {
        this.guests = guests;
    }

    public int getPrice() {
        return price;
    }

    public void setPrice(int price) {
        this.price = price;
    }
}
