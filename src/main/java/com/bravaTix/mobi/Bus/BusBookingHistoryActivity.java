/*
 * Lists the signed-in passenger's bus bookings, read live from the realtime database through a
 * FirebaseUI adapter. onCreate builds the query and the adapter, and each row is filled from one
 * BusBookingLess record. onStart and onStop turn the adapter's database listening on and off, so
 * the list updates only while the screen is visible. The query path is built from the current
 * user's uid, so a user must be signed in before this screen opens.
 */
package com.bravaTix.mobi.Bus;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.bravaTix.mobi.Model.BusBookingLess;
import com.bravaTix.mobi.Model.Utility;
import com.bravaTix.mobi.R;
import com.firebase.ui.database.FirebaseRecyclerAdapter;
import com.firebase.ui.database.FirebaseRecyclerOptions;
import com.google.firebase.auth.FirebaseAuth;
import com.google.firebase.database.FirebaseDatabase;

/**
 * The signed-in passenger's bus bookings, from Users/Customers/<uid>/BusBooking.
 */
public class BusBookingHistoryActivity extends AppCompatActivity {
    /**
     * Built in onCreate, which runs before onStart, so the adapter exists when onStart and onStop
     * use it.
     */
    private FirebaseRecyclerAdapter<BusBookingLess, HistoryViewHolder> adapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_bus_booking_history);
        RecyclerView list = findViewById(R.id.bus_history_list);
        list.setLayoutManager(new LinearLayoutManager(this));

        // With no ordering set, children come back in key order, which for the push keys written
        // by the summary screen is the order they were added.
        FirebaseRecyclerOptions<BusBookingLess> options = new FirebaseRecyclerOptions.Builder<BusBookingLess>()
                .setQuery(FirebaseDatabase.getInstance().getReference("Users").child("Customers")
                        .child(FirebaseAuth.getInstance().getCurrentUser().getUid()).child("BusBooking"), BusBookingLess.class)
                .build();
        adapter = new FirebaseRecyclerAdapter<BusBookingLess, HistoryViewHolder>(options) {
            @Override
            protected void onBindViewHolder(@NonNull HistoryViewHolder holder, int position, @NonNull BusBookingLess model) {
                // Each value goes to a TextView by id through set; for example, 3 reserved seats
                // shows "3 seats", and the fee is passed through Utility.getFormatedNumber behind
                // "Rs ".
                holder.set(R.id.bus_history_date, model.getDate());
                holder.set(R.id.bus_history_from, "From " + model.getStart_place() + " " + model.getStart_time());
                holder.set(R.id.bus_history_to, "To " + model.getEnd_place() + " " + model.getEnd_time());
                holder.set(R.id.bus_history_seats, model.getReserved_seats() + " seats");
                holder.set(R.id.bus_history_fee, "Rs " + Utility.getFormatedNumber(model.getTotal_fee()));
            }

            @NonNull
            @Override
            public HistoryViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
                // attachToRoot is false because the RecyclerView attaches the row view itself.
                return new HistoryViewHolder(LayoutInflater.from(parent.getContext())
                        .inflate(R.layout.viewholder_bus_booking_history, parent, false));
            }
        };
        list.setAdapter(adapter);
    }

    @Override
    public void onStart() {
        super.onStart();
        // Rows only arrive after listening starts.
        adapter.startListening();
    }

    @Override
    public void onStop() {
        super.onStop();
        // Stopping removes the database listener while the screen is hidden.
        adapter.stopListening();
    }

    public static class HistoryViewHolder extends RecyclerView.ViewHolder {

        public HistoryViewHolder(View itemView) {
            super(itemView);
        }

        /**
         * Looks the view up on every bind instead of caching it in the holder.
         */
        void set(int id, String text) {
            ((TextView) itemView.findViewById(id)).setText(text);
        }
    }
}
