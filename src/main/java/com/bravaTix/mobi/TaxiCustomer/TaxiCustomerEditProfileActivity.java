/*
 * Lets a signed-in customer view and edit their profile and log out. A persistent listener on the
 * customer record keyed by Utility.getCustomerKey() fills the phone, email and name fields. The
 * save button writes each non-empty name or email field under the current Firebase user's uid. It
 * then checks the two password fields and updates the password only when both match and meet the
 * minimum length. Logout sends a broadcast, signs out of Firebase and opens StaterTaxiActivity. As
 * on other screens, a connectivity receiver is registered in onResume, unregistered in onPause,
 * and shows a blocking dialog while offline.
 */
package com.bravaTix.mobi.TaxiCustomer;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.ConnectivityManager;
import android.os.Bundle;
import android.provider.Settings;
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

public class TaxiCustomerEditProfileActivity extends AppCompatActivity {
    /**
     * Tracks the offline dialog so repeated disconnect broadcasts do not open duplicates, and so
     * it can be dismissed on reconnect.
     */
    AlertDialog alertDialog;
    ConstraintLayout cl_cep_main;
    TextView phone, email,fname, lname, password, verifyPW;
    FirebaseDatabase database;
    DatabaseReference  myRef;
    private DatabaseReference customer;
    /**
     * Stored so onDestroy can remove the same listener from customer.
     */
    private ValueEventListener customerListener;
    private FirebaseAuth mAuth;
    private Toolbar mActionBarToolbar;
    /**
     * Runs on each connectivity broadcast while resumed. With no connection it shows a
     * non-cancelable dialog whose SETTINGS button opens system settings. Otherwise it dismisses
     * any existing dialog.
     */
    private BroadcastReceiver networkChangeReceiver = new BroadcastReceiver() {
    @Override
    public void onReceive(Context context, Intent intent) {
        if (!Utility.isConnected(context)) {
            if (alertDialog == null || !alertDialog.isShowing()) {
                AlertDialog.Builder builder = new AlertDialog.Builder(context);
                builder.setTitle("No Internet Connection");
                builder.setMessage("Please turn on your internet connection to continue.");
                builder.setCancelable(false);
                builder.setPositiveButton("SETTINGS", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        startActivityForResult(new Intent(Settings.ACTION_SETTINGS), 0);
                    }
                });
                alertDialog = builder.create();
                alertDialog.show();
            }
        } else {
            if(alertDialog != null) {
                alertDialog.dismiss();
            }
        }
    }
};
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_taxi_customer_edit_profile);
        mAuth = FirebaseAuth.getInstance();
        /*Firebase Database */
        database = FirebaseDatabase.getInstance();
        myRef = database.getReference("Users").child("Customers");
        //Initialize Toolbar
        mActionBarToolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(mActionBarToolbar);
        mActionBarToolbar.setBackgroundColor(getResources().getColor(R.color.white));
        cl_cep_main = (ConstraintLayout) findViewById(R.id.cl_cep_main);
        // getSupportActionBar() can be null, so the up arrow is configured only when an action bar
        // exists.
        if (getSupportActionBar() != null) {
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
            getSupportActionBar().setDisplayShowHomeEnabled(true);
            getSupportActionBar().setDisplayShowTitleEnabled(false);
        }
        // Phone stays a plain TextView and is never read on save, so it is display-only. The other
        // fields are EditTexts held through the TextView type.
        phone = (TextView) findViewById(R.id.customerProfilePhone);
        email = (EditText) findViewById(R.id.customerProfileEmail);
        fname = (EditText) findViewById(R.id.customerProfileFname);
        lname = (EditText) findViewById(R.id.customerProfileLname);
        password =(EditText) findViewById(R.id.te_cep_password);
        verifyPW =(EditText) findViewById(R.id.te_cep_verify_password);
        Button save   = (Button) findViewById(R.id.btn_cpe_save_changes);
        save.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Utility.hideSoftKeyboard(view);
                // All inputs are trimmed, so a field holding only spaces counts as empty and is
                // skipped.
                String first = fname.getText().toString().trim();
                String last  = lname.getText().toString().trim();
                String mail  = email.getText().toString().trim();
                String pass  = password.getText().toString().trim();
                String verify = verifyPW.getText().toString().trim();

                // Each non-empty field is written on its own, and empty fields leave the stored
                // value unchanged. These name writes happen before the email and password checks,
                // so a later rejection does not undo them.
                if (!first.isEmpty()) {
                    myRef.child(mAuth.getCurrentUser().getUid()).child("firstname").setValue(first);
                }
                if(!last.isEmpty()){
                    myRef.child(mAuth.getCurrentUser().getUid()).child("lastname").setValue(last);
                }
                if(!mail.isEmpty()){
                    // An invalid email returns before the email write and before any password
                    // handling, so no success message is shown.
                    if (!Utility.isValidEmaillId(mail)) {
                        Snackbar.make(cl_cep_main, "Invalid Email Address.", Snackbar.LENGTH_LONG).show();
                        return;
                    }
                    myRef.child(mAuth.getCurrentUser().getUid()).child("email").setValue(mail);
                }
                // Exactly one password box filled is rejected. Both empty skips the password step
                // entirely and still reaches the success message.
                if((!pass.isEmpty() && verify.isEmpty()) || (pass.isEmpty() && !verify.isEmpty())){
                    Snackbar.make(cl_cep_main, "Password verification is failed.", Snackbar.LENGTH_LONG).show();
                    return;
                }else if (!pass.isEmpty() && !verify.isEmpty()) {
                    if(!pass.equals(verify)){
                        Snackbar.make(cl_cep_main, "Password verification is failed.", Snackbar.LENGTH_LONG).show();
                        return;
                    }
                    else if (pass.length() < 6) {
                        Snackbar.make(cl_cep_main, "Password is too short.", Snackbar.LENGTH_LONG).show();
                        return;
                    }
                    mAuth.getCurrentUser().updatePassword(pass);
                }
                // Reached only when no check returned early. It is shown without waiting for the
                // database writes or the password update to finish.
                Snackbar.make(cl_cep_main, "Successfully updated changes.", Snackbar.LENGTH_LONG).show();
            }
        });
        ImageView logout  = (ImageView) findViewById(R.id.iv_cpe_logout);
        logout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                ImageView logoutIcon  = (ImageView) findViewById(R.id.iv_cpe_logout);
                Animation a = AnimationUtils.loadAnimation(getApplicationContext(), R.anim.fui_slide_out_left);
                // The 50 ms duration keeps the slide-out brief, since the screen is finished right
                // after.
                a.setDuration(50);
                logoutIcon.startAnimation(a);
                Intent intent = new Intent();
                // Notifies any receiver registered for this action that the user is logging out,
                // before signing out and leaving.
                intent.setAction( "com.package.ACTION_LOGOUT" );
                sendBroadcast(intent);
                FirebaseAuth.getInstance().signOut();
                Intent log = new Intent(TaxiCustomerEditProfileActivity.this,StaterTaxiActivity.class);
                startActivity(log);
                // Finishing removes this profile screen, so back from the start screen does not
                // return to it.
                finish();
            }
        });
        /* Customer Profile Info Update */
        customer = myRef.child(Utility.getCustomerKey());
        // The listener stays attached, so each change to the stored record refills the fields and
        // replaces whatever is currently typed.
        customerListener = customer.addValueEventListener(new ValueEventListener() {
            @Override
            public void onDataChange(@NonNull DataSnapshot dataSnapshot) {
                // A missing customer record leaves the fields as they are, instead of mapping null
                // to User.
                if (dataSnapshot.getValue() != null){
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
    public boolean onSupportNavigateUp() {
        // Makes the toolbar's up arrow behave like back. Returning true marks the navigation as
        // handled.
        onBackPressed();
        return true;
    }
    @Override
    protected void onResume() {
        super.onResume();
        IntentFilter filter = new IntentFilter();
        filter.addAction(ConnectivityManager.CONNECTIVITY_ACTION);
        // Must stay balanced with onPause. Unregistering a receiver that was never registered
        // throws IllegalArgumentException.
        registerReceiver(networkChangeReceiver, filter);
    }
    @Override
    protected void onPause() {
        super.onPause();
        unregisterReceiver(networkChangeReceiver);
    }
    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Detaches the persistent profile listener so it stops writing to this destroyed
        // activity's fields.
        customer.removeEventListener(customerListener);
    }
}
