/*
 * Shows the Hotel section as a single screen whose content area holds one page at a time, chosen
 * from a bottom navigation bar. Selecting a menu item builds a fresh page through that page's
 * newInstance factory and hands it to showPage, which replaces whatever the container held. The
 * start page is placed directly only on a fresh launch.
 */
package com.bravaTix.mobi.Hotel;

import android.os.Bundle;
import android.view.MenuItem;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.Fragment;

import com.bravaTix.mobi.Hotel.Fragments.Admin;
import com.bravaTix.mobi.Hotel.Fragments.Hotel_Customer_Profile;
import com.bravaTix.mobi.Hotel.Fragments.Startup_Page;
import com.bravaTix.mobi.Hotel.main_activity.Booking_List;
import com.bravaTix.mobi.R;
import com.google.android.material.bottomnavigation.BottomNavigationView;
import com.google.android.material.navigation.NavigationBarView;

/**
 * The Hotel start: a bottom menu swapping the search, bookings, profile and admin pages.
 */
public class Home extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_home);

        BottomNavigationView navigation = findViewById(R.id.home_navigation);
        navigation.setOnItemSelectedListener(new NavigationBarView.OnItemSelectedListener() {
            @Override
            public boolean onNavigationItemSelected(@NonNull MenuItem item) {
                switch (item.getItemId()) {
                    case R.id.nav_bookings:
                        showPage(Booking_List.newInstance());
                        break;
                    case R.id.nav_profile:
                        showPage(Hotel_Customer_Profile.newInstance());
                        break;
                    case R.id.nav_admin:
                        showPage(Admin.newInstance());
                        break;
                    // Any item other than bookings, profile or admin, the search item included,
                    // falls back to the start page.
                    default:
                        showPage(Startup_Page.newInstance());
                }
                // Returning true marks the tapped item as the selected one in the bar.
                return true;
            }
        });

        // After a recreation the fragment manager restores the page that was showing, so adding
        // the start page here would replace it.
        if (savedInstanceState == null) {
            showPage(Startup_Page.newInstance());
        }
    }

    private void showPage(Fragment page) {
        // replace removes every fragment in home_container before adding the new one, so pages
        // never stack. The transaction is not added to the back stack, so Back leaves the activity
        // rather than returning to the previous page.
        getSupportFragmentManager().beginTransaction().replace(R.id.home_container, page).commit();
    }
}
