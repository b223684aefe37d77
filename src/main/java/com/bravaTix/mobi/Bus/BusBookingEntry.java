/*
 * Three fields link the callbacks: location holds the last chosen point, LocationAddress its
 * address text, and selectedType names the field the popup fills. The map path runs from onCreate
 * through getMapAsync to onMapReady, then the permission check and getDeviceLocation, which moves
 * the camera and geocodes the device position. After that, each map click or marker drag
 * overwrites location and starts a ReverseGeocodingTask, whose onPostExecute redraws the one
 * draggable marker. The place picker writes the same two fields through onActivityResult, and
 * Confirm only reads them.
 */
package com.bravaTix.mobi.Bus;

import android.Manifest;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.location.Address;
import android.location.Geocoder;
import android.location.Location;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import com.bravaTix.mobi.Model.Utility;
import com.bravaTix.mobi.R;
import com.google.android.gms.common.GooglePlayServicesNotAvailableException;
import com.google.android.gms.common.GooglePlayServicesRepairableException;
import com.google.android.gms.location.FusedLocationProviderClient;
import com.google.android.gms.location.LocationRequest;
import com.google.android.gms.location.LocationServices;
import com.google.android.gms.location.places.AutocompleteFilter;
import com.google.android.gms.location.places.Place;
import com.google.android.gms.location.places.ui.PlaceAutocomplete;
import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.LocationSource;
import com.google.android.gms.maps.OnMapReadyCallback;
import com.google.android.gms.maps.SupportMapFragment;
import com.google.android.gms.maps.model.BitmapDescriptorFactory;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.MapStyleOptions;
import com.google.android.gms.maps.model.Marker;
import com.google.android.gms.maps.model.MarkerOptions;
import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.Task;

import java.util.List;
import java.util.Locale;

/**
 * Collects the route number, date, and pickup and drop places for a bus booking. A map click or
 * marker drag picks a point and reverse-geocodes it; "Search a place" takes one from the Places
 * picker. Confirm copies the result into the Pickup or Drop field and into Utility. Next checks
 * the fields, stores them and opens BusesListActivity.
 */
