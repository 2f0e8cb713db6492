/*
 * Checks the four strings files against the Java sources under src/main/java, which are read as
 * plain text and searched with regular expressions, so only ids written as literals are found. A
 * strings line is "id=text", and a list inside one text is separated by "::". One test checks that
 * each id the code reads exists in every language. Another checks that every language has ru's ids
 * with the same list lengths. A third checks that a header list has at least as many entries as
 * its table model has columns, and the last that each column group caption id exists in every
 * language. The paths are relative, so the tests must run from the project root.
 */
package gts.common;

import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.TreeSet;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import java.util.stream.Stream;

import org.junit.jupiter.api.Test;

/**
 * The four string files (ru, uk, en, de) against the ids the code reads.
 */
class StringsTest {

    /**
     * Index 0, ru, is the reference the other languages are compared with.
     */
    private static final String[] LANGUAGES = { "ru", "uk", "en", "de" };

    /** getStrings().get(N), getStrings(L).get(N), with an optional Integer.valueOf / new Integer wrapper. */
    private static final Pattern READ = Pattern.compile(
            "getStrings\\s*\\(\\s*\\d?\\s*\\)\\s*\\.\\s*get(?:OrDefault)?\\s*\\(\\s*(?:Integer\\s*\\.\\s*valueOf\\s*\\(\\s*|new\\s+Integer\\s*\\(\\s*)?(-?\\d+)\\s*\\)");

    /**
     * The id may be negative; everything after the first '=' is the text, and lines that do not
     * match, such as blank ones, are skipped.
     */
    private static final Pattern LINE = Pattern.compile("^(-?\\d+)=(.*)$");

    /** "getStrings().get(N)).split("::")", with the casts and wrappers the code puts around it. */
    private static final String SPLIT = "\\(*\\s*(?:\\(\\s*String\\s*\\)\\s*)?(?:gts\\.common\\.)?UIManager\\s*\\.\\s*getStrings\\s*\\(\\s*\\)"
            + "\\s*\\.\\s*get\\s*\\(\\s*(?:Integer\\s*\\.\\s*valueOf\\s*\\(\\s*)?(\\d+)(?:\\s*\\))*\\s*\\.\\s*split\\s*\\(\\s*\"::\"\\s*\\)";

    /** A header list kept in a variable: {@code names = ...get(N)).split("::")}. */
    private static final Pattern HEADER_VARIABLE = Pattern.compile("(\\w+)\\s*=\\s*(?:CommonUtils\\s*\\.\\s*normalizeStrings\\s*\\(\\s*)?" + SPLIT);

    /** A table model that reads its own header list: {@code super(...get(N)).split("::"))}. */
    private static final Pattern HEADER_SUPER = Pattern.compile("\\bsuper\\s*\\(\\s*(?:CommonUtils\\s*\\.\\s*normalizeStrings\\s*\\(\\s*)?" + SPLIT);

    /** {@code new GTableColumnGroup(N)}: the widget library looks N up in these files (MainResourceBundle). */
    private static final Pattern COLUMN_GROUP = Pattern.compile("new\\s+GTableColumnGroup\\s*\\(\\s*(\\d+)\\s*\\)");

    /**
     * Header lists whose model serves more than one table: RouteZoneTableModel shows six columns for
     * executors (917) but RouteMonitorPanel2 lists only monitoring objects, which have three; and
     * ScheduleTimesModel (629) fills three columns, its higher case labels being schedule types.
     */
    private static final List<Integer> SHORTER_BY_DESIGN = List.of(935, 629);

    /**
     * A repeated id keeps the text of its last line.
     */
    private static Map<Integer, String> load(String language) throws IOException {
        Map<Integer, String> map = new HashMap<>();
        Path file = Paths.get("src/main/resources/resources/strings/" + language + ".txt");
        for (String line : Files.readAllLines(file, StandardCharsets.UTF_8)) {
            Matcher m = LINE.matcher(line);
            if (m.matches()) {
                map.put(Integer.valueOf(m.group(1)), m.group(2));
            }
        }
        return map;
    }

    /**
     * The whole source tree is held in memory, keyed by path; the header test finds a model's file
     * with resolveSibling on these paths.
     */
    private static Map<Path, String> sources() throws IOException {
        Map<Path, String> sources = new HashMap<>();
        try (Stream<Path> files = Files.walk(Paths.get("src/main/java"))) {
            for (Path p : (Iterable<Path>) files.filter(f -> f.toString().endsWith(".java"))::iterator) {
                sources.put(p, new String(Files.readAllBytes(p), StandardCharsets.UTF_8));
            }
        }
        return sources;
    }

    /** The text from the brace at or after start to its matching brace. */
    private static String block(String text, int start) {
        // With no '{' from start on, open is −1, the loop never runs and "" is returned; braces
        // inside strings or comments are counted too. Example: "f(){a{b}c}" from 0 gives open 3,
        // depth goes 1, 2, 1, 0, and the result is "{a{b}c", without the closing brace.
        int open = text.indexOf('{', start);
        int depth = 0;
        for (int i = open; i >= 0 && i < text.length(); i++) {
            char c = text.charAt(i);
            if (c == '{') {
                depth++;
            } else if (c == '}' && --depth == 0) {
                return text.substring(open, i);
            }
        }
        return "";
    }

    /** Columns a model fills: the highest "case N:" in its getValue/getValueAt, plus one. */
    private static int modelColumns(String model) {
        // Starting at −1 means a model with no case labels gives 0 columns and is never reported
        // as a fault; cases 0 to 5 give 6.
        int highest = -1;
        // The pattern needs the '{' after the parameter list, so it matches method bodies and not
        // calls such as getValueAt(row, col).
        Matcher method = Pattern.compile("\\bgetValue(?:At)?\\s*\\([^)]*\\)\\s*\\{").matcher(model);
        while (method.find()) {
            Matcher label = Pattern.compile("\\bcase\\s+(\\d+)\\s*:").matcher(block(model, method.start()));
            while (label.find()) {
                highest = Math.max(highest, Integer.parseInt(label.group(1)));
            }
        }
        return highest + 1;
    }

