package stubs.broker;

import gts.broker.BJSONMap;

import java.io.IOException;
import java.lang.reflect.Field;
import java.nio.charset.StandardCharsets;
import java.nio.file.DirectoryStream;
import java.nio.file.Files;
import java.nio.file.Path;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.TreeSet;

/**
 * Reads the data files into the store.
 *
 * <p>Every *.txt file holds sections. A section starts with "@" and a class of gts.broker
 * ("@devices.BDevice"), then a line of field names and one line per object, the values separated
 * by "|". Lines starting with "#" are comments. Values:
 * <ul>
 * <li>numbers and true/false; "d:2024-05-01 08:00:00" is a date as the server counts it
 * (seconds since 2000-01-01); "t:2025-06-02 11:40:00" a date on the track points' timeline, moved
 * with them (see Tracks.shiftToToday);</li>
 * <li>arrays: "1,2,3" (int[][] rows separated by ";"), String[] "a;b;c";</li>
 * <li>a BJSONMap: "key=value;key=value";</li>
 * <li>another object: "@SimpleClassName#key" (an object of any section, by its key field, or
 * by its line number in its section when its class has no such field);</li>
 * <li>"null", and an empty value for the field's default.</li>
 * </ul>
 * The section "@track" holds GPS points: deviceId|time|lat|lon|speed|azimuth|satellites|altitude,
 * optionally followed by |the sensor values by internal number, comma-separated, and then by
 * |the tracker's system state bits|its supply voltage in mV.
 */
final class DataFiles {

    private static final String DATE_PATTERN = "yyyy-MM-dd HH:mm:ss";

    private final Store store;
    private final Map<String, Object> references = new HashMap<>();
    private final List<Runnable> pendingReferences = new ArrayList<>();
    /** The int fields that hold "t:" dates, as {object, field}. */
    private final List<Object[]> trackDates = new ArrayList<>();

    DataFiles(Store store) {
        this.store = store;
    }

    void load(Path directory) throws IOException {
        TreeSet<Path> files = new TreeSet<>();
        try (DirectoryStream<Path> stream = Files.newDirectoryStream(directory, "*.txt")) {
            for (Path file : stream) {
                files.add(file);
            }
        }
        for (Path file : files) {
            loadFile(file);
        }
        for (Runnable reference : pendingReferences) {
            reference.run();
        }
        int shift = store.tracks.shiftToToday();
        for (Object[] date : trackDates) {
            try {
                ((Field) date[1]).setInt(date[0], ((Field) date[1]).getInt(date[0]) + shift);
            } catch (IllegalAccessException e) {
                throw new IllegalStateException(e);
            }
        }
    }

    private void loadFile(Path file) throws IOException {
        List<String> lines = Files.readAllLines(file, StandardCharsets.UTF_8);
        String section = null;
        String[] header = null;
        int row = 0;
        for (int n = 0; n < lines.size(); n++) {
            String line = lines.get(n).trim();
            if (line.isEmpty() || line.startsWith("#")) {
                continue;
            }
            if (line.startsWith("@")) {
                section = line.substring(1).trim();
                header = null;
                row = 0;
                continue;
            }
            if (section == null) {
                throw new IOException(file + ":" + (n + 1) + ": a line before the first section");
            }
            String[] values = line.split("\\|", -1);
            if (section.equals("track")) {
                readTrackPoint(file, n, values);
                continue;
            }
            if (header == null) {
                header = values;
                continue;
            }
            row++;
            try {
                readObject(section, header, values, row);
            } catch (ReflectiveOperationException | RuntimeException | ParseException e) {
                throw new IOException(file + ":" + (n + 1) + ": " + e, e);
            }
        }
    }

    private void readTrackPoint(Path file, int n, String[] values) throws IOException {
        try {
            store.tracks.add(Integer.parseInt(values[0].trim()), parseDate(values[1].trim()),
                    Double.parseDouble(values[2].trim()), Double.parseDouble(values[3].trim()),
                    Integer.parseInt(values[4].trim()), Integer.parseInt(values[5].trim()),
                    Integer.parseInt(values[6].trim()), Integer.parseInt(values[7].trim()),
                    values.length > 8 && !values[8].trim().isEmpty() ? values[8].trim() : null,
                    values.length > 9 ? Integer.parseInt(values[9].trim()) : 0,
                    values.length > 10 ? Integer.parseInt(values[10].trim()) : 0);
        } catch (RuntimeException | ParseException e) {
            throw new IOException(file + ":" + (n + 1) + ": " + e, e);
        }
    }

