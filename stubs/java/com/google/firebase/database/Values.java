// Helper of the in-memory stand-in for the Firebase Realtime Database client (no Firebase counterpart):
// paths, the stored tree (String / Long / Double / Boolean / HashMap), Java <-> tree mapping, ordering.
package com.google.firebase.database;

import java.lang.reflect.Array;
import java.lang.reflect.Constructor;
import java.lang.reflect.Field;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.lang.reflect.Modifier;
import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;
import java.lang.reflect.TypeVariable;
import java.lang.reflect.WildcardType;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.Set;
import org.json.JSONArray;
import org.json.JSONObject;

final class Values {
    private Values() {}

    static List<String> split(String path) {
        List<String> out = new ArrayList<>();
        for (String s : path.split("/")) if (!s.isEmpty()) out.add(s);
        return Collections.unmodifiableList(out);
    }

    // ---------------------------------------------------------------- tree access

    static Object at(Object node, List<String> path) {
        for (String seg : path) {
            if (!(node instanceof Map)) return null;
            node = ((Map<?, ?>) node).get(seg);
        }
        return node;
    }

    /** Writes value (already normalized; null deletes) below node and returns the new node. */
    @SuppressWarnings("unchecked")
    static Object put(Object node, List<String> path, int i, Object value) {
        if (i == path.size()) return value;
        if (!(node instanceof Map)) {
            if (value == null) return node; // deleting below a leaf or nothing: no change
            node = new HashMap<String, Object>(); // a leaf in the way is replaced
        }
        Map<String, Object> m = (Map<String, Object>) node;
        String seg = path.get(i);
        Object child = put(m.get(seg), path, i + 1, value);
        if (child == null) m.remove(seg); else m.put(seg, child);
        return m.isEmpty() ? null : m; // the server never keeps empty objects
    }

    static Object deepCopy(Object v) {
        if (!(v instanceof Map)) return v;
        Map<String, Object> out = new HashMap<>();
        for (Map.Entry<?, ?> e : ((Map<?, ?>) v).entrySet()) out.put((String) e.getKey(), deepCopy(e.getValue()));
        return out;
    }

    /** Shallow copy of a map ordered by key (children order); other values unchanged. */
    static Object sortedByKey(Object v) {
        if (!(v instanceof Map)) return v;
        List<String> keys = new ArrayList<>();
        for (Object k : ((Map<?, ?>) v).keySet()) keys.add((String) k);
        keys.sort(KEY_ORDER);
        Map<String, Object> out = new LinkedHashMap<>();
        for (String k : keys) out.put(k, ((Map<?, ?>) v).get(k));
        return out;
    }

    // ---------------------------------------------------------------- JSON / Java -> tree

    static Object fromJson(Object json) {
        if (json == null || json == JSONObject.NULL) return null;
        Map<String, Object> out = new HashMap<>();
        if (json instanceof JSONObject) {
            JSONObject o = (JSONObject) json;
            for (Iterator<String> it = o.keys(); it.hasNext(); ) {
                String k = it.next();
                out.put(k, fromJson(o.opt(k)));
            }
            return out;
        }
        if (json instanceof JSONArray) {
            JSONArray a = (JSONArray) json;
            for (int i = 0; i < a.length(); i++) out.put(String.valueOf(i), fromJson(a.opt(i)));
            return out;
        }
        return json;
    }

    /** Converts a Java value to its stored form; null means "no value". Always returns fresh maps. */
    static Object normalize(Object v) {
        if (v == null || v instanceof String || v instanceof Boolean) return v;
        if (v instanceof Number) return number((Number) v);
        // A Character is stored as a one-letter String here, while the Firebase client rejects
        // Characters and asks for Strings.
        if (v instanceof Character) return v.toString();
        if (v instanceof Enum) return ((Enum<?>) v).name();
        Map<String, Object> out = new HashMap<>();
        if (v instanceof Map) {
            // Keys that are not Strings are turned into text here, while the Firebase client
            // rejects maps with non-string keys.
            for (Map.Entry<?, ?> e : ((Map<?, ?>) v).entrySet()) putIfPresent(out, String.valueOf(e.getKey()), e.getValue());
        } else if (v instanceof Collection) {
            int i = 0;
            for (Object e : (Collection<?>) v) putIfPresent(out, String.valueOf(i++), e);
        } else if (v.getClass().isArray()) {
            for (int i = 0; i < Array.getLength(v); i++) putIfPresent(out, String.valueOf(i), Array.get(v, i));
        } else {
            beanToMap(v, out);
        }
        return out.isEmpty() ? null : out;
    }

    private static void putIfPresent(Map<String, Object> m, String key, Object raw) {
        Object v = normalize(raw);
        if (v != null) m.put(key, v);
    }

    static Object number(Number n) {
        if (n instanceof Integer || n instanceof Long || n instanceof Short || n instanceof Byte) return n.longValue();
        // A Float goes through its decimal string so that 4.5f stays 4.5 (and 0.1f becomes 0.1).
        double d = n instanceof Float ? Double.parseDouble(n.toString()) : n.doubleValue();
        if (d == Math.rint(d) && Math.abs(d) < 9.2e18) return (long) d;
        return d;
    }

