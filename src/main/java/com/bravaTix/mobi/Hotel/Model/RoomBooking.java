package com.bravaTix.mobi.Hotel.Model;

/**
 * A room picked for the stay, kept in Utility's room bookings by the room's key.
 */
public class RoomBooking {
    private String roomName;
    private double price;
    private int quantity;
    private String key;

    public RoomBooking(String roomName, double price, int quantity, String key) {
        this.roomName = roomName;
        this.price = price;
        this.quantity = quantity;
        this.key = key;
    }

    public String getRoomName() {
        return roomName;
    }

    public double getPrice() {
        return price;
    }
}
