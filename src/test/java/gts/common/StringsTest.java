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

    private static final String[] LANGUAGES = { "ru", "uk", "en", "de" };

    /** getStrings().get(N), getStrings(L).get(N), with an optional Integer.valueOf / new Integer wrapper. */
    private static final Pattern READ = Pattern.compile(
            "getStrings\\s*\\(\\s*\\d?\\s*\\)\\s*\\.\\s*get(?:OrDefault)?\\s*\\(\\s*(?:Integer\\s*\\.\\s*valueOf\\s*\\(\\s*|new\\s+Integer\\s*\\(\\s*)?(-?\\d+)\\s*\\)");

    private static final Pattern LINE = Pattern.compile("^(-?\\d+)=(.*)$");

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

    private static TreeSet<Integer> idsReadByCode() throws IOException {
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
            if (!other.keySet().equals(first.keySet())) {
                faults.add(LANGUAGES[i] + ": other ids than " + LANGUAGES[0]);
            }
            for (Map.Entry<Integer, String> e : first.entrySet()) {
                String text = other.get(e.getKey());
                if (text != null && text.split("::", -1).length != e.getValue().split("::", -1).length) {
                    faults.add(LANGUAGES[i] + ":" + e.getKey());
                }
            }
        }
        assertTrue(faults.isEmpty(), "lists of another length: " + faults);
    }
}
