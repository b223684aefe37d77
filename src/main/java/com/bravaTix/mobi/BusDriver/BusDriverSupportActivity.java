/*
 * Shows one string resource on a plain text screen; text supplies the resource id, and subclasses
 * such as BusDriverInfoActivity override it to reuse the same layout with other text.
 */
package com.bravaTix.mobi.BusDriver;

import android.os.Bundle;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.bravaTix.mobi.R;

/**
 * The support contact for bus drivers.
 */
public class BusDriverSupportActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_bus_text);
        ((TextView) findViewById(R.id.bus_text_view)).setText(text());
    }

    /**
     * Called from onCreate; an override must return a string resource id.
     */
    protected int text() {
        return R.string.bus_support;
    }
}
