/*
 * Screen showing conductor information, with a side navigation drawer to the other bus screens.
 * The drawer opens from a custom menu button, and an ActionBarDrawerToggle is attached as a drawer
 * listener. Home, history and support each close the drawer and then start their activity. The
 * info entry only closes the drawer, since this screen is already open.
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

public class BusConductorInfoActivity extends AppCompatActivity {

    private Button menuIcon;
    private DrawerLayout drawerLayout;
    private ActionBarDrawerToggle toggle;
    private NavigationView navigationView;


    private FirebaseAuth mAuth;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_bus_conductor_info);

        menuIcon = findViewById(R.id.bus_dashboard_menu_icon);

        drawerLayout = findViewById(R.id.BusDashboardActivity);

        // The toggle is registered as a drawer listener, and syncState matches its indicator to
        // the drawer's current open or closed state.
        toggle = new ActionBarDrawerToggle(this, drawerLayout, R.string.Open, R.string.Close);

        drawerLayout.addDrawerListener(toggle);
        toggle.syncState();

        navigationView = findViewById(R.id.bus_nv);

        // The value 85 is in pixels, per NavigationView's setItemIconSize, so the icons' physical
        // size varies with screen density.
        navigationView.setItemIconSize(85);
        navigationView.setItemTextAppearance(R.style.navi_menu_text);

        navigationView.setNavigationItemSelectedListener(new NavigationView.OnNavigationItemSelectedListener() {
            @Override
            public boolean onNavigationItemSelected(@NonNull MenuItem item) {
                Intent intent;

                // Each handled item closes the drawer before starting its activity. Ids not listed
                // fall through with no action.
                switch (item.getItemId()) {

                    case R.id.bus_menu_home:
                        drawerLayout.closeDrawers();
                        intent = new Intent(BusConductorInfoActivity.this, BusHome.class);
                        startActivity(intent);
                        break;

                    case R.id.bus_menu_history:
                        drawerLayout.closeDrawers();
                        intent = new Intent(BusConductorInfoActivity.this, BusConductorReservationsActivity.class);
                        startActivity(intent);
                        break;

                    case R.id.bus_menu_info:
                        drawerLayout.closeDrawers();
                        break;

                    case R.id.bus_menu_support:
                        drawerLayout.closeDrawers();
                        startActivity(new Intent(BusConductorInfoActivity.this, BusConductorSupportActivity.class));
                        break;

                }
                // Returning true, whatever the id, marks the tapped item as selected in the
                // drawer.
                return true;
            }
        });

        menuIcon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The custom button opens the drawer from the start edge, since this layout
                // provides no toolbar hamburger for the toggle.
                drawerLayout.openDrawer(Gravity.START);
            }
        });

    }
}
