package com.bravaTix.mobi;

import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.net.ConnectivityManager;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.google.firebase.auth.FirebaseAuth;
import com.google.firebase.database.DataSnapshot;
import com.google.firebase.database.DatabaseError;
import com.google.firebase.database.FirebaseDatabase;
import com.google.firebase.database.ValueEventListener;

import java.lang.reflect.Field;
import java.time.Duration;

/**
 * What the tests share: a fresh stand-in database, running the main looper, writing and reading
 * a value, and the activity a screen started.
 */
public class TestSupport {

    /** Drops the stand-in database, so the next use loads firebase-data.json again. */
    public static void freshDatabase() throws Exception {
        drop(FirebaseDatabase.class);
    }

    /** Drops the stand-in sign-in: nobody is signed in and no password has been changed. */
    public static void freshAuth() throws Exception {
        drop(FirebaseAuth.class);
    }

    private static void drop(Class<?> standIn) throws Exception {
        Field instance = standIn.getDeclaredField("instance");
        instance.setAccessible(true);
        instance.set(null, null);
    }

    public static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    public static DataSnapshot read(String path) {
        final DataSnapshot[] result = new DataSnapshot[1];
        FirebaseDatabase.getInstance().getReference(path).addListenerForSingleValueEvent(new ValueEventListener() {
            @Override
            public void onDataChange(DataSnapshot snapshot) {
                result[0] = snapshot;
            }

            @Override
            public void onCancelled(DatabaseError error) {
            }
        });
        idle();
        return result[0];
    }

    /** Writes a value as the app would, and lets its listeners hear of it. */
    public static void set(String path, Object value) {
        FirebaseDatabase.getInstance().getReference(path).setValue(value);
        idle();
    }

    /**
     * Tells a screen's receivers that the connection changed, as Android does: a receiver that an
     * activity registered gets the activity itself as its context.
     */
    public static void connectivityChanged(Activity screen) {
        Intent change = new Intent(ConnectivityManager.CONNECTIVITY_ACTION);
        for (BroadcastReceiver receiver : shadowOf(screen.getApplication()).getReceiversForIntent(change)) {
            receiver.onReceive(screen, change);
        }
        idle();
    }

    /** The activity that activity started last, as an intent naming its class. */
    public static Intent started(Activity activity) {
        return shadowOf(activity).getNextStartedActivity();
    }

    /** The drawable that a view's background was made from; no tint may cover it. */
    public static int background(View view) {
        assertNull(view.getBackgroundTintList());
        return shadowOf(((BitmapDrawable) view.getBackground()).getBitmap()).getCreatedFromResId();
    }

    /**
     * The text of the snackbar the activity showed last. It is then let time out: a snackbar shown
     * while another is still on screen waits behind it, held only weakly, and a collection drops it.
     */
    public static String snackbar(Activity activity) {
        idle();
        ViewGroup content = activity.findViewById(android.R.id.content);
        View bar = content.getChildAt(content.getChildCount() - 1);
        String text = ((TextView) bar.findViewById(com.google.android.material.R.id.snackbar_text)).getText().toString();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(4));
        return text;
    }
}