    private void readObject(String section, String[] header, String[] values, int row)
            throws ReflectiveOperationException, ParseException {
        Class<?> type = Class.forName("gts.broker." + section);
        Object object = Fields.newInstance(type);
        for (int i = 0; i < header.length && i < values.length; i++) {
            String name = header[i].trim();
            String text = values[i].trim();
            Field field = Fields.find(type, name);
            if (field == null) {
                throw new NoSuchFieldException(type.getName() + "." + name);
            }
            if (text.isEmpty()) {
                continue;
            }
            if (text.startsWith("@")) {
                String reference = text.substring(1);
                pendingReferences.add(() -> {
                    Object target = references.get(reference);
                    if (target == null) {
                        throw new IllegalStateException("No object " + reference);
                    }
                    try {
                        field.set(object, target);
                    } catch (IllegalAccessException e) {
                        throw new IllegalStateException(e);
                    }
                });
                continue;
            }
            if (text.startsWith("t:")) {
                trackDates.add(new Object[]{object, field});
                text = "d:" + text.substring(2);
            }
            field.set(object, parse(text, field.getType()));
        }
        Kind kind = Kind.of(object);
        Object key = (kind != null) ? Fields.get(object, kind.key) : Fields.get(object, "id");
        references.put(type.getSimpleName() + "#" + (key != null ? String.valueOf(key) : String.valueOf(row)), object);
        references.putIfAbsent(type.getSimpleName() + "#" + row, object);
        if (kind != null) {
            store.put(object);
        }
    }

    static Object parse(String text, Class<?> type) throws ParseException {
        if (text.equals("null")) {
            return null;
        }
        if (type == String.class) {
            return text;
        }
        if (type == int.class || type == Integer.class) {
            return text.startsWith("d:") ? parseDate(text.substring(2)) : Integer.parseInt(text);
        }
        if (type == long.class || type == Long.class) {
            return Long.parseLong(text);
        }
        if (type == short.class || type == Short.class) {
            return Short.parseShort(text);
        }
        if (type == byte.class || type == Byte.class) {
            return Byte.parseByte(text);
        }
        if (type == double.class || type == Double.class) {
            return Double.parseDouble(text);
        }
        if (type == float.class || type == Float.class) {
            return Float.parseFloat(text);
        }
        if (type == boolean.class || type == Boolean.class) {
            return text.equals("1") || Boolean.parseBoolean(text);
        }
        if (type == String[].class) {
            return text.split(";", -1);
        }
        if (type == int[].class) {
            String[] parts = text.split(",");
            int[] array = new int[parts.length];
            for (int i = 0; i < parts.length; i++) {
                array[i] = (Integer) parse(parts[i].trim(), int.class);
            }
            return array;
        }
        if (type == int[][].class) {
            String[] rows = text.split(";");
            int[][] array = new int[rows.length][];
            for (int i = 0; i < rows.length; i++) {
                array[i] = (int[]) parse(rows[i].trim(), int[].class);
            }
            return array;
        }
        if (type == double[].class) {
            String[] parts = text.split(",");
            double[] array = new double[parts.length];
            for (int i = 0; i < parts.length; i++) {
                array[i] = Double.parseDouble(parts[i].trim());
            }
            return array;
        }
        if (type == boolean[].class) {
            String[] parts = text.split(",");
            boolean[] array = new boolean[parts.length];
            for (int i = 0; i < parts.length; i++) {
                array[i] = (Boolean) parse(parts[i].trim(), boolean.class);
            }
            return array;
        }
        if (type == BJSONMap.class) {
            BJSONMap map = new BJSONMap();
            for (String entry : text.split(";")) {
                int equals = entry.indexOf('=');
                if (equals > 0) {
                    map.put(entry.substring(0, equals).trim(), typed(entry.substring(equals + 1).trim()));
                }
            }
            return map;
        }
        throw new IllegalArgumentException("No text form for " + type.getName());
    }

    private static Object typed(String text) {
        if (text.equals("true") || text.equals("false")) {
            return Boolean.valueOf(text);
        }
        try {
            return Integer.valueOf(text);
        } catch (NumberFormatException e) {
        }
        try {
            return Double.valueOf(text);
        } catch (NumberFormatException e) {
        }
        return text;
    }

    static int parseDate(String text) throws ParseException {
        return Times.encode(new SimpleDateFormat(DATE_PATTERN).parse(text).getTime());
    }
}
