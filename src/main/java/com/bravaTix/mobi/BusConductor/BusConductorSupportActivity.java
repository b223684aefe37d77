/*
 * Conductor support screen whose only behaviour is a navigation drawer. A menu button slides the
 * drawer open, and three menu items start the reservations, info or bus home activities. The
 * toggle is attached and synced in onCreate before the navigation listener is set, and both the
 * listener and the menu button use drawerLayout, so the layout must be bound first.
 */
package com.bravaTix.mobi.BusConductor;

import android.content.Intent;
import android.os.Bundle;
import android.view.Gravity;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;

import androidx.annotation.NonNull;
import androidx.appcompat.app.ActionBarDrawerToggle;
import androidx.appcompat.app.AppCompatActivity;
import androidx.drawerlayout.widget.DrawerLayout;

import com.bravaTix.mobi.Bus.BusHome;
import com.bravaTix.mobi.R;
import com.google.android.material.navigation.NavigationView;
import com.google.firebase.auth.FirebaseAuth;

public class BusConductorSupportActivity extends AppCompatActivity {
    private FirebaseAuth mAuth;
    private DrawerLayout drawerLayout;
    private ActionBarDrawerToggle toggle;
    private NavigationView navigationView;

    private Button menuIcon;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_bus_conductor_support);


        //hamburger menu
        menuIcon = (Button)findViewById(R.id.bus_dashboard_menu_icon);
        // activity_bus_conductor_support must hold a DrawerLayout with this id; a null here would
        // make addDrawerListener throw.
        drawerLayout = (DrawerLayout) findViewById(R.id.BusDashboardActivity);

        toggle = new ActionBarDrawerToggle(BusConductorSupportActivity.this,drawerLayout,R.string.Open,R.string.Close);
        drawerLayout.addDrawerListener(toggle);
        // syncState sets the toggle's indicator to match whether the drawer is currently open.
        toggle.syncState();

        navigationView = (NavigationView) findViewById(R.id.bus_nv);
        // setItemIconSize takes a size in pixels, so 85 is a raw pixel value and icons look
        // smaller on denser screens.
        navigationView.setItemIconSize(85);
        navigationView.setItemTextAppearance(R.style.navi_menu_text);
        navigationView.setNavigationItemSelectedListener(new NavigationView.OnNavigationItemSelectedListener() {
            @Override
            public boolean onNavigationItemSelected(@NonNull MenuItem item) {
                // History and home close the drawer before starting their activity, while info
                // starts its activity with the drawer still open; any other item id skips the
                // switch and still reaches return true.
                switch(item.getItemId()){

                    case R.id.bus_menu_history:
                        drawerLayout.closeDrawers();
                        Intent reservation_intent =  new Intent(BusConductorSupportActivity.this,BusConductorReservationsActivity.class);
                        startActivity(reservation_intent);
                        break;


                    case R.id.bus_menu_info:
                        Intent info_intent =  new Intent(BusConductorSupportActivity.this,BusConductorInfoActivity.class);
                        startActivity(info_intent);
                        break;

                    case R.id.bus_menu_home:
                        drawerLayout.closeDrawers();
                        Intent home = new Intent(BusConductorSupportActivity.this, BusHome.class);
                        startActivity(home);
                        break;


                }
                // Returning true tells NavigationView the item was handled and marks it selected,
                // even for ids the switch does not match.
                return true;
            }

        });

        menuIcon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Gravity.START opens the drawer on the start edge, which is the left side in
                // left-to-right layouts.
                drawerLayout.openDrawer(Gravity.START);
            }
        });
    }
}
