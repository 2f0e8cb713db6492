/*
 * Builds a ResourceBundle backed by a GResourcesMap. The constructor reads the locale's UTF-8
 * strings file from the classpath as key=value lines, then adds custom cursors and fonts made from
 * image and font entries fetched from the same map. Lookups and key listing go straight to that
 * map. Subclasses pass a locale code, and the no-argument constructor uses "ru".
 */
package gts;

import gts.client.swing.resources.GResourcesMap;

import java.awt.Font;
import java.awt.Image;
import java.awt.Point;
import java.awt.Toolkit;
import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;
import java.util.Collections;
import java.util.Enumeration;
import java.util.ResourceBundle;

public class MainResourceBundle extends ResourceBundle {

    private GResourcesMap resources = new GResourcesMap("resources");

    /**
     * Ресурсы локали по умолчанию.
     */
    public MainResourceBundle() {
        this("ru");
    }

    public MainResourceBundle(String locale) {

        try {
            final InputStream stream = Thread.currentThread().getContextClassLoader().getResourceAsStream(resources.getResourcesPackage() + "/strings/" + locale + ".txt");
            if (stream == null) throw new IOException("Can't find strings file for locale " + locale);
            final BufferedReader in = new BufferedReader(new InputStreamReader(stream, StandardCharsets.UTF_8));

            int tabUnit = -1;
            Object oldTranslation = null;

            // A line needs at least one character before '=' and is split at the first '=', so
            // "a=b=c" yields key "a" and value "b=c". Numeric keys are normalized, e.g. "007"
            // becomes "7". A number too large for int keeps its raw text.
            while (in.ready()) {
                final String sLine = in.readLine();
                if (sLine.matches("^.+=.*")) {
                    int iDelimiterPosition = sLine.indexOf('=');
                    String sOldUnit = sLine.substring(0, iDelimiterPosition);
                    String sUnit;

                    if (sOldUnit.matches("^\\d{1,}$")) {
                        try {
                            sUnit = String.valueOf(Integer.parseInt(sOldUnit));
                        } catch (NumberFormatException e) {
                            sUnit = sOldUnit;
                        }
                    } else {
                        sUnit = sOldUnit;
                    }

                    // Both real newlines and the two-character sequence backslash-n become newline
                    // characters in the stored value.
                    String sStringValue = sLine.substring(iDelimiterPosition + 1).replaceAll("(?s)(\n|\\n|\\\\n)", String.valueOf('\n'));
                    resources.put(sUnit, sStringValue);
                }
            }
        } catch (IOException ex) {
            // A missing or unreadable strings file is only printed; cursors and fonts are still
            // loaded.
            ex.printStackTrace(System.err);
        }

        // Загрузка пользовательских курсоров мыши

        final Toolkit toolkit = Toolkit.getDefaultToolkit();

        // All four cursors share one try block, so the first failure skips the cursors after it.
        try {
            resources.put("CURSOR_HAND", toolkit.createCustomCursor((Image) resources.get("cursors/hand.png"), new Point(4, 2), "HEAD"));
            resources.put("CURSOR_HAND_TAKE", toolkit.createCustomCursor((Image) resources.get("cursors/hand_take.png"), new Point(4, 2), "HEAD_TAKE"));
            resources.put("CURSOR_HAND_INDEX", toolkit.createCustomCursor((Image) resources.get("cursors/hand_index.png"), new Point(4, 2), "HEAD_INDEX"));
            resources.put("CURSOR_CREATE_ZONE", toolkit.createCustomCursor((Image) resources.get("cursors/1.png"), new Point(8, 8), "CREATE_ZONE"));
        } catch (Exception e) {
            // Ошибка загрузки курсора
            e.printStackTrace(System.err);
        }

        // These are outside any try block, so an exception here escapes the constructor.
        resources.put("FONT_PLAIN", new NamedFont((Font) resources.get("fonts/LiberationSans.ttf"), "Liberation Sans"));
        resources.put("FONT_BOLD", new NamedFont((Font) resources.get("fonts/LiberationSans-Bold.ttf"), "Liberation Sans"));
        resources.put("FONT_ITALIC", new NamedFont((Font) resources.get("fonts/LiberationSans-Italic.ttf"), "Liberation Sans"));
        resources.put("FONT_ITALIC_BOLD", new NamedFont((Font) resources.get("fonts/LiberationSans-BoldItalic.ttf"), "Liberation Sans"));
        resources.put("FONT_MONOSPACE", new NamedFont((Font) resources.get("fonts/LiberationMono.ttf"), "Liberation Mono"));
        resources.put("FONT_MONOSPACE_BOLD", new NamedFont((Font) resources.get("fonts/LiberationMono-Bold.ttf"), "Liberation Mono"));
    }

    @Override
    public Enumeration getKeys() {
        return Collections.enumeration(resources.keySet());
    }

    @Override
    protected Object handleGetObject(String key) {
        return resources.get(key);
    }
}
