/*
 * Exercises the driver's screens: document marking, photographing, validation and saving; going
 * online; accepting and ending a ride; finance totals; profile editing; trip history; the vehicle
 * model form; and the offline dialog across ten screens. Each test starts from reloaded data with
 * the fully documented driver signed in and Utility's driver key set to that auth uid. Tests that
 * need the other driver call signIn again. The open helper clicks a button, checks which activity
 * was launched and builds it from that same intent, so extras travel as they would on a device.
 */
package com.bravaTix.mobi.Taxi;

import static com.bravaTix.mobi.Taxi.TaxiCustomerTest.className;
import static com.bravaTix.mobi.Taxi.TaxiCustomerTest.text;
import static com.bravaTix.mobi.Taxi.TaxiCustomerTest.type;
import static com.bravaTix.mobi.TestSupport.idle;
import static com.bravaTix.mobi.TestSupport.read;
import static com.bravaTix.mobi.TestSupport.set;
import static com.bravaTix.mobi.TestSupport.snackbar;
import static com.bravaTix.mobi.TestSupport.started;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Bundle;
import android.os.Looper;
import android.provider.MediaStore;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.Switch;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.bravaTix.mobi.Model.Utility;
import com.bravaTix.mobi.R;
import com.bravaTix.mobi.StaterTaxiActivity;
import com.bravaTix.mobi.TaxiCustomer.CustomerRideComplete;
import com.bravaTix.mobi.TaxiCustomer.TaxiCustomerEditProfileActivity;
import com.bravaTix.mobi.TaxiCustomer.TaxiCustomerTripHistoryActivity;
import com.bravaTix.mobi.TaxiCustomer.TaxiCustomerTripHistoryViewActivity;
import com.bravaTix.mobi.TaxiDriver.DriverDocDetailsActivity;
import com.bravaTix.mobi.TaxiDriver.DriverDocPhotoActivity;
import com.bravaTix.mobi.TaxiDriver.DriverDocViewActivity;
import com.bravaTix.mobi.TaxiDriver.DriverDocumentsActivity;
import com.bravaTix.mobi.TaxiDriver.DriverMyFinanceActivity;
import com.bravaTix.mobi.TaxiDriver.DriverProfile;
import com.bravaTix.mobi.TaxiDriver.DriverRideComplete;
import com.bravaTix.mobi.TaxiDriver.DriverSetdataVehicleInfoActivity;
import com.bravaTix.mobi.TaxiDriver.DriverStarterActivity;
import com.bravaTix.mobi.TaxiDriver.DriverTripHistoryActivity;
import com.bravaTix.mobi.TaxiDriver.DriverTripHistoryView;
import com.bravaTix.mobi.TaxiDriver.DriverTripRunningActivity;
import com.bravaTix.mobi.TestSupport;
import com.firebase.ui.database.FirebaseRecyclerAdapter;
import com.google.firebase.auth.FirebaseAuth;
import com.google.firebase.database.DataSnapshot;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.time.Duration;
import java.util.HashMap;
import java.util.Map;

/**
 * The driver's jobs, with drivers nimaldriver (all documents, online) and sunildriver (two documents).
 */
@RunWith(RobolectricTestRunner.class)
public class TaxiDriverTest {

    /**
     * Every test starts signed in as the driver whose six documents are recorded and who is seeded
     * online.
     */
    @Before
    public void setUp() throws Exception {
        TestSupport.freshDatabase();
        TestSupport.freshAuth();
        signIn("nimal.driver@bravatix.lk");
    }

    /**
     * Seeded users share the password "secret". Copying the auth uid into Utility makes screens
     * that read the static driver key follow the same driver that auth has signed in.
     */
    private static void signIn(String email) {
        FirebaseAuth.getInstance().signInWithEmailAndPassword(email, "secret");
        Utility.setDriverKey(FirebaseAuth.getInstance().getUid());
    }

    /**
     * Clicks the button, drains the looper, asserts that the launched intent targets the expected
     * class, then builds that activity from the intent and drains the looper again so its first
     * database reads have arrived.
     */
    private static <T extends Activity> T open(Activity from, int button, Class<T> screen) {
        from.findViewById(button).performClick();
        idle();
        Intent intent = started(from);
        assertEquals(screen.getName(), className(intent));
        T activity = Robolectric.buildActivity(screen, intent).setup().get();
        idle();
        return activity;
    }

