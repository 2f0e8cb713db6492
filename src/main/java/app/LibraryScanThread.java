/*
 * Rebuilds MainGTS.stateMap with one entry per file found in lib, doc and the working directory.
 * Each entry is an array of the file name, a version string and the file length in bytes. For jar
 * files in lib the version comes from the manifest; for other files it is the CRC32 of the whole
 * content as a decimal number. The map is cleared and refilled while its monitor is held, so code
 * that also synchronizes on stateMap never sees a half-built map. An IOException on a single file
 * is logged, and the scan moves to the next file.
 */
package app;

import gts.common.JarFileFilter;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.util.jar.Attributes;
import java.util.jar.JarFile;
import java.util.jar.Manifest;
import java.util.logging.Level;
import java.util.zip.CRC32;

final class LibraryScanThread extends Thread {
    public void run() {
        synchronized (MainGTS.stateMap) {
            // A single CRC32 instance serves every file, so it is reset before each checksum;
            // otherwise values would accumulate across files.
            CRC32 crc32 = new CRC32();
            MainGTS.stateMap.clear();
            File dir = new File("lib");
            try {
                if (dir.exists() && dir.isDirectory()) {
                    File[] files = dir.listFiles(new JarFileFilter());
                    // listFiles returns null when the directory cannot be listed, and that case
                    // adds no entries.
                    if (files != null) {
                        for (File file : files) {
                            try (JarFile jarFile = new JarFile(file.getPath())) {
                                Manifest manifest = jarFile.getManifest();
                                Attributes mainAttributes = manifest.getMainAttributes();
                                // The Version attribute is preferred. If it is absent,
                                // Implementation-Version is used, which may itself be absent, so
                                // the second array slot can be null.
                                if (mainAttributes.getValue("Version") != null) {
                                    // The "lib/" and "doc/" key prefixes keep same-named files in
                                    // different directories from overwriting each other.
                                    MainGTS.stateMap.put("lib/" + file.getName(), new Object[]{
                                        file.getName(),
                                        mainAttributes.getValue("Version"),
                                        file.length()});
                                } else {
                                    MainGTS.stateMap.put("lib/" + file.getName(), new Object[]{
                                        file.getName(),
                                        mainAttributes.getValue("Implementation-Version"),
                                        file.length()});
                                }
                            } catch (IOException exception) {
                                MainGTS.logger.log(Level.WARNING, String.format("Error reading file \"%s\": ", file.getName()), exception);
                            }
                        }
                    }
                }
            } catch (SecurityException exception) {
                MainGTS.logger.log(Level.WARNING, String.format("Error reading dir \"%s\": ", dir.getName()), exception);
            }
            dir = new File("doc");
            try {
                if (dir.exists() && dir.isDirectory()) {
                    File[] files = dir.listFiles();
                    if (files != null) {
                        for (File file : files) {
                            if (file.isFile()) {
                                crc32.reset();
                                byte[] buffer = null;
                                try (FileInputStream inputStream = new FileInputStream(file)) {
                                    // The buffer is sized from the file length cast to int and
                                    // filled by a single read call. If the file cannot be opened,
                                    // buffer stays null and no entry is written.
                                    buffer = new byte[(int) file.length()];
                                    inputStream.read(buffer);
                                } catch (IOException exception) {
                                    MainGTS.logger.log(Level.WARNING, String.format("Error reading file \"%s\": ", file.getName()), exception);
                                }
                                if (buffer != null) {
                                    crc32.update(buffer);
                                    // CRC32.getValue returns the unsigned 32-bit checksum as a
                                    // long, so the string is never negative; for example, a
                                    // checksum of 0x1A2B3C4D is stored as "439041101".
                                    MainGTS.stateMap.put("doc/" + file.getName(), new Object[]{
                                        file.getName(),
                                        String.valueOf(crc32.getValue()),
                                        file.length()});
                                }
                            }
                        }
                    }
                }
            } catch (SecurityException exception) {
                MainGTS.logger.log(Level.WARNING, String.format("Error reading dir \"%s\": ", dir.getName()), exception);
            }
            // Keys for the working directory have no prefix, unlike the "lib/" and "doc/" keys
            // above. This listing is not guarded against SecurityException. The lock file is
            // skipped: closing a stream on it would drop this process's lock on Unix.
            dir = new File(".");
            File[] files = dir.listFiles();
            if (files != null) {
                for (File file : files) {
                    if (file.isFile() && !file.getName().equals(MainGTS.lockFileName)) {
                        crc32.reset();
                        byte[] buffer = null;
                        try (FileInputStream inputStream = new FileInputStream(file)) {
                            buffer = new byte[(int) file.length()];
                            inputStream.read(buffer);
                        } catch (IOException exception) {
                            MainGTS.logger.log(Level.WARNING, String.format("Error reading file \"%s\": ", file.getName()), exception);
                        }
                        if (buffer != null) {
                            crc32.update(buffer);
                            MainGTS.stateMap.put(file.getName(), new Object[]{
                                file.getName(),
                                String.valueOf(crc32.getValue()),
                                file.length()});
                        }
                    }
                }
            }
        }
    }

}
