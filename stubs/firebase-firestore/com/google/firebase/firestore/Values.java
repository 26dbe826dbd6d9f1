// Stand-in helper for Cloud Firestore (com.google.firebase:firebase-firestore), not part of its API:
// how the in-memory Firestore stores, copies, compares and looks up field values.
package com.google.firebase.firestore;

import com.google.firebase.Timestamp;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

/**
 * Stored values are normalized on write, the way Firestore encodes them: Byte/Short/Integer/Long
 * become Long, Float/Double become Double, an enum becomes its name(), a Date becomes a
 * {@link Timestamp}, Lists and Maps are copied (so later changes to the caller's objects do not
 * reach the store), and any other object is written as a map of its bean properties.
 * Stored objects are never changed afterwards; readers get copies.
 */
final class Values {
    /** Marks a field that is absent (as opposed to present with a null value). */
    static final Object MISSING = new Object();

    private Values() {
    }

    // ---------------------------------------------------------------------------------- writing

    /** A normalized copy of a whole document given to add()/set(). */
    static Map<String, Object> normalizeDocument(Object data) {
        if (data == null) {
            throw new IllegalArgumentException("Provided data must not be null.");
        }
        Object normalized = normalize(data, "", false);
        if (!(normalized instanceof Map)) {
            throw new IllegalArgumentException(
                    "Invalid data. Data must be a Map<String, Object> or a suitable POJO object, but it was of type: "
                            + data.getClass().getName());
        }
        @SuppressWarnings("unchecked")
        Map<String, Object> map = (Map<String, Object>) normalized;
        return map;
    }

    static Object normalize(Object value, String path, boolean insideArray) {
        if (value == null || value instanceof Boolean || value instanceof String
                || value instanceof Timestamp || value instanceof DocumentReference || value instanceof FieldValue) {
            return value;
        }
        if (value instanceof Integer || value instanceof Long || value instanceof Short || value instanceof Byte) {
            return ((Number) value).longValue();
        }
        if (value instanceof Double || value instanceof Float) {
            return ((Number) value).doubleValue();
        }
        if (value instanceof Character) {
            throw invalid(path, "Characters are not supported, please use Strings");
        }
        if (value instanceof Date) {
            return new Timestamp((Date) value);
        }
        if (value instanceof Enum) {
            return ((Enum<?>) value).name();
        }
        if (value instanceof List) {
            if (insideArray) {
                throw invalid(path, "Nested arrays are not supported");
            }
            List<?> list = (List<?>) value;
            ArrayList<Object> copy = new ArrayList<>(list.size());
            int i = 0;
            for (Object element : list) {
                copy.add(normalize(element, path + "[" + i++ + "]", true));
            }
            return copy;
        }
        if (value instanceof Collection) {
            throw invalid(path, "Serializing Collections is not supported, please use Lists instead");
        }
        if (value.getClass().isArray()) {
            throw invalid(path, "Serializing Arrays is not supported, please use Lists instead");
        }
        if (value instanceof Map) {
            Map<?, ?> map = (Map<?, ?>) value;
            LinkedHashMap<String, Object> copy = new LinkedHashMap<>();
            for (Map.Entry<?, ?> entry : map.entrySet()) {
                if (!(entry.getKey() instanceof String)) {
                    throw invalid(path, "Maps with non-string keys are not supported");
                }
                String key = (String) entry.getKey();
                copy.put(key, normalize(entry.getValue(), path.isEmpty() ? key : path + "." + key, false));
            }
            return copy;
        }
        if (value instanceof Number) {
            throw invalid(path, "Numbers of type " + value.getClass().getSimpleName() + " are not supported");
        }
        // Any other object is written as its bean properties.
        Map<String, Object> properties = BeanMapper.serialize(value, path);
        LinkedHashMap<String, Object> copy = new LinkedHashMap<>();
        for (Map.Entry<String, Object> entry : properties.entrySet()) {
            String key = entry.getKey();
            copy.put(key, normalize(entry.getValue(), path.isEmpty() ? key : path + "." + key, false));
        }
        return copy;
    }

    private static IllegalArgumentException invalid(String path, String why) {
        return new IllegalArgumentException("Invalid data. " + why
                + (path.isEmpty() ? "" : " (found in field " + path + ")"));
    }

    // ---------------------------------------------------------------------------------- reading

