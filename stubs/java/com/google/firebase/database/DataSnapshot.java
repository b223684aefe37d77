// Stand-in for the Firebase Realtime Database client class DataSnapshot: an immutable copy of the data
// at a location (or the kept children of a query), taken when the snapshot was made.
package com.google.firebase.database;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;
import java.util.Objects;

public class DataSnapshot {
    private final DatabaseReference ref;
    private final Object value; // null, a leaf, or a map whose iteration order is the children order

    DataSnapshot(DatabaseReference ref, Object value) {
        this.ref = ref;
        this.value = value;
    }

    public String getKey() {
        return ref.getKey();
    }

    public Object getValue() {
        return Values.deepCopy(value);
    }

    @SuppressWarnings("unchecked")
    public <T> T getValue(Class<T> valueType) {
        return (T) Values.convert(value, valueType);
    }

    public Iterable<DataSnapshot> getChildren() {
        List<DataSnapshot> out = new ArrayList<>();
        for (String key : children().keySet()) out.add(childSnapshot(key));
        return out;
    }

    public long getChildrenCount() {
        return children().size();
    }

    public boolean exists() {
        return value != null;
    }

    public DatabaseReference getRef() {
        return ref;
    }

    public boolean hasChild(String path) {
        return child(path).exists();
    }

    public DataSnapshot child(String path) {
        return new DataSnapshot(ref.child(path), Values.sortedByKey(Values.at(value, Values.split(path))));
    }

    @Override
    public String toString() {
        return "DataSnapshot { key = " + getKey() + ", value = " + value + " }";
    }

    @SuppressWarnings("unchecked")
    Map<String, Object> children() {
        return value instanceof Map ? (Map<String, Object>) value : Collections.emptyMap();
    }

    DataSnapshot childSnapshot(String key) {
        return new DataSnapshot(ref.child(key), Values.sortedByKey(children().get(key)));
    }

    /** Same data, including the order of the children. */
    static boolean same(DataSnapshot a, DataSnapshot b) {
        return Objects.equals(a.value, b.value)
                && new ArrayList<>(a.children().keySet()).equals(new ArrayList<>(b.children().keySet()));
    }
}
