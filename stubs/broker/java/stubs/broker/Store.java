package stubs.broker;

import java.lang.reflect.Array;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.function.Predicate;

/**
 * The stand-in's data, in memory: the objects of each kind keyed by their key field, a change
 * stamp per kind, and the track points of the devices. Seeded from the data files at start.
 */
final class Store {

    private static final class Table {
        final Map<Object, Object> rows = new LinkedHashMap<>();
        long stamp;
    }

    private final Map<Kind, Table> tables = new LinkedHashMap<>();
    /**
     * Stamps start at the start time, so a program that cached an older stamp reloads.
     */
    private final long firstStamp = System.currentTimeMillis() / 1000;

    final Tracks tracks = new Tracks();

    private Table table(Kind kind) {
        return tables.computeIfAbsent(kind, k -> {
            Table table = new Table();
            table.stamp = firstStamp;
            return table;
        });
    }

    synchronized List<Object> list(Kind kind) {
        return new ArrayList<>(table(kind).rows.values());
    }

    synchronized List<Object> list(Kind kind, Predicate<Object> filter) {
        List<Object> rows = new ArrayList<>();
        for (Object row : table(kind).rows.values()) {
            if (filter.test(row)) {
                rows.add(row);
            }
        }
        return rows;
    }

    synchronized Object get(Kind kind, Object key) {
        return table(kind).rows.get(normalize(key));
    }

    synchronized long stamp(Kind kind) {
        return table(kind).stamp;
    }

    /**
     * Stores an object, replacing the one with the same key. A numeric key of 0 gets the next
     * free one.
     *
     * @return the key, as the object's field holds it
     */
    synchronized Object put(Object object) {
        Kind kind = Kind.of(object);
        if (kind == null) {
            throw new IllegalArgumentException("Nothing stores " + object.getClass().getName());
        }
        Table table = table(kind);
        Object key = normalize(Fields.get(object, kind.key));
        if (key instanceof Number && ((Number) key).longValue() == 0) {
            long next = 1;
            for (Object existing : table.rows.keySet()) {
                if (existing instanceof Number) {
                    next = Math.max(next, ((Number) existing).longValue() + 1);
                }
            }
            key = normalize(next);
            Fields.set(object, kind.key, next);
        }
        table.rows.put(key, object);
        table.stamp++;
        return Fields.get(object, kind.key);
    }

    synchronized boolean remove(Kind kind, Object key) {
        Table table = table(kind);
        boolean removed = table.rows.remove(normalize(key)) != null;
        if (removed) {
            table.stamp++;
        }
        return removed;
    }

    /**
     * Marks a kind changed after its objects were edited in place.
     */
    synchronized void touch(Kind kind) {
        table(kind).stamp++;
    }

    /**
     * Numeric keys are kept as Long, so an int id and a long id find the same row.
     */
    private static Object normalize(Object key) {
        return (key instanceof Number) ? (Object) Long.valueOf(((Number) key).longValue()) : key;
    }

    /**
     * A list as an array of the kind's class (empty lists too, so the program gets the type it
     * casts to).
     */
    static Object toArray(Kind kind, List<?> rows) {
        Class<?> type = kind.type();
        if (type == null) {
            return null;
        }
        Object array = Array.newInstance(type, rows.size());
        for (int i = 0; i < rows.size(); i++) {
            Array.set(array, i, rows.get(i));
        }
        return array;
    }
}