    /** A copy a caller may keep and change: Lists and Maps are copied all the way down. */
    static Object deepCopy(Object value) {
        if (value instanceof List) {
            List<?> list = (List<?>) value;
            ArrayList<Object> copy = new ArrayList<>(list.size());
            for (Object element : list) {
                copy.add(deepCopy(element));
            }
            return copy;
        }
        if (value instanceof Map) {
            Map<?, ?> map = (Map<?, ?>) value;
            java.util.HashMap<String, Object> copy = new java.util.HashMap<>();
            for (Map.Entry<?, ?> entry : map.entrySet()) {
                copy.put((String) entry.getKey(), deepCopy(entry.getValue()));
            }
            return copy;
        }
        return value;
    }

    /**
     * The value at a field path ("a" or "a.b.c" into nested maps), or {@link #MISSING}.
     */
    static Object getField(Map<String, Object> data, String fieldPath) {
        if (data == null) {
            return MISSING;
        }
        if (data.containsKey(fieldPath)) {
            return data.get(fieldPath);
        }
        String[] segments = fieldPath.split("\\.", -1);
        Object current = data;
        for (String segment : segments) {
            if (!(current instanceof Map)) {
                return MISSING;
            }
            Map<?, ?> map = (Map<?, ?>) current;
            if (!map.containsKey(segment)) {
                return MISSING;
            }
            current = map.get(segment);
        }
        return current;
    }

    static void checkFieldPath(String fieldPath) {
        if (fieldPath == null || fieldPath.isEmpty()) {
            throw new IllegalArgumentException("Invalid field path. Provided path must not be empty.");
        }
        for (String segment : fieldPath.split("\\.", -1)) {
            if (segment.isEmpty()) {
                throw new IllegalArgumentException("Invalid field path (" + fieldPath
                        + "). Paths must not start or end with '.' or contain '..'");
            }
        }
    }

    /**
     * A copy of {@code data} with the value at a dotted field path replaced; the maps along the
     * path are copied (or created), everything else is shared.
     */
    static Map<String, Object> withField(Map<String, Object> data, String fieldPath, Object value) {
        String[] segments = fieldPath.split("\\.", -1);
        return withField(data, segments, 0, value);
    }

    @SuppressWarnings("unchecked")
    private static Map<String, Object> withField(Map<String, Object> data, String[] segments, int index, Object value) {
        LinkedHashMap<String, Object> copy = data == null ? new LinkedHashMap<>() : new LinkedHashMap<>(data);
        String key = segments[index];
        if (index == segments.length - 1) {
            copy.put(key, value);
        } else {
            Object child = copy.get(key);
            Map<String, Object> childMap = child instanceof Map ? (Map<String, Object>) child : null;
            copy.put(key, withField(childMap, segments, index + 1, value));
        }
        return copy;
    }

    // ------------------------------------------------------------------------------- comparing

    private static int typeOrder(Object value) {
        if (value == null) return 0;
        if (value instanceof Boolean) return 1;
        if (value instanceof Number) return 2;
        if (value instanceof Timestamp) return 3;
        if (value instanceof String) return 4;
        if (value instanceof DocumentReference) return 6;
        if (value instanceof List) return 8;
        if (value instanceof Map) return 9;
        return 10;
    }

    /**
     * Firestore's ordering of values: null, booleans, numbers (integers and doubles compared by
     * value, NaN first), timestamps, strings (by code point), references, arrays, maps.
     */
    static int compare(Object a, Object b) {
        int ta = typeOrder(a);
        int tb = typeOrder(b);
        if (ta != tb) {
            return Integer.compare(ta, tb);
        }
        switch (ta) {
            case 0:
                return 0;
            case 1:
                return Boolean.compare((Boolean) a, (Boolean) b);
            case 2:
                return compareNumbers((Number) a, (Number) b);
            case 3:
                return ((Timestamp) a).compareTo((Timestamp) b);
            case 4:
                return compareStrings((String) a, (String) b);
            case 6:
                return comparePaths(((DocumentReference) a).path, ((DocumentReference) b).path);
            case 8: {
                List<?> la = (List<?>) a;
                List<?> lb = (List<?>) b;
                int n = Math.min(la.size(), lb.size());
                for (int i = 0; i < n; i++) {
                    int c = compare(la.get(i), lb.get(i));
                    if (c != 0) return c;
                }
                return Integer.compare(la.size(), lb.size());
            }
            case 9: {
                TreeMap<String, Object> ma = sorted((Map<?, ?>) a);
                TreeMap<String, Object> mb = sorted((Map<?, ?>) b);
                java.util.Iterator<Map.Entry<String, Object>> ia = ma.entrySet().iterator();
                java.util.Iterator<Map.Entry<String, Object>> ib = mb.entrySet().iterator();
                while (ia.hasNext() && ib.hasNext()) {
                    Map.Entry<String, Object> ea = ia.next();
                    Map.Entry<String, Object> eb = ib.next();
                    int c = compareStrings(ea.getKey(), eb.getKey());
                    if (c != 0) return c;
                    c = compare(ea.getValue(), eb.getValue());
                    if (c != 0) return c;
                }
                return Boolean.compare(ia.hasNext(), ib.hasNext());
            }
            default:
                return compareStrings(String.valueOf(a), String.valueOf(b));
        }
    }

