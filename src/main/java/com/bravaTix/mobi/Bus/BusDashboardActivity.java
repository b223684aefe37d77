/*
 * Serves as the passenger's home after sign-in. It has a navigation drawer leading to the about,
 * profile and booking history screens, a menu icon that opens the drawer, and a button that starts
 * a new booking at BusBookingEntry. The drawer is kept in a field so both the menu-item handler
 * and the icon can reach it.
 */
package com.bravaTix.mobi.Bus;

import android.content.Intent;
import android.os.Bundle;
import android.view.MenuItem;
import android.view.View;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;
import androidx.core.view.GravityCompat;
import androidx.drawerlayout.widget.DrawerLayout;

import com.bravaTix.mobi.R;
import com.google.android.material.navigation.NavigationView;

/**
 * The passenger's home: the bus drawer and the way into a new booking.
 */
public class BusDashboardActivity extends AppCompatActivity {
    private DrawerLayout drawerLayout;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_bus_dashboard);
        // The DrawerLayout root has the id BusDashboardActivity; the conductor screen looks up the
        // same id in its own layout.
        drawerLayout = findViewById(R.id.BusDashboardActivity);
        NavigationView navigationView = findViewById(R.id.bus_nv);
        navigationView.setItemTextAppearance(R.style.navi_menu_text);
        navigationView.setNavigationItemSelectedListener(new NavigationView.OnNavigationItemSelectedListener() {
            @Override
            public boolean onNavigationItemSelected(@NonNull MenuItem item) {
                // Closed before the new screen starts, so the drawer is shut when the user comes
                // back.
                drawerLayout.closeDrawers();
                switch (item.getItemId()) {
                    case R.id.bus_menu_info:
                        startActivity(new Intent(BusDashboardActivity.this, BusAboutUsActivity.class));
                        break;
                    case R.id.bus_menu_profile:
                        startActivity(new Intent(BusDashboardActivity.this, BusProfileActivity.class));
                        break;
                    case R.id.bus_menu_history:
                        startActivity(new Intent(BusDashboardActivity.this, BusBookingHistoryActivity.class));
                        break;
                }
                // True is returned for every item, including ids the switch does not handle, which
                // only close the drawer.
                return true;
            }
        });
        ((ImageView) findViewById(R.id.bus_dashboard_menu_icon)).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // START is the leading edge: left in left-to-right layouts, right in right-to-left
                // ones.
                drawerLayout.openDrawer(GravityCompat.START);
            }
        });
        findViewById(R.id.bus_dashboard_book_btn).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(BusDashboardActivity.this, BusBookingEntry.class));
            }
        });
    }
}
