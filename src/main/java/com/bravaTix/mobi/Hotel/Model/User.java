package com.bravaTix.mobi.Hotel.Model;

/**
 * A customer under Users/Customers/<id>, as the booking screen shows it.
 */
public class User {
    private String firstname, lastname;

    public User() {
    }

    public String getFirstname() {
        return firstname;
    }

    public String getLastname() {
        return lastname;
    }
}
