/*
 * Lists one hotel's rooms and lets the user view a reservation summary. The hotel is chosen by the
 * string extra "key" on the starting intent, used as the child under Hotel in the database. Its
 * rooms node is read once, and each room is copied into a Room that also carries its snapshot key.
 * HotelRoomAdapter keeps Utility's booking map and fee current as rooms are selected, and the
 * reserve button reads those values to fill in the confirmation panel.
 */
package com.bravaTix.mobi.Hotel;

import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.constraintlayout.widget.ConstraintLayout;

import com.bravaTix.mobi.Hotel.Adapter.HotelRoomAdapter;
import com.bravaTix.mobi.Hotel.Model.Room;
import com.bravaTix.mobi.Model.Utility;
import com.bravaTix.mobi.R;
import com.google.firebase.database.DataSnapshot;
import com.google.firebase.database.DatabaseError;
import com.google.firebase.database.DatabaseReference;
import com.google.firebase.database.FirebaseDatabase;
import com.google.firebase.database.ValueEventListener;

import java.util.Vector;

public class RoomsActivity extends AppCompatActivity {
    private TextView duration;
    private TextView visitors;
    private ListView room_list_view;
    private Button confirm;
    private Button reserve;
    private TextView fee;
    private ConstraintLayout layoutConfirm;
    private FirebaseDatabase mFirebaseInstance;
    Vector roomVec = new Vector();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_rooms);

        layoutConfirm = findViewById(R.id.confirm_booking);
        reserve = findViewById(R.id.ar_btn_reserve);
        confirm = findViewById(R.id.ra_btn_confirm);
        fee = findViewById(R.id.tv_hotel_fee);
        duration = findViewById(R.id.tv_booking_duration);
        visitors = findViewById(R.id.tv_visitors);

        // Room keys repeat across hotels, so each rooms screen starts with no room selected.
        Utility.getRoomBooking().clear();
        // Reset together with the map, so the fee matches the empty selection until the adapter
        // recomputes it.
        Utility.setRoom_reservation_fee(0.0);

        mFirebaseInstance = FirebaseDatabase.getInstance();
        room_list_view = findViewById(R.id.id_room_list_view);

        firebaseRoomSearch();

        reserve.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Only fills and reveals the confirmation panel; nothing is booked here.
                duration.setText(Utility.getDate_from_formated() + " - " + Utility.getDate_to_formated());
                visitors.setText(String.format("%s Guests", Utility.getNo_guests()));
                fee.setText(String.format("Rs %s", Utility.getFormatedNumberWithoutDes(Utility.getRoom_reservation_fee())));
                layoutConfirm.setVisibility(View.VISIBLE);

            }
        });

    }

    private void firebaseRoomSearch() {
        // Requires the starting intent to carry a "key" string extra naming the hotel's node.
        DatabaseReference roomsRef = mFirebaseInstance.getReference().child("Hotel").child(getIntent().getExtras().getString("key")).child("rooms");
        // A single read, so later changes to the rooms node do not refresh the list and no
        // listener needs removing.
        roomsRef.addListenerForSingleValueEvent(new ValueEventListener() {
            @Override
            public void onDataChange(DataSnapshot dataSnapshot) {
                System.out.println("Data : " + dataSnapshot);
                for (DataSnapshot ds : dataSnapshot.getChildren()) {
                    System.out.println("line 3");
                    String key = ds.getKey();
                    Room stored = ds.getValue(Room.class);
                    Room room = new Room();
                    room.setRoom_name(stored.getRoom_name());
                    room.setRoom_type(stored.getRoom_type());
                    room.setPrice(stored.getPrice());
                    room.setBed1(stored.getBed1());
                    room.setImage(stored.getImage());
                    // The snapshot key becomes the room's key, which HotelRoomAdapter uses as the
                    // key in the booking map; that sharing is why onCreate clears the map.
                    room.setKey(key);

                    roomVec.add(room);
                    System.out.println("Vector :" + roomVec);
                }

                // The adapter is set once, after all children are added. With no rooms, the list
                // is simply empty.
                room_list_view.setAdapter(new HotelRoomAdapter(RoomsActivity.this, roomVec));
            }

            @Override
            public void onCancelled(DatabaseError databaseError) {

            }
        });

    }
}
