/*
 * Holds one hotel as read from the database: text fields, a bed count, and price and rating as
 * doubles, each with a bean-style getter and setter named after the stored field. The no-argument
 * constructor lets the object be built empty and filled field by field.
 */
package com.bravaTix.mobi.Hotel.Model;

/**
 * A hotel under Hotel/<key>; the key is the node's name, not a stored field.
 */
public class Hotel {
    private String name;
    private String address;
    private String nearest_city;
    private String description;
    private String image;
    private String room_type;
    /**
     * Beds default to 0 when never set.
     */
    private int bed;
    /**
     * Price and rating default to 0.0 when absent, which reads the same as a real zero.
     */
    private double price;
    private double rating;
    /**
     * Null until setKey is called, since it is not among the fields read from the node.
     */
    private String key;

    public Hotel() {
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getAddress() {
        return address;
    }

    public void setAddress(String address) {
        this.address = address;
    }

    public String getNearest_city() {
        return nearest_city;
    }

    public void setNearest_city(String nearest_city) {
        this.nearest_city = nearest_city;
    }

    /**
     * description has a getter but, unlike the other fields here, no setter.
     */
    public String getDescription() {
        return description;
    }

    public String getImage() {
        return image;
    }

    public void setImage(String image) {
        this.image = image;
    }

    public String getRoom_type() {
        return room_type;
    }

    public void setRoom_type(String room_type) {
        this.room_type = room_type;
    }

    public int getBed() {
        return bed;
    }

    public void setBed(int bed) {
        this.bed = bed;
    }

    public double getPrice() {
        return price;
    }

    public void setPrice(double price) {
        this.price = price;
    }

    public double getRating() {
        return rating;
    }

    public void setRating(double rating) {
        this.rating = rating;
    }

    public String getKey() {
        return key;
    }

    public void setKey(String key) {
        this.key = key;
    }
}
