package com.bravaTix.mobi.Hotel.Model;

/**
 * A city under City/<name>, with its gallery image.
 */
public class City {
    public String name;
    public String image;

    public City() {
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setImage(String image) {
        this.image = image;
    }
}
