/*
 * Checks the widget library's language bundles: the uk, en and de bundles must have exactly the ru
 * keys, no empty texts, and day and month lists of the right length. ResourceBundle.getBundle must
 * choose a bundle by locale, and a numeric key must be read from that language's strings file even
 * when the default locale is another language.
 */
package gts.client.swing.resources;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.awt.Image;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.util.Collections;
import java.util.HashSet;
import java.util.Locale;
import java.util.ResourceBundle;
import java.util.Set;

import org.junit.jupiter.api.Test;

class GResourceBundleTest {

	@Test
	void everyLanguageHasTheSameKeysAndTheListsHaveTheirLengths() {
		// The ru key set is the reference; three keys are spot-checked so an empty set cannot
		// pass.
		Set<String> ru = new HashSet<String>(Collections.list(new GResourceBundle_ru().getKeys()));
		assertTrue(ru.contains("OK") && ru.contains("\u0421onfirmation") && ru.contains("Columns..."));

		for (GResourceBundle bundle : new GResourceBundle[] { new GResourceBundle_uk(), new GResourceBundle_en(), new GResourceBundle_de() }) {
			// Compared as sets, so key order does not matter; the class name in the message shows
			// which bundle differs.
			assertEquals(ru, new HashSet<String>(Collections.list(bundle.getKeys())), bundle.getClass().getSimpleName());
			for (String key : ru)
				assertFalse(bundle.getString(key).isEmpty(), key);
			// Comma-separated lists: seven weekday names and twelve month names, in both full and
			// short form.
			assertEquals(7, bundle.getString("DaysWeek").split(",").length);
			assertEquals(7, bundle.getString("DaysWeekShort").split(",").length);
			assertEquals(12, bundle.getString("Months").split(",").length);
			assertEquals(12, bundle.getString("MonthsShort").split(",").length);
		}
	}

	@Test
	void bundleIsChosenByLocaleAndLoadsItsImages() {
		ResourceBundle uk = ResourceBundle.getBundle(GResourceBundle.class.getCanonicalName(), Locale.of("uk"));
		ResourceBundle de = ResourceBundle.getBundle(GResourceBundle.class.getCanonicalName(), Locale.GERMAN);

		assertEquals("Скасувати", uk.getString("Cancel"));
		assertEquals("Abbrechen", de.getString("Cancel"));
		// Image keys return loaded Image objects, not strings.
		assertTrue(uk.getObject("images/checkbox_icon_sel.png") instanceof Image);
	}

	@Test
	void aLanguageBundleReadsTheProgramStringsInItsOwnLanguageWhateverTheDefaultLocale() throws IOException {
		// numeric keys (column group captions) come from the program's strings file of the bundle's language
		String german = new String(getClass().getClassLoader().getResourceAsStream("resources/strings/de.txt").readAllBytes(), StandardCharsets.UTF_8)
				.lines().filter(line -> line.startsWith("6=")).findFirst().get().substring(2);
		// The text after "6=" in de.txt is the expected value; the default locale is saved so the
		// finally block can restore it for later tests.
		Locale before = Locale.getDefault();
		try {
			Locale.setDefault(Locale.ENGLISH);
			// The cache is cleared so getBundle resolves again under the English default instead
			// of returning a bundle resolved earlier.
			ResourceBundle.clearCache();
			assertEquals(german, ResourceBundle.getBundle(GResourceBundle.class.getCanonicalName(), Locale.GERMAN).getString("6"));
		} finally {
			Locale.setDefault(before);
			// Cleared again so later tests do not get bundles cached while English was the
			// default.
			ResourceBundle.clearCache();
		}
	}
}
