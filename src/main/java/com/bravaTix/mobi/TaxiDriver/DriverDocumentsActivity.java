/*
 * Lists the six driver document types and decides whether the signed-in driver may move on.
 * onCreate reads Users/Drivers/<uid>/Docs once, rebuilds the shared completed map in Utility from
 * the types present, then fills the list through DriverAdapterActivity. onResume rebuilds the list
 * and registers a connectivity receiver that onPause removes; while offline it shows a blocking
 * dialog. The continue button asks for confirmation and, when the map holds six entries, sets the
 * driver's status and opens DriverStarterActivity.
 */
package com.bravaTix.mobi.TaxiDriver;

import android.app.ProgressDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.ConnectivityManager;
import android.os.Bundle;
import android.provider.Settings;
import android.view.View;
import android.widget.Button;
import android.widget.ListView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;

import com.bravaTix.mobi.Model.Utility;
import com.bravaTix.mobi.R;
import com.google.firebase.auth.FirebaseAuth;
import com.google.firebase.database.DataSnapshot;
import com.google.firebase.database.DatabaseError;
import com.google.firebase.database.DatabaseReference;
import com.google.firebase.database.FirebaseDatabase;
import com.google.firebase.database.ValueEventListener;

import java.util.Map;
import java.util.Vector;

public class DriverDocumentsActivity extends AppCompatActivity {


    private ListView listView;
    /**
     * Holds the type names shown in the list; showDocumentList clears and refills it on each call,
     * so repeated calls never duplicate rows.
     */
    private Vector docNames = new Vector();
    private FirebaseDatabase mFirebaseInstance;
    private DatabaseReference mFirebaseDatabase;
    private DatabaseReference driverRef;
    FirebaseAuth mAuth;
    ProgressDialog progress;
    private Button btn_doc_cont;
    private boolean isCompleted = true;
    /**
     * The single offline dialog, kept so the receiver does not stack a second copy and can dismiss
     * it when the connection returns.
     */
    AlertDialog alertDialog;

