/*
 * Signs the user in with Firebase email and password and then opens one of three homes, chosen by
 * the button pressed: passenger dashboard, driver home or conductor reservations. All three
 * buttons share listeners made by signInTo, which reads both fields, checks they are filled and
 * starts the chosen activity only after a successful sign-in. The button alone picks the screen.
 */
package com.bravaTix.mobi.Bus;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;

import com.bravaTix.mobi.BusConductor.BusConductorReservationsActivity;
import com.bravaTix.mobi.BusDriver.BusDriverHomeActivity;
import com.bravaTix.mobi.R;
import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.Task;
import com.google.firebase.auth.AuthResult;
import com.google.firebase.auth.FirebaseAuth;

/**
 * The Bus start: signs in with email and password and opens the passenger's, driver's or
 * conductor's home.
 */
public class BusHome extends AppCompatActivity {
    private EditText email, password;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_bus_home);
        email = findViewById(R.id.bus_home_email);
        password = findViewById(R.id.bus_home_password);

        findViewById(R.id.bus_home_passenger_btn).setOnClickListener(signInTo(BusDashboardActivity.class));
        findViewById(R.id.bus_home_driver_btn).setOnClickListener(signInTo(BusDriverHomeActivity.class));
        findViewById(R.id.bus_home_conductor_btn).setOnClickListener(signInTo(BusConductorReservationsActivity.class));
    }

    /**
     * Returns a listener bound to the target class; the fields are read at click time, so the
     * current text is used.
     */
    private View.OnClickListener signInTo(final Class<?> home) {
        return new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The email is trimmed but the password is not, so spaces in a password count; the
                // email check runs first, so at most one toast shows per click.
                String mail = email.getText().toString().trim();
                String pass = password.getText().toString();
                if (mail.isEmpty()) {
                    Toast.makeText(BusHome.this, "Email can't be empty!", Toast.LENGTH_SHORT).show();
                } else if (pass.isEmpty()) {
                    Toast.makeText(BusHome.this, "Password can't be empty!", Toast.LENGTH_SHORT).show();
                } else {
                    FirebaseAuth.getInstance().signInWithEmailAndPassword(mail, pass)
                            .addOnCompleteListener(BusHome.this, new OnCompleteListener<AuthResult>() {
                                @Override
                                public void onComplete(@NonNull Task<AuthResult> task) {
                                    if (task.isSuccessful()) {
                                        // This screen is not finished, so Back from the chosen
                                        // home returns to sign-in.
                                        startActivity(new Intent(BusHome.this, home));
                                    } else {
                                        // The sign-in failure message is shown as it comes.
                                        Toast.makeText(BusHome.this, task.getException().getMessage(), Toast.LENGTH_SHORT).show();
                                    }
                                }
                            });
                }
            }
        };
    }
}