    private static void beanToMap(Object bean, Map<String, Object> out) {
        Class<?> c = bean.getClass();
        Set<String> seen = new HashSet<>();
        try {
            for (Method m : c.getMethods()) {
                String prop = getterProperty(m);
                if (prop == null || !seen.add(prop)) continue;
                accessible(m);
                putIfPresent(out, prop, m.invoke(bean));
            }
            for (Field f : c.getFields()) {
                if (Modifier.isStatic(f.getModifiers()) || !seen.add(f.getName())) continue;
                accessible(f);
                putIfPresent(out, f.getName(), f.get(bean));
            }
        } catch (IllegalAccessException | InvocationTargetException e) {
            throw fail("Could not serialize object of class " + c.getName() + ": " + e, e);
        }
        if (seen.isEmpty()) throw new DatabaseException("No properties to serialize found on class " + c.getName());
    }

    private static String getterProperty(Method m) {
        if (Modifier.isStatic(m.getModifiers()) || m.getParameterTypes().length != 0 || m.getReturnType() == void.class
                || m.isBridge() || m.isSynthetic() || m.getDeclaringClass() == Object.class) return null;
        String n = m.getName();
        String rest = n.startsWith("get") ? n.substring(3) : n.startsWith("is") ? n.substring(2) : "";
        return rest.isEmpty() ? null : decapitalize(rest);
    }

    private static String decapitalize(String s) {
        return Character.toLowerCase(s.charAt(0)) + s.substring(1);
    }

    private static void accessible(java.lang.reflect.AccessibleObject o) {
        try {
            o.setAccessible(true); // needed for public members of non-public classes
        } catch (RuntimeException ignored) {
            // e.g. JDK module restrictions: try the call anyway
        }
    }

    // ---------------------------------------------------------------- tree -> Java

    static Object convert(Object v, Type type) {
        if (v == null) return null;
        Class<?> c = rawClass(type);
        // An Object target gets the stored maps as they are, even for integer-keyed children; the
        // Firebase client returns a List when all keys are integers and more than half the slots
        // up to the largest key are filled.
        if (c == Object.class) return deepCopy(v);
        if (c == String.class || c == CharSequence.class) {
            if (v instanceof Map) throw cannot(v, c);
            // Any leaf, such as a number or a boolean, becomes its text here, while the Firebase
            // client throws when a value that is not a String is read as String.
            return String.valueOf(v);
        }
        if (c == Boolean.class || c == boolean.class) {
            if (v instanceof Boolean) return v;
            throw cannot(v, c);
        }
        if (c.isPrimitive() || Number.class.isAssignableFrom(c)) {
            if (!(v instanceof Number)) throw cannot(v, c);
            return toNumber((Number) v, c);
        }
        if (Map.class.isAssignableFrom(c)) {
            if (!(v instanceof Map)) throw cannot(v, c);
            @SuppressWarnings("unchecked")
            Map<String, Object> out = c.isAssignableFrom(HashMap.class) ? new HashMap<>() : (Map<String, Object>) newInstance(c);
            Type valueType = typeArg(type, 1);
            for (Map.Entry<?, ?> e : ((Map<?, ?>) v).entrySet()) out.put((String) e.getKey(), convert(e.getValue(), valueType));
            return out;
        }
        if (Collection.class.isAssignableFrom(c)) {
            if (!(v instanceof Map)) throw cannot(v, c);
            @SuppressWarnings("unchecked")
            Collection<Object> out = c.isAssignableFrom(ArrayList.class) ? new ArrayList<>()
                    : c.isAssignableFrom(HashSet.class) ? new HashSet<>() : (Collection<Object>) newInstance(c);
            Type elementType = typeArg(type, 0);
            for (Object e : ((Map<?, ?>) sortedByKey(v)).values()) out.add(convert(e, elementType));
            return out;
        }
        if (c.isEnum() && v instanceof String) {
            for (Object constant : c.getEnumConstants()) if (((Enum<?>) constant).name().equals(v)) return constant;
            throw new DatabaseException("Could not find enum value of " + c.getName() + " for value \"" + v + "\"");
        }
        if (v instanceof Map && !c.isInterface() && !c.isArray()) return toBean((Map<?, ?>) v, c);
        throw cannot(v, c);
    }

    private static Object toNumber(Number n, Class<?> c) {
        if (c == Long.class || c == long.class) return n.longValue();
        if (c == Integer.class || c == int.class) {
            if (n instanceof Long && n.longValue() != n.intValue())
                throw new DatabaseException("Numeric value out of 32-bit integer range: " + n);
            return n.intValue();
        }
        if (c == Double.class || c == double.class) return n.doubleValue();
        if (c == Float.class || c == float.class) return n.floatValue();
        if (c == Short.class || c == short.class) return n.shortValue();
        if (c == Byte.class || c == byte.class) return n.byteValue();
        if (c == Number.class) return n;
        throw cannot(n, c);
    }