    /**
     * Runs only between onResume and onPause, so the dialog logic applies only while this screen
     * is in front.
     */
    private BroadcastReceiver networkChangeReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {

            if (!Utility.isConnected(context)) {

                if(alertDialog == null || !alertDialog.isShowing()){
                    AlertDialog.Builder builder = new AlertDialog.Builder(context);
                    builder.setTitle("No Internet Connection");
                    builder.setMessage("Please turn on your internet connection to continue.");
                    // Not cancelable: back presses and outside taps do nothing, and the dialog
                    // leaves through its button or when the receiver next sees a connection.
                    builder.setCancelable(false);
                    builder.setPositiveButton("SETTINGS", new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int which) {
                            startActivityForResult(new Intent(Settings.ACTION_SETTINGS), 0);
                        }
                    });

                    alertDialog = builder.create();
                    alertDialog.show();
                }


            }else{
                if(alertDialog !=  null){
                    alertDialog.dismiss();
                }

            }
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_driver_documents);
        mAuth= FirebaseAuth.getInstance();
        mFirebaseInstance = FirebaseDatabase.getInstance();
        mFirebaseDatabase = mFirebaseInstance.getReference("Users");
        driverRef = mFirebaseInstance.getReference("Users").child("Drivers");
        listView = (ListView) findViewById(R.id.lst_view_gallay);
        btn_doc_cont = (Button) findViewById(R.id.btn_doc_cont);

        // Shown until the docs read completes or fails; both callbacks dismiss it before
        // rebuilding the list.
        progress =new ProgressDialog(this);
        progress.setMessage("Loading...");
        progress.setProgressStyle(ProgressDialog.STYLE_SPINNER);
        progress.setIndeterminate(true);
        progress.show();

        // Fills the shared completed map from the types present in the database, so documents
        // uploaded in earlier sessions count; it holds the signed-in driver's documents only.
        driverRef.child(mAuth.getUid()).child("Docs").addListenerForSingleValueEvent(new ValueEventListener() {

            @Override
            public void onDataChange(@NonNull DataSnapshot dataSnapshot) {
                System.out.println("dataSnapshot: "+dataSnapshot);
                // Cleared first so the map reflects only what this read finds.
                Utility.getCompleted_docs().clear();

                if (dataSnapshot.exists() && dataSnapshot.getChildrenCount()>0) {
                    Map<String, Object> docs = (Map<String, Object>) dataSnapshot.getValue();
                    // Only presence is checked: any non-null value under a type key counts as
                    // uploaded, whatever fields it holds.
                    if(docs.get("National Identity Card") != null){
                        Utility.getCompleted_docs().put("National Identity Card","true");
                    }

                    if(docs.get("National Identity Card(Back)") != null){
                        Utility.getCompleted_docs().put("National Identity Card(Back)","true");
                    }

                    if(docs.get("Driving Licence") != null){
                        Utility.getCompleted_docs().put("Driving Licence","true");
                    }

                    if(docs.get("Revenue Licence") != null){
                        Utility.getCompleted_docs().put("Revenue Licence","true");
                    }

                    if(docs.get("Vehicle Registration Document") != null){
                        Utility.getCompleted_docs().put("Vehicle Registration Document","true");
                    }

                    if(docs.get("Vehicle Insurance") != null){
                        Utility.getCompleted_docs().put("Vehicle Insurance","true");
                    }

                }

                progress.dismiss();
                showDocumentList();
            }

            @Override
            public void onCancelled(@NonNull DatabaseError databaseError) {
                // Unread, no document counts as done; the list still opens.
                Utility.getCompleted_docs().clear();
                progress.dismiss();
                showDocumentList();
            }
        });

        btn_doc_cont.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                new AlertDialog.Builder(DriverDocumentsActivity.this)
                        .setTitle("Confirm Dialog")
                        .setMessage("Do you want to continue?")
                        .setIcon(android.R.drawable.ic_dialog_alert)
                        .setPositiveButton(android.R.string.yes, new DialogInterface.OnClickListener() {

                            public void onClick(DialogInterface dialog, int whichButton) {

                                System.out.println("(Utility.getCompleted_docs().size(): "+Utility.getCompleted_docs().size());

                                // Completion is judged only by the size of the map: exactly six
                                // entries, one per type in docTypes. Any other key put into the
                                // map changes this count.
                                if(Utility.getCompleted_docs().size() == 6){
                                  // The status is written on the driver node beside Docs, and the
                                  // starter screen then replaces this one.
                                  driverRef.child(mAuth.getUid()).child("status").setValue("Documents Done");
                                  Intent intent = new Intent(DriverDocumentsActivity.this, DriverStarterActivity.class);
                                  startActivity(intent);
                                  finish();
                                }else{
                                    Toast.makeText(DriverDocumentsActivity.this, "You must upload all the documents first.", Toast.LENGTH_SHORT).show();
                                }

                            }})
                        .setNegativeButton(android.R.string.no, null).show();

            }
        });
    }

    /**
     * The order of docTypes is the row order in the list. These strings are also the keys in the
     * database, the completed map and the checks in DriverDocViewActivity, so they must match
     * exactly.
     */
    private void showDocumentList() {
        docNames.clear();
        String [] docTypes = {
                "National Identity Card",
                "National Identity Card(Back)",
                "Driving Licence",
                "Revenue Licence",
                "Vehicle Registration Document",
                "Vehicle Insurance"
        };

        for (int i=0; i<docTypes.length; i++)
            docNames.add(docTypes[i]);

        listView.setAdapter(new DriverAdapterActivity(this, docNames));


    }

    @Override
    protected void onResume() {
        super.onResume();
        // onResume also runs straight after onCreate, so the list appears before the docs read
        // finishes and is built again when it does; clearing the adapter first drops the old one.
        listView.setAdapter(null);
        showDocumentList();
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction(ConnectivityManager.CONNECTIVITY_ACTION);
        // Each registration here is matched by the unregister in onPause, which throws if the
        // receiver is not registered.
        registerReceiver(networkChangeReceiver, intentFilter);
    }

    @Override
    protected void onPause() {
        super.onPause();
        unregisterReceiver(networkChangeReceiver);
    }
}
