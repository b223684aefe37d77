/*
 * Holds one room of a hotel as read from the database: its name, type, price, bed count and image,
 * plus a key. Each field has a bean-style getter and setter named after it.
 */
package com.bravaTix.mobi.Hotel.Model;

/**
 * A room under Hotel/<key>/rooms; the key is the node's name.
 */
public class Room {
    private String room_name;
    private String room_type;
    /**
     * Defaults to 0.0 when the node has no price.
     */
    private double price;
    /**
     * The bed count is stored under the name bed1, so the getter and setter keep that name to
     * match it.
     */
    private int bed1;
    private String image;
    private String key;

    public Room() {
    }

    public String getRoom_name() {
        return room_name;
    }

    public void setRoom_name(String room_name) {
        this.room_name = room_name;
    }

    public String getRoom_type() {
        return room_type;
    }

    public void setRoom_type(String room_type) {
        this.room_type = room_type;
    }

    public double getPrice() {
        return price;
    }

    public void setPrice(double price) {
        this.price = price;
    }

    public int getBed1() {
        return bed1;
    }

    public void setBed1(int bed1) {
        this.bed1 = bed1;
    }

    public String getImage() {
        return image;
    }

    public void setImage(String image) {
        this.image = image;
    }

    public String getKey() {
        return key;
    }

    public void setKey(String key) {
        this.key = key;
    }
}
