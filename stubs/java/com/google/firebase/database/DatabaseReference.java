// Stand-in for the Firebase Realtime Database client class DatabaseReference: a location in the
// in-memory database, identified by its path segments.
package com.google.firebase.database;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Objects;

public class DatabaseReference extends Query {
    // Push keys: '-' + 8 chars of time + 11 chars of a global counter, in an ASCII-ascending alphabet,
    // so that keys from successive push() calls sort in creation order.
    private static final String PUSH_CHARS = "-0123456789ABCDEFGHIJKLMNOPQRSTUVWXYZ_abcdefghijklmnopqrstuvwxyz";
    private static long lastPushTime;
    private static long pushCounter;

    DatabaseReference(FirebaseDatabase db, List<String> path) {
        super(db, path, null, false, null, 0);
    }

    public DatabaseReference child(String path) {
        Objects.requireNonNull(path, "Can't pass null for argument 'pathString' in child()");
        List<String> p = new ArrayList<>(this.path);
        p.addAll(Values.split(path));
        return new DatabaseReference(db, Collections.unmodifiableList(p));
    }

    public DatabaseReference push() {
        return child(nextPushKey());
    }

    public String getKey() {
        return path.isEmpty() ? null : path.get(path.size() - 1);
    }

    public Task<Void> setValue(Object value) {
        db.write(path, value);
        return Tasks.forResult(null);
    }

    @Override
    public DatabaseReference getRef() {
        return this;
    }

    private static synchronized String nextPushKey() {
        lastPushTime = Math.max(lastPushTime, System.currentTimeMillis());
        return "-" + encode(lastPushTime, 8) + encode(pushCounter++, 11);
    }

    private static String encode(long n, int width) {
        char[] out = new char[width];
        for (int i = width - 1; i >= 0; i--, n >>>= 6) out[i] = PUSH_CHARS.charAt((int) (n & 63));
        return new String(out);
    }
}
