package app;

import static org.junit.jupiter.api.Assertions.assertArrayEquals;
import static org.junit.jupiter.api.Assertions.assertEquals;

import gts.broker.BConnection;
import gts.broker.BMessage;
import gts.broker.update.BAppFile;
import gts.common.AppBrokerConnection;

import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.zip.CRC32;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

import stubs.broker.BrokerStandIn;

/**
 * The update job as MainGTS runs it on PROP_TO_CHECK_UPDATES, before the keys exist: the list of
 * the server's files, then a file in parts; the login goes on after it.
 */
class UpdateIT {

    @Test
    void applicationFilesArriveBeforeTheLogin(@TempDir Path folder) throws Exception {
        // Large enough for the transfer to arrive in more than one part.
        byte[] text = new byte[40000];
        Arrays.fill(text, (byte) 'x');
        Files.createDirectories(folder.resolve("doc"));
        Files.write(folder.resolve("doc/help.txt"), text);
        try (BrokerStandIn own = BrokerStandIn.start(0, Paths.get("stubs/broker/data"), folder, true)) {
            AppBrokerConnection connection = new AppBrokerConnection() {
            };
            connection.setHosts("127.0.0.1", String.valueOf(own.getPort()));
            List<BAppFile> files = new ArrayList<>();
            List<Object> parts = new ArrayList<>();
            // The checks after login pass only if this listener has run before login returns.
            connection.addPropertyChangeListener(event -> {
                if (BConnection.PROP_TO_CHECK_UPDATES.equals(event.getPropertyName())) {
                    BAppFile[] list = connection.getAppFiles((byte) 4);
                    // Only a list of exactly one file is followed; any other list leaves files
                    // empty and fails the size check.
                    if (list != null && list.length == 1) {
                        files.add(list[0]);
                        // Each part is collected through parts::add, and the second entry of files
                        // is the assembled file.
                        files.add(connection.getAppFile(list[0].type, list[0].name, parts::add));
                    }
                }
            });
            try {
                assertEquals(BMessage.TYPE_OK, connection.login("user", "user").type);
                CRC32 crc32 = new CRC32();
                crc32.update(text);
                assertEquals(2, files.size());
                assertEquals("help.txt", files.get(0).name);
                // The version is the file's CRC32 written as a decimal string.
                assertEquals(String.valueOf(crc32.getValue()), files.get(0).version);
                assertEquals(text.length, files.get(0).size);
                assertArrayEquals(text, files.get(1).data);
                assertEquals(3, parts.size());
            } finally {
                connection.logout();
            }
        }
    }
}
