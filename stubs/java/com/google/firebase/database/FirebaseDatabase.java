// Stand-in for the Firebase Realtime Database client class FirebaseDatabase: an in-memory database whose
// initial content is the class-path resource firebase-data.json; it also keeps all listener registrations.
package com.google.firebase.database;

import android.os.Handler;
import android.os.Looper;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.function.Consumer;
import org.json.JSONException;
import org.json.JSONTokener;

public class FirebaseDatabase {
    // Tests reset the database by setting this field to null through reflection.
    private static FirebaseDatabase instance;

    private Object root; // null, a leaf, or nested HashMaps (see Values)
    private final List<Registration> registrations = new ArrayList<>();

    private FirebaseDatabase(Object root) {
        this.root = root;
    }

    public static synchronized FirebaseDatabase getInstance() {
        if (instance == null) instance = new FirebaseDatabase(load());
        return instance;
    }

    public DatabaseReference getReference() {
        return new DatabaseReference(this, Collections.emptyList());
    }

    public DatabaseReference getReference(String path) {
        return new DatabaseReference(this, Values.split(path));
    }

    private static Object load() {
        InputStream in = FirebaseDatabase.class.getResourceAsStream("/firebase-data.json");
        if (in == null && Thread.currentThread().getContextClassLoader() != null)
            in = Thread.currentThread().getContextClassLoader().getResourceAsStream("firebase-data.json");
        if (in == null) return null;
        try (InputStream s = in) {
            ByteArrayOutputStream bytes = new ByteArrayOutputStream();
            byte[] buf = new byte[8192];
            for (int n; (n = s.read(buf)) > 0; ) bytes.write(buf, 0, n);
            String text = new String(bytes.toByteArray(), StandardCharsets.UTF_8);
            if (text.trim().isEmpty()) return null;
            return Values.normalize(Values.fromJson(new JSONTokener(text).nextValue()));
        } catch (IOException | JSONException e) {
            throw new DatabaseException("Cannot read firebase-data.json: " + e.getMessage());
        }
    }

    // ---------------------------------------------------------------- used by Query / DatabaseReference

    synchronized Object read(List<String> path) {
        return Values.at(root, path);
    }

    void write(List<String> path, Object value) {
        Object normalized = Values.normalize(value); // outside the lock: this calls the caller's getters
        List<Runnable> childEvents = new ArrayList<>();
        List<Runnable> valueEvents = new ArrayList<>();
        synchronized (this) {
            root = Values.put(root, path, 0, normalized);
            // Recompute every affected listener now, so that diffs are against the state before this write.
            for (Registration r : registrations) {
                if (r.kind == Registration.SINGLE || !related(path, r.query.path)) continue;
                DataSnapshot now = r.query.snapshot();
                if (r.kind == Registration.CHILD) {
                    Runnable events = childEvents(r, r.last, now);
                    if (events != null) childEvents.add(events);
                } else if (!DataSnapshot.same(r.last, now)) {
                    valueEvents.add(() -> {
                        if (r.active) ((ValueEventListener) r.listener).onDataChange(now);
                    });
                }
                r.last = now;
            }
        }
        // Child events of a write arrive before its value events.
        for (Runnable e : childEvents) post(e);
        for (Runnable e : valueEvents) post(e);
    }

    void addValueListener(Query query, ValueEventListener l, boolean single) {
        Registration r = register(query, l, single ? Registration.SINGLE : Registration.VALUE);
        DataSnapshot initial = r.last;
        post(() -> {
            if (!r.active) return;
            if (single) unregister(r);
            l.onDataChange(initial);
        });
    }

    void addChildListener(Query query, ChildEventListener l) {
        Registration r = register(query, l, Registration.CHILD);
        Runnable events = childEvents(r, null, r.last); // onChildAdded for every current child
        if (events != null) post(events);
    }

    synchronized void removeListener(Object listener) {
        for (Registration r : registrations) if (r.listener == listener) r.active = false;
        registrations.removeIf(r -> !r.active);
    }

