package com.bravaTix.mobi.Model;

/**
 * A customer or driver profile as stored under Users/Customers/<uid> and Users/Drivers/<uid>.
 */
public class User {
    private String firstname, lastname, email, phone;

    public User() {
    }

    public String getFirstname() {
        return firstname;
    }

    public String getLastname() {
        return lastname;
    }

    public String getEmail() {
        return email;
    }

    public String getPhone() {
        return phone;
    }
}
