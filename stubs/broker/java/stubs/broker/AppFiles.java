package stubs.broker;

import gts.broker.update.BAppFile;

import java.io.IOException;
import java.io.UncheckedIOException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.List;
import java.util.jar.Attributes;
import java.util.jar.JarFile;
import java.util.stream.Stream;
import java.util.zip.CRC32;

/**
 * The application files of the program's update (GET_APP_FILES_WITHOUT_DATA, GET_APP_FILE), read
 * from a folder given on the stand-in's command line: its lib/*.jar (type 1), its own files (type
 * 2) and its doc/ files (type 4). The version is worked out as the program works out its own
 * (app.LibraryScanThread): a jar's manifest Version (else Implementation-Version), any other file's
 * CRC32. Without a folder there are none.
 */
final class AppFiles {

    private final Path folder;

    AppFiles(Path folder) {
        this.folder = folder;
    }

    /**
     * The files whose type is in the given bits (3: lib and program files), without their data.
     */
    BAppFile[] list(byte types) {
        List<BAppFile> files = new ArrayList<>();
        if (folder != null) {
            if ((types & BAppFile.TYPE_LIB) != 0) {
                add(files, BAppFile.TYPE_LIB, folder.resolve("lib"));
            }
            if ((types & BAppFile.TYPE_MAIN) != 0) {
                add(files, BAppFile.TYPE_MAIN, folder);
            }
            if ((types & BAppFile.TYPE_DOC) != 0) {
                add(files, BAppFile.TYPE_DOC, folder.resolve("doc"));
            }
        }
        return files.toArray(new BAppFile[0]);
    }

    /**
     * A listed file of that type with its data; null when there is none of that name.
     */
    BAppFile file(byte type, String name) {
        for (BAppFile file : list(type)) {
            if (file.name.equals(name)) {
                Path path = (type == BAppFile.TYPE_LIB ? folder.resolve("lib") : type == BAppFile.TYPE_DOC ? folder.resolve("doc") : folder).resolve(name);
                try {
                    file.data = Files.readAllBytes(path);
                } catch (IOException e) {
                    throw new UncheckedIOException(e);
                }
                return file;
            }
        }
        return null;
    }

    private static void add(List<BAppFile> files, byte type, Path directory) {
        if (!Files.isDirectory(directory)) {
            return;
        }
        try (Stream<Path> paths = Files.list(directory)) {
            for (Path path : paths.filter(Files::isRegularFile).sorted().toList()) {
                String name = path.getFileName().toString();
                if (type != BAppFile.TYPE_LIB || name.toLowerCase().endsWith(".jar")) {
                    files.add(new BAppFile(type, name, version(type, path), Files.size(path), null));
                }
            }
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
    }

    private static String version(byte type, Path path) throws IOException {
        if (type == BAppFile.TYPE_LIB) {
            try (JarFile jar = new JarFile(path.toFile())) {
                Attributes attributes = jar.getManifest().getMainAttributes();
                return attributes.getValue("Version") != null ? attributes.getValue("Version") : attributes.getValue("Implementation-Version");
            }
        }
        CRC32 crc32 = new CRC32();
        crc32.update(Files.readAllBytes(path));
        return String.valueOf(crc32.getValue());
    }
}