    private static DriverStarterActivity starter() {
        DriverStarterActivity starter = Robolectric.buildActivity(DriverStarterActivity.class).setup().get();
        idle();
        return starter;
    }

    /**
     * The Continue button shows a confirmation dialog. Its positive button is pressed on the most
     * recently shown dialog, and the looper is then drained so the documents check can finish.
     */
    private static void confirmContinue(DriverDocumentsActivity docs) {
        docs.findViewById(R.id.btn_doc_cont).performClick();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle();
    }

    /**
     * Produces JPEG bytes of a blank 40×30 bitmap at quality 100, used as the document photo for
     * DriverDocViewActivity.setImage.
     */
    private static byte[] photo() {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        Bitmap.createBitmap(40, 30, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 100, out);
        return out.toByteArray();
    }

    /**
     * The screen is only created at first, so the check can see Save disabled before any photo
     * exists. The rest of the lifecycle then runs, and the helper polls up to 100 times, 20 ms
     * apart (about 2 s), until the preview holds a drawable.
     */
    private static DriverDocViewActivity docView(Intent intent) throws Exception {
        ActivityController<DriverDocViewActivity> created = Robolectric.buildActivity(DriverDocViewActivity.class, intent).create();
        assertFalse(created.get().findViewById(R.id.btn_ddd_save).isEnabled()); // Save waits for the decoded photo
        DriverDocViewActivity view = created.start().postCreate(null).resume().visible().get();
        ImageView preview = view.findViewById(R.id.image);
        for (int i = 0; i < 100 && preview.getDrawable() == null; i++) { // decoded on cameraview's worker thread
            Thread.sleep(20);
            idle();
        }
        return view;
    }

