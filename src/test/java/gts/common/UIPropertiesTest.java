/*
 * Checks that UIProperties keeps settings in app.ini in the working folder and that a second
 * instance reads them back. Each test starts with no app.ini: any existing file is moved aside
 * before the test and moved back after it. The written helper waits until the background writer
 * has caught up (version back at 0). It then parses the file with java.util.Properties, so the
 * tests check both the raw text and the typed getters.
 */
package gts.common;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.awt.Rectangle;
import java.io.File;
import java.io.FileInputStream;
import java.nio.file.Files;
import java.nio.file.StandardCopyOption;
import java.util.Properties;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

/**
 * The settings live in ./app.ini of the working folder; an app.ini found there is put back after
 * each test.
 */
class UIPropertiesTest {

	private final File ini = new File("app.ini");
	/**
	 * Holds the moved-aside app.ini during a test; restoreIni moves it back.
	 */
	private final File saved = new File("app.ini.test-saved");

	@BeforeEach
	void moveIniAside() throws Exception {
		if (ini.exists()) {
			// REPLACE_EXISTING lets the move succeed even if a saved copy was left behind by an
			// earlier run that never reached restoreIni.
			Files.move(ini.toPath(), saved.toPath(), StandardCopyOption.REPLACE_EXISTING);
		}
	}

	@AfterEach
	void restoreIni() throws Exception {
		// The test's own app.ini is deleted first because Files.move without REPLACE_EXISTING
		// throws if the target still exists.
		ini.delete();
		if (saved.exists()) {
			Files.move(saved.toPath(), ini.toPath());
		}
	}

	/**
	 * Waits until the writer thread has stored every change.
	 */
	private static Properties written(UIProperties settings) throws Exception {
		// Polls at most 100 times, 50 ms apart, about 5 seconds in all; the assertion below fails
		// the test if changes are still pending by then.
		for (int i = 0; i < 100 && settings.version != 0; i++) {
			Thread.sleep(50);
		}
		assertEquals(0, settings.version);
		Properties properties = new Properties();
		try (FileInputStream in = new FileInputStream("app.ini")) {
			properties.load(in);
		}
		return properties;
	}

	@Test
	void settingsOfTheLoginScreenAndNetworkDialogSurviveARestart() throws Exception {
		UIProperties settings = new UIProperties();
		settings.initialize();
		settings.put("UserRemember", true);
		settings.put("GUILangID", 2);
		settings.put("MainFrameBounds", new Rectangle(10, 20, 800, 600));
		settings.put("BrokerHosts", "127.0.0.1,10.0.0.2");
		settings.put("ProxyPort", 3128);
		settings.put("ProxyAuth", false);

		Properties file = written(settings);
		// Booleans reach the file as "1", not "true", so the check reads the raw text rather than
		// a typed getter.
		assertEquals("1", file.getProperty("UserRemember"));
		assertEquals("2", file.getProperty("GUILangID"));

		// A fresh instance initialized from the same file acts as the restart; each getter's
		// default differs from the stored value, so a pass shows the value really came from the
		// file.
		UIProperties restarted = new UIProperties();
		restarted.initialize();
		assertTrue(restarted.getBoolean("UserRemember", false));
		assertEquals(2, restarted.getInteger("GUILangID", 1));
		assertEquals(new Rectangle(10, 20, 800, 600), restarted.getRectangle("MainFrameBounds", null));
		assertEquals("127.0.0.1,10.0.0.2", restarted.getString("BrokerHosts", null));
		assertEquals(3128, restarted.getInteger("ProxyPort", 0));
		assertFalse(restarted.getBoolean("ProxyAuth", true));
		// A key never stored gives the caller's default.
		assertTrue(restarted.getBoolean("MainFrameMaximized", true));
	}

	@Test
	void nullRemovesTheKeyFromTheFile() throws Exception {
		UIProperties settings = new UIProperties();
		settings.initialize();
		settings.put("ProxyHost", "proxy.local");
		assertEquals("proxy.local", written(settings).getProperty("ProxyHost"));

		// Putting null deletes the key both from the file and from the in-memory lookup checked
		// below.
		settings.put("ProxyHost", null);
		assertFalse(written(settings).containsKey("ProxyHost"));
		assertNull(settings.getString("ProxyHost"));
	}
}
