package com.bravaTix.mobi.BusDriver;

import com.bravaTix.mobi.Bus.BusProfileActivity;

/**
 * The signed-in bus driver's name, email and phone, from Users/Drivers/<uid>.
 */
public class BusDriverProfileActivity extends BusProfileActivity {

    @Override
    protected String usersNode() {
        return "Drivers";
    }
}