    /**
     * Selects the spinner entry whose text matches, finding its position through Utility.getIndex.
     */
    private static void pick(Activity activity, int spinner, String item) {
        Spinner s = activity.findViewById(spinner);
        s.setSelection(Utility.getIndex(s, item));
    }

    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE) // real text measuring, on a common phone width
    @Config(qualifiers = "w360dp-h640dp-xhdpi")
    public void documentsAreMarkedPhotographedValidatedAndSaved() throws Exception {
        Robolectric.buildActivity(DriverDocumentsActivity.class).setup(); // nimal's six, then sunil signs in
        idle();
        signIn("sunil.driver@bravatix.lk");
        DriverDocumentsActivity docs = Robolectric.buildActivity(DriverDocumentsActivity.class).setup().get();
        idle();
        ListView list = docs.findViewById(R.id.lst_view_gallay);
        // The second driver has recorded two of the six documents, and only rows 0 and 2 show a
        // thumbnail.
        assertEquals(6, list.getAdapter().getCount());
        for (int i = 0; i < 6; i++) {
            View row = list.getAdapter().getView(i, null, list);
            assertEquals(i == 0 || i == 2, ((ImageView) row.findViewById(R.id.doc_img)).getDrawable() != null);
        }
        // Continuing with documents missing only shows a toast and launches nothing.
        confirmContinue(docs);
        assertEquals("You must upload all the documents first.", ShadowToast.getTextOfLatestToast());
        assertNull(started(docs));

        // Tapping the sixth row's text records its type in Utility and opens the photo screen.
        list.getAdapter().getView(5, null, list).findViewById(R.id.txt_doc).performClick();
        assertEquals("Vehicle Insurance", Utility.getDoc_type());
        Intent take = started(docs);
        ActivityController<DriverDocPhotoActivity> camera = Robolectric.buildActivity(DriverDocPhotoActivity.class, take).setup();
        // The photo screen launches the camera capture intent right away and waits for its result.
        Intent capture = started(camera.get());
        assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, capture.getAction());
        // A successful capture returns the thumbnail Bitmap under the "data" extra, as the camera
        // intent does.
        shadowOf(camera.get()).receiveResult(capture, Activity.RESULT_OK,
                new Intent().putExtra("data", Bitmap.createBitmap(40, 30, Bitmap.Config.ARGB_8888)));
        System.gc(); // the photo must outlive a collection between the two screens
        // On that result the photo screen finishes itself and opens the preview.
        assertTrue(camera.get().isFinishing());
        Intent preview = started(camera.get());
        assertEquals(DriverDocViewActivity.class.getName(), className(preview));
        DriverDocViewActivity view = docView(preview);
        assertFalse(view.isFinishing());
        assertEquals("Vehicle Insurance", text(view, R.id.toolbar_title));
        // At 360dp width with native text measuring, the selected year, month and day each fit on
        // one line.
        for (int id : new int[] {R.id.sp_ddd_year, R.id.sp_ddd_month, R.id.sp_ddd_day}) {
            assertEquals(1, ((TextView) ((Spinner) view.findViewById(id)).getSelectedView()).getLineCount());
        }
        view.findViewById(R.id.btn_ddd_save).performClick();
        // With both fields empty, the two messages are joined into one snackbar with two spaces
        // between them.
        assertEquals("ID cant't be empty!  Expiry date cant't be empty!", snackbar(view));
        type(view, R.id.tv_doc_id, "INS-7788");
        pick(view, R.id.sp_ddd_year, "2029");
        pick(view, R.id.sp_ddd_month, "6");
        pick(view, R.id.sp_ddd_day, "30");
        view.findViewById(R.id.btn_ddd_save).performClick();
        idle();
        assertEquals("Successfully Uploaded", ShadowToast.getTextOfLatestToast());
        assertEquals(DriverDocumentsActivity.class.getName(), className(started(view)));
        DataSnapshot saved = read("Users/Drivers/sunildriver/Docs/Vehicle Insurance");
        assertEquals("INS-7788", saved.child("doc_id").getValue());
        // Picking 2029, 6 and 30 is stored as "2029-6-30", with no zero padding.
        assertEquals("2029-6-30", saved.child("exp_date").getValue());
        // The path is stored as a URI string, and the file it points to must exist and hold bytes.
        assertTrue(new File(Uri.parse((String) saved.child("path").getValue()).getPath()).length() > 0);
        assertTrue(Utility.getCompleted_docs().containsKey("Vehicle Insurance"));

        // cancelling the camera only closes the photo screen
        DriverDocPhotoActivity cancelled = Robolectric.buildActivity(DriverDocPhotoActivity.class, take).setup().get();
        // The camera result is cancelled with no data.
        shadowOf(cancelled).receiveResult(started(cancelled), Activity.RESULT_CANCELED, null);
        assertTrue(cancelled.isFinishing());
        assertNull(started(cancelled));

        // all six recorded: on to work
        signIn("nimal.driver@bravatix.lk");
        set("Users/Drivers/nimaldriver/status", null);
        DriverDocumentsActivity done = Robolectric.buildActivity(DriverDocumentsActivity.class).setup().get();
        idle();
        // With all six documents present and the status cleared, confirming Continue writes
        // "Documents Done" and opens the driver's start screen.
        confirmContinue(done);
        assertEquals("Documents Done", read("Users/Drivers/nimaldriver/status").getValue());
        assertEquals(DriverStarterActivity.class.getName(), className(started(done)));
    }

    @Test
    public void eachDocumentTypeAsksForItsOwnFields() throws Exception {
        set("Users/Drivers/nimaldriver/Docs", null); // nothing to prefill
        byte[] photo = photo();
        File blocked = new File(RuntimeEnvironment.getApplication().getFilesDir(), "storage"); // storage can't take a file
        assertTrue(blocked.createNewFile());
        String[][] types = { // type, ID shown, expiry shown, message on an empty save
                {"National Identity Card", "y", "n", "ID cant't be empty!"},
                {"Driving Licence", "y", "y", "ID cant't be empty!  Expiry date cant't be empty!"},
                {"Revenue Licence", "n", "y", "Expiry date cant't be empty!"},
                {"Vehicle Registration Document", "y", "n", "ID cant't be empty!"},
                {"National Identity Card(Back)", "n", "n", null},
        };
        // The preview is built from an empty Intent, so the document type and the photo reach it
        // only through these two static setters, which are set again for each type.
        for (String[] t : types) {
            Utility.setDoc_type(t[0]);
            DriverDocViewActivity.setImage(photo);
            DriverDocViewActivity view = docView(new Intent());
            // The type name is the assertion message, so a failure names the document whose field
            // visibility is wrong.
            assertEquals(t[0], t[1].equals("y"), view.findViewById(R.id.tv_doc_id).getVisibility() == View.VISIBLE);
            assertEquals(t[0], t[2].equals("y"), view.findViewById(R.id.cl_ddd_exp).getVisibility() == View.VISIBLE);
            view.findViewById(R.id.btn_ddd_save).performClick();
            idle();
            // Types with a visible required field stop at validation on an empty save. The back of
            // the identity card has no fields, so its save goes straight to the upload, which
            // fails while the blocking file exists.
            if (t[3] != null) {
                assertEquals(t[3], snackbar(view));
            } else { // the failed upload is told, and the driver tries again
                assertEquals("Upload failed. Please try again.", snackbar(view));
                // After a failed upload the progress dialog is closed and the Save button can be
                // pressed again.
                assertFalse(ShadowDialog.getLatestDialog().isShowing());
                assertTrue(blocked.delete());
                view.findViewById(R.id.btn_ddd_save).performClick();
                idle();
                assertEquals("Successfully Uploaded", ShadowToast.getTextOfLatestToast());
            }
        }
        // The retry for the last type recorded a path for it.
        assertTrue(read("Users/Drivers/nimaldriver/Docs/National Identity Card(Back)/path").exists());
    }

    @Test
    public void aRecordedDocumentOpensFilledAndIsSavedAgain() throws Exception {
        // The details screen opens the document type stored in Utility, here one that is already
        // recorded with a photo, ID and expiry.
        Utility.setDoc_type("Driving Licence");
        DriverDocDetailsActivity details = Robolectric.buildActivity(DriverDocDetailsActivity.class).setup().get();
        View save = details.findViewById(R.id.btn_ddd_save);
        // Polls up to 100 rounds. Each round sleeps 20 ms and then advances the looper by 100 ms,
        // so that Picasso's timed hand-off reaches the main thread and Save becomes enabled.
        for (int i = 0; i < 100 && !save.isEnabled(); i++) { // the recorded photo loads on Picasso's threads
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100)); // Picasso hands results over in timed batches
        }
        assertTrue(save.isEnabled());
        // The recorded ID and expiry year are filled in when the screen opens.
        assertEquals("B1234567", text(details, R.id.tv_doc_id));
        assertEquals("2028", ((Spinner) details.findViewById(R.id.sp_ddd_year)).getSelectedItem());
        File blocked = new File(details.getFilesDir(), "storage"); // storage can't take a file
        assertTrue(blocked.createNewFile());
        // Only the ID changes, so the saved expiry stays as recorded: "2028-5-31".
        type(details, R.id.tv_doc_id, "B7777777");
        save.performClick();
        idle();
        // The blocking file makes this save fail, and its removal lets the second press succeed.
        assertEquals("Upload failed. Please try again.", snackbar(details));
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
        assertTrue(blocked.delete());
        save.performClick();
        idle();
        assertEquals("Successfully Uploaded", ShadowToast.getTextOfLatestToast());
        DataSnapshot saved = read("Users/Drivers/nimaldriver/Docs/Driving Licence");
        assertEquals("B7777777", saved.child("doc_id").getValue());
        assertEquals("2028-5-31", saved.child("exp_date").getValue());
        assertTrue(new File(Uri.parse((String) saved.child("path").getValue()).getPath()).length() > 0);
    }

    @Test
    public void driverGoesOnlineAcceptsRunsAndEndsATrip() {
        // The distance is given in metres: 5000 shows as 5.00 km on the completion screen.
        Map<String, Object> ride = new HashMap<>();
        ride.put("customerKey", "kamalcustomer");
        ride.put("driverKey", "nimaldriver");
        ride.put("pickupAddress", "Fort Railway Station, Colombo");
        ride.put("dropAddress", "Kollupitiya Junction, Colombo");
        ride.put("distance", 5000);
        ride.put("status", "Requested");
        set("TripHistory/r0001", ride);

        DriverStarterActivity starter = starter();
        Switch online = starter.findViewById(R.id.sw_ds_online);
        // The switch starts checked because the driver is seeded online. Turning it off and on
        // writes false and then true to the driver's online flag.
        assertTrue(online.isChecked());
        online.setChecked(false);
        idle();
        assertEquals(false, read("Users/Drivers/nimaldriver/online").getValue());
        online.setChecked(true);
        idle();
        assertEquals(true, read("Users/Drivers/nimaldriver/online").getValue());

        assertEquals("Ride Requested", text(starter, R.id.tv_ds_status));
        assertEquals("Pickup: Fort Railway Station, Colombo", text(starter, R.id.tv_ds_pickup));
        assertEquals("Drop: Kollupitiya Junction, Colombo", text(starter, R.id.tv_ds_drop));
        // While the ride is only requested, the end-trip button stays hidden.
        assertEquals(View.GONE, starter.findViewById(R.id.btn_ds_end_trip).getVisibility());
        // Accepting marks the ride Started, records a start time and opens the running-trip
        // screen.
        open(starter, R.id.btn_ds_accept, DriverTripRunningActivity.class);
        assertEquals("Started", read("TripHistory/r0001/status").getValue());
        long startTime = (Long) read("TripHistory/r0001/startTime").getValue();
        assertEquals(View.GONE, starter.findViewById(R.id.btn_ds_accept).getVisibility());
        // a second customer's request waits until the started ride ends
        ride.put("customerKey", "other");
        set("TripHistory/r0009", ride);
        // With one ride started, the new request does not replace it on the start screen.
        assertEquals("Ride Started", text(starter, R.id.tv_ds_status));

        // Ending the ride: 5000 × 0.06 = 300 distance cost, plus 100 makes a total fare of 400.
        // Earnings grow from the stored 1192.70 to 1592.70, and outstanding stays at its stored
        // 150. No waiting was recorded, so both waiting values are 0.
        DriverRideComplete complete = open(starter, R.id.btn_ds_end_trip, DriverRideComplete.class);
        DataSnapshot trip = read("TripHistory/r0001");
        assertEquals("Completed", trip.child("status").getValue());
        assertTrue((Long) trip.child("endTime").getValue() >= startTime);
        assertEquals(0L, trip.child("waitingTime").getValue());
        assertEquals(0L, trip.child("WaitingCharge").getValue());
        assertEquals(300, ((Number) trip.child("distanceCost").getValue()).doubleValue(), 1e-6);
        assertEquals(400, ((Number) trip.child("totalFare").getValue()).doubleValue(), 1e-6);
        assertEquals(1592.7, ((Number) read("Users/Drivers/nimaldriver/totalEarnings").getValue()).doubleValue(), 1e-6);
        assertEquals(150L, read("Users/Drivers/nimaldriver/outstanding").getValue());
        // Utility still holds the ended ride's key.
        assertEquals("r0001", Utility.getRideKey());
        // The waiting request is left untouched and becomes the one the start screen shows.
        assertEquals("Requested", read("TripHistory/r0009/status").getValue());
        assertEquals("Ride Requested", text(starter, R.id.tv_ds_status));

        // The completion screen loads the customer's name and phone by the ride's customer key.
        assertEquals("Kamal Silva", text(complete, R.id.tv_customer_name));
        assertEquals("0719876543", text(complete, R.id.tv_customer_phone));
        assertEquals("400.00", text(complete, R.id.tv_ride_cost));
        assertEquals("5.00", text(complete, R.id.tv_ride_distance));
        assertEquals("300.00", text(complete, R.id.tv_bd_distance_fare));
        assertEquals("Kollupitiya Junction, Colombo", text(complete, R.id.tv_end_address));
    }

    @Test
    public void earningsStartAtZeroWhenTheDriverHasNone() {
        // Switches to the second driver and removes that driver's earnings and outstanding fields,
        // so the code has to cope with their absence.
        signIn("sunil.driver@bravatix.lk");
        set("Users/Drivers/sunildriver/totalEarnings", null);
        set("Users/Drivers/sunildriver/outstanding", null);
        Map<String, Object> ride = new HashMap<>();
        ride.put("customerKey", "kamalcustomer");
        ride.put("driverKey", "sunildriver");
        ride.put("pickupAddress", "Galle Face Green, Colombo");
        ride.put("dropAddress", "Kollupitiya Junction, Colombo");
        ride.put("distance", 1000);
        // The ride is already Started, so the end-trip button is available without accepting.
        ride.put("startTime", System.currentTimeMillis());
        ride.put("status", "Started");
        set("TripHistory/r0002", ride);

        DriverStarterActivity starter = starter();
        open(starter, R.id.btn_ds_end_trip, DriverRideComplete.class);
        // From missing values: 1000 × 0.06 + 100 = 160 becomes the total earnings, and outstanding
        // is written as 0 rather than left missing.
        assertEquals(0L, read("Users/Drivers/sunildriver/outstanding").getValue());
        DriverMyFinanceActivity finance = open(starter, R.id.btn_ds_finance, DriverMyFinanceActivity.class);
        assertEquals("160.00", text(finance, R.id.driver_total_earnings));
        assertEquals("0.00", text(finance, R.id.driver_outstanding));
    }

    @Test
    public void financeSumsTodayThisWeekAndTwelveWeeks() {
        set("TripHistory", null);
        long now = System.currentTimeMillis(), day = 24 * 60 * 60 * 1000L;
        // Each row is days since the trip ended, the fare and the status.
        Object[][] trips = {{0L, 100, "Completed"}, {3 * day, 200, "Completed"}, {30 * day, 400, "Completed"},
                {100 * day, 800, "Completed"}, {0L, 1600, "Started"}};
        for (int i = 0; i < trips.length; i++) {
            Map<String, Object> trip = new HashMap<>();
            trip.put("driverKey", "nimaldriver");
            trip.put("endTime", now - (Long) trips[i][0]);
            trip.put("totalFare", trips[i][1]);
            trip.put("status", trips[i][2]);
            set("TripHistory/f" + i, trip);
        }
        DriverMyFinanceActivity finance = open(starter(), R.id.btn_ds_finance, DriverMyFinanceActivity.class);
        // Today sums only the 0-day trip: 100. The week adds the 3-day trip: 300. Twelve weeks (84
        // days) adds the 30-day trip: 700 and leaves out the 100-day one. The Started trip's 1600
        // counts nowhere. The total and outstanding come from the driver's stored fields, not from
        // these trips, and are shown with a grouping comma.
        assertEquals("100.00", text(finance, R.id.driver_today_earnings));
        assertEquals("300.00", text(finance, R.id.driver_week_earnings));
        assertEquals("700.00", text(finance, R.id.driver_three_months_earnings));
        assertEquals("1,192.70", text(finance, R.id.driver_total_earnings));
        assertEquals("150.00", text(finance, R.id.driver_outstanding));
        // The back button only finishes the finance screen.
        finance.findViewById(R.id.ing_back_button_myfinance).performClick();
        assertTrue(finance.isFinishing());
    }

    @Test
    public void driverEditsTheProfileAndLogsOut() {
        DriverProfile profile = open(starter(), R.id.btn_ds_profile, DriverProfile.class);
        assertEquals("0771234567", text(profile, R.id.driverProfilePhone));
        assertEquals("Nimal", text(profile, R.id.driverProfileFname));
        type(profile, R.id.driverProfileEmail, "nimal@");
        // An invalid email stops the save before anything is written.
        profile.findViewById(R.id.btn_dp_save_changes).performClick();
        assertEquals("Invalid Email Address.", snackbar(profile));
        type(profile, R.id.driverProfileEmail, "nimal@bravatix.lk");
        type(profile, R.id.driverProfileLname, "Jayasuriya");
        type(profile, R.id.te_dp_password, "newsecret");
        type(profile, R.id.te_dp_verify_password, "newsecret");
        profile.findViewById(R.id.btn_dp_save_changes).performClick();
        assertEquals("Successfully updated changes.", snackbar(profile));
        // The new last name and email are saved, and no password node is written.
        assertEquals("Jayasuriya", read("Users/Drivers/nimaldriver/lastname").getValue());
        assertEquals("nimal@bravatix.lk", read("Users/Drivers/nimaldriver/email").getValue());
        assertFalse(read("Users/Drivers/nimaldriver/password").exists());

        profile.findViewById(R.id.iv_dp_logout).performClick();
        assertEquals(StaterTaxiActivity.class.getName(), className(started(profile)));
        assertNull(FirebaseAuth.getInstance().getCurrentUser());
        // After logout the old password no longer signs in, because the save changed it.
        assertFalse(FirebaseAuth.getInstance().signInWithEmailAndPassword("nimal.driver@bravatix.lk", "secret").isSuccessful());
    }

    @Test
    public void driverTripHistoryOpensTheTrip() {
        set("TripHistory/t0002/status", null);
        DriverTripHistoryActivity history = open(starter(), R.id.btn_ds_history, DriverTripHistoryActivity.class);
        RecyclerView trips = history.findViewById(R.id.tripHistoryRecycleView);
        assertEquals(2, trips.getAdapter().getItemCount());
        trips.findViewHolderForAdapterPosition(1).itemView.performClick(); // a trip with no status yet opens too
        assertEquals("t0002", started(history).getStringExtra("key"));
        View row = trips.findViewHolderForAdapterPosition(0).itemView;
        assertEquals("Fort Railway Station, Colombo", ((TextView) row.findViewById(R.id.tv_pickup_address)).getText().toString());
        assertEquals("Completed", ((TextView) row.findViewById(R.id.tv_status)).getText().toString());
        row.performClick();
        Intent open = started(history);
        assertEquals("t0001", open.getStringExtra("key"));
        // Opening a trip from the list also stores its customer key in Utility.
        assertEquals("kamalcustomer", Utility.getCustomerKey());

        ActivityController<DriverTripHistoryView> shown = Robolectric.buildActivity(DriverTripHistoryView.class, open).setup();
        DriverTripHistoryView trip = shown.get();
        idle();
        assertEquals("840.70", text(trip, R.id.tv_ride_cost));
        assertEquals("25", text(trip, R.id.tv_ride_time));
        assertEquals("Fort Railway Station, Colombo", text(trip, R.id.tv_start_address));
        assertEquals("Kamal Silva", text(trip, R.id.tv_customer_name));
        assertEquals("0719876543", text(trip, R.id.tv_customer_phone));
        // turned, the screen shows its customer before the database answers again; the
        // destroyed one no longer follows the trip
        Bundle state = new Bundle();
        // The state is saved before destruction to simulate a rotation.
        shown.saveInstanceState(state).pause().stop().destroy();
        // Only create() has run here, with the saved state, so the name and phone checked next
        // must come from the Bundle and not from a database read.
        ActivityController<DriverTripHistoryView> turned = Robolectric.buildActivity(DriverTripHistoryView.class, open).create(state);
        assertEquals("Kamal Silva", text(turned.get(), R.id.tv_customer_name));
        assertEquals("0719876543", text(turned.get(), R.id.tv_customer_phone));
        turned.start().postCreate(state).resume().visible();
        // The end time is taken from the destroyed screen, so a later change can be shown not to
        // reach it.
        String ended = text(trip, R.id.tv_end_time);

        // a ride not ended yet opens without the end-of-ride figures
        set("TripHistory/t0001/endTime", null);
        set("TripHistory/t0001/WaitingCharge", null);
        // The live screen shows N/A and a ride time of 0 once the end time is removed, while the
        // destroyed one keeps its old text.
        assertEquals("N/A", text(turned.get(), R.id.tv_end_time));
        assertEquals("0", text(turned.get(), R.id.tv_ride_time));
        assertEquals(ended, text(trip, R.id.tv_end_time));

        // a ride not started yet has no date; only the ten newest trips are listed
        set("TripHistory/t0001/startTime", null);
        history = open(starter(), R.id.btn_ds_history, DriverTripHistoryActivity.class);
        trips = history.findViewById(R.id.tripHistoryRecycleView);
        // With no start time the row's date reads N/A.
        assertEquals("N/A", ((TextView) trips.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.tv_date)).getText().toString());
        // Copies the second trip into t0010 to t0019, giving twelve trips. The list shows ten, and
        // the last of them is t0019.
        for (int i = 10; i < 20; i++) {
            set("TripHistory/t00" + i, read("TripHistory/t0002").getValue());
        }
        history = open(starter(), R.id.btn_ds_history, DriverTripHistoryActivity.class);
        FirebaseRecyclerAdapter<?, ?> listed = (FirebaseRecyclerAdapter<?, ?>) ((RecyclerView) history.findViewById(R.id.tripHistoryRecycleView)).getAdapter();
        assertEquals(10, listed.getItemCount());
        assertEquals("t0019", listed.getRef(9).getKey());
    }

    @Test
    public void driverAddsAVehicleModel() {
        DriverSetdataVehicleInfoActivity vehicle = open(starter(), R.id.btn_ds_vehicle, DriverSetdataVehicleInfoActivity.class);
        type(vehicle, R.id.model_name, "Prius");
        vehicle.findViewById(R.id.btn_add).performClick();
        idle();
        assertEquals("added", ShadowToast.getTextOfLatestToast());
        // The model field is cleared after a successful add.
        assertEquals("", text(vehicle, R.id.model_name));
        DataSnapshot models = read("Vehicles/VehicleStructure/VehicleType/vt4/Maker/vt4_mkr1/Model");
        // The maker's Model node now holds two entries, the seeded one and the new one, and one of
        // them is named Prius.
        assertEquals(2, models.getChildrenCount());
        boolean found = false;
        for (DataSnapshot model : models.getChildren()) {
            found |= "Prius".equals(model.child("name").getValue());
        }
        assertTrue(found);
    }

    @Test
    public void screensShowTheOfflineDialogUntilTheConnectionReturns() {
        // Sets a customer, a ride and a document type, so the screens that read these from Utility
        // can open.
        Utility.setCustomerKey("kamalcustomer");
        Utility.setRideKey("t0001");
        Utility.setDoc_type("Driving Licence");
        Class<?>[] screens = {CustomerRideComplete.class, TaxiCustomerEditProfileActivity.class,
                TaxiCustomerTripHistoryActivity.class, TaxiCustomerTripHistoryViewActivity.class,
                DriverDocDetailsActivity.class, DriverDocumentsActivity.class, DriverProfile.class,
                DriverRideComplete.class, DriverTripHistoryActivity.class, DriverTripHistoryView.class};
        ConnectivityManager cm = (ConnectivityManager) RuntimeEnvironment.getApplication().getSystemService(Context.CONNECTIVITY_SERVICE);
        // The connected network is kept so it can be restored after each screen goes offline.
        NetworkInfo connected = cm.getActiveNetworkInfo();
        for (Class<?> screen : screens) {
            ActivityController<? extends Activity> controller = Robolectric.buildActivity(screen.asSubclass(Activity.class)).setup();
            idle();
            // Removing the active network and sending the connectivity change must make the screen
            // show its dialog.
            shadowOf(cm).setActiveNetworkInfo(null);
            TestSupport.connectivityChanged(controller.get());
            AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
            assertTrue(screen.getSimpleName(), dialog.isShowing());
            // The positive button's text is drawn in the app's colorPrimary.
            assertEquals(screen.getSimpleName(), ContextCompat.getColor(controller.get(), R.color.colorPrimary),
                    dialog.getButton(DialogInterface.BUTTON_POSITIVE).getCurrentTextColor());
            assertEquals("No Internet Connection", ((TextView) dialog.findViewById(androidx.appcompat.R.id.alertTitle)).getText().toString());

            shadowOf(cm).setActiveNetworkInfo(connected);
            TestSupport.connectivityChanged(controller.get());
            assertFalse(screen.getSimpleName(), dialog.isShowing());
            // Each screen is destroyed before the next one, so the next getLatestDialog call
            // returns that screen's own dialog.
            controller.pause().stop().destroy();
        }
    }
}
