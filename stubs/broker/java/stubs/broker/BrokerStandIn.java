/*
 * Stand-in for the GTS server.
 *
 * The real server receives the GPS trackers' data and commands the trackers; it cannot be had. This
 * stand-in lets the program run without it: it speaks the program's protocol (gts.broker) on a port
 * of this machine, keeps its data in memory, seeded from plain text files (stubs/broker/data), and
 * works its answers out from that data. No tracker is connected: the GPS points come from the data
 * files, and device commands are recorded and acknowledged.
 *
 * Run: java -jar target/gts-client-broker-stub.jar <port> [dataDir, default stubs/broker/data]
 *          [--app-files DIR: the application files for the program's update, see AppFiles; none without it]
 */
package stubs.broker;

import java.io.Closeable;
import java.io.IOException;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.net.SocketException;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.security.GeneralSecurityException;
import java.security.KeyPair;
import java.security.KeyPairGenerator;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.logging.Level;
import java.util.logging.Logger;

/**
 * The stand-in server: accepts connections on 127.0.0.1 and serves each in its own thread.
 */
public final class BrokerStandIn implements Closeable {

    private static final Logger LOG = Logger.getLogger(BrokerStandIn.class.getName());

    static final String DEFAULT_DATA = "stubs/broker/data";

    private final ServerSocket serverSocket;
    private final KeyPair rsa;
    private final Commands commands;
    private final ExecutorService workers = Executors.newCachedThreadPool(runnable -> {
        Thread thread = new Thread(runnable, "stand-in worker");
        thread.setDaemon(true);
        return thread;
    });

    private BrokerStandIn(ServerSocket serverSocket, KeyPair rsa, Commands commands) {
        this.serverSocket = serverSocket;
        this.rsa = rsa;
        this.commands = commands;
    }

    public static void main(String[] args) throws IOException, GeneralSecurityException {
        List<String> rest = new ArrayList<>(Arrays.asList(args));
        Path appFiles = null;
        int option = rest.indexOf("--app-files");
        if (option >= 0 && option + 1 < rest.size()) {
            appFiles = Paths.get(rest.remove(option + 1));
            rest.remove(option);
        }
        if (rest.size() < 1 || rest.size() > 2) {
            System.err.println("Usage: java -jar gts-client-broker-stub.jar <port> [dataDir, default " + DEFAULT_DATA + "] [--app-files DIR]");
            System.exit(2);
        }
        System.setProperty("java.awt.headless", "true");
        Path data = Paths.get(rest.size() > 1 ? rest.get(1) : DEFAULT_DATA);
        BrokerStandIn server = start(Integer.parseInt(rest.get(0)), data, appFiles, false);
        System.out.println("GTS server stand-in listening on 127.0.0.1:" + server.getPort() + ", data from " + data.toAbsolutePath()
                + (appFiles != null ? ", application files from " + appFiles.toAbsolutePath() : ""));
    }

    /**
     * Starts a stand-in on a port of 127.0.0.1 (0: any free port) with the data of a directory.
     */
    public static BrokerStandIn start(int port, Path dataDirectory) throws IOException, GeneralSecurityException {
        return start(port, dataDirectory, null, true);
    }

    /**
     * As {@link #start(int, Path)}, serving the application files of a folder (none for null, see
     * AppFiles); main's acceptor thread is no daemon, so the server keeps running.
     */
    public static BrokerStandIn start(int port, Path dataDirectory, Path appFiles, boolean daemon) throws IOException, GeneralSecurityException {
        Store store = new Store();
        new DataFiles(store).load(dataDirectory);
        KeyPairGenerator generator = KeyPairGenerator.getInstance("RSA");
        generator.initialize(2048);
        ServerSocket serverSocket = new ServerSocket(port, 50, InetAddress.getByName("127.0.0.1"));
        BrokerStandIn server = new BrokerStandIn(serverSocket, generator.generateKeyPair(), new Commands(store, new AppFiles(appFiles)));
        Thread acceptor = new Thread(server::accept, "stand-in " + serverSocket.getLocalPort());
        acceptor.setDaemon(daemon);
        acceptor.start();
        return server;
    }

    private void accept() {
        while (!serverSocket.isClosed()) {
            try {
                Socket socket = serverSocket.accept();
                Thread session = new Thread(new Session(socket, rsa, commands, workers), "stand-in session " + socket.getPort());
                session.setDaemon(true);
                session.start();
            } catch (SocketException e) {
                // closed
            } catch (IOException e) {
                LOG.log(Level.WARNING, "Accept failed", e);
            }
        }
    }

    public int getPort() {
        return serverSocket.getLocalPort();
    }

    Commands commands() {
        return commands;
    }

    @Override
    public void close() throws IOException {
        serverSocket.close();
        workers.shutdownNow();
    }
}
