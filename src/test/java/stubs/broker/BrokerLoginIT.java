package stubs.broker;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import gts.broker.BMessage;
import gts.broker.devices.BDeviceGroup;
import gts.broker.users.BUser;
import gts.common.AppBrokerConnection;
import gts.common.CommonUtils;
import gts.common.account.RoleType;

import java.nio.file.Paths;
import java.util.Arrays;
import java.util.Date;

import org.junit.jupiter.api.AfterAll;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.params.ParameterizedTest;
import org.junit.jupiter.params.provider.CsvSource;

/**
 * Logs in to the stand-in through the program's own connection class.
 */
class BrokerLoginIT {

    private static BrokerStandIn server;

    @BeforeAll
    static void startServer() throws Exception {
        server = BrokerStandIn.start(0, Paths.get(BrokerStandIn.DEFAULT_DATA));
    }

    @AfterAll
    static void stopServer() throws Exception {
        server.close();
    }

    private static AppBrokerConnection connect() {
        AppBrokerConnection connection = new AppBrokerConnection() {
        };
        connection.setHosts("127.0.0.1", String.valueOf(server.getPort()));
        return connection;
    }

    @ParameterizedTest
    @CsvSource({"root, ROOT", "manager, MANAGER", "user, USER"})
    void eachRoleLogsIn(String name, RoleType type) {
        AppBrokerConnection connection = connect();
        try {
            BMessage message = connection.login(name, name);
            assertEquals(BMessage.TYPE_OK, message.type);
            assertEquals(type, connection.getSession().getType());
            assertEquals(name, connection.getSession().getName());
        } finally {
            connection.logout();
        }
    }

    @Test
    void wrongPasswordIsRefused() {
        AppBrokerConnection connection = connect();
        try {
            BMessage message = connection.login("user", "not the password");
            assertEquals(BMessage.TYPE_ERROR, message.type);
            assertNull(connection.getSession());
        } finally {
            connection.logout();
        }
    }

    @Test
    void expiredAccountIsRefused() throws Exception {
        try (BrokerStandIn own = BrokerStandIn.start(0, Paths.get(BrokerStandIn.DEFAULT_DATA))) {
            AppBrokerConnection root = new AppBrokerConnection() {
            };
            root.setHosts("127.0.0.1", String.valueOf(own.getPort()));
            BUser user;
            try {
                root.login("root", "root");
                user = (BUser) Arrays.stream(root.getUsers((Object) new String[]{"User"}))
                        .filter(u -> "user".equals(((BUser) u).name)).findFirst().orElseThrow();
                user.accessTo = CommonUtils.encodeDate(new Date(System.currentTimeMillis() - 24L * 3600 * 1000));
                assertEquals(BMessage.TYPE_OK, root.saveUser(user).type);
            } finally {
                root.logout();
            }
            AppBrokerConnection connection = new AppBrokerConnection() {
            };
            connection.setHosts("127.0.0.1", String.valueOf(own.getPort()));
            try {
                BMessage message = connection.login("user", "user");
                assertEquals(BMessage.TYPE_ERROR, message.type);
                assertEquals("error:4", message.text);
                assertNull(connection.getSession());
            } finally {
                connection.logout();
            }
        }
    }

    @Test
    void deviceGroupIsSavedListedAndDeleted() {
        AppBrokerConnection connection = connect();
        try {
            connection.login("manager", "manager");
            BDeviceGroup group = new BDeviceGroup();
            group.userId = connection.getSession().getId();
            group.name = "Night shift";

            BMessage saved = connection.saveDeviceGroup(group);
            assertEquals(BMessage.TYPE_OK, saved.type);
            int id = (Integer) saved.data;
            assertTrue(Arrays.stream(connection.getDeviceGroups()).anyMatch(g -> g.id == id && "Night shift".equals(g.name)));

            assertEquals(BMessage.TYPE_OK, connection.deleteDeviceGroup(id).type);
            assertNotNull(connection.getDeviceGroups());
            assertTrue(Arrays.stream(connection.getDeviceGroups()).noneMatch(g -> g.id == id));
        } finally {
            connection.logout();
        }
    }
}