public class BusBookingEntry extends AppCompatActivity
        implements OnMapReadyCallback, LocationSource.OnLocationChangedListener {

    /**
     * Fallback camera target, used by getDeviceLocation when no new last-known location is
     * returned.
     */
    private final LatLng mDefaultLocation = new LatLng(6.8289922, 79.961147);
    /**
     * Zoom for the device or fallback location; the marker redraw in ReverseGeocodingTask zooms to
     * 16 instead.
     */
    private static final int DEFAULT_ZOOM = 18;
    /**
     * Keys under which onSaveInstanceState stores the camera position and the last known device
     * location.
     */
    private static final String KEY_CAMERA_POSITION = "camera_position";
    private static final String KEY_LOCATION = "location";
    /**
     * Set true only after a permission check or request succeeds; getDeviceLocation does nothing
     * while it is false.
     */
    private boolean mLocationPermissionGranted;

    private Location mLastKnownLocation;
    /**
     * The point last chosen by device location, map click, marker drag or place search.
     * ReverseGeocodingTask and Confirm both read it.
     */
    private LatLng location;

    private FusedLocationProviderClient mFusedLocationClient;
    private GoogleMap mMap;
    private SupportMapFragment mapFragment;
    Location mLastLocation;
    LocationRequest mLocationRequest;

    /**
     * At most one marker exists at a time, because onPostExecute removes the previous one before
     * adding a new one.
     */
    private Marker  pickupMarker;
    private ConstraintLayout BusSelectLocationPopup;
    /**
     * Empty until the pickup or drop field is tapped, so Confirm pressed before that copies the
     * address into neither field.
     */
    private String selectedType = "";
    private ImageView BusSelectLocationCancel, BusLocationConfirm;
    /**
     * Null after a failed reverse geocode, so Confirm then writes null into the chosen field and
     * Utility.
     */
    private String LocationAddress;
    private EditText pickupLocationText, dropLocationText, selectLocationText, routeNumber;
    private Button back, next;
    private DatePicker datePicker;

    /**
     * Request code that onRequestPermissionsResult matches against to recognise the location
     * permission answer.
     */
    private static final int PERMISSIONS_REQUEST_ACCESS_FINE_LOCATION = 1;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_bus_booking_entry);
        BusSelectLocationPopup = findViewById(R.id.BusSelectLocationPopup);
        routeNumber = findViewById(R.id.BusRouteNumber);
        pickupLocationText  = findViewById(R.id.BusPickupLocation);
        dropLocationText    = findViewById(R.id.BusDropLocation);
        selectLocationText  = findViewById(R.id.busSelectLocationText);
        BusSelectLocationCancel = findViewById(R.id.BusSelectLocationCancel);
        BusLocationConfirm  = findViewById(R.id.BusLocationConfirm);
        back = findViewById(R.id.btn_bus_entry_booking_back);
        datePicker = findViewById(R.id.bus_booking_date_picker);
        next = findViewById(R.id.bus_booking_next_btn);

        // The location popup starts hidden and opens only when the pickup or drop field is tapped.
        BusSelectLocationPopup.setVisibility(View.GONE);
        // Removing the key listeners stops typing into these fields while still delivering clicks,
        // so their text comes only from Confirm.
        pickupLocationText.setKeyListener(null);
        dropLocationText.setKeyListener(null);
        selectLocationText.setKeyListener(null);
        // Prefills the route number from the value Utility holds.
        routeNumber.setText(Utility.getBus_booking_route_number());
        mapFragment = (SupportMapFragment) getSupportFragmentManager()
                .findFragmentById(R.id.busLocationmap);
        mFusedLocationClient = LocationServices.getFusedLocationProviderClient(this);
        // The map loads asynchronously; onMapReady runs once it is ready, and mMap is null until
        // then.
        mapFragment.getMapAsync(this);
        pickupLocationText.setOnClickListener(
                new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The value set here decides which field and which Utility setters Confirm later
                // uses.
                selectedType = "Pickup";
                BusSelectLocationPopup.setVisibility(View.VISIBLE);
            }
        });
        dropLocationText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                selectedType = "Drop";
                BusSelectLocationPopup.setVisibility(View.VISIBLE);
            }
        });
        selectLocationText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                findPlace(v);
            }
        });
        BusSelectLocationCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                BusSelectLocationPopup.setVisibility(View.GONE);
            }
        });
        BusLocationConfirm.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Confirm uses whatever the latest map pick or place search left in location and
                // LocationAddress, which may be from an earlier pick.
                if (selectedType.equals("Pickup")) {
                    pickupLocationText.setText(LocationAddress);
                    Utility.setPickupLocation(location);
                    Utility.setPickup_loc(LocationAddress);
                }
                if (selectedType.equals("Drop")) {
                    dropLocationText.setText(LocationAddress);
                    Utility.setDropLocation(location);
                    Utility.setDrop_loc(LocationAddress);
                }
                BusSelectLocationPopup.setVisibility(View.GONE);
            }
        });
        back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        next.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                int selectedDateYear = datePicker.getYear();
                // DatePicker months start at zero, hence the +1. For example, day 5 with
                // getMonth() returning 2 gives a string beginning "5/3/", with no zero padding.
                int selectedDateMonth = datePicker.getMonth() + 1;
                int selectedDateDay = datePicker.getDayOfMonth();
                String selectedDate = "" + selectedDateDay + "/" + selectedDateMonth + "/" + selectedDateYear;
                String selected_route_num = routeNumber.getText().toString();
                String selectedPickupLoc = pickupLocationText.getText().toString();
                String selectedDropLoc = dropLocationText.getText().toString();
                // Checks run in a fixed order, route, then pickup, then drop, and only the first
                // empty field gets a toast.
                if (selected_route_num.isEmpty()) {
                    Toast.makeText(BusBookingEntry.this, "Route number can't be empty!", Toast.LENGTH_SHORT).show();
                } else {
                    if (selectedPickupLoc.isEmpty()) {
                        Toast.makeText(BusBookingEntry.this, "Pickup location can't be empty!", Toast.LENGTH_SHORT).show();
                    } else {
                        if (selectedDropLoc.isEmpty()) {
                            Toast.makeText(BusBookingEntry.this, "Drop location can't be empty!", Toast.LENGTH_SHORT).show();
                        } else {
                            // Only the field texts and the date go to Utility here; the LatLng
                            // points were already stored by Confirm.
                            Utility.setBus_booking_route_number(selected_route_num);
                            Utility.setBus_booking_date(selectedDate);
                            Utility.setBus_booking_start_location(selectedPickupLoc);
                            Utility.setBus_booking_end_location(selectedDropLoc);
                            Intent listOfBuses = new Intent(BusBookingEntry.this, BusesListActivity.class);
                            startActivity(listOfBuses);
                        }
                    }
                }
            }
        });
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Nothing is saved before the map is ready.
        if (mMap != null) {
            outState.putParcelable(KEY_CAMERA_POSITION, mMap.getCameraPosition());
            outState.putParcelable(KEY_LOCATION, mLastKnownLocation);
        }
    }

    @Override
    public void onLocationChanged(Location location) {

    }

    /**
     * Opens the full-screen Places picker with request code 1, which onActivityResult checks. The
     * filter is given the country code "LK". If Play services is missing or needs repair, the
     * exception is caught and no picker opens.
     */
    public void findPlace(View v) {
        try {
            AutocompleteFilter typeFilter = new AutocompleteFilter.Builder()
                    .setTypeFilter(Place.TYPE_COUNTRY)
                    .setCountry("LK")
                    .build();
            startActivityForResult(
                    new PlaceAutocomplete.IntentBuilder(PlaceAutocomplete.MODE_FULLSCREEN)
                            .setFilter(typeFilter)
                            .build(this),
                    1);
        } catch (GooglePlayServicesRepairableException e) {
        } catch (GooglePlayServicesNotAvailableException e) {
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // The place chosen in findPlace's picker, which Confirm then copies as it does a map pick.
        if (requestCode == 1 && resultCode == RESULT_OK) {
            Place place = PlaceAutocomplete.getPlace(this, data);
            location = place.getLatLng();
            // A place result updates only the shared fields; no marker is drawn and the camera
            // does not move.
            LocationAddress = place.getAddress().toString();
        }
    }

    public void onMapReady(GoogleMap googleMap) {
        mMap = googleMap;
        // Applies a map style loaded from a raw JSON resource.
        mMap.setMapStyle(MapStyleOptions.loadRawResourceStyle(this,
                R.raw.retro));
        mLocationRequest = new LocationRequest();
        mLocationRequest.setInterval(1000);
        mLocationRequest.setFastestInterval(1000);
        mLocationRequest.setPriority(LocationRequest.PRIORITY_BALANCED_POWER_ACCURACY);
        mMap.getUiSettings().setAllGesturesEnabled(true);
        mMap.getUiSettings().setZoomControlsEnabled(true);
        mMap.setPadding(20, 20, 20, 20);
        // On versions below M neither branch runs, so this method does not call getDeviceLocation.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            if (ContextCompat.checkSelfPermission(this,
                    Manifest.permission.ACCESS_FINE_LOCATION) ==
                    PackageManager.PERMISSION_GRANTED) {
                mLocationPermissionGranted = true;
                getDeviceLocation();
            } else {
                // Only the request is made here. The camera moves once the permission is granted
                // (onRequestPermissionsResult).
                checkLocationPermission();
            }
        }

        // Only the drag end is handled; it records the marker's final position as the new pick.
        mMap.setOnMarkerDragListener(new GoogleMap.OnMarkerDragListener() {
            @Override
            public void onMarkerDrag(Marker marker) {

            }

            @Override
            public void onMarkerDragStart(Marker marker) {

            }

            @Override
            public void onMarkerDragEnd(Marker marker) {
                location = marker.getPosition();
                // The task receives the position, but doInBackground geocodes the location field
                // set on the line above.
                new ReverseGeocodingTask(getBaseContext())
                        .execute(marker.getPosition());
            }
        });
        mMap.setOnMapClickListener(new GoogleMap.OnMapClickListener() {
            @Override
            public void onMapClick(LatLng latLng) {
                // The click point becomes the new pick, and the marker moves there once geocoding
                // finishes.
                location = latLng;
                new ReverseGeocodingTask(getBaseContext()).execute(latLng);
            }
        });
    }

    private void getDeviceLocation() {
        try {
            if (mLocationPermissionGranted) {
                mFusedLocationClient.getLastLocation()
                        .addOnCompleteListener(this, new OnCompleteListener<Location>() {
                            @Override
                            public void onComplete(@NonNull Task<Location> task) {
                                // Uses the result only if the task succeeded and returned a
                                // different Location object than the one stored. Otherwise control
                                // falls through to the default location below.
                                if (task.isSuccessful() && mLastKnownLocation != task.getResult()) {
                                    mLastKnownLocation = task.getResult();
                                    mMap.
                                            moveCamera(CameraUpdateFactory.newLatLngZoom
                                                    (new LatLng(mLastKnownLocation.getLatitude(),
                                                            mLastKnownLocation.getLongitude()),
                                                            DEFAULT_ZOOM));
                                    // The device position also becomes the current pick, so a
                                    // marker and address appear for it without a tap.
                                    location = new LatLng(mLastKnownLocation.getLatitude(),
                                            mLastKnownLocation.getLongitude());
                                    new ReverseGeocodingTask(getBaseContext())
                                            .execute(location);
                                    mMap.setMyLocationEnabled(true);
                                    mMap.getUiSettings().setMyLocationButtonEnabled(true);
                                    mMap.animateCamera(CameraUpdateFactory
                                            .newLatLngZoom(location, DEFAULT_ZOOM));
                                    // Returns here so the fallback camera move below does not
                                    // override the device position.
                                    return;
                                }
                                // Without a new device location, the camera shows mDefaultLocation
                                // and the my-location button is hidden.
                                mMap.moveCamera(CameraUpdateFactory.newLatLngZoom
                                        (mDefaultLocation, DEFAULT_ZOOM));
                                mMap.getUiSettings().setMyLocationButtonEnabled(false);
                            }
                        });
            }
        } catch (SecurityException e) {
            Log.e("Exception: %s", e.getMessage());
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // grantResults is empty if the request was interrupted. A denial or an empty result leaves
        // the permission flag false and the camera unmoved.
        if (requestCode == PERMISSIONS_REQUEST_ACCESS_FINE_LOCATION && grantResults.length > 0
                && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
            mLocationPermissionGranted = true;
            getDeviceLocation();
        }
    }

    /**
     * If Android says a rationale should be shown, a dialog appears first and its OK button makes
     * the request. Otherwise the request is made at once. Both answers arrive in
     * onRequestPermissionsResult.
     */
    private void checkLocationPermission() {
        if (ContextCompat.checkSelfPermission(this, Manifest.permission.ACCESS_FINE_LOCATION)
                != PackageManager.PERMISSION_GRANTED) {
            if (ActivityCompat.
                    shouldShowRequestPermissionRationale(this, Manifest.permission.ACCESS_FINE_LOCATION)) {
                new AlertDialog.Builder(this).
                        setTitle("give permission").
                        setMessage("give permission message").setPositiveButton("OK",
                        new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialogInterface, int i) {
                        ActivityCompat.requestPermissions(BusBookingEntry.this,
                                new String[]{Manifest.permission.ACCESS_FINE_LOCATION},
                                PERMISSIONS_REQUEST_ACCESS_FINE_LOCATION);
                    }
                }).create().show();
            } else {
                ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.ACCESS_FINE_LOCATION},
                        PERMISSIONS_REQUEST_ACCESS_FINE_LOCATION);
            }
        }
    }

    /**
     * Turns the current pick into address text off the main thread, then redraws the marker on it.
     * It reads and writes the outer location and LocationAddress fields directly.
     */
    private class ReverseGeocodingTask extends AsyncTask<LatLng, Void, String> {
        Context mContext;

        public ReverseGeocodingTask(Context context) {
            this.mContext = context;
        }

        @Override
        protected String doInBackground(LatLng... params) {
            // Geocoder returns addresses formatted for the device's default locale.
            Geocoder geocoder = new Geocoder(mContext, Locale.getDefault());
            try {
                // Reads the outer location field, not params, so the point geocoded is whatever
                // location holds when this runs. At most one address is requested.
                List<Address> addresses = geocoder.getFromLocation(location.latitude, location.longitude, 1);
                if (addresses == null) {
                    LocationAddress = null;
                    return "No Address returned!";
                }
                // An empty list makes get(0) throw; the catch below turns that into "Can't get
                // Address!".
                Address addr = addresses.get(0);
                StringBuilder sb = new StringBuilder();
                // Address lines are joined with no separator. When an address has no lines, the
                // maximum index is -1, the loop does not run, and the address is an empty string.
                for (int i = 0; i <= addr.getMaxAddressLineIndex(); i++) {
                    sb.append(addr.getAddressLine(i));
                }
                String address = sb.toString();
                // The address of this point. After a failure there is none, so Confirm leaves the
                // field empty, while the marker shows the error text.
                LocationAddress = address;
                return address;
            } catch (Exception e) {
                e.printStackTrace();
                LocationAddress = null;
                return "Can't get Address!";
            }
        }

        @Override
        protected void onPostExecute(String addressText) {
            if (pickupMarker != null) {
                pickupMarker.remove();
            }
            // The marker title is the address, or the error message when geocoding failed.
            MarkerOptions markerOptions = new MarkerOptions().position(location).title(addressText)
                    .icon(
                            BitmapDescriptorFactory
                            .fromResource(R.drawable.ic_pickup));
            // Anchors the icon's left edge, at its vertical middle, on the point.
            markerOptions.anchor(0.0f, 0.5f);
            pickupMarker =  mMap.addMarker(markerOptions);
            // Making the marker draggable is what lets onMarkerDragEnd fire and start a new pick.
            pickupMarker.setDraggable(true);
            // Only a point picked for the drop is stored in Utility as the drop location; a pickup
            // and the initial device location leave it alone.
            if (selectedType.equals("Drop")) {
                Utility.setDropLocation(location);
            }
            // Centers on the pick at zoom 16, closer out than DEFAULT_ZOOM.
            mMap.animateCamera(CameraUpdateFactory.newLatLngZoom(location, 16.0f));
        }
    }
}
