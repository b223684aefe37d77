/*
 * Shows a captured document photo for the type returned by Utility.getDoc_type(), collects the ID
 * and expiry date that type needs, and uploads both. The photo bytes must be handed over through
 * the static setImage before this activity starts. onCreate decodes them into bitmapImage and
 * prefills the form from any record already stored for the type. On Save the inputs are checked
 * per type, the bitmap is written to a private JPEG file and uploaded to storage under DriverDocs,
 * and saveDoc then stores the download URL and fields, marks the type complete and reopens
 * DriverDocumentsActivity.
 */
package com.bravaTix.mobi.TaxiDriver;

import android.Manifest;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.ContextWrapper;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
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
import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.constraintlayout.widget.ConstraintLayout;

import com.bravaTix.mobi.Model.Utility;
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
import com.otaliastudios.cameraview.BitmapCallback;
import com.otaliastudios.cameraview.CameraUtils;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class DriverDocViewActivity extends AppCompatActivity {

    /**
     * While this stays null, isActivePermission reports every permission as granted.
     */
    Map<String, Boolean> mapPermissions = null;

    /**
     * Holds the photo bytes handed over by setImage until the next setImage.
     */
    private static byte[] image;
    /**
     * Bound by setUIComponents to driver_document_pic; the preview inside onCreate is a separate
     * local ImageView bound to R.id.image that shadows this field there.
     */
    ImageView imageView;
    private Toolbar mActionBarToolbar;
    private View principalLayout;
    private ConstraintLayout cl_ddd_exp;
    private Button reTryBtn;
    private Button save;
    private EditText doc_id;
    private Spinner year;
    private Spinner month;
    private Spinner day;
    public static final String TAG = "MainActivity";
    private FirebaseDatabase mFirebaseInstance;
    private DatabaseReference driverRef;
    private StorageReference mstorage;
    private ProgressDialog mProgressDialog;
    FirebaseAuth mAuth;
    /**
     * Set by the save click for the current type and read by saveDoc to decide whether doc_id and
     * exp_date go into the stored record.
     */
    boolean isId= false;
    boolean isExpDate = false;
    /**
     * Filled from the form on each save click and read later by saveDoc after the upload finishes,
     * so the record holds the values from the last click.
     */
    String idTxt="";
    String yearTxt = "";
    String monthTxt = "";
    String dayTxt = "";
    ProgressDialog progress;
    /**
     * Holds the "Year" placeholder at index 0 followed by 2018 through 2030, fourteen entries in
     * all.
     */
    List<String> year_list = new ArrayList<>();
    private TextView toolbar_title;
    AlertDialog alertDialog;
    Bitmap bitmapImage = null;

    /**
     * Call before starting this activity: onCreate reads the static field and finishes at once
     * when it is null. Being static, the bytes stay in memory after the activity closes and are
     * seen by every instance.
     */
    public static void setImage(@Nullable byte[] picture) {
        DriverDocViewActivity.image = picture;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_driver_doc_view);
        // preview of the captured photo
        final ImageView imageView = (ImageView) findViewById(R.id.image);
        mAuth= FirebaseAuth.getInstance();
        mFirebaseInstance = FirebaseDatabase.getInstance();
        // Every read and write on this screen goes below Users/Drivers/<uid>, with the record for
        // one type at Docs/<type>.
        driverRef = mFirebaseInstance.getReference("Users").child("Drivers");
        mstorage = FirebaseStorage.getInstance().getReference();

        // Binds principalLayout, the anchor view for every Snackbar the save click shows.
        setUIComponents();

        cl_ddd_exp = findViewById(R.id.cl_ddd_exp);
        reTryBtn = (Button)findViewById(R.id.btn_take_photo);
        save = (Button)findViewById(R.id.btn_ddd_save);
        doc_id = (EditText)findViewById(R.id.tv_doc_id);
        year = (Spinner) findViewById(R.id.sp_ddd_year);
        month = (Spinner) findViewById(R.id.sp_ddd_month);
        day = (Spinner) findViewById(R.id.sp_ddd_day);

        mstorage = FirebaseStorage.getInstance().getReference();
        mProgressDialog = new ProgressDialog(this);

        toolbar_title = (TextView) findViewById(R.id.toolbar_title);

        mActionBarToolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(mActionBarToolbar);

        long delay = getIntent().getLongExtra("delay", 0);
        final int width = getIntent().getIntExtra("nativeWidth", 0);
        final int height = getIntent().getIntExtra("nativeHeight", 0);
        // Read once from the static field; null means no photo was handed over, so the screen
        // closes before any list is filled or listener is set.
        final byte[] picture = image;

        if (picture == null) {
            finish();
            return;
        }
        System.out.println("xxxxxxx: 1111");
        // Decodes asynchronously, scaled to fit within 1500×2100. bitmapImage stays null until
        // this callback runs, and it is the bitmap the save button writes out, so Save waits for it.
        save.setEnabled(false);
        CameraUtils.decodeBitmap(picture, 1500, 2100, new BitmapCallback() {
            @Override
            public void onBitmapReady(Bitmap image) {
                System.out.println("xxxxxxx: 22222");
                imageView.setImageBitmap(image);
                bitmapImage = image;
                save.setEnabled(image != null);
                System.out.println("xxxxxxx: 3333");
            }
        });

        if (getSupportActionBar() != null){
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
            getSupportActionBar().setDisplayShowHomeEnabled(true);
            getSupportActionBar().setDisplayShowTitleEnabled(false);

        }

        final String[] PERMISSIONS = {
                Manifest.permission.CAMERA,
                Manifest.permission.READ_EXTERNAL_STORAGE,
                Manifest.permission.WRITE_EXTERNAL_STORAGE,
                Manifest.permission.ACCESS_COARSE_LOCATION,
                Manifest.permission.ACCESS_FINE_LOCATION
        };

        // National Identity Card and Vehicle Registration Document show the ID field, Revenue
        // Licence the expiry block, Driving Licence and Vehicle Insurance both, and the back of
        // the card neither. The save click checks the same strings again, so the two chains must
        // stay in step.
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
        // Index 0 of each spinner is a placeholder word; the save click compares the selected text
        // against it to spot an unset date part.
        year_list.add("Year");
        for (int i = 2018; i<=2030; i++)
        {
            // Entries are plain decimal text with no zero padding, the same form saveDoc stores
            // and the prefill later looks up.
            year_list.add(""+i);
        }

        ArrayAdapter yearAdapter = new ArrayAdapter<>(DriverDocViewActivity.this, R.layout.dropdown_spinner_item, year_list);
        yearAdapter.setDropDownViewResource(R.layout.select_dialog_spinner);
        year.setAdapter(yearAdapter);

        List<String> monthList = new ArrayList<>();
        monthList.add("Month");
        for (int i = 1; i<=12; i++)
        {
            monthList.add(""+i);
        }

        ArrayAdapter monthAdapter = new ArrayAdapter(DriverDocViewActivity.this, R.layout.dropdown_spinner_item, monthList);
        monthAdapter.setDropDownViewResource(R.layout.select_dialog_spinner);
        month.setAdapter(monthAdapter);

        List<String> dayList = new ArrayList<>();
        dayList.add("Day");
        for (int i = 1; i<=31; i++)
        {
            dayList.add(""+i);
        }

        ArrayAdapter dayAdapter = new ArrayAdapter(DriverDocViewActivity.this, R.layout.dropdown_spinner_item, dayList);
        dayAdapter.setDropDownViewResource(R.layout.select_dialog_spinner);
        day.setAdapter(dayAdapter);

        // Retake closes this screen and returns to the activity below it; the static image keeps
        // its bytes until setImage is called again.
        reTryBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();

            }
        });

        // Reads this type's stored record once so a re-upload starts with the earlier ID and
        // expiry date filled in; getUid needs a signed-in user.
        driverRef.child(mAuth.getUid()).child("Docs").child(Utility.getDoc_type()).addListenerForSingleValueEvent(new ValueEventListener() {
            @Override
            public void onDataChange(@NonNull DataSnapshot dataSnapshot) {
                System.out.println("dataSnapshot: "+dataSnapshot);

                // A type node with children is a map of field names to values, which is why the
                // value is cast to Map.
                if (dataSnapshot.exists() && dataSnapshot.getChildrenCount()>0) {
                    Map<String, Object> docs = (Map<String, Object>) dataSnapshot.getValue();
                    if(docs.get("doc_id") != null){
                        doc_id.setText(docs.get("doc_id").toString());
                    }

                    if(docs.get("exp_date") != null){
                        String exp_date = docs.get("exp_date").toString();
                        // exp_date has the year-month-day form saveDoc writes, so the three parts
                        // go to the year, month and day spinners in that order.
                        String[] exp_date_out = exp_date.split("-");
                        String year_o = exp_date_out[0];
                        String month_o = exp_date_out[1];
                        String day_o = exp_date_out[2];


                        // Selection goes by text, which matches only because the stored parts have
                        // the same unpadded form as the spinner entries.
                        year.setSelection(Utility.getIndex(year, year_o));
                        month.setSelection(Utility.getIndex(month, month_o));
                        day.setSelection(Utility.getIndex(day, day_o));
                    }

                }
            }

            @Override
            public void onCancelled(@NonNull DatabaseError databaseError) {

            }
        });

        save.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Each type sets isOK from its required inputs and builds msg from whatever is
                // missing; nothing is uploaded unless isOK ends true.
                boolean isOK = false;

                idTxt = doc_id.getText().toString().trim();
                yearTxt = year.getSelectedItem().toString().trim();
                monthTxt = month.getSelectedItem().toString().trim();
                dayTxt = day.getSelectedItem().toString().trim();

                String msg = "";

                if(Utility.getDoc_type().equals("National Identity Card")){
                    isOK = true;
                    isId = true;
                    if(!idTxt.isEmpty()){
                        isOK = true;
                    } else {
                        msg = "ID cant't be empty!";
                        isOK = false;
                    }
                }else if(Utility.getDoc_type().equals("National Identity Card(Back)")){
                    isOK = true;

                }else if(Utility.getDoc_type().equals("Driving Licence")){
                    isExpDate = true;
                    isId = true;
                    isOK = true;
                    if(idTxt.isEmpty()){
                        isOK = false;
                        msg = "ID cant't be empty! ";
                    }

                    // A date counts as set only when all three spinners are off their
                    // placeholders; the expiry message is appended, so a missing ID and a missing
                    // date show together in one Snackbar.
                    if(yearTxt.equals("Year") || monthTxt.equals("Month") || dayTxt.equals("Day")){
                        isOK = false;
                        msg += " Expiry date cant't be empty!";

                    }

                }else if(Utility.getDoc_type().equals("Revenue Licence")){
                    isExpDate = true;
                    isOK = true;
                    if(yearTxt.equals("Year") || monthTxt.equals("Month") || dayTxt.equals("Day")){
                        isOK = false;
                        msg = "Expiry date cant't be empty!";

                    }

                }else if(Utility.getDoc_type().equals("Vehicle Registration Document")){
                    isOK = true;
                    isId = true;
                    if(!idTxt.isEmpty()){
                        isOK = true;
                    } else {
                        msg = "ID cant't be empty!";
                        isOK = false;
                    }
                }else if(Utility.getDoc_type().equals("Vehicle Insurance")){
                    isExpDate = true;
                    isId = true;

                    isOK = true;
                    if(idTxt.isEmpty()){
                        isOK = false;
                        msg = "ID cant't be empty! ";
                    }

                    if(yearTxt.equals("Year") || monthTxt.equals("Month") || dayTxt.equals("Day")){
                        isOK = false;
                        msg += " Expiry date cant't be empty!";

                    }
                }else{
                    // A type string matched by none of the branches needs no input and goes
                    // straight to upload.
                    isOK = true;
                }
                if(isOK){
                    // This dialog stays up until saveDoc or the failure listener dismisses it.
                    progress =new ProgressDialog(DriverDocViewActivity.this);
                    progress.setMessage("Document Sending...");
                    progress.setProgressStyle(ProgressDialog.STYLE_SPINNER);
                    progress.setIndeterminate(true);
                    progress.show();

                    // bitmapImage is non-null here because the save button is enabled only once
                    // the decode callback delivered a bitmap.
                    String path = saveToInternalStorage(bitmapImage);
                    System.out.println("path0001: "+path);

                    Uri file = Uri.parse("file://"+path);

                    StorageReference docRef = mstorage.child("DriverDocs").child(file.getLastPathSegment());
                    UploadTask uploadTask = docRef.putFile(file);

                    // Register observers to listen for when the upload is done or if it fails
                    uploadTask.addOnSuccessListener(new OnSuccessListener<UploadTask.TaskSnapshot>() {
                        @Override
                        public void onSuccess(UploadTask.TaskSnapshot taskSnapshot) {
                            // The database record is written only after the file upload succeeds,
                            // using the download URL from the task snapshot.
                            saveDoc(taskSnapshot.getDownloadUrl());
                            System.out.println("DownloadUrl: "+taskSnapshot.getDownloadUrl());
                        }
                    }).addOnFailureListener(new OnFailureListener() {
                        @Override
                        public void onFailure(@NonNull Exception exception) {
                            System.out.println("Exception: "+exception);
                            // On failure nothing is written to the database or the completed map
                            // and the form keeps its values, so Save can be pressed again.
                            progress.dismiss();
                            Snackbar.make(principalLayout, "Upload failed. Please try again.", Snackbar.LENGTH_LONG).show();
                        }
                    });

                } else {
                    Snackbar.make(principalLayout, msg, Snackbar.LENGTH_LONG).show();
                }
            }
        });
    }

    /**
     * Builds the record for the current type, always with path and with doc_id and exp_date only
     * when the save click flagged them. setValue replaces the whole type node, so a field not
     * rebuilt here is dropped from the stored record.
     */
    private void saveDoc(Uri downloadUrl) {
        Map<String, String> doc = new HashMap<String, String>();
        doc.put("path", downloadUrl.toString());
        if(isId){
            doc.put("doc_id", idTxt);
        }
        if(isExpDate){
            // Year 2030, month 7 and day 3 give "2030-7-3", the form onCreate splits on '-' to
            // prefill the spinners.
            doc.put("exp_date", String.format("%s-%s-%s", yearTxt, monthTxt, dayTxt));
        }

        driverRef.child(mAuth.getCurrentUser().getUid())
                .child("Docs")
                .child(Utility.getDoc_type())
                .setValue(doc);
        // Marks this type done in the shared map that DriverDocumentsActivity counts.
        Utility.getCompleted_docs().put(Utility.getDoc_type(),"true");

        progress.dismiss();

        Toast.makeText(DriverDocViewActivity.this, "Successfully Uploaded", Toast.LENGTH_SHORT).show();
        // Opens a new documents list, whose onCreate rereads the stored docs, and closes this
        // screen.
        Intent intent = new Intent(DriverDocViewActivity.this, DriverDocumentsActivity.class);
        startActivity(intent);
        finish();
    }

    @Override
    public boolean onSupportNavigateUp() {
        onBackPressed();
        return true;
    }

    private void setUIComponents() {
        imageView = (ImageView) findViewById(R.id.driver_document_pic);
        principalLayout = findViewById(R.id.principalLayout);
    }


    /**
     * On Android M and above the answer comes from the mapPermissions entry once that map holds
     * anything; below M, or while the map is null or empty, the result is true.
     */
    private boolean isActivePermission(String permission){

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {

            if(mapPermissions != null){
                if(mapPermissions.size() > 0){
                    return mapPermissions.get(permission);
                }else{
                    return true;
                }
            }else{
                return true;
            }
        }
        return true;
    }

    /**
     * Writes the bitmap as a quality-100 JPEG to a new file in the app's private imageDir, named
     * with the current millisecond time so each save makes a distinct file. A write error is only
     * printed, and the path is still returned.
     */
    private String saveToInternalStorage(Bitmap bitmapImage){
        ContextWrapper cw = new ContextWrapper(getApplicationContext());
        // private app directory "app_imageDir", created if missing
        File directory = cw.getDir("imageDir", Context.MODE_PRIVATE);
        File mypath=new File(directory,"driver_docs_"+System.currentTimeMillis()+".jpeg");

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
     * Row bytes times height gives the bitmap's pixel memory, and two integer divisions by 1024
     * turn it into whole megabytes: 6000 bytes per row times 2000 rows is 12,000,000 bytes, then
     * 11718, then 11.
     */
    private static float getApproximateFileMegabytes(Bitmap bitmap) {

        return (bitmap.getRowBytes() * bitmap.getHeight()/1024)/1024;

    }

}