    private static TreeMap<String, Object> sorted(Map<?, ?> map) {
        TreeMap<String, Object> result = new TreeMap<>(Values::compareStrings);
        for (Map.Entry<?, ?> entry : map.entrySet()) {
            result.put((String) entry.getKey(), entry.getValue());
        }
        return result;
    }

    private static int compareNumbers(Number a, Number b) {
        if (a instanceof Long && b instanceof Long) {
            return Long.compare(a.longValue(), b.longValue());
        }
        double da = a.doubleValue();
        double db = b.doubleValue();
        boolean nanA = Double.isNaN(da);
        boolean nanB = Double.isNaN(db);
        if (nanA || nanB) {
            return nanA && nanB ? 0 : (nanA ? -1 : 1);
        }
        if (a instanceof Long && da == db) {
            // Exact comparison when a double and a large long round to the same double.
            return new java.math.BigDecimal(a.longValue()).compareTo(new java.math.BigDecimal(db));
        }
        if (b instanceof Long && da == db) {
            return new java.math.BigDecimal(da).compareTo(new java.math.BigDecimal(b.longValue()));
        }
        return da < db ? -1 : (da > db ? 1 : 0);
    }

    /** Compares by Unicode code point, which is the order of the strings' UTF-8 bytes. */
    static int compareStrings(String a, String b) {
        int i = 0;
        int j = 0;
        while (i < a.length() && j < b.length()) {
            int ca = a.codePointAt(i);
            int cb = b.codePointAt(j);
            if (ca != cb) {
                return Integer.compare(ca, cb);
            }
            i += Character.charCount(ca);
            j += Character.charCount(cb);
        }
        return Boolean.compare(i < a.length(), j < b.length());
    }

    /** Document paths are ordered segment by segment. */
    static int comparePaths(String a, String b) {
        String[] sa = a.split("/");
        String[] sb = b.split("/");
        int n = Math.min(sa.length, sb.length);
        for (int i = 0; i < n; i++) {
            int c = compareStrings(sa[i], sb[i]);
            if (c != 0) return c;
        }
        return Integer.compare(sa.length, sb.length);
    }

    /** Firestore equality: same type and equal by {@link #compare} (so 1 equals 1.0). */
    static boolean valueEquals(Object a, Object b) {
        return typeOrder(a) == typeOrder(b) && compare(a, b) == 0;
    }

    /** Whether two stored documents hold the same data. */
    static boolean sameData(Map<String, Object> a, Map<String, Object> b) {
        if (a == b) return true;
        if (a == null || b == null) return false;
        return strictlyEqual(a, b);
    }

    /** Like valueEquals but an integer never equals a double (a change of type is a change). */
    private static boolean strictlyEqual(Object a, Object b) {
        if (a instanceof Map && b instanceof Map) {
            Map<?, ?> ma = (Map<?, ?>) a;
            Map<?, ?> mb = (Map<?, ?>) b;
            if (ma.size() != mb.size()) return false;
            for (Map.Entry<?, ?> entry : ma.entrySet()) {
                if (!mb.containsKey(entry.getKey()) || !strictlyEqual(entry.getValue(), mb.get(entry.getKey()))) {
                    return false;
                }
            }
            return true;
        }
        if (a instanceof List && b instanceof List) {
            List<?> la = (List<?>) a;
            List<?> lb = (List<?>) b;
            if (la.size() != lb.size()) return false;
            for (int i = 0; i < la.size(); i++) {
                if (!strictlyEqual(la.get(i), lb.get(i))) return false;
            }
            return true;
        }
        return java.util.Objects.equals(a, b);
    }
}
