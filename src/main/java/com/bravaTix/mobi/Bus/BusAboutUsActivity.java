/*
 * Shows a screen with a side navigation drawer that links to the bus dashboard, profile and
 * booking history screens. All setup happens in onCreate: it ties an ActionBarDrawerToggle to the
 * drawer, sizes and styles the NavigationView items, routes each menu selection and lets the menu
 * icon open the drawer from the start edge.
 */
package com.bravaTix.mobi.Bus;

import android.content.Intent;
import android.os.Bundle;
import android.view.MenuItem;
import android.view.View;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.appcompat.app.ActionBarDrawerToggle;
import androidx.appcompat.app.AppCompatActivity;
import androidx.core.view.GravityCompat;
import androidx.drawerlayout.widget.DrawerLayout;

import com.bravaTix.mobi.R;
import com.google.android.material.navigation.NavigationView;

public class BusAboutUsActivity extends AppCompatActivity {
    private DrawerLayout drawerLayout;
    private NavigationView navigationView;
    private ImageView menuIcon;
    private ActionBarDrawerToggle toggle;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_bus_about_us);
        menuIcon = findViewById(R.id.bus_dashboard_menu_icon);
        drawerLayout = findViewById(R.id.BusDashboardActivity);
        toggle = new ActionBarDrawerToggle(this, drawerLayout, R.string.Open, R.string.Close);
        drawerLayout.addDrawerListener(toggle);
        // syncState runs after the toggle is registered as a drawer listener so its indicator
        // matches the drawer's current open or closed state.
        toggle.syncState();
        navigationView = findViewById(R.id.bus_nv);
        // NavigationView takes this icon size in pixels, not dp.
        navigationView.setItemIconSize(85);
        navigationView.setItemTextAppearance(R.style.navi_menu_text);
        navigationView.setNavigationItemSelectedListener(
                new NavigationView.OnNavigationItemSelectedListener() {
            @Override
            public boolean onNavigationItemSelected(@NonNull MenuItem item) {
                // Each handled item closes the drawer before acting. Targets are started without
                // finish, so this activity stays on the back stack beneath them.
                switch (item.getItemId()) {
                    case R.id.bus_menu_home:
                        drawerLayout.closeDrawers();
                        Intent home = new Intent(BusAboutUsActivity.this, BusDashboardActivity.class);
                        startActivity(home);
                        return true;
                    case R.id.bus_menu_info:
                        // The info item starts nothing and leaves the user on this screen.
                        drawerLayout.closeDrawers();
                        return true;
                    case R.id.bus_menu_profile:
                        drawerLayout.closeDrawers();
                        Intent profile = new Intent(BusAboutUsActivity.this, BusProfileActivity.class);
                        startActivity(profile);
                        return true;
                    case R.id.bus_menu_history:
                        drawerLayout.closeDrawers();
                        Intent history = new Intent(BusAboutUsActivity.this, BusBookingHistoryActivity.class);
                        startActivity(history);
                        return true;
                    default:
                        break;
                }
                // Unmatched ids also return true, which tells NavigationView to show the tapped
                // item as selected.
                return true;
            }
        });
        menuIcon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                drawerLayout.openDrawer(GravityCompat.START);
            }
        });

    }
}