    private static TreeSet<Integer> idsReadByCode() throws IOException {
        // A TreeSet removes duplicate ids and keeps them sorted, so the missing list comes out in
        // ascending order.
        TreeSet<Integer> ids = new TreeSet<>();
        try (Stream<Path> files = Files.walk(Paths.get("src/main/java"))) {
            for (Path p : (Iterable<Path>) files.filter(f -> f.toString().endsWith(".java"))::iterator) {
                String text = new String(Files.readAllBytes(p), StandardCharsets.UTF_8);
                Matcher m = READ.matcher(text);
                while (m.find()) {
                    ids.add(Integer.valueOf(m.group(1)));
                }
            }
        }
        return ids;
    }

    @Test
    void everyIdReadByTheCodeHasATextInEachLanguage() throws IOException {
        TreeSet<Integer> ids = idsReadByCode();
        // Guards against the scan silently matching nothing, which would let the check below pass
        // with no ids checked.
        assertTrue(ids.size() > 1000, "the scan found too few ids: " + ids.size());
        List<String> missing = new ArrayList<>();
        for (String language : LANGUAGES) {
            Map<Integer, String> strings = load(language);
            for (Integer id : ids) {
                if (!strings.containsKey(id)) {
                    missing.add(language + ":" + id);
                }
            }
        }
        assertTrue(missing.isEmpty(), "ids without a line: " + missing);
    }

    @Test
    void theFourLanguagesHaveTheSameIdsAndListLengths() throws IOException {
        Map<Integer, String> first = load(LANGUAGES[0]);
        List<String> faults = new ArrayList<>();
        for (int i = 1; i < LANGUAGES.length; i++) {
            Map<Integer, String> other = load(LANGUAGES[i]);
            // Ids are compared as sets; the length check below runs only for ids that the other
            // language also has.
            if (!other.keySet().equals(first.keySet())) {
                faults.add(LANGUAGES[i] + ": other ids than " + LANGUAGES[0]);
            }
            for (Map.Entry<Integer, String> e : first.entrySet()) {
                String text = other.get(e.getKey());
                // The −1 limit keeps trailing empty entries, so "a::b::" counts as three entries,
                // not two.
                if (text != null && text.split("::", -1).length != e.getValue().split("::", -1).length) {
                    faults.add(LANGUAGES[i] + ":" + e.getKey());
                }
            }
        }
        assertTrue(faults.isEmpty(), "lists of another length: " + faults);
    }

    @Test
    void headerListsHaveAnEntryForEachColumnOfTheirTableModel() throws IOException {
        Map<Path, String> sources = sources();
        Map<Integer, String> strings = load("en");
        List<String> faults = new ArrayList<>();
        int pairs = 0;
        for (Map.Entry<Path, String> e : sources.entrySet()) {
            String text = e.getValue();
            // Keyed by header id, so if one file pairs the same id twice, the last model found is
            // kept.
            Map<Integer, String> models = new HashMap<>();
            Matcher own = HEADER_SUPER.matcher(text);
            while (own.find()) {
                // The model reads its own header list through super(...), so the file itself is
                // the model.
                models.put(Integer.valueOf(own.group(1)), text);
            }
            Matcher header = HEADER_VARIABLE.matcher(text);
            while (header.find()) {
                // the model built with this variable, from a file of the same package
                Matcher created = Pattern.compile("new\\s+(\\w+(?:Model|TM))\\s*\\([^;]*\\b" + header.group(1) + "\\b").matcher(text);
                while (created.find()) {
                    String model = sources.get(e.getKey().resolveSibling(created.group(1) + ".java"));
                    if (model != null) {
                        models.put(Integer.valueOf(header.group(2)), model);
                    }
                }
            }
            for (Map.Entry<Integer, String> m : models.entrySet()) {
                pairs++;
                int columns = modelColumns(m.getValue());
                // An id missing from en.txt becomes "", which splits into one entry.
                int entries = strings.getOrDefault(m.getKey(), "").split("::", -1).length;
                // Only lists shorter than the model count as faults; longer lists are allowed.
                if (entries < columns && !SHORTER_BY_DESIGN.contains(m.getKey())) {
                    faults.add(m.getKey() + " in " + e.getKey().getFileName() + ": " + entries + " < " + columns);
                }
            }
        }
        // Another guard against the patterns pairing almost nothing and the test passing with
        // nothing checked.
        assertTrue(pairs > 100, "the scan paired too few header lists with models: " + pairs);
        assertTrue(faults.isEmpty(), "header lists shorter than their model: " + faults);
    }

    @Test
    void everyColumnGroupCaptionHasATextInEachLanguage() throws IOException {
        // Column group ids are read only through new GTableColumnGroup(N) and checked in every
        // language, not only ru.
        TreeSet<Integer> ids = new TreeSet<>();
        for (String text : sources().values()) {
            Matcher m = COLUMN_GROUP.matcher(text);
            while (m.find()) {
                ids.add(Integer.valueOf(m.group(1)));
            }
        }
        List<String> missing = new ArrayList<>();
        for (String language : LANGUAGES) {
            Map<Integer, String> strings = load(language);
            for (Integer id : ids) {
                if (!strings.containsKey(id)) {
                    missing.add(language + ":" + id);
                }
            }
        }
        assertTrue(missing.isEmpty(), "column group captions without a line: " + missing);
    }
}
