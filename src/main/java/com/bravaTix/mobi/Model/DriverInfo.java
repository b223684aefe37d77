package com.bravaTix.mobi.Model;

/**
 * A row of the customer's available drivers list: name, phone and the estimate shown.
 */
public class DriverInfo {
    private String name, phone, distance;

    public DriverInfo() {
    }

    public DriverInfo(String name, String phone, String distance) {
        this.name = name;
        this.phone = phone;
        this.distance = distance;
    }

    public String getName() {
        return name;
    }

    public String getPhone() {
        return phone;
    }

    public String getDistance() {
        return distance;
    }
}
