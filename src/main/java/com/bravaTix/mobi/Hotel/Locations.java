package com.bravaTix.mobi.Hotel;

/**
 * A popular locality of a city, under City/<city>/location.
 */
public class Locations {
    public String name;

    public Locations() {
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }
}