    private synchronized Registration register(Query query, Object listener, int kind) {
        if (listener == null) throw new NullPointerException("listener must not be null");
        Registration r = new Registration(query, listener, kind);
        r.last = query.snapshot();
        registrations.add(r);
        return r;
    }

    private synchronized void unregister(Registration r) {
        r.active = false;
        registrations.remove(r);
    }

    // All callbacks go through the main looper, like the real client; never synchronously.
    private void post(Runnable r) {
        new Handler(Looper.getMainLooper()).post(r);
    }

    private static boolean related(List<String> a, List<String> b) {
        int n = Math.min(a.size(), b.size());
        return a.subList(0, n).equals(b.subList(0, n));
    }

    /**
     * Child events turning {@code before} (null = nothing) into {@code after}, as one runnable; null if none.
     * Each event is consistent with a list that has applied the previous events: removals first, then the
     * new order is walked, so every previousChildName is already in place. Children outside a longest run
     * that kept its relative order are reported as moved.
     */
    private static Runnable childEvents(Registration r, DataSnapshot before, DataSnapshot after) {
        Map<String, Object> oldChildren = before == null ? Collections.emptyMap() : before.children();
        Map<String, Object> newChildren = after.children();
        List<Consumer<ChildEventListener>> events = new ArrayList<>();
        for (String key : oldChildren.keySet()) {
            if (!newChildren.containsKey(key)) {
                DataSnapshot gone = before.childSnapshot(key);
                events.add(l -> l.onChildRemoved(gone));
            }
        }
        Set<String> stable = stableKeys(new ArrayList<>(oldChildren.keySet()), new ArrayList<>(newChildren.keySet()));
        String previous = null;
        for (String key : newChildren.keySet()) {
            DataSnapshot s = after.childSnapshot(key);
            String prev = previous;
            if (!oldChildren.containsKey(key)) {
                events.add(l -> l.onChildAdded(s, prev));
            } else {
                if (!stable.contains(key)) events.add(l -> l.onChildMoved(s, prev));
                if (!oldChildren.get(key).equals(newChildren.get(key))) events.add(l -> l.onChildChanged(s, prev));
            }
            previous = key;
        }
        if (events.isEmpty()) return null;
        ChildEventListener listener = (ChildEventListener) r.listener;
        return () -> {
            for (Consumer<ChildEventListener> e : events) if (r.active) e.accept(listener);
        };
    }

    /** Keys present in both lists forming a longest subsequence whose relative order did not change. */
    private static Set<String> stableKeys(List<String> oldKeys, List<String> newKeys) {
        Map<String, Integer> oldIndex = new HashMap<>();
        for (int i = 0; i < oldKeys.size(); i++) oldIndex.put(oldKeys.get(i), i);
        List<String> common = new ArrayList<>();
        for (String k : newKeys) if (oldIndex.containsKey(k)) common.add(k);
        int n = common.size();
        int[] length = new int[n], back = new int[n];
        int best = -1;
        for (int i = 0; i < n; i++) {
            length[i] = 1;
            back[i] = -1;
            for (int j = 0; j < i; j++) {
                if (oldIndex.get(common.get(j)) < oldIndex.get(common.get(i)) && length[j] + 1 > length[i]) {
                    length[i] = length[j] + 1;
                    back[i] = j;
                }
            }
            if (best < 0 || length[i] > length[best]) best = i;
        }
        Set<String> stable = new HashSet<>();
        for (int i = best; i >= 0; i = back[i]) stable.add(common.get(i));
        return stable;
    }

    private static final class Registration {
        static final int VALUE = 0, SINGLE = 1, CHILD = 2;
        final Query query;
        final Object listener;
        final int kind;
        volatile boolean active = true; // checked when a posted callback runs
        DataSnapshot last; // the result last reported (or being reported) to the listener

        Registration(Query query, Object listener, int kind) {
            this.query = query;
            this.listener = listener;
            this.kind = kind;
        }
    }
}
