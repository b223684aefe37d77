/*
 * Reads one user record once from Users/<node>/<uid> and fills in the name, email and phone. The
 * node comes from usersNode, which subclasses override to point the same screen at another group,
 * as the driver profile does with Drivers. Because the read is single-shot, changes made elsewhere
 * while the screen is open are not shown.
 */
package com.bravaTix.mobi.Bus;

import android.os.Bundle;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;

import com.bravaTix.mobi.Model.User;
import com.bravaTix.mobi.R;
import com.google.firebase.auth.FirebaseAuth;
import com.google.firebase.database.DataSnapshot;
import com.google.firebase.database.DatabaseError;
import com.google.firebase.database.FirebaseDatabase;
import com.google.firebase.database.ValueEventListener;

/**
 * The signed-in passenger's name, email and phone, from Users/Customers/<uid>.
 */
public class BusProfileActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_bus_profile);
        final TextView name = findViewById(R.id.bus_profile_name);
        final TextView email = findViewById(R.id.bus_profile_email);
        final TextView phone = findViewById(R.id.bus_profile_phone);

        // usersNode is called from onCreate, so an override must not rely on state set later.
        FirebaseDatabase.getInstance().getReference("Users").child(usersNode())
                .child(FirebaseAuth.getInstance().getCurrentUser().getUid())
                .addListenerForSingleValueEvent(new ValueEventListener() {
            @Override
            public void onDataChange(@NonNull DataSnapshot dataSnapshot) {
                // If there is no record, the three text views keep their layout text.
                if (dataSnapshot.exists()) {
                    User user = dataSnapshot.getValue(User.class);
                    // First and last name are joined with one space.
                    name.setText(user.getFirstname() + " " + user.getLastname());
                    email.setText(user.getEmail());
                    phone.setText(user.getPhone());
                }
            }

            @Override
            public void onCancelled(@NonNull DatabaseError databaseError) {
            }
        });
    }

    /** The node under Users that holds this screen's people. */
    protected String usersNode() {
        return "Customers";
    }
}
