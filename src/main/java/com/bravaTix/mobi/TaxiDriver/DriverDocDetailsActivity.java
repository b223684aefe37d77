/*
 * Lets a driver attach one document, whose kind comes from Utility.getDoc_type(), by showing any
 * stored copy, collecting an ID and/or expiry date, and uploading the photo. onCreate shows the
 * fields that kind needs and reads Users/Drivers/<uid>/Docs/<kind> once to fill the image, ID text
 * and date spinners. It also wires the photo and Save buttons. Save checks the fields, writes the
 * shown bitmap to a private JPEG and uploads it under DriverDocs in Firebase Storage. saveDoc then
 * stores the download URL and fields, marks the kind completed and closes the screen. A
 * connectivity receiver, active between onResume and onPause, covers the screen with a dialog
 * while offline.
 */
package com.bravaTix.mobi.TaxiDriver;

import android.Manifest;
import android.app.ProgressDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.ContextWrapper;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.net.ConnectivityManager;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.provider.Settings;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.constraintlayout.widget.ConstraintLayout;

import com.bravaTix.mobi.Model.Utility;
import com.bravaTix.mobi.Model.Utils;
import com.bravaTix.mobi.R;
import com.google.android.gms.tasks.OnFailureListener;
import com.google.android.gms.tasks.OnSuccessListener;
import com.google.android.material.snackbar.Snackbar;
import com.google.firebase.auth.FirebaseAuth;
import com.google.firebase.database.DataSnapshot;
import com.google.firebase.database.DatabaseError;
import com.google.firebase.database.DatabaseReference;
import com.google.firebase.database.FirebaseDatabase;
import com.google.firebase.database.ValueEventListener;
import com.google.firebase.storage.FirebaseStorage;
import com.google.firebase.storage.StorageReference;
import com.google.firebase.storage.UploadTask;
import com.squareup.picasso.Callback;
import com.squareup.picasso.Picasso;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class DriverDocDetailsActivity extends AppCompatActivity {
    public static final String TAG = "MainActivity";
    /**
     * The offline dialog. It is kept in a field so the receiver can avoid showing a second one and
     * can dismiss it once the connection comes back.
     */
    AlertDialog alertDialog;
    private ConstraintLayout cl_ddd_exp;
    private Button save;
    private Button take_photo;
    private Spinner year,month,day;

    private View principalLayout;

    ProgressDialog progress;
    FirebaseAuth mAuth;
    private EditText doc_id;


    /**
     * The Toolbar object that is being used in this activity.
     */
    private Toolbar mActionBarToolbar;

    /**
     * A separate progress dialog is built for each Save click and stored in progress; this one is
     * only created in onCreate.
     */
    private ProgressDialog mProgressDialog;

    /**
     * ImageView object which is being used in this activity.
     */
    ImageView imageView;

    /**
     * Button object which is being used in this activity.
     */
    Button mUploadBtn;

    /**
     * Map object which is contains required permissions and their current status.
     */
    Map<String, Boolean> mapPermissions = null;

    /**
     * Static WeakReference object which is being used to store an object in the system memory.
     */
    private static WeakReference<byte[]> image;
    private StorageReference mstorage;
    /**
     * Set by the Save click for kinds that carry an ID or an expiry date; saveDoc reads them to
     * decide which keys to write.
     */
    boolean isId=false,isExpDate=false;
    /**
     * Captured from the views on each Save click and read later by saveDoc, after the asynchronous
     * upload completes.
     */
    String idTxt="", yearTxt="", monthTxt="", dayTxt="";

    /**
     * Index 0 holds the "Year" placeholder, followed by 2018 through 2030, so the list has 14
     * entries.
     */
    List<String> year_list= new ArrayList<>();


    /**
     * Setter method for setting the image.
     */
    public static void setImage(@Nullable byte[] image) {
        // Wrapping the array in a WeakReference lets it be garbage-collected once no other strong
        // reference holds it; passing null clears the field.
        DriverDocDetailsActivity.image = image == null ? null : new WeakReference<byte[]>(image);
    }

    /**
     * Runs on each connectivity broadcast and checks Utility.isConnected to decide whether to
     * block the screen or release it.
     */
    private BroadcastReceiver networkChangeReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(final Context context, final Intent intent) {

            boolean isConn = Utility.isConnected(context);

            if (!isConn) {
                // A new dialog is built only when none is showing, so repeated broadcasts while
                // offline do not stack dialogs.
                if (alertDialog == null || !alertDialog.isShowing()) {

                    AlertDialog.Builder builder = new AlertDialog.Builder(context);
                    builder.setTitle("No Internet Connection");
                    builder.setMessage("Please turn on your internet connection to continue.");
                    // Not cancelable, so the dialog goes away only when a later broadcast reports
                    // a connection. SETTINGS just opens the system settings.
                    builder.setCancelable(false);
                    builder.setPositiveButton("SETTINGS", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int id) {
                            startActivityForResult(new Intent(Settings.ACTION_SETTINGS), 0);
                        }
                    });
                    alertDialog = builder.create();
                    alertDialog.show();
                }
            } else {
                // Dismisses the last dialog created; calling dismiss on one that is already hidden
                // does no harm.
                if (alertDialog != null)
                    alertDialog.dismiss();
            }
        }
    };
    private TextView toolbar_title;
    /**
     * Holds the file path of the last JPEG written by the Save click; the upload reads that file.
     */
    private static String path;
    private DatabaseReference driverRef;
    private FirebaseDatabase mFirebaseInstance;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_driver_doc_details);

        setUIComponents();
        mAuth = FirebaseAuth.getInstance();
        mFirebaseInstance     = FirebaseDatabase.getInstance();
        // Root for every driver record; both the read in onCreate and the write in saveDoc go
        // below this node, keyed by the user's uid.
        driverRef = mFirebaseInstance.getReference("Users").child("Drivers");



        // Container for the three expiry-date spinners, shown only for kinds that need an expiry
        // date.
        cl_ddd_exp = (ConstraintLayout) findViewById(R.id.cl_ddd_exp);

        take_photo = (Button) findViewById(R.id.btn_take_photo);
        save = (Button) findViewById(R.id.btn_ddd_save);
        // Save uploads the recorded photo again, so it waits until that photo is shown.
        save.setEnabled(false);
        doc_id = (EditText) findViewById(R.id.tv_doc_id);
        year = (Spinner) findViewById(R.id.sp_ddd_year);
        month = (Spinner) findViewById(R.id.sp_ddd_month);
        day = (Spinner) findViewById(R.id.sp_ddd_day);


        mstorage = FirebaseStorage.getInstance().getReference();
        mProgressDialog = new ProgressDialog(this);

        // Find the toolbar view inside the activity layout
        toolbar_title = (TextView) findViewById(R.id.toolbar_title);
        mActionBarToolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(mActionBarToolbar);
        ActionBar actionBar = getSupportActionBar();
        if (actionBar != null) {
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
            getSupportActionBar().setDisplayShowHomeEnabled(true);
            getSupportActionBar().setDisplayShowTitleEnabled(false);
        }

        String permissions[] = {
                Manifest.permission.CAMERA,
                Manifest.permission.READ_EXTERNAL_STORAGE,
                Manifest.permission.WRITE_EXTERNAL_STORAGE,
                Manifest.permission.ACCESS_COARSE_LOCATION,
                Manifest.permission.ACCESS_FINE_LOCATION};

        // Which inputs each kind shows: National Identity Card has an ID; its back side has
        // nothing; Driving Licence has ID and date; Revenue Licence has a date; Vehicle
        // Registration Document has an ID; Vehicle Insurance has ID and date. Any other kind
        // leaves both as the layout sets them.
        if(Utility.getDoc_type().equals("National Identity Card")){
            doc_id.setVisibility(View.VISIBLE);
        }else if(Utility.getDoc_type().equals("National Identity Card(Back)")){

        }else if(Utility.getDoc_type().equals("Driving Licence")){
            cl_ddd_exp.setVisibility(View.VISIBLE);
            doc_id.setVisibility(View.VISIBLE);
        }else if(Utility.getDoc_type().equals("Revenue Licence")){
            cl_ddd_exp.setVisibility(View.VISIBLE);
        }else if(Utility.getDoc_type().equals("Vehicle Registration Document")){
            doc_id.setVisibility(View.VISIBLE);
        }else if(Utility.getDoc_type().equals("Vehicle Insurance")){
            doc_id.setVisibility(View.VISIBLE);
            cl_ddd_exp.setVisibility(View.VISIBLE);
        }

        toolbar_title.setText(Utility.getDoc_type());

        // The placeholder at index 0 is what Save compares against ("Year", "Month", "Day") to
        // detect a date that was not picked.
        year_list.add("Year");
        for (int i=2018; i<=2030; i++){
            year_list.add(""+i);
        }

        ArrayAdapter<String> yearAdapter = new ArrayAdapter<String>(this, R.layout.dropdown_spinner_item, year_list);
        yearAdapter.setDropDownViewResource(R.layout.select_dialog_spinner);
        year.setAdapter(yearAdapter);

        List<String> month_list = new ArrayList<>();
        month_list.add("Month");
        for (int i=1; i<=12; i++){
            month_list.add(""+i);
        }

        ArrayAdapter<String> monthAdapter = new ArrayAdapter<String>(this, R.layout.dropdown_spinner_item, month_list);
        monthAdapter.setDropDownViewResource(R.layout.select_dialog_spinner);
        month.setAdapter(monthAdapter);

        List<String> day_list = new ArrayList<>();
        day_list.add("Day");
        for (int i=1; i<=31; i++){
            day_list.add(""+i);
        }

        ArrayAdapter<String> dayAdapter = new ArrayAdapter<String>(this, R.layout.dropdown_spinner_item, day_list);
        dayAdapter.setDropDownViewResource(R.layout.select_dialog_spinner);
        day.setAdapter(dayAdapter);



        // Both the take_photo and mUploadBtn fields point to btn_take_photo; this listener opens
        // the photo screen when camera permission counts as granted, and otherwise shows a
        // snackbar.
        mUploadBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (isActivePermission(Manifest.permission.CAMERA)) {

                    Intent intent = new Intent(DriverDocDetailsActivity.this, DriverDocPhotoActivity.class);
                    startActivity(intent);
                } else
                    Utils.viewSnackBar(getString(R.string.error_string_base_64), principalLayout);
            }
        });

        // One-time read of the stored record for this kind. Its keys, "path", "doc_id" and
        // "exp_date", are the same ones saveDoc writes.
        driverRef.child(mAuth.getUid()).child("Docs").child(Utility.getDoc_type()).addListenerForSingleValueEvent(new ValueEventListener() {
            @Override
            public void onDataChange(DataSnapshot dataSnapshot) {
                System.out.println("dataSnapshot: "+dataSnapshot);
                // A missing or empty record leaves the form blank, and Save stays disabled.
                if(dataSnapshot.exists() && dataSnapshot.getChildrenCount()>0) {
                    Map<String, Object> map = (Map<String, Object>) dataSnapshot.getValue();
                    // Save is enabled only from Picasso's onSuccess. If the load fails, or no path
                    // is stored, Save remains disabled.
                    if(map.get("path")!=null)
                        Picasso.with(DriverDocDetailsActivity.this).load(map.get("path").toString()).into(imageView, new Callback() {
                            @Override
                            public void onSuccess() {
                                save.setEnabled(true);
                            }

                            @Override
                            public void onError() {
                            }
                        });
                    if(map.get("doc_id")!=null)
                        doc_id.setText(map.get("doc_id").toString());
                    if(map.get("exp_date")!=null){
                        // Stored expiry date has the form year-month-day
                        String[] splitedData= map.get("exp_date").toString().split("-");
                        // For example, "2027-3-9" splits into "2027", "3" and "9".
                        // Utility.getIndex then chooses the matching spinner rows; the parts are
                        // unpadded because saveDoc writes the spinner text as-is.
                        String year_txt = splitedData[0], month_txt=splitedData[1], day_txt=splitedData[2];
                            year.setSelection(Utility.getIndex(year, year_txt));
                            month.setSelection(Utility.getIndex(month, month_txt));
                            day.setSelection(Utility.getIndex(day, day_txt));

                    }

                }
            }

            @Override
            public void onCancelled(DatabaseError databaseError) {

            }
        });

        save.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // msg gathers the reasons shown in the snackbar when the checks fail.
                String msg = "";
                idTxt = doc_id.getText().toString().trim();
                yearTxt = year.getSelectedItem().toString().trim();
                monthTxt = month.getSelectedItem().toString().trim();
                dayTxt = day.getSelectedItem().toString().trim();

                // Only this flag decides whether the upload starts; each branch below sets it for
                // its kind.
                boolean idValidation = false;

                if(Utility.getDoc_type().equals("National Identity Card")){
                    isId = true;
                    msg = "";
                    if(!idTxt.isEmpty()){
                        idValidation = true;
                    }else{
                        msg = "ID cant't be empty!";
                    }

                }else if(Utility.getDoc_type().equals("National Identity Card(Back)")){
                    // The back side of the identity card has no fields, so it always passes.
                    idValidation= true;
                }else if(Utility.getDoc_type().equals("Driving Licence")){
                    isExpDate = true;
                    isId = true;
                    msg = "";
                    if(idTxt.isEmpty()){
                        msg = "ID cant't be empty! ";
                    }else {
                        idValidation= true;
                    }
                    // The date check runs after the ID check and can override it. For example, an
                    // empty ID with no year picked gives "ID cant't be empty!  Expiry date cant't
                    // be empty!" and the upload is blocked.
                    if(yearTxt.equals("Year") ||  monthTxt.equals("Month") ||  dayTxt.equals("Day")){
                        idValidation= false;
                        msg = msg+" Expiry date cant't be empty!";
                    }
                }else if(Utility.getDoc_type().equals("Revenue Licence")){
                    isExpDate = true;
                    msg = "";
                    if(yearTxt.equals("Year") ||  monthTxt.equals("Month") ||  dayTxt.equals("Day")){
                        idValidation = false;
                        msg = "Expiry date cant't be empty!";
                    }else
                    {
                        idValidation = true;
                    }


                }else if(Utility.getDoc_type().equals("Vehicle Registration Document")){
                    isId = true;
                    msg = "";
                    if(!idTxt.isEmpty()){
                        idValidation = true;
                    }else{
                        msg = "ID cant't be empty!";
                    }
                }else if(Utility.getDoc_type().equals("Vehicle Insurance")){
                    msg = "";
                    isExpDate = true;
                    isId = true;
                    if(idTxt.isEmpty()){
                        msg = "ID cant't be empty! ";
                    }else{
                        idValidation = true;
                    }
                    if(yearTxt.equals("Year") ||  monthTxt.equals("Month") ||  dayTxt.equals("Day")){
                        idValidation = false;
                        msg = msg+" Expiry date cant't be empty!";
                    }
                }else{
                    // Kinds not listed above pass without any checks.
                    idValidation = true;
                }

                if(idValidation  ){
                    // Shown until the upload fails or saveDoc finishes.
                    progress = new ProgressDialog(DriverDocDetailsActivity.this);
                    progress.setMessage("Document Sending...");
                    progress.setProgressStyle(ProgressDialog.STYLE_SPINNER);
                    progress.setIndeterminate(true);

                    progress.show();

                    //get firebase storage reference
                    StorageReference imgRef = mstorage.child("DriverDocs");

                    // The shown photo is written to a file, whose path the upload reads. Its last
                    // segment becomes the object name under DriverDocs, e.g.
                    // ".../imageDir/driver_docs_<millis>.jpeg" is stored as
                    // DriverDocs/driver_docs_<millis>.jpeg.
                    path = saveToInternalStorage(((BitmapDrawable) imageView.getDrawable()).getBitmap());
                    Uri uri = Uri.parse("file://" + path);
                    //upload image to firebase storage
                    imgRef.child(uri.getLastPathSegment()).putFile(uri)
                            .addOnSuccessListener(new OnSuccessListener<UploadTask.TaskSnapshot>() {
                                @Override
                                public void onSuccess(UploadTask.TaskSnapshot taskSnapshot) {
                                        // The download URL of the uploaded object is what saveDoc
                                        // stores as the document's "path".
                                        saveDoc(taskSnapshot.getDownloadUrl());

                                }
                            })
                            .addOnFailureListener(new OnFailureListener() {
                                @Override
                                public void onFailure(@NonNull Exception exception) {
                                    // Handle unsuccessful uploads
                                    System.out.println("Exception: "+exception);
                                    // On failure nothing is written to the database, and the user
                                    // can press Save again.
                                    progress.dismiss();
                                    Snackbar.make(principalLayout, "Upload failed. Please try again.", Snackbar.LENGTH_LONG).show();
                                }
                            });
                }else {
                    // Shows the reasons gathered in msg by the branch for this kind.
                    Snackbar.make(principalLayout, msg, Snackbar.LENGTH_LONG).show();
                }




            }
        });


    }



    /**
     * Writes the bitmap as a quality-100 JPEG into the app-private "imageDir" directory under a
     * millisecond-stamped name, then returns that file's path. If writing throws, the stack trace
     * is printed and the path is still returned.
     */
    private String saveToInternalStorage(Bitmap bitmapImage) {
        ContextWrapper cw = new ContextWrapper(getApplicationContext());
        // path to the app's private imageDir directory
        File directory = cw.getDir("imageDir", Context.MODE_PRIVATE);
        File mypath = new File(directory, "driver_docs_"+System.currentTimeMillis()+".jpeg");

        FileOutputStream fos = null;
        try {
            fos = new FileOutputStream(mypath);
            // Use the compress method on the BitMap object to write image to the OutputStream
            bitmapImage.compress(Bitmap.CompressFormat.JPEG, 100, fos);
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            try {
                fos.close();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
        return mypath.toString();
    }

    /**
     * setValue replaces the whole node for this kind, so the stored record holds only the keys put
     * here. For example, a Revenue Licence gets "path" and "exp_date" ("2027-3-9"). The write is
     * started but not awaited before the screen closes.
     */
    private void saveDoc(Uri downloadUrl) {
        Map<String, String> doc = new HashMap<>();
        doc.put("path", downloadUrl.toString());
        if(isId){
            doc.put("doc_id", idTxt);
        }if(isExpDate){
            doc.put("exp_date", String.format("%s-%s-%s", yearTxt, monthTxt, dayTxt));
        }
        // getCurrentUser().getUid() addresses the same user node that onCreate read through
        // mAuth.getUid().
        driverRef.child(mAuth.getCurrentUser().getUid()).child("Docs").child(Utility.getDoc_type()).setValue(doc);
        // Records this kind as done in the shared completed-docs map, with the string "true" as
        // its value.
        Utility.getCompleted_docs().put(Utility.getDoc_type(),"true");

        progress.dismiss();
        Toast.makeText(DriverDocDetailsActivity.this,"Successfully Uploaded", Toast.LENGTH_SHORT).show();
        // Closing here returns to the previous screen only after both the upload and the database
        // write have been started.
        finish();
    }

    @Override
    public boolean onSupportNavigateUp() {
        // Makes the toolbar's up arrow behave exactly like the back button.
        onBackPressed();
        return true;
    }

    /**
     * Method to initialize UI components.
     */
    private void setUIComponents() {

        // Called before the other findViewById calls in onCreate, so imageView and principalLayout
        // are set before any listener uses them.
        imageView = (ImageView) findViewById(R.id.driver_document_pic);
        mUploadBtn = (Button) findViewById(R.id.btn_take_photo);
        principalLayout = findViewById(R.id.principalLayout);
    }


    /**
     * Method to check whether a permission is active.
     *
     * @param permission permission name.
     * @return boolean true/false. true if permission allowed otherwise false.
     */
    private boolean isActivePermission(String permission) {

        // Defaults to granted. Only on API 23 and above, with a non-empty map, is the stored entry
        // for the permission used instead.
        boolean isStatusPermission = true;

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            if (mapPermissions != null) {
                if (mapPermissions.size() > 0)
                    isStatusPermission = mapPermissions.get(permission);
            }
        }
        return isStatusPermission;
    }


    @Override
    protected void onResume() {
        super.onResume();
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction(ConnectivityManager.CONNECTIVITY_ACTION);
        // Registered in onResume and unregistered in onPause, so the offline dialog only reacts
        // while the screen is in the foreground.
        registerReceiver(networkChangeReceiver, intentFilter);
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Must mirror the registration in onResume; the two calls always come in pairs across the
        // lifecycle.
        unregisterReceiver(networkChangeReceiver);
    }
}