    private static Object toBean(Map<?, ?> m, Class<?> c) {
        Object bean = newInstance(c);
        for (Map.Entry<?, ?> e : m.entrySet()) {
            String key = (String) e.getKey();
            try {
                Method setter = findSetter(c, key);
                if (setter != null) {
                    accessible(setter);
                    setter.invoke(bean, convert(e.getValue(), setter.getGenericParameterTypes()[0]));
                    continue;
                }
                Field f = findField(c, key);
                if (f != null) {
                    accessible(f);
                    f.set(bean, convert(e.getValue(), f.getGenericType()));
                } // unknown keys are ignored
            } catch (DatabaseException ex) {
                throw fail(ex.getMessage() + " (property '" + key + "' of " + c.getName() + ")", ex);
            } catch (IllegalAccessException | InvocationTargetException ex) {
                throw fail("Could not set property '" + key + "' of " + c.getName() + ": " + ex, ex);
            }
        }
        return bean;
    }

    private static Method findSetter(Class<?> c, String key) {
        for (Class<?> k = c; k != null && k != Object.class; k = k.getSuperclass()) {
            for (Method m : k.getDeclaredMethods()) {
                String n = m.getName();
                if (n.length() > 3 && n.startsWith("set") && m.getParameterTypes().length == 1 && !m.isBridge()
                        && !Modifier.isStatic(m.getModifiers()) && decapitalize(n.substring(3)).equals(key)) return m;
            }
        }
        return null;
    }

    private static Field findField(Class<?> c, String key) {
        for (Class<?> k = c; k != null && k != Object.class; k = k.getSuperclass()) {
            for (Field f : k.getDeclaredFields()) {
                int mod = f.getModifiers();
                if (f.getName().equals(key) && !Modifier.isStatic(mod) && !Modifier.isFinal(mod)) return f;
            }
        }
        return null;
    }

    private static Object newInstance(Class<?> c) {
        try {
            Constructor<?> k = c.getDeclaredConstructor();
            accessible(k);
            return k.newInstance();
        } catch (NoSuchMethodException e) {
            throw fail("Class " + c.getName() + " does not define a no-argument constructor", e);
        } catch (ReflectiveOperationException e) {
            throw fail("Could not create an instance of " + c.getName() + ": " + e, e);
        }
    }

    private static Class<?> rawClass(Type t) {
        if (t instanceof Class) return (Class<?>) t;
        if (t instanceof ParameterizedType) return rawClass(((ParameterizedType) t).getRawType());
        if (t instanceof WildcardType) return rawClass(((WildcardType) t).getUpperBounds()[0]);
        if (t instanceof TypeVariable) return rawClass(((TypeVariable<?>) t).getBounds()[0]);
        return Object.class;
    }

    private static Type typeArg(Type t, int i) {
        if (t instanceof ParameterizedType) {
            Type[] args = ((ParameterizedType) t).getActualTypeArguments();
            if (i < args.length) return args[i];
        }
        return Object.class;
    }

    private static DatabaseException cannot(Object v, Class<?> c) {
        return new DatabaseException("Failed to convert a value of type " + v.getClass().getName() + " (" + v + ") to " + c.getName());
    }

    private static DatabaseException fail(String message, Throwable cause) {
        DatabaseException e = new DatabaseException(message);
        e.initCause(cause);
        return e;
    }

    // ---------------------------------------------------------------- ordering and comparison

    /** Keys that are 32-bit integers first, numerically; then the others lexicographically. */
    static final Comparator<String> KEY_ORDER = (a, b) -> {
        Integer x = intKey(a), y = intKey(b);
        int r = x != null && y != null ? Integer.compare(x, y) : x != null ? -1 : y != null ? 1 : 0;
        return r != 0 ? r : a.compareTo(b);
    };

    private static Integer intKey(String k) {
        if (k.isEmpty() || k.length() > 11 || !k.matches("-?(0|[1-9][0-9]*)")) return null;
        long v = Long.parseLong(k);
        return v == (int) v ? (int) v : null;
    }

    /** orderByChild order: missing, false, true, numbers, strings, maps. */
    static int compareValues(Object a, Object b) {
        int r = Integer.compare(rank(a), rank(b));
        if (r != 0) return r;
        if (a instanceof Number) return compareNumbers((Number) a, (Number) b);
        if (a instanceof String) return ((String) a).compareTo((String) b);
        return 0;
    }

    private static int rank(Object v) {
        if (v == null) return 0;
        if (v instanceof Boolean) return (Boolean) v ? 2 : 1;
        if (v instanceof Number) return 3;
        if (v instanceof String) return 4;
        return 5;
    }

    private static int compareNumbers(Number a, Number b) {
        if (a instanceof Long && b instanceof Long) return Long.compare(a.longValue(), b.longValue());
        return Double.compare(a.doubleValue(), b.doubleValue());
    }

    /** equalTo semantics: numbers numerically, otherwise plain equality (a String never equals a number). */
    static boolean sameValue(Object a, Object b) {
        if (a instanceof Number && b instanceof Number) return a.equals(b) || ((Number) a).doubleValue() == ((Number) b).doubleValue();
        return Objects.equals(a, b);
    }
}
