package com.bravaTix.mobi.BusDriver;

import com.bravaTix.mobi.R;

/**
 * About the bus service, for drivers.
 */
public class BusDriverInfoActivity extends BusDriverSupportActivity {

    @Override
    protected int text() {
        return R.string.bus_about;
    }
}
