/*
 * Reads an email and a password and signs in through Firebase Authentication, with one button per
 * role. Both buttons go through signIn, which differs only in what follows a successful login. A
 * customer's user id goes into Utility and the customer flow opens. A driver's id also goes into
 * Utility, then a single read of that driver's status decides between the driver home screen and
 * the document upload screen. Failures show the error text as a toast, and this activity is never
 * finished, so Back returns to it.
 */
package com.bravaTix.mobi;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;

import com.bravaTix.mobi.Model.Utility;
import com.bravaTix.mobi.TaxiCustomer.TaxiCustomerProgressFirstActivity;
import com.bravaTix.mobi.TaxiDriver.DriverDocumentsActivity;
import com.bravaTix.mobi.TaxiDriver.DriverStarterActivity;
import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.Task;
import com.google.firebase.auth.AuthResult;
import com.google.firebase.auth.FirebaseAuth;
import com.google.firebase.database.DataSnapshot;
import com.google.firebase.database.DatabaseError;
import com.google.firebase.database.DatabaseReference;
import com.google.firebase.database.FirebaseDatabase;
import com.google.firebase.database.ValueEventListener;

/**
 * The Taxi start: signs in with email and password, as a customer or as a driver.
 */
public class StaterTaxiActivity extends AppCompatActivity {

    EditText email, password;
    FirebaseAuth mAuth;
    DatabaseReference driverRef;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_stater_taxi);
        mAuth = FirebaseAuth.getInstance();
        // Points at Users/Drivers; only the driver branch reads from it.
        driverRef = FirebaseDatabase.getInstance().getReference("Users").child("Drivers");

        email = (EditText) findViewById(R.id.et_st_email);
        password = (EditText) findViewById(R.id.et_st_password);
        Button customer = (Button) findViewById(R.id.btn_st_customer);
        Button driver = (Button) findViewById(R.id.btn_st_driver);

        customer.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                signIn(false);
            }
        });
        driver.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                signIn(true);
            }
        });
    }

    private void signIn(final boolean isDriver) {
        String mail = email.getText().toString().trim();
        // Both fields are trimmed, so spaces around the password are dropped before sign-in.
        String pass = password.getText().toString().trim();
        // Empty fields stop here with a toast, before any network call is made.
        if (mail.isEmpty() || pass.isEmpty()) {
            Toast.makeText(StaterTaxiActivity.this, "Please enter your email and password.", Toast.LENGTH_SHORT).show();
            return;
        }
        // Passing this ties the listener to the activity, so the listener is removed if the
        // activity stops before the result arrives.
        mAuth.signInWithEmailAndPassword(mail, pass).addOnCompleteListener(this, new OnCompleteListener<AuthResult>() {
            @Override
            public void onComplete(@NonNull Task<AuthResult> task) {
                if (!task.isSuccessful()) {
                    // A failed task carries its exception, so its message is what the user sees,
                    // for example after a wrong password.
                    Toast.makeText(StaterTaxiActivity.this, task.getException().getMessage(), Toast.LENGTH_SHORT).show();
                    return;
                }
                // After a successful sign-in, getCurrentUser is the account just signed in, and
                // its uid is the key used for it in Utility and under Users/Drivers.
                String uid = mAuth.getCurrentUser().getUid();
                if (!isDriver) {
                    // The key is stored before the next screen starts, so that screen can read it
                    // from Utility.
                    Utility.setCustomerKey(uid);
                    startActivity(new Intent(StaterTaxiActivity.this, TaxiCustomerProgressFirstActivity.class));
                    return;
                }
                // Set before the status read, so the key is in place whichever driver screen then
                // opens.
                Utility.setDriverKey(uid);
                // Drivers whose six documents are recorded go straight to work.
                driverRef.child(uid).child("status").addListenerForSingleValueEvent(new ValueEventListener() {
                    @Override
                    public void onDataChange(@NonNull DataSnapshot dataSnapshot) {
                        // Putting the literal first accepts only a value equal to "Documents
                        // Done"; a missing node (null) or any other value opens the documents
                        // screen.
                        if ("Documents Done".equals(dataSnapshot.getValue())) {
                            startActivity(new Intent(StaterTaxiActivity.this, DriverStarterActivity.class));
                        } else {
                            startActivity(new Intent(StaterTaxiActivity.this, DriverDocumentsActivity.class));
                        }
                    }

                    @Override
                    public void onCancelled(@NonNull DatabaseError databaseError) {

                    }
                });
            }
        });
    }
}
