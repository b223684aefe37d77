/*
 * Opens the system camera as soon as the screen is created. When a photo comes back, it compresses
 * the photo to JPEG bytes and passes them to DriverDocViewActivity through a static setter, then
 * starts that screen.
 */
package com.bravaTix.mobi.TaxiDriver;

import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.provider.MediaStore;

import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;

import java.io.ByteArrayOutputStream;

/**
 * Takes the photo of the document type in Utility with the system camera and hands it to
 * DriverDocViewActivity. Cancelling the camera just closes this screen.
 */
public class DriverDocPhotoActivity extends AppCompatActivity {

    /**
     * Request code that matches the camera's result to this screen's own request.
     */
    static final int REQUEST_IMAGE_CAPTURE = 1;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        startActivityForResult(new Intent(MediaStore.ACTION_IMAGE_CAPTURE), REQUEST_IMAGE_CAPTURE);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == REQUEST_IMAGE_CAPTURE && resultCode == RESULT_OK) {
            // With no output file given to the camera, the result carries only a small Bitmap in
            // the data extra.
            Bitmap photo = (Bitmap) data.getExtras().get("data");
            ByteArrayOutputStream stream = new ByteArrayOutputStream();
            photo.compress(Bitmap.CompressFormat.JPEG, 100, stream);
            // The bytes go in through a static setter, not the intent, and are in place before the
            // view screen is started.
            DriverDocViewActivity.setImage(stream.toByteArray());
            startActivity(new Intent(DriverDocPhotoActivity.this, DriverDocViewActivity.class));
        }
        // Runs for every result, so after a capture only the view screen remains.
        finish();
    }
}
