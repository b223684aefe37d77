/*
 * Lets a signed-in driver view and edit their profile. A live listener on the driver's record
 * under Users/Drivers fills the phone, email and name fields. The save button writes changed names
 * and email back and can change the Firebase Auth password, and a logout icon signs out and
 * returns to StaterTaxiActivity. While the screen is in the foreground, a connectivity receiver
 * shows a blocking dialog whenever the device goes offline and dismisses it when the connection
 * returns.
 */
package com.bravaTix.mobi.TaxiDriver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.ConnectivityManager;
import android.os.Bundle;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.constraintlayout.widget.ConstraintLayout;

import com.bravaTix.mobi.Model.User;
import com.bravaTix.mobi.Model.Utility;
import com.bravaTix.mobi.R;
import com.bravaTix.mobi.StaterTaxiActivity;
import com.google.android.material.snackbar.Snackbar;
import com.google.firebase.auth.FirebaseAuth;
import com.google.firebase.database.DataSnapshot;
import com.google.firebase.database.DatabaseError;
import com.google.firebase.database.DatabaseReference;
import com.google.firebase.database.FirebaseDatabase;
import com.google.firebase.database.ValueEventListener;

public class DriverProfile extends AppCompatActivity {

    TextView phone, email, fname, lname, password, verifyPW;
    FirebaseDatabase database;
    DatabaseReference myRef;
    private DatabaseReference driver;
    private ValueEventListener driverListener;
    private FirebaseAuth mAuth;
    private Toolbar mActionBarToolbar;
    ConstraintLayout cl_dp_main;
    /**
     * Shared across receiver callbacks so that at most one offline dialog is shown at a time.
     */
    AlertDialog alertDialog;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_driver_profile);

        mAuth = FirebaseAuth.getInstance();
        database = FirebaseDatabase.getInstance();
        myRef = database.getReference("Users").child("Drivers");

        mActionBarToolbar = findViewById(R.id.toolbar);
        setSupportActionBar(mActionBarToolbar);

        cl_dp_main = findViewById(R.id.cl_dp_main);

        if(getSupportActionBar() != null) {
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
            getSupportActionBar().setDisplayShowHomeEnabled(true);
            getSupportActionBar().setDisplayShowTitleEnabled(false);
        }

        phone = findViewById(R.id.driverProfilePhone);
        // Cast to EditText but stored as a TextView; only getText and setText are used on it.
        email = (EditText) findViewById(R.id.driverProfileEmail);
        fname = (EditText) findViewById(R.id.driverProfileFname);
        lname = (EditText) findViewById(R.id.driverProfileLname);
        password = (EditText) findViewById(R.id.te_dp_password);
        verifyPW = (EditText) findViewById(R.id.te_dp_verify_password);
        Button button_save_profile = findViewById(R.id.btn_dp_save_changes);
        button_save_profile.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Utility.hideSoftKeyboard(v);
                String str_fname = fname.getText().toString().trim();
                String str_lname = lname.getText().toString().trim();
                String str_email = email.getText().toString().trim();
                String str_password = password.getText().toString().trim();
                String str_verifyPW = verifyPW.getText().toString().trim();

                // A blank field means no change. Each non-empty name is written as its own
                // setValue under the current Auth user's uid.
                if (!str_fname.isEmpty()) {
                    myRef.child(mAuth.getCurrentUser().getUid()).child("firstname").setValue(str_fname);
                }
                if (!str_lname.isEmpty()) {
                    myRef.child(mAuth.getCurrentUser().getUid()).child("lastname").setValue(str_lname);
                }
                // The names are already written before this check. So an invalid email returns
                // after saving them, but before writing the email or touching the password.
                if (!str_email.isEmpty()) {
                    if (!Utility.isValidEmaillId(str_email)) {
                        Snackbar.make(cl_dp_main, "Invalid Email Address.", Snackbar.LENGTH_LONG).show();
                        return;
                    } else {
                        myRef.child(mAuth.getCurrentUser().getUid()).child("email").setValue(str_email);
                    }
                }
                // Exactly one of the two password fields being filled counts as a failed
                // verification. When both are empty, the password change is skipped entirely.
                if ((!str_password.isEmpty() && str_verifyPW.isEmpty()) || (str_password.isEmpty() && !str_verifyPW.isEmpty())) {
                    Snackbar.make(cl_dp_main, "Password verification is failed.", Snackbar.LENGTH_LONG).show();
                    return;
                }else if(!str_password.isEmpty() && !str_verifyPW.isEmpty()) {
                    if (!str_password.equals(str_verifyPW)) {
                        Snackbar.make(cl_dp_main, "Password verification is failed.", Snackbar.LENGTH_LONG).show();
                        return;
                    } else if (str_password.length() < 6) {
                        Snackbar.make(cl_dp_main, "Password is too short.", Snackbar.LENGTH_LONG).show();
                        return;
                    } else {
                        // The update's result is not awaited, so the success message below appears
                        // before the update completes.
                        mAuth.getCurrentUser().updatePassword(str_password);
                    }
                }
                // Reached only when every check passes. The database writes are asynchronous, and
                // this message does not wait for them.
                Snackbar.make(cl_dp_main, "Successfully updated changes.", Snackbar.LENGTH_LONG).show();
            }
        });

        ImageView logout = findViewById(R.id.iv_dp_logout);
        logout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ImageView logoutIcon = findViewById(R.id.iv_dp_logout);
                // The icon slides out over 50 ms while the remaining steps run at once.
                Animation animSlideOutLeft = AnimationUtils.loadAnimation(getApplicationContext(), R.anim.fui_slide_out_left);
                animSlideOutLeft.setDuration(50);
                logoutIcon.startAnimation(animSlideOutLeft);
                Intent intent = new Intent();
                // Broadcasts a logout action that other registered receivers in the app can act
                // on, before signing out.
                intent.setAction("com.package.ACTION_LOGOUT");
                sendBroadcast(intent);
                FirebaseAuth.getInstance().signOut();
                // Starting StaterTaxiActivity and then finishing removes this screen from the back
                // stack.
                startActivity(new Intent(DriverProfile.this, StaterTaxiActivity.class));
                finish();
            }
        });

        driver = myRef.child(Utility.getDriverKey());
        // Because this is a continuous listener, any remote change to the record rewrites the
        // fields and replaces unsaved edits.
        driverListener = driver.addValueEventListener(new ValueEventListener() {
            @Override
            public void onDataChange(@NonNull DataSnapshot dataSnapshot) {
                // A null value means the driver node is absent, and the fields are left untouched.
                if (dataSnapshot.getValue() != null) {
                    User user = dataSnapshot.getValue(User.class);
                    phone.setText(user.getPhone());
                    email.setText(user.getEmail());
                    fname.setText(user.getFirstname());
                    lname.setText(user.getLastname());
                }
            }

            @Override
            public void onCancelled(@NonNull DatabaseError databaseError) {

            }
        });
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        driver.removeEventListener(driverListener);
    }

    @Override
    public boolean onSupportNavigateUp()
    {
        // Makes the toolbar's up arrow behave like the back button.
        onBackPressed();
        return true;
    }

    private BroadcastReceiver networkChangeReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(final Context context, Intent intent) {
            // Runs on every connectivity broadcast. The dialog cannot be cancelled, so it stays
            // until a later broadcast reports a connection.
            if(!Utility.isConnected(context)) {
                if (alertDialog==null || !alertDialog.isShowing()) {
                    AlertDialog.Builder builder = new AlertDialog.Builder(context);
                    builder.setTitle("No Internet Connection");
                    builder.setMessage("Please turn on your internet connection to continue.");
                    builder.setCancelable(false);
                    builder.setPositiveButton("SETTINGS", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            // Opens the system settings screen, with request code 0.
                            startActivityForResult(new Intent(android.provider.Settings.ACTION_SETTINGS), 0);
                        }
                    });

                    alertDialog = builder.create();
                    alertDialog.show();
                }
            } else{
                if(alertDialog!=null){ alertDialog.dismiss(); }
            }
        }
    };

    @Override
    protected void onResume() {
        super.onResume();
        IntentFilter filter = new IntentFilter();
        filter.addAction(ConnectivityManager.CONNECTIVITY_ACTION);
        // Registered here and unregistered in onPause, so the dialog logic runs only while the
        // activity is in the foreground. The two calls must stay paired, because unregistering a
        // receiver that is not registered throws IllegalArgumentException.
        registerReceiver(networkChangeReceiver, filter);
    }

    @Override
    protected void onPause() {
        super.onPause();
        unregisterReceiver(networkChangeReceiver);
    }
}
