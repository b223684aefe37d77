package com.bravaTix.mobi.Hotel;

/**
 * A locality or city name in the all-localities lists.
 */
public class Location_List {
    public String name;

    public Location_List() {
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }
}
