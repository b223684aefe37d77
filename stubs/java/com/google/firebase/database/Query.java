// Stand-in for the Firebase Realtime Database client class Query: an immutable view of a location,
// optionally ordered by a child path, filtered with equalTo and limited with limitToFirst or limitToLast.
package com.google.firebase.database;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Objects;

public class Query {
    final FirebaseDatabase db;
    final List<String> path;
    private final List<String> orderBy; // null: order by key
    private final boolean hasEqual;
    private final Object equalValue;
    private final int limit; // 0: no limit; below 0: the last -limit children

    Query(FirebaseDatabase db, List<String> path, List<String> orderBy, boolean hasEqual, Object equalValue, int limit) {
        this.db = db;
        this.path = path;
        this.orderBy = orderBy;
        this.hasEqual = hasEqual;
        this.equalValue = equalValue;
        this.limit = limit;
    }

    /**
     * A second orderByChild call simply replaces the first here, while the Firebase client throws
     * IllegalArgumentException when orderBy calls are combined.
     */
    public Query orderByChild(String path) {
        Objects.requireNonNull(path, "path must not be null");
        return new Query(db, this.path, Values.split(path), hasEqual, equalValue, limit);
    }

    public Query equalTo(String value) {
        return new Query(db, path, orderBy, true, value, limit);
    }

    public Query equalTo(double value) {
        return new Query(db, path, orderBy, true, value, limit);
    }

    public Query equalTo(boolean value) {
        return new Query(db, path, orderBy, true, value, limit);
    }

    /**
     * limitToFirst and limitToLast replace any limit set earlier, while the Firebase client throws
     * IllegalArgumentException when the query already has a limit.
     */
    public Query limitToFirst(int limit) {
        if (limit <= 0) throw new IllegalArgumentException("Limit must be a positive integer!");
        return new Query(db, path, orderBy, hasEqual, equalValue, limit);
    }

    public Query limitToLast(int limit) {
        if (limit <= 0) throw new IllegalArgumentException("Limit must be a positive integer!");
        return new Query(db, path, orderBy, hasEqual, equalValue, -limit);
    }

    public ValueEventListener addValueEventListener(ValueEventListener listener) {
        db.addValueListener(this, listener, false);
        return listener;
    }

    public void addListenerForSingleValueEvent(ValueEventListener listener) {
        db.addValueListener(this, listener, true);
    }

    public ChildEventListener addChildEventListener(ChildEventListener listener) {
        db.addChildListener(this, listener);
        return listener;
    }

    /**
     * Removes the listener's registrations on every query and does nothing for null, whereas the
     * Firebase client throws NullPointerException for a null listener.
     */
    public void removeEventListener(ValueEventListener listener) {
        db.removeListener(listener);
    }

    public void removeEventListener(ChildEventListener listener) {
        db.removeListener(listener);
    }

    public DatabaseReference getRef() {
        return new DatabaseReference(db, path);
    }

    public void keepSynced(boolean keepSynced) {
        // nothing to do: everything is local
    }

    /** The current result of this query. */
    DataSnapshot snapshot() {
        Object node = db.read(path);
        DatabaseReference ref = getRef();
        if (orderBy == null && !hasEqual && limit == 0) return new DataSnapshot(ref, Values.sortedByKey(Values.deepCopy(node)));
        if (!(node instanceof Map)) return new DataSnapshot(ref, null);
        List<Map.Entry<String, Object>> kept = new ArrayList<>();
        for (Map.Entry<?, ?> e : ((Map<?, ?>) node).entrySet()) {
            @SuppressWarnings("unchecked")
            Map.Entry<String, Object> entry = (Map.Entry<String, Object>) e;
            if (!hasEqual || Values.sameValue(orderValue(entry.getValue()), equalValue)) kept.add(entry);
        }
        Comparator<Map.Entry<String, Object>> byKey = (a, b) -> Values.KEY_ORDER.compare(a.getKey(), b.getKey());
        kept.sort(orderBy == null ? byKey
                : ((Comparator<Map.Entry<String, Object>>) (a, b) -> Values.compareValues(orderValue(a.getValue()), orderValue(b.getValue())))
                        .thenComparing(byKey));
        if (limit < 0) kept = kept.subList(Math.max(0, kept.size() + limit), kept.size());
        Map<String, Object> out = new LinkedHashMap<>();
        for (Map.Entry<String, Object> e : kept) {
            if (limit > 0 && out.size() == limit) break;
            out.put(e.getKey(), Values.deepCopy(e.getValue()));
        }
        return new DataSnapshot(ref, out.isEmpty() ? null : out);
    }

    // The value a child is ordered / filtered by: its value at the orderByChild path, or its own value.
    private Object orderValue(Object child) {
        return orderBy == null ? child : Values.at(child, orderBy);
    }

    @Override
    public boolean equals(Object o) {
        if (o == null || o.getClass() != getClass()) return false;
        Query q = (Query) o;
        return db == q.db && path.equals(q.path) && Objects.equals(orderBy, q.orderBy) && hasEqual == q.hasEqual
                && Objects.equals(equalValue, q.equalValue) && limit == q.limit;
    }

    @Override
    public int hashCode() {
        return Objects.hash(System.identityHashCode(db), path, orderBy, hasEqual, equalValue, limit);
    }
}
