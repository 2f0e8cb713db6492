/*
 * Background thread that saves the shared properties to app.ini once edits pause. Each pass
 * samples the change counter, sleeps 100 ms and writes only if the counter hasn't moved. It stores
 * to app.ini.new and then replaces app.ini. It waits on the properties monitor while the counter
 * is zero, and an interrupt ends the loop.
 */
package gts.common;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.logging.Level;

class IniWriter extends Thread {
	IniWriter(UIProperties cache) {
		this.cache = cache;
	}

	@Override
	public void run() {
		while (true) {
			int version = cache.version;
			try {
				Thread.sleep(100);
			} catch (InterruptedException e) {
				break;
			}

			if (version > 0) {
				// Only write once no further changes arrived during the pause
				if (version != cache.version) {
					continue;
				}

				File file = new File("app.ini" + ".new");

				try (FileOutputStream fos = new FileOutputStream(file)) {
					// Re-read just before storing so the subtraction below covers exactly what
					// this write captured.
					version = cache.version;
					cache.properties.store(fos, null);
					fos.flush();
				} catch (IOException e) {
					String message = String.format(
							"Error writing file \"%s\": ", file.getName());
					// Clearing file skips the rename, so a failed write leaves the existing
					// app.ini in place.
					file = null;
					UIProperties.LOG.log(Level.WARNING, message, e);
				}

				if (file != null) {
					File iniFile = new File("app.ini");

					if (iniFile.exists()) {
						iniFile.delete();
					}

					file.renameTo(iniFile);
				}

				// Subtracting keeps edits made during the write pending: for example, 5 at store
				// time and 7 afterwards leaves 2, so another pass follows.
				cache.version -= version;
			}

			synchronized (cache.properties) {
				if (cache.version == 0) {
					try {
						cache.properties.wait();
					} catch (InterruptedException e) {
						break;
					}
				}
			}
		}
	}

	final UIProperties cache;
}
