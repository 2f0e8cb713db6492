/*
 * Maintains a client link to a broker server and carries serialized objects over it. A session
 * opens a TCP socket, either directly or through an HTTP proxy. It fetches the server's RSA public
 * key, then sends an RSA-encrypted BUserConnect that carries a freshly generated AES key. Later
 * requests travel as gzip-compressed objects, usually AES-encrypted. In direct mode these go over
 * object streams; in proxy mode each object is Base64-wrapped in a small HTML body inside an HTTP
 * POST. Three background threads share the volatile start/end read timestamps with the request
 * path: one pings an idle link, one lets the user cancel a stuck read, and one re-reads the user
 * record every five minutes. The shared baosBuffer is used by the serializers under its own
 * monitor, the socket fields are swapped under socketLock, and subclasses supply hosts, proxy
 * settings, logging and the confirm* prompts, each of which returns false by default.
 */
package gts.broker;

import gts.broker.users.BRole;

import java.io.BufferedReader;
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.OutputStream;
import java.net.Authenticator;
import java.net.InetSocketAddress;
import java.net.PasswordAuthentication;
import java.net.Proxy;
import java.net.Socket;
import java.net.SocketException;
import java.security.PublicKey;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Base64;
import java.util.Collections;
import java.util.Hashtable;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.UUID;
import java.util.concurrent.atomic.AtomicInteger;
import java.util.concurrent.locks.ReentrantLock;

import javax.crypto.Cipher;
import javax.crypto.KeyGenerator;
import javax.crypto.SecretKey;

/**
 *
 * @see BUserConnect
 * @see BMessage
 */
public class BConnection extends BPropertyChangeSupportDefault {

    /**
     * SOCKET CLOSED PROPERTY
     */
    public static final String PROP_SOCKET_CLOSED = "PROP_SOCKET_CLOSED";
    /**
     * Fired from initializeSocket once the socket is connected and its streams are wrapped, while
     * socketLock is still held.
     */
    public static final String PROP_SOCKET_INITIALIZED = "PROP_SOCKET_INITIALIZED";
    /**
     * CHECK UPDATES
     */
    public static final String PROP_TO_CHECK_UPDATES = "PROP_TO_CHECK_UPDATES";
    /**
     * LOGOUT PROPERTY
     */
    public static final String PROP_TO_LOGOUT = "PROP_TO_LOGOUT";
    /**
     * PROCESS MESSAGE
     */
    public static final String PROP_TO_PROCESS_MESSAGE = "PROP_TO_PROCESS_MESSAGE";
    /**
     * INITIALIZE USER
     */
    public static final String PROP_INITIALIZE_USER = "PROP_INITIALIZE_USER";
    /**
     * LOADING
     */
    public static final String PROP_LOADING = "PROP_LOADING";
    /**
     * Used by getHost when indexHost is outside hostList, including when the list is empty.
     */
    public static final String DEFAULT_HOST = "localhost";
    /**
     * Used by getPort when indexHost is outside portList, and by setHosts in place of any port
     * entry that fails to parse.
     */
    public static final int DEFAULT_PORT = 4350;
    /**
     * Number of connect attempts before confirmExitIfErrorSocket is asked; the proxy path also
     * uses it as the limit on HTTP 5xx resends.
     */
    private static final int TRY_CONNECT = 3;
    /**
     * In milliseconds: the connect timeout and also the pause between retries in the login, socket
     * and 5xx loops, so 5000 gives a five-second wait.
     */
    private static final int TRY_TIMEOUT = 5000;
    /**
     * Wraps the Base64 payload of each proxy request; replies are unwrapped by cutting exactly
     * this many leading characters (25) and the length of HTML_END (14) from the end.
     */
    private static final String HTML_START = "<html><head></head><body>";
    private static final String HTML_END = "</body></html>";
    /**
     * Milliseconds since the last request start after which the ping thread sends a PING, provided
     * no request is in flight.
     */
    private static final int TIMEOUT_PING = 3000;
    /**
     * 300000 ms, so the user-refresh thread re-reads the user record every five minutes.
     */
    private static final int TIMEOUT_USERCLIENT = 300000;
    /**
     * Read timeout for every socket; the proxy path also uses it as the limit, counted in 100 ms
     * steps, for waiting on a reply before it reconnects.
     */
    private static final int TIMEOUT_SOCKET = 5000;
    /**
     * Static, so every connection in the JVM shares it. While true, the socket is opened through
     * Proxy.Type.HTTP and the request line uses a relative path. Once a 400 or 403 is seen from a
     * type 1 proxy it turns false, and from then on the socket connects straight to the proxy
     * address and each request carries an absolute URL and a Host header.
     */
    private static boolean HTTP_CONNECT = true;
    /**
     * Every debug(...) call in this class is guarded by this flag, so the debug hook is only
     * reached when it is set.
     */
    public static boolean debug;
    /**
     * Random upper-case UUID fixed for the object's lifetime; it is part of each HTTP request path
     * and the id of every command object built here.
     */
    protected String uuid;
    private String httpRequestWithoutHost;
    private String httpRequestWithHost;
    /**
     * hostList and portList are read in parallel at the same indexHost; their lengths may differ,
     * and each getter falls back to its own default when it runs out.
     */
    private List<String> hostList;
    private List<Integer> portList;
    /**
     * Position of the current host. It is advanced by initializeSocket after each failed attempt
     * and wraps to 0 at the end of hostList.
     */
    private int indexHost;
    /**
     * 0 selects direct object streams; any positive value selects the HTTP text protocol. Only the
     * value 1 enables the 407/400/403 recovery in initializeSocket.
     */
    private int proxyType;
    private String proxyHost;
    private int proxyPort;
    private boolean proxyAuth;
    private String proxyAuthLogin;
    private String proxyAuthPassword;
    /**
     * Stays 0 until the first BRole reply arrives and is reset by logout; a nonzero value makes
     * logout fire PROP_TO_LOGOUT.
     */
    private int userId;
    /**
     * A non-null userName means a session is wanted. Clearing it in logout is what ends the socket
     * retry loop, the login loop and all three background threads.
     */
    protected String userName;
    protected String userPassword;
    /**
     * Substituted for %guid% in every HTTP request line; login sets it from the server's reply and
     * logout returns it to 0.
     */
    protected int guid;
    protected byte lng;
    private Socket socket;
    /**
     * Guards only the assignment of socket, is and os, not the blocking connect or I/O, so other
     * threads can see those fields become null at any moment.
     */
    private ReentrantLock socketLock = new ReentrantLock();
    /**
     * True only while login() runs. It stops the ping thread from sending, and it makes
     * initializeUser use the raw transport.
     */
    private boolean login;
    /**
     * In direct mode these hold the BObjectInputStream and BObjectOutputStreamSimple wrappers,
     * which writeReadObjectWithoutLogin casts to; in proxy mode they hold the raw socket streams.
     */
    private InputStream is;
    private OutputStream os;
    protected PublicKey publicKeyRSA;
    /**
     * Generated anew by initializeCiphers on each login pass; the same key is sent to the server
     * inside BUserConnect, and both ciphers below are built from it.
     */
    protected SecretKey secretKeyAES;
    private Cipher cipherCrypt;
    private Cipher cipherDecrypt;
    /**
     * Shared scratch buffer for every serializer in this class; each user resets it and works
     * inside synchronized (baosBuffer).
     */
    private ByteArrayOutputStream baosBuffer;
    /**
     * Reassembly buffers for replies that arrive as BObjectPart, keyed by the id of the command
     * that asked for them; each entry is removed once its last part has been decoded.
     */
    private Map<Long, ByteArrayOutputStream> baosBuffersPartsMap;
    private BGZIPHelper gzipHelper;
    private Thread cancelRequestThread;
    /**
     * 0 means idle, 1 means a cancel was asked for through cancelRequest, and 2 means the cancel
     * thread is handling it.
     */
    private AtomicInteger cancelRequestState = new AtomicInteger();
    private Thread pingThread;
    private Thread initializeUserThread;
    /**
     * A request is in flight while timeForStartReadObject is greater than timeForEndReadObject.
     * The cancel thread sets the end to 0 while its prompt is shown, and sets the start to 0 when
     * the user confirms, which tells the retry loops to give up.
     */
    private volatile long timeForStartReadObject = System.nanoTime();
    private volatile long timeForEndReadObject = System.nanoTime();

    public BConnection() {
        // Generated once per connection, so the request templates built below embed it as a
        // constant.
        uuid = UUID.randomUUID().toString().toUpperCase();
        // %guid% and %length% are replaced on every send. This form is used while HTTP_CONNECT is
        // true, when the proxy tunnel already points at the server.
        httpRequestWithoutHost = "POST gts/" + uuid + "/%guid% HTTP/1.0\r\n"
                + "User-Agent: GTS-Client\r\n"
                + "Accept: */*\r\n"
                + "Accept-Encoding: identity\r\n"
                + "Cache-Control: no-cache, no-store, max-age=0\r\n"
                + "Content-Length: %length%\r\n"
                + "Connection: keep-alive\r\n"
                + "\r\n";
        // Variant for when HTTP_CONNECT is false: the socket talks to the proxy itself, so the
        // request needs an absolute URL and a Host header; %host% becomes the current host:port.
        httpRequestWithHost = "POST http://%host%/gts/" + uuid + "/%guid% HTTP/1.0\r\n"
                + "Host: %host%\r\n"
                + "User-Agent: GTS-Client\r\n"
                + "Accept: */*\r\n"
                + "Accept-Encoding: identity\r\n"
                + "Cache-Control: no-cache, no-store, max-age=0\r\n"
                + "Content-Length: %length%\r\n"
                + "Connection: keep-alive\r\n"
                + "\r\n";
        hostList = new ArrayList<>();
        portList = new ArrayList<>();
        baosBuffer = new BByteArrayOutputStream();
        baosBuffersPartsMap = new Hashtable<>();
        // Both hooks do nothing here; a subclass fills the host lists and proxy fields through
        // them, and login(String, String) calls them again.
        initializeHosts();
        initializeProxy();
        gzipHelper = new BGZIPHelper();
    }

    /**
     * The logging hooks do nothing in this class; subclasses route info, debug and error output
     * through them.
     */
    protected void info(String msg) {
    }

    protected void debug(String msg) {
    }

    protected void error(Throwable ex) {
    }

    /**
     * Only command objects are printed with toString; any other payload is reduced to its class
     * name, and null to a fixed text.
     */
    private String getInfoObjectForDebug(Object object) {
        String infoObject;
        if (object == null) {
            infoObject = "object is null";
        } else if ((object instanceof BCommand) || (object instanceof BCommand_v3)) {
            infoObject = object.toString();
        } else {
            infoObject = object.getClass().getName();
        }
        return infoObject;
    }

    /**
     * Called when a type 1 proxy answers 407. Its result is not checked, and the socket loop
     * retries right away either way.
     */
    protected boolean confirmLoginSettingIfErrorProxyAuth() {
        return false;
    }

    /**
     * Asked after TRY_CONNECT failed attempts or used-up 5xx resends. In the socket loop, true
     * ends it and false restarts the count at host 0, so the default keeps retrying for as long as
     * a user name is set.
     */
    protected boolean confirmExitIfErrorSocket(int proxyType) {
        return false;
    }

    /**
     * Asked by the cancel thread while a request is in flight; true closes the socket and abandons
     * the request.
     */
    protected boolean confirmCancelRequest() {
        return false;
    }

    /**
     * true makes login() log out and stop; false, the default, makes it wait TRY_TIMEOUT and try
     * again.
     */
    protected boolean confirmLogoutIfErrorGetPublicRSA() {
        return false;
    }

    protected boolean confirmLogoutIfErrorCreateSecretAES() {
        return false;
    }

    protected boolean confirmLogoutIfErrorUserConnect() {
        return false;
    }

    /**
     * Does nothing until login() has started the cancel thread; otherwise it sets state 1, which
     * that thread claims by compare-and-set to 2.
     */
    public void cancelRequest() {
        if (cancelRequestThread == null) {
            return;
        }
        cancelRequestState.set(1);
    }

    public final int getUserId() {
        return userId;
    }

    public int getGUID() {
        return guid;
    }

    public void setGUID(int guid) {
        this.guid = guid;
    }

    public byte getLNG() {
        return lng;
    }

    public void setLNG(byte lng) {
        this.lng = lng;
    }

    /**
     * Returns null when no server key has arrived. Otherwise the object is serialized and
     * encrypted in 100-byte slices, each with its own doFinal, because a single RSA block cannot
     * hold a whole serialized object.
     */
    protected BCryptRSAObject toCryptRSAObject(Object object) throws Exception {
        // Если открытый ключ отсутствует, возвращаем null
        if (publicKeyRSA == null) {
            if (debug) {
                debug("toCryptRSAObject -> return null (publicKeyRSA == null)");
            }
            return null;
        }
        // Debug
        if (debug) {
            debug("toCryptRSAObject <- " + getInfoObjectForDebug(object));
        }
        // The cipher is created from the key's algorithm name alone, so padding and mode are the
        // provider's defaults for that algorithm.
        Cipher cipherRSA = Cipher.getInstance(publicKeyRSA.getAlgorithm());
        cipherRSA.init(Cipher.ENCRYPT_MODE, publicKeyRSA);
        byte[] buffer = new byte[0];
        synchronized (baosBuffer) {
            baosBuffer.reset();
            try (ObjectOutputStream oos = new ObjectOutputStream(baosBuffer)) {
                oos.writeObject(object);
                buffer = baosBuffer.toByteArray();
            }
        }
        // Шифруем блоками по 100 байт
        int len = ((buffer.length / 100) + 1);
        // The slice count is length/100 + 1. For 250 bytes that gives 3 slices of 100, 100 and 50.
        // For exactly 200 bytes it also gives 3, and the last slice is empty but is still
        // encrypted into a block.
        byte[][] cryptData = new byte[len][];
        for (int i = 0; i < len; i++) {
            // Slice i is min(100, remaining) bytes taken from offset i*100.
            byte[] buff = new byte[(buffer.length - (i * 100)) > 100 ? 100 : (buffer.length - (i * 100))];
            System.arraycopy(buffer, i * 100, buff, 0, buff.length);
            cryptData[i] = cipherRSA.doFinal(buff);
        }
        return new BCryptRSAObject(cryptData);
    }

    /**
     * Шифруем исходный объект object ключом AES
     *
     * @param object
     * @return Набор байт
     * @throws Exception
     */
    protected BCryptAESObject toCryptAESObject(Object object) throws Exception {
        // Если секретный ключ или шифратор отсутствуют, возвращаем null
        if ((secretKeyAES == null) || (cipherCrypt == null)) {
            if (debug) {
                debug("toCryptAESObject -> return null (secretKeyAES == null || cipherCrypt == null)");
            }
            return null;
        }
        // Debug
        if (debug) {
            debug("toCryptAESObject <- " + getInfoObjectForDebug(object));
        }
        // Returns null until initializeCiphers has run. Otherwise it serializes and encrypts in
        // one doFinal inside the baosBuffer monitor, so two calls of this method never use
        // cipherCrypt at the same time.
        synchronized (baosBuffer) {
            baosBuffer.reset();
            try (ObjectOutputStream oos
                    = new ObjectOutputStream(baosBuffer)) {
                oos.writeObject(object);
            }
            return new BCryptAESObject(cipherCrypt.doFinal(baosBuffer.toByteArray()));
        }
    }

    /**
     * Расшифровка исходного набора байт data, зашифрованного ключом AES
     *
     * @param cryptAESObject Исходные шифрованные байты
     * @return Расшифрованный объект
     * @throws Exception
     */
    protected Object fromCryptAESCObject(BCryptAESObject cryptAESObject) throws Exception {
        // Если шифратор отсутствует возвращаем null
        if ((secretKeyAES == null) || (cipherDecrypt == null)) {
            // Same null guard as encryption; callers that unwrap layers treat a null result as the
            // decoded object.
            if (debug) {
                debug("fromCryptAESCObject -> return null (secretKeyAES == null || cipherDecrypt == null)");
            }
            return null;
        }
        // Decrypts the whole array in one doFinal and reads the object back with
        // BObjectInputStream, whose logging hooks forward to this connection.
        try (BObjectInputStream ois = new BObjectInputStream(new ByteArrayInputStream(cipherDecrypt.doFinal(cryptAESObject.data))) {
                    @Override
                    protected void debug(String msg) {
                        BConnection.this.debug(msg);
                    }

                    @Override
                    protected void error(Exception ex) {
                        BConnection.this.error(ex);
                    }
                }) {
            Object object = ois.readBObject();
            if (debug) {
                debug("fromCryptAESCObject -> " + getInfoObjectForDebug(object));
            }
            return object;
        }
    }

    /**
     * A null proxy gives a direct socket. The five-second read timeout makes a blocked read fail
     * with an exception instead of waiting forever.
     */
    protected Socket newSocket(Proxy proxy) throws SocketException {
        Socket _socket = proxy == null ? new Socket() : new Socket(proxy);
        _socket.setKeepAlive(true);
        _socket.setTcpNoDelay(true);
        _socket.setSoTimeout(TIMEOUT_SOCKET);
        return _socket;
    }

    /**
     * Initialize socket
     */
    protected void initializeSocket() {
        // Each pass closes the current socket and builds a new one. On success it wraps the
        // streams and returns. On failure it counts the attempt, moves to the next host and waits.
        // Example with hosts [a,b]: a fails (try 2, b), b fails (try 3, wraps to a), a fails and
        // confirmExitIfErrorSocket is asked.
        int tryNum = 1;
        // The loop stops as soon as logout clears userName, even in the middle of retries.
        while (userName != null) {
            closeSocket();
            try {
                String host = getHost();
                int port = getPort();
                // The lock covers only building the socket; connect runs outside it, so
                // closeSocket may null the socket meanwhile, which the check after connect
                // catches.
                socketLock.lock();
                try {
                    // Checked again inside the lock because logout may have run while host and
                    // port were being read.
                    if (userName == null) {
                        return;
                    }
                    info("Socket (" + host + ":" + port + ") initialization ...");
                    // In this mode the JDK tunnels through the HTTP proxy, so the later connect
                    // names the real server.
                    if (proxyType > 0 && HTTP_CONNECT) {
                        socket = newSocket(new Proxy(Proxy.Type.HTTP,
                                new InetSocketAddress(proxyHost, proxyPort)));
                        if (proxyAuth) {
                            // The Authenticator is JVM-wide, so it applies to every proxied
                            // connection in the process, not only this one.
                            Authenticator.setDefault(new Authenticator() {
                                @Override
                                public PasswordAuthentication getPasswordAuthentication() {
                                    return new PasswordAuthentication(proxyAuthLogin != null ? proxyAuthLogin : "",
                                            proxyAuthPassword != null ? proxyAuthPassword.toCharArray() : new char[0]);
                                }
                            });
                        } else {
                            Authenticator.setDefault(null);
                        }
                    } else {
                        socket = newSocket(null);
                    }
                } finally {
                    socketLock.unlock();
                }
                // Without the tunnel, the socket connects to the proxy host and port, and each
                // request line then names the server in full.
                if (proxyType > 0 && !HTTP_CONNECT) {
                    socket.connect(new InetSocketAddress(proxyHost, proxyPort), TRY_TIMEOUT);
                } else {
                    socket.connect(new InetSocketAddress(host, port), TRY_TIMEOUT);
                }

                socketLock.lock();
                try {
                    // A null socket here means closeSocket or logout ran during the connect, so
                    // the method quits without wrapping streams.
                    if (socket == null) {
                        return;
                    }
                    // The proxy protocol writes HTTP text and reads lines, so it needs the raw
                    // streams; direct mode exchanges serialized objects through the wrappers.
                    if (proxyType > 0) {
                        is = socket.getInputStream();
                        os = socket.getOutputStream();
                    } else {
                        is = new BObjectInputStream(socket.getInputStream()) {
                            @Override
                            protected void debug(String msg) {
                                BConnection.this.debug(msg);
                            }

                            @Override
                            protected void error(Exception ex) {
                                BConnection.this.error(ex);
                            }
                        };
                        os = new BObjectOutputStreamSimple(socket.getOutputStream()) {
                            @Override
                            protected void debug(String msg) {
                                BConnection.this.debug(msg);
                            }
                        };
                    }
                    info("Socket (" + host + ":" + port + ") initialized!");
                    firePropertyChange(PROP_SOCKET_INITIALIZED, null, null);
                } finally {
                    socketLock.unlock();
                }
                break;
            } catch (Error | IOException e) {
                // The cause chain is searched because the proxy status can arrive wrapped in
                // another exception; String.valueOf lets a null message be matched without an
                // exception.
                if (proxyType == 1) {
                    boolean _continue = false;
                    Throwable throwable = e;
                    while (throwable != null) {
                        if (throwable instanceof IOException && String.valueOf(throwable.getMessage()).matches(".*HTTP.*407.*")) {
                            // After prompting for proxy login settings, the loop retries at once
                            // without counting the attempt or pausing.
                            confirmLoginSettingIfErrorProxyAuth();
                            _continue = true;
                            break;
                        }
                        // A 400 or 403 while tunnelling switches the shared flag to plain HTTP
                        // through the proxy and retries at once; this can only happen once per
                        // JVM, because the flag never returns to true.
                        if (HTTP_CONNECT && (throwable instanceof IOException) && String.valueOf(throwable.getMessage()).matches(".*HTTP.*40(0|3).*")) {
                            HTTP_CONNECT = false;
                            _continue = true;
                            break;
                        }
                        throwable = throwable.getCause();
                    }
                    if (_continue) {
                        continue;
                    }
                }
                // I/O failures go to the error hook; Errors such as those from the Authenticator
                // are printed to standard output instead.
                if (e instanceof IOException) {
                    error(e);
                } else {
                    e.printStackTrace(System.out);
                }
            } catch (Exception e) {
                error(e);
            }
            // A logout during the attempt ends the loop before any retry bookkeeping or pause.
            if (userName == null) {
                break;
            }
            // When confirmExitIfErrorSocket returns false the count restarts at 1 from the first
            // host; when it returns true, tryNum is set to 0, which ends the loop below.
            if (tryNum >= TRY_CONNECT) {
                if (!confirmExitIfErrorSocket(proxyType)) {
                    tryNum = 1;
                    indexHost = 0;
                } else {
                    tryNum = 0;
                }
            } else {
                // Each failed try moves to the next host, so with three hosts one round of
                // TRY_CONNECT attempts touches each host once.
                tryNum++;
                indexHost++;
                if (indexHost >= hostList.size()) {
                    indexHost = 0;
                }
            }
            if (tryNum <= 0) {
                break;
            } else {
                try {
                    info("Next socket initialization in " + TRY_TIMEOUT / 1000 + " seconds");
                    Thread.sleep(TRY_TIMEOUT);
                } catch (InterruptedException ie) {
                }
            }
        }
    }

    /**
     *
     * @param userName
     * @param userPassword
     * @return
     * @see #login()
     */
    public BMessage login(final String userName, final String userPassword) {
        initializeHosts();
        initializeProxy();
        this.userName = userName;
        this.userPassword = userPassword;
        return login();
    }

    /**
     * Получаем PublicKeyRSA
     *
     * @throws Exception
     * @see #login()
     */
    protected void initializePublicKeyRSA() throws Exception {
        publicKeyRSA = (PublicKey) writeReadObjectWithoutLogin(new BCommand((byte) BTCommandType_v3.GET_RSA_PUBLIC_KEY, null), false);
    }

    /**
     *
     * @throws Exception
     */
    protected void initializeCiphers() throws Exception {
        // Создаем секретный ключ AES
        secretKeyAES = KeyGenerator.getInstance("AES").generateKey();
        // Separate encrypt and decrypt ciphers are kept for the session, both built from the
        // algorithm name alone, so the provider default mode and padding apply.
        cipherCrypt = Cipher.getInstance(secretKeyAES.getAlgorithm());
        cipherCrypt.init(Cipher.ENCRYPT_MODE, secretKeyAES);
        cipherDecrypt = Cipher.getInstance(secretKeyAES.getAlgorithm());
        cipherDecrypt.init(Cipher.DECRYPT_MODE, secretKeyAES);
    }

    /**
     * Goes through the login-aware exchange, so a key reply or a failure makes it log in again. An
     * exception after logout is swallowed; any other is rethrown to the ping thread.
     */
    protected void ping() {
        try {
            writeReadObjectWithLogin(new BCommand_v3(uuid, System.nanoTime(), BTCommandType_v3.PING, null), false);
        } catch (Exception ex) {
            if (userName == null) {
                return;
            }
            throw ex;
        }
    }

    /**
     * Polls every 200 ms. It pings only when login() is not running, the last request has
     * finished, and at least TIMEOUT_PING ms have passed since that request started. Example: a
     * request starts at t and ends at t+50 ms; the ping goes out near t+3000 ms, and its own start
     * time moves the next ping about 3 s later.
     */
    private void initializePingThread() {
        if (pingThread != null) {
            return;
        }
        // Only one ping thread exists per session; logout clears the field before interrupting it,
        // so the next login() creates a new one.
        pingThread = new Thread() {
            @Override
            public void run() {
                while (userName != null) {
                    if (!login && timeForEndReadObject > timeForStartReadObject && (System.nanoTime() - timeForStartReadObject) / 1000000 >= TIMEOUT_PING) {
                        ping();
                    }
                    try {
                        Thread.sleep(200);
                    } catch (Exception e) {
                    }
                }
            }
        };
        pingThread.start();
    }

    private void initializeCancelRequestThread() {
        if (cancelRequestThread != null) {
            return;
        }
        // The inner loop also ends when logout clears cancelRequestThread, so a thread waiting for
        // a cancel can still reach the outer userName check and stop.
        cancelRequestThread = new Thread() {
            @Override
            public void run() {
                while (userName != null) {
                    // Compare-and-set from 1 to 2 claims each cancelRequest call once; a 1 set by
                    // another call in the meantime is left for the next pass.
                    while (!cancelRequestState.compareAndSet(1, 2) && cancelRequestThread != null) {
                        try {
                            Thread.sleep(100);
                        } catch (Exception e) {
                        }
                    }
                    try {
                        // Only acts while a request is in flight; otherwise the claim is dropped
                        // and the state returns to 0.
                        if (timeForStartReadObject > timeForEndReadObject) {
                            // Setting the end to 0 holds the retry loops in their wait, so they do
                            // not retry while the prompt is shown.
                            timeForEndReadObject = 0;
                            try {
                                if (confirmCancelRequest()) {
                                    // Zeroing the start tells the request loops to give up rather
                                    // than retry; closing the socket makes the blocked read fail
                                    // so they notice.
                                    timeForStartReadObject = 0;
                                    closeSocket();
                                }
                            } finally {
                                // Restoring the end time releases the waiting loops and marks the
                                // request as finished for the ping thread.
                                timeForEndReadObject = System.nanoTime();
                            }
                        }
                    } finally {
                        cancelRequestState.set(0);
                    }
                }
            }
        };
        cancelRequestThread.start();
    }

    private void initializeUserThread() {
        if (initializeUserThread != null) {
            return;
        }
        // Sleeps first, so the record fetched during login is not fetched again at once; logout's
        // interrupt ends the sleep early, and the null check then stops the thread.
        initializeUserThread = new Thread() {
            @Override
            public void run() {
                while (userName != null) {
                    // sleep
                    try {
                        Thread.sleep(TIMEOUT_USERCLIENT);
                    } catch (InterruptedException e) {
                    }
                    if (userName == null) {
                        break;
                    }
                    initializeUser();
                }
            }
        };
        initializeUserThread.start();
    }

    /**
     *
     * @return
     * @see #login(java.lang.String, java.lang.String)
     */
    public BMessage login() {
        // Returns null when no credentials are stored, for example after logout.
        if (userName == null) {
            return null;
        }
        login = true;
        //Check and initialize main tread "Ping"
        initializePingThread();
        //Check and initialize main tread "CancelRequest"
        initializeCancelRequestThread();
        // Declaration of the message object
        BMessage message = null;
        try {
            while (true) {
                // Credentials are copied before and again after initializeSocket, since that call
                // can take several retry rounds during which logout may clear them.
                String _userName = userName;
                String _userPassword = userPassword;
                if (_userName == null) {
                    break;
                }
                // Also used to reconnect after any failure in the previous pass, because it starts
                // by closing the current socket.
                initializeSocket();
                _userName = userName;
                _userPassword = userPassword;
                if (_userName == null) {
                    break;
                }
                try {
                    // Listeners are told to check for updates on each pass, before the key request
                    // is sent.
                    firePropertyChange(PROP_TO_CHECK_UPDATES, null, null);
                    initializePublicKeyRSA();
                    // Если RSA публичный ключ не получен
                    if (publicKeyRSA == null) {
                        if (debug) {
                            debug("Confirm \"Logout\" if RSA public key is null");
                        }
                        //Если пользователь отказался продолжать
                        if (confirmLogoutIfErrorGetPublicRSA()) {
                            //exit by logout
                            logout();
                            break;
                        } else {
                            //Если пользователь не отказался продолжать
                            // то повторяем цикл через 5 сек.
                            try {
                                info("Next attempt to get RSA public key in " + TRY_TIMEOUT / 1000 + " seconds");
                                Thread.sleep(TRY_TIMEOUT);
                            } catch (InterruptedException ie) {
                            }
                        }
                    } else {
                        try {
                            initializeCiphers();
                        } catch (Exception ex) {
                            if (debug) {
                                debug("Error creating AES secret key");
                            }
                            error(ex);
                            if (confirmLogoutIfErrorCreateSecretAES()) {
                                logout();
                                break;
                            } else {
                                try {
                                    info("Next attempt to create AES secret key in " + TRY_TIMEOUT / 1000 + " seconds");
                                    Thread.sleep(TRY_TIMEOUT);
                                } catch (InterruptedException ie) {
                                }
                                continue;
                            }
                        }
                        // Устанавливаем соединение
                        Object result = writeReadObjectWithoutLogin(toCryptRSAObject(new BUserConnect(_userName,
                                _userPassword != null ? _userPassword : "",
                                guid,
                                lng,
                                secretKeyAES)), false);
                        // The BUserConnect, which includes secretKeyAES, is RSA-encrypted so the
                        // server can decrypt it with its private key. The envelope is sent with
                        // crypt false, since the server has no AES key yet; it is still
                        // gzip-wrapped by the transport.
                        if (result != null) {
                            // An accepted login reply is an array with a BMessage first and, when
                            // the message type is OK, the new guid second.
                            if ((result instanceof Object[])
                                    && (((Object[]) result).length > 1)
                                    && (((Object[]) result)[0] instanceof BMessage)) {
                                message = ((BMessage) ((Object[]) result)[0]);
                                if (message.type == BMessage.TYPE_OK) {
                                    // A second element that is not an Integer throws here; the
                                    // outer catch logs it and the whole login is tried again.
                                    setGUID((Integer) ((Object[]) result)[1]);
                                    // Fetches the user record through the raw transport, because
                                    // login is still true at this point.
                                    initializeUser();
                                }
                            } else if (result instanceof BMessage) {
                                // A bare BMessage, usually a warning or error, ends the login with
                                // that message.
                                message = (BMessage) result;
                            } else if (result instanceof PublicKey) {
                                // a public key in reply is accepted as is
                            } else {
                                // Any other reply type counts as a protocol error; the pass is
                                // repeated after TRY_TIMEOUT with a new AES key.
                                if (debug) {
                                    debug("Error protocol");
                                }
                                try {
                                    info("Next attempt to send data in " + TRY_TIMEOUT / 1000 + " seconds");
                                    Thread.sleep(TRY_TIMEOUT);
                                } catch (InterruptedException ie) {
                                }
                                continue;
                            }
                            // Warnings and errors reach listeners, and the loop ends; with a bare
                            // public key in reply, message is still null here, so nothing is fired
                            // and login returns null.
                            processingMessage(message);
                            break;
                        }
                        // Если ошибка при отправлении "BUserConnect"
                        if (debug) {
                            // A null reply here means the streams were gone or the exchange
                            // produced nothing.
                            debug("Confirm \"Logout\" if there was an error sending the \"BUserConnect\"");
                        }
                        //Если пользователь отказался продолжать
                        if (confirmLogoutIfErrorUserConnect()) {
                            logout();
                            break;
                        } else {
                            //Если пользователь не отказался продолжать
                            // то повторяем цикл через 5 сек.
                            try {
                                info("Next attempt to send BUserConnect in " + TRY_TIMEOUT / 1000 + " seconds");
                                Thread.sleep(TRY_TIMEOUT);
                            } catch (InterruptedException ie) {
                            }
                        }
                    }
                } catch (Exception ex) {
                    // Any exception during a pass is logged, and the loop starts over at once with
                    // a new socket.
                    error(ex);
                }
            }
        } finally {
            // Cleared in finally so the ping thread resumes and initializeUser goes back to using
            // request, however the loop ended.
            login = false;
        }
        return message;
    }

    /**
     * Fires PROP_TO_LOGOUT only for a user who was fully initialized; the finally block still
     * clears the session even when a listener throws.
     */
    public void logout() {
        try {
            if (userId > 0) {
                firePropertyChange(PROP_TO_LOGOUT, null, null);
            }
        } finally {
            // userName is cleared before the threads are interrupted, so each thread sees the null
            // on waking and exits.
            publicKeyRSA = null;
            guid = 0;
            userId = 0;
            userName = null;
            userPassword = null;
            // Each thread field is cleared before its interrupt, so a later login() creates new
            // threads instead of finding stale ones.
            Thread _userClientThread = initializeUserThread;
            initializeUserThread = null;
            if (_userClientThread != null && _userClientThread.isAlive()) {
                _userClientThread.interrupt();
            }
            Thread _pingThread = pingThread;
            pingThread = null;
            if (_pingThread != null && _pingThread.isAlive()) {
                _pingThread.interrupt();
            }
            Thread _cancelRequestThread = cancelRequestThread;
            cancelRequestThread = null;
            if (_cancelRequestThread != null && _cancelRequestThread.isAlive()) {
                _cancelRequestThread.interrupt();
            }
            closeSocket();
        }
    }

    /**
     * Swaps the fields to null under socketLock before closing, so other threads see no streams
     * rather than half-closed ones; close errors are ignored.
     */
    private void closeSocket() {
        socketLock.lock();
        try {
            Socket _socket = socket;
            OutputStream _os = os;
            InputStream _is = is;
            socket = null;
            os = null;
            is = null;
            try {
                if (_os != null) {
                    _os.close();
                }
            } catch (IOException e) {
            }
            try {
                if (_is != null) {
                    _is.close();
                }
            } catch (IOException e) {
            }
            if (_socket != null) {
                try {
                    _socket.close();
                } catch (IOException e) {
                }
                // "Socket closed!" is logged only when streams had been opened, while
                // PROP_SOCKET_CLOSED is fired on every call, even when nothing was open.
                if (_os != null || _is != null) {
                    info("Socket closed!");
                }
            }
            firePropertyChange(PROP_SOCKET_CLOSED, null, null);
        } finally {
            socketLock.unlock();
        }
    }

    /**
     * Only warnings and errors reach listeners; other message types and null are dropped silently.
     */
    protected void processingMessage(final BMessage message) {
        if (message == null) {
            return;
        }
        if ((message.type == BMessage.TYPE_WARNING) || (message.type == BMessage.TYPE_ERROR)) {
            firePropertyChange(PROP_TO_PROCESS_MESSAGE, null, message);
        }
    }

    /**
     * Called each time the server answers with BWait, before the transport waits again; it does
     * nothing here.
     */
    protected void writeReadWait() {
    }

    /**
     * Returns null when either stream is missing. Otherwise it sends one envelope and waits for
     * one reply, skipping BWait replies, then strips AES and gzip layers from the reply in
     * whatever order they come. A layer that fails to decode is logged, and the object is returned
     * still wrapped at that layer.
     */
    public Object writeReadObjectWithoutLogin(Object writeObject, boolean crypt) throws Exception {
        // Streams are copied to locals because closeSocket may null the fields during the
        // exchange.
        OutputStream _os = os;
        InputStream _is = is;
        if (_os == null || _is == null) {
            return null;
        }
        Object _writeObject;
        Object readObject = null;
        // The envelope is the serialized, gzip-compressed object; with crypt true the whole
        // BObjectGZIP is then AES-encrypted.
        _writeObject = new BObjectGZIP(compressObject(writeObject));
        _writeObject = crypt ? toCryptAESObject(_writeObject) : _writeObject;
        if (proxyType > 0) {
            //Send request
            int tryNum = 1;
            // Each pass re-serializes and sends the full request; passes repeat after a reconnect,
            // after a 5xx reply or after a BWait reply.
            while (true) {
                readObject = null;
                // The body is a single line: HTML_START, Base64 of the serialized envelope,
                // HTML_END and CRLF.
                String s = "";
                synchronized (baosBuffer) {
                    baosBuffer.reset();
                    try (ObjectOutputStream oos = new ObjectOutputStream(baosBuffer)) {
                        oos.writeObject(_writeObject);
                        s = HTML_START + Base64.getEncoder().encodeToString(baosBuffer.toByteArray()) + HTML_END + "\r\n";
                    }
                }
                byte[] writeBytes = s.getBytes();
                // Content-Length counts the whole body. For 1000 Base64 characters it is 25 + 1000
                // + 14 + 2 = 1041.
                if (HTTP_CONNECT) {
                    _os.write(httpRequestWithoutHost.replaceAll("%guid%", String.valueOf(guid)).replaceAll("%length%", String.valueOf(writeBytes.length)).getBytes());
                } else {
                    _os.write(httpRequestWithHost.replaceAll("%guid%", String.valueOf(guid)).replaceAll("%host%", (getHost() + ":" + getPort())).replaceAll("%length%", String.valueOf(writeBytes.length)).getBytes());
                }
                _os.write(writeBytes);
                _os.flush();
                //read response
                BufferedReader reader = new BufferedReader(new InputStreamReader(_is));
                StringBuilder httpHeaders = new StringBuilder();
                boolean keepAlive = false;
                int httpCode = 0;
                s = "";
                int timer = 0;
                // Polls in 100 ms steps until the reply starts. Because of the strict greater-than
                // test, about 5.1 s pass before it reconnects and marks the pass with -1; an
                // interrupt leaves the wait early without reconnecting.
                while (!reader.ready()) {
                    if (timer > TIMEOUT_SOCKET) {
                        initializeSocket();
                        timer = -1;
                        break;
                    }
                    try {
                        Thread.sleep(100);
                        timer += 100;
                        continue;
                    } catch (InterruptedException ie) {
                    }
                    break;
                }
                // After a reconnect the fresh streams are picked up and the request is sent again;
                // if the reconnect produced none, the call returns null.
                if (timer == -1) {
                    _os = os;
                    _is = is;
                    if (_os != null && _is != null) {
                        continue;
                    } else {
                        break;
                    }
                }
                //read headers
                while (true) {
                    // Headers are read up to the blank line; readLine returns null at end of
                    // stream, and the length check then throws.
                    s = reader.readLine();
                    if (s.length() == 0) {
                        break;
                    }
                    httpHeaders.append(s).append("\r\n");
                    // The status line gives the version and code. "HTTP/1.1 200 OK" gives 1.1 > 1,
                    // so keep-alive, and code 200; "HTTP/1.0" gives no keep-alive unless a later
                    // Connection header says keep-alive.
                    if (s.toLowerCase().startsWith("http/")) {
                        String[] prms = s.split(" ");
                        try {
                            keepAlive = Double.parseDouble(prms[0].substring(5)) > 1;
                        } catch (NumberFormatException ex) {
                            error(ex);
                        }
                        if (prms.length >= 2) {
                            httpCode = Integer.parseInt(prms[1]);
                        }
                    } else if (s.toLowerCase().startsWith("connection")) {
                        keepAlive = s.toLowerCase().contains("keep-alive");
                    }
                }
                //read content
                if ((httpCode >= 200) && (httpCode < 300)) {
                    // A 2xx body is one line; the tag lengths are cut off and the rest is
                    // Base64-decoded and deserialized.
                    s = reader.readLine();
                    // Replies to BCommand_v3 requests are read with BObjectInputStream; replies to
                    // any other request use the plain ObjectInputStream.
                    if ((writeObject != null) && (writeObject instanceof BCommand_v3)) {
                        try (BObjectInputStream ois = new BObjectInputStream(new ByteArrayInputStream(Base64.getDecoder().decode(s.substring(HTML_START.length(), s.length() - HTML_END.length())))) {
                                    @Override
                                    protected void error(Exception ex) {
                                        BConnection.this.error(ex);
                                    }
                                }) {
                            readObject = ois.readBObject();
                        }
                    } else {
                        try (ObjectInputStream ois = new ObjectInputStream(new ByteArrayInputStream(Base64.getDecoder().decode(s.substring(HTML_START.length(), s.length() - HTML_END.length()))))) {
                            readObject = ois.readObject();
                        }
                    }
                } else {
                    if ((httpCode >= 500) && (httpCode < 600)) {
                        // A 5xx reply is resent up to TRY_CONNECT - 1 times, TRY_TIMEOUT apart:
                        // codes on tries 1 and 2 cause resends, and a third one leads to the
                        // prompt.
                        if (tryNum < TRY_CONNECT) {
                            tryNum++;
                            try {
                                Thread.sleep(TRY_TIMEOUT);
                                continue;
                            } catch (InterruptedException ie) {
                                break;
                            }
                        }
                        // After the prompt the pass carries on with no reply object, so the call
                        // returns null whatever the answer.
                        if (!confirmExitIfErrorSocket(0)) {
                            tryNum = 1;
                        }
                    } else {
                        // For any other status, the rest of the response is appended so the thrown
                        // exception message holds the full headers and body.
                        while ((s = reader.readLine()) != null) {
                            httpHeaders.append(s).append("\r\n");
                        }
                        throw new Exception(httpHeaders.toString());
                    }
                }
                // A reply without keep-alive means the server will close the connection, so a new
                // socket is opened for the next request.
                if (!keepAlive) {
                    initializeSocket();
                }
                // In proxy mode a BWait reply makes the loop send the whole request again.
                if (readObject != null && (readObject instanceof BWait)) {
                    writeReadWait();
                    continue;
                }
                break;
            }
        } else {
            //Send request
            ((BObjectOutputStreamSimple) _os).writeBObject(_writeObject);
            //get receive response
            while (true) {
                // Direct mode writes once and only reads again on BWait; the reader matches the
                // one chosen in proxy mode.
                if ((writeObject != null) && (writeObject instanceof BCommand_v3)) {
                    readObject = ((BObjectInputStream) _is).readBObject();
                } else {
                    if (debug) {
                        debug(_is.getClass().getName() + ".readObject");
                    }
                    readObject = ((ObjectInputStream) _is).readObject();
                    if (debug) {
                        debug(_is.getClass().getName() + ".readObject " + (readObject != null ? (readObject.getClass().getName()) : "null"));
                    }
                }
                if (readObject != null && (readObject instanceof BWait)) {
                    writeReadWait();
                    continue;
                }
                break;
            }
        }
        // Layers are peeled until the object is neither BCryptAESObject nor BObjectGZIP, so a
        // compressed reply that was then encrypted takes two passes.
        if (readObject != null) {
            while (true) {
                if (readObject instanceof BCryptAESObject) {
                    try {
                        readObject = fromCryptAESCObject((BCryptAESObject) readObject);
                    } catch (Exception ex) {
                        error(ex);
                        break;
                    }
                } else if (readObject instanceof BObjectGZIP) {
                    try {
                        readObject = decompressObject(((BObjectGZIP) readObject).data);
                    } catch (Exception ex) {
                        error(ex);
                        break;
                    }
                } else {
                    break;
                }
            }
        }
        return readObject;
    }

    /**
     * Посылаем и получаем объект
     *
     * @param writeObject посылаемый объект
     * @return полученный объект
     */
    private synchronized Object writeReadObjectWithLogin(Object writeObject, boolean crypt) {
        Object readObject = null;
        try {
            while (true) {
                boolean _break = false;
                if (is == null || os == null) {
                    break;
                }
                // Marks the request as in flight for the ping and cancel threads; the finally
                // block below marks its end.
                timeForStartReadObject = System.nanoTime();
                try {
                    readObject = writeReadObjectWithoutLogin(writeObject, crypt);
                    // Если отсутствовала(а) ошибка(сборс), то делаем возвращаемым объектом readObject
                    if (readObject != null && (readObject instanceof BMessage)) {
                        processingMessage((BMessage) readObject);
                    }
                    // A public key in reply means the session has to log in again
                    if (readObject == null || !(readObject instanceof PublicKey)) {
                        // Any reply other than a public key, including null, is final.
                        break;
                    }
                } catch (Exception ex) {
                    // A start time of 0 means the cancel thread abandoned this request; after the
                    // re-login below, the loop then stops instead of retrying.
                    _break = timeForStartReadObject == 0;
                    error(ex);
                }
                String _userName = userName;
                if (_userName == null) {
                    break;
                }
                // Logging in again reconnects and renews the session keys before the request is
                // retried.
                login();
                if (_break) {
                    break;
                }
                // Waits while the cancel prompt is shown, which the cancel thread marks with an
                // end time of 0.
                while (is != null && os != null && timeForEndReadObject == 0) {
                    try {
                        Thread.sleep(100);
                    } catch (InterruptedException e) {
                    }
                }
                // A start time still nonzero means no cancel was confirmed, so the same request is
                // sent again on the new session.
                if (timeForStartReadObject != 0) {
                    continue;
                }
                readObject = null;
                break;
            }
        } finally {
            // Setting the end time here lets the ping thread resume and tells the cancel thread no
            // request is in flight.
            timeForEndReadObject = System.nanoTime();
        }
        return readObject;
    }

    /**
     * Sends a BCommand_v2 and keeps asking while the server answers with BObjectPart. Bit 1 of a
     * part's type clears the buffer and bit 4 marks the last part, so a single-part reply has type
     * 5. When the last part arrives, the buffer is deserialized. Any reply that is not a part is
     * returned as is.
     */
    public Object writeReadObjectInParts(byte commandType, Object parametres, BObjectPartListener objectPartListener) {
        Object readObject = null;
        firePropertyChange(PROP_LOADING, null, true);
        try {
            BCommand_v2 command = new BCommand_v2(uuid, System.nanoTime(), commandType, parametres);
            while (true) {
                // The same command object, with the same id, is sent for every part, so the server
                // can tell which reply stream is being read.
                readObject = writeReadObjectPart(command, false);
                if (readObject == null) {
                    break;
                } else if (readObject instanceof BObjectPart) {
                    if (objectPartListener != null) {
                        objectPartListener.loaded((BObjectPart) readObject);
                    }
                    // The buffer is looked up by command id, so parts of different commands do not
                    // mix.
                    ByteArrayOutputStream baosBufferPart = baosBuffersPartsMap.get(command.id);
                    if (baosBufferPart == null) {
                        baosBufferPart = new BByteArrayOutputStream();
                        baosBuffersPartsMap.put(command.id, baosBufferPart);
                    }
                    BObjectPart objectPart = (BObjectPart) readObject;
                    if ((objectPart.type & 1) == 1) {
                        baosBufferPart.reset();
                    }
                    try {
                        baosBufferPart.write(objectPart.data);
                    } catch (IOException e) {
                    }
                    // Wait for the next part until the last one arrives
                    if ((objectPart.type & 4) != 4) {
                        // Waits 50 ms between requests for further parts.
                        try {
                            Thread.sleep(50);
                        } catch (InterruptedException e) {
                        }
                        continue;
                    }
                    try {
                        // Deserializes with the plain ObjectInputStream; if that fails, the error
                        // is logged and the last BObjectPart is returned instead.
                        try (ObjectInputStream ois = new ObjectInputStream(new ByteArrayInputStream(baosBufferPart.toByteArray()))) {
                            readObject = ois.readObject();
                        }
                        break;
                    } catch (Exception ex) {
                        error(ex);
                    } finally {
                        // Removed whether or not decoding succeeded, so a failed reply does not
                        // leave its buffer in the map.
                        baosBuffersPartsMap.remove(command.id);
                    }
                }
                break;
            }
            if (readObject instanceof BMessage) {
                processingMessage((BMessage) readObject);
            }
            return readObject;
        } finally {
            firePropertyChange(PROP_LOADING, null, false);
        }
    }

    /**
     * Works like writeReadObjectWithLogin, but is not synchronized and has no public-key check. On
     * failure it reconnects with initializeSocket instead of logging in again, then retries unless
     * the request was cancelled.
     */
    private Object writeReadObjectPart(Object writeObject, boolean crypt) {
        Object readObject = null;
        try {
            while (true) {
                boolean _break = false;
                if (is == null || os == null) {
                    break;
                }
                timeForStartReadObject = System.nanoTime();
                try {
                    readObject = writeReadObjectWithoutLogin(writeObject, crypt);
                    // Если отсутствовала(а) ошибка(сборс), то делаем возвращаемым объектом readObject
                    if (readObject != null && (readObject instanceof BMessage)) {
                        processingMessage((BMessage) readObject);
                    }
                    break;
                } catch (Exception ex) {
                    _break = timeForStartReadObject == 0;
                    error(ex);
                }
                String _userName = userName;
                if (_userName == null) {
                    break;
                }
                // Reconnecting keeps the existing session keys, which suits a part stream that
                // continues an open session.
                initializeSocket();
                if (_break) {
                    break;
                }
                while (is != null && os != null && timeForEndReadObject == 0) {
                    try {
                        Thread.sleep(100);
                    } catch (InterruptedException e) {
                    }
                }
                if (timeForStartReadObject != 0) {
                    continue;
                }
                readObject = null;
                break;
            }
        } finally {
            timeForEndReadObject = System.nanoTime();
        }
        return readObject;
    }

    /**
     * Посылаем и получаем объект
     *
     * @param commandType
     * @param parametres
     * @return полученный объект
     */
    public Object request(short commandType, Object parametres) {
        // Uses no loading events and no part listener.
        return request(commandType, parametres, false);
    }

    /**
     * Посылаем и получаем объект
     *
     * @param commandType
     * @param parametres
     * @param fireProperties
     * @return полученный объект
     */
    public Object request(short commandType, Object parametres, boolean fireProperties) {
        return request(commandType, parametres, fireProperties, null);
    }

    /**
     * Посылаем и получаем объект
     *
     * @param commandType
     * @param parametres
     * @param fireProperties
     * @param objectPartListener
     * @return
     */
    public synchronized Object request(short commandType, Object parametres, boolean fireProperties, BObjectPartListener objectPartListener) {
        Object result = null;
        if (fireProperties) {
            firePropertyChange(PROP_LOADING, null, true);
        }
        try {
            int size = 0;
            // Starting part size in bytes; it is re-tuned after each full part from the measured
            // speed.
            int partSize = 16384;
            BByteArrayInputStream bais = null;
            BCommand_v3 command = new BCommand_v3(uuid, System.nanoTime(), commandType, parametres);
            boolean isObjectPart = false;
            synchronized (baosBuffer) {
                baosBuffer.reset();
                // The parameters are serialized with protocol version 3 only to learn their size
                // and, when large, to keep their bytes for splitting.
                try (BObjectOutputStream oos = new BObjectOutputStream(baosBuffer) {
                    @Override
                    protected int getProtocolVersion() {
                        return 3;//PROTOCOL_VERSION
                    }

                    @Override
                    protected void error(Exception ex) {
                        BConnection.this.error(ex);
                    }
                }) {
                    oos.writeBObject(parametres);
                    size = baosBuffer.size();
                    // Large parameters are sent in parts
                    if (size > 16384) {
                        // Copied before the finally block clears baosBuffer, so the bytes survive
                        // for the part loop.
                        bais = new BByteArrayInputStream(baosBuffer.toByteArray());
                        bais.mark(0);
                    }
                } catch (IOException e) {
                    error(e);
                } finally {
                    baosBuffer.reset();
                }
            }
            while (true) {
                if (bais != null) {
                    byte[] data = new byte[partSize];
                    // The mark of BByteArrayInputStream decides whether the part read next is
                    // flagged first (type 1) or following (type 2).
                    if (bais.getMark() > 0) {
                        bais.reset();
                    } else {
                        bais.mark(0);
                    }
                    BObjectPart objectPart = new BObjectPart(bais.getMark() == 0 ? (byte) 1 : (byte) 2, data);
                    int len = 0;
                    try {
                        len = bais.read(data);
                    } catch (IOException e) {
                        error(e);
                    }
                    // A short read ends the upload. Example with 40000 bytes in 16384-byte parts:
                    // 16384, 16384, then 7232 flagged last. With exactly 32768 bytes the third
                    // read returns -1, so an empty part is sent as the last one.
                    if (len < data.length) {
                        if (len > 0) {
                            data = Arrays.copyOf(data, len);
                        } else {
                            data = new byte[0];
                        }
                        objectPart.data = data;
                        // Bit 4 tells the server this is the final piece, so it can rebuild the
                        // parameters.
                        objectPart.type |= 4;
                        bais = null;
                    }
                    command.parametres = objectPart;
                    double time = System.nanoTime();
                    // Each part goes through the login-aware exchange with AES on, so a dropped
                    // session is renewed in the middle of an upload.
                    result = writeReadObjectWithLogin(command, true);
                    if (bais != null) {
                        bais.resetMark();
                    }
                    if (objectPartListener != null) {
                        objectPartListener.loaded(objectPart);
                    }
                    // Adjust the part size to the measured transfer speed
                    if (len >= 16384) {
                        // Speed is bytes per second. Example: 16384 bytes in 0.5 s gives 32768, so
                        // the next part is 32768 bytes; in 0.05 s it gives 327680, which is capped
                        // to 131072; in 2 s it gives 8192, so the size falls back to 16384.
                        double speed = len / ((System.nanoTime() - time) / 1000000000d);
                        partSize = (speed > 16384) ? (((int) Math.round(speed)) / 1024) * 1024 : 16384;
                        if (partSize > 131072) {
                            partSize = 131072;
                        }
                    }
                    if (bais != null) {
                        // A numeric 0 in reply rewinds the stream to its mark, so the same part is
                        // sent again.
                        if ((result != null) && (result instanceof Number) && (((Number) result).intValue() == 0)) {
                            bais.reset();
                        }
                        // The upload goes on only while replies arrive and no cancel has zeroed
                        // the start time; otherwise the last reply is handled below.
                        if ((result != null) && timeForStartReadObject > 0) {
                            continue;
                        }
                    }
                } else {
                    // Parameters of 16384 bytes or fewer are sent as a single exchange.
                    result = writeReadObjectWithLogin(command, true);
                }
                if (result == null) {
                    break;
                } else if (result instanceof BObjectPart) {
                    if (objectPartListener != null) {
                        objectPartListener.loaded((BObjectPart) result);
                    }
                    isObjectPart = true;
                    // Reply parts are gathered by command id with the same first/last bits as in
                    // writeReadObjectInParts.
                    ByteArrayOutputStream baosBufferPart = baosBuffersPartsMap.get(command.id);
                    if (baosBufferPart == null) {
                        baosBufferPart = new BByteArrayOutputStream();
                        baosBuffersPartsMap.put(command.id, baosBufferPart);
                    }
                    BObjectPart objectPart = (BObjectPart) result;
                    if ((objectPart.type & 1) == 1) {
                        baosBufferPart.reset();
                    }
                    try {
                        baosBufferPart.write(objectPart.data);
                    } catch (IOException e) {
                    }
                    if ((objectPart.type & 4) != 4) {
                        try {
                            Thread.sleep(50);
                        } catch (InterruptedException e) {
                        }
                        continue;
                    }
                    try {
                        // If decoding fails, the error is logged and result stays the last
                        // BObjectPart.
                        try (BObjectInputStream ois = new BObjectInputStream(new ByteArrayInputStream(baosBufferPart.toByteArray())) {
                                    @Override
                                    protected void debug(String msg) {
                                        BConnection.this.debug(msg);
                                    }

                                    @Override
                                    protected void error(Exception ex) {
                                        BConnection.this.error(ex);
                                    }
                                }) {
                            result = ois.readBObject();
                        }
                    } catch (Exception ex) {
                        error(ex);
                    } finally {
                        baosBuffersPartsMap.remove(command.id);
                    }
                }
                break;
            }
            // A reassembled reply is still the server's envelope, so AES and gzip layers are
            // peeled here; the transport only unwrapped the individual parts.
            if (isObjectPart) {
                while (true) {
                    if (result instanceof BCryptAESObject) {
                        try {
                            result = fromCryptAESCObject((BCryptAESObject) result);
                            continue;
                        } catch (Exception ex) {
                            error(ex);
                        }
                    } else if (result instanceof BObjectGZIP) {
                        try {
                            result = decompressObject(((BObjectGZIP) result).data);
                            continue;
                        } catch (Exception ex) {
                            error(ex);
                        }
                    }
                    // A message rebuilt from parts is passed on here, since the transport only saw
                    // its parts.
                    if (result instanceof BMessage) {
                        processingMessage((BMessage) result);
                    }
                    break;
                }
            }
            // Keep the stored credentials in step with an updated own role
            if (commandType == BTCommandType_v3.SET_USER && (result instanceof BMessage) && ((BMessage) result).type == BMessage.TYPE_OK) {
                if ((parametres != null) && (parametres instanceof BRole)) {
                    int _userId = ((BRole) parametres).id;
                    String _userName = ((BRole) parametres).name;
                    String _userPassword = ((BRole) parametres).password;
                    // Only the logged-in user's own role is copied, so the periodic refresh, which
                    // logs out when name or password differ, does not log out after a password
                    // change made through this connection.
                    if (_userId == userId) {
                        if (_userName != null) {
                            userName = _userName;
                        }
                        if (_userPassword != null) {
                            userPassword = _userPassword;
                        }
                    }
                }
            }
        } finally {
            if (fireProperties) {
                firePropertyChange(PROP_LOADING, null, false);
            }
        }
        return result;
    }

    /**
     * Does nothing without a user. Inside login() it goes straight to the transport, so a failure
     * cannot start another login from inside the one running; otherwise it uses request with
     * loading events.
     */
    public final void initializeUser() {
        if (userName == null) {
            return;
        }
        try {
            if (login) {
                initializeUser(writeReadObjectWithoutLogin(new BCommand_v3(uuid, System.nanoTime(), BTCommandType_v3.GET_USER, null), true));
            } else {
                initializeUser(request(BTCommandType_v3.GET_USER, null, true));
            }
        } catch (Exception e) {
            // Errors after logout are expected and ignored; other errors are logged.
            if (userName == null) {
                return;
            }
            if (debug) {
                debug("Error initialization user");
            }
            error(e);
        }
    }

    /**
     * Ignores null and anything that is not a BRole. The first role received sets userId and
     * starts the five-minute refresh thread. Later roles are compared with the stored credentials,
     * null-aware, and any difference logs the session out.
     */
    private void initializeUser(Object data) {
        if (data == null) {
            return;
        }
        if (data instanceof BRole) {
            if (userId == 0) {
                userId = ((BRole) data).id;
                initializeUserThread();
            } else if (!Objects.deepEquals(((BRole) data).name, userName) || (!Objects.deepEquals(((BRole) data).password, userPassword))) {
                logout();
                return;
            }
            // Listeners receive the role on the first fetch and on each refresh that matches the
            // stored credentials.
            firePropertyChange(PROP_INITIALIZE_USER, null, data);
        }
    }

    /**
     * The object is serialized into baosBuffer and the bytes are gzip-compressed while the monitor
     * is held.
     */
    private byte[] compressObject(Object object) throws IOException {
        // Debug
        if (debug) {
            debug("compressObject <- " + getInfoObjectForDebug(object));
        }
        synchronized (baosBuffer) {
            baosBuffer.reset();
            try (ObjectOutputStream oos = new ObjectOutputStream(baosBuffer)) {
                oos.writeObject(object);
            } catch (Exception ex) {
                // A serialization failure is only logged, so whatever bytes were written before
                // the failure are still compressed and sent.
                error(ex);
            }
            return gzipHelper.compressBytes(baosBuffer.toByteArray());
        }
    }

    private Object decompressObject(byte[] data) throws IOException, ClassNotFoundException {
        // Decompresses and reads with BObjectInputStream, whose logging hooks forward to this
        // connection.
        try (BObjectInputStream ois = new BObjectInputStream(new ByteArrayInputStream(gzipHelper.decompressBytes(data))) {
                    @Override
                    protected void debug(String msg) {
                        BConnection.this.debug(msg);
                    }

                    @Override
                    protected void error(Exception ex) {
                        BConnection.this.error(ex);
                    }
                }) {
            Object object = ois.readBObject();
            if (debug) {
                debug("decompressObject -> " + getInfoObjectForDebug(object));
            }
            return object;
        }
    }

    /**
     * An empty host list or an index past its end gives DEFAULT_HOST instead of an exception.
     */
    public String getHost() {
        try {
            return hostList.get(indexHost);
        } catch (IndexOutOfBoundsException e) {
            return DEFAULT_HOST;
        }
    }

    public String getHosts() {
        StringBuilder host = new StringBuilder();
        for (String h : hostList) {
            if (host.length() > 0) {
                host.append(",");
            }
            host.append(h);
        }
        return host.toString();
    }

    /**
     * Indexed like getHost, so with hosts "a,b" and ports "5000", index 1 gives host b with
     * DEFAULT_PORT 4350.
     */
    public int getPort() {
        try {
            return portList.get(indexHost);
        } catch (IndexOutOfBoundsException e) {
            return DEFAULT_PORT;
        }
    }

    public String getPorts() {
        StringBuilder port = new StringBuilder();
        for (Integer p : portList) {
            if (port.length() > 0) {
                port.append(",");
            }
            port.append(p);
        }
        return port.toString();
    }

    /**
     * Splits on commas without trimming. An unparsable port is replaced by DEFAULT_PORT so
     * positions stay aligned: hosts "a,b" with ports "80,x" give ports [80, 4350]. indexHost is
     * not reset, and out-of-range values fall back in the getters.
     */
    public void setHosts(String hosts, String ports) {
        hostList.clear();
        portList.clear();
        if (hosts != null && !hosts.isEmpty()) {
            Collections.addAll(hostList, hosts.split(","));
        }
        if (ports != null && !ports.isEmpty()) {
            String[] _ports = ports.split(",");
            for (int i = 0; i < _ports.length; i++) {
                try {
                    portList.add(Integer.valueOf(_ports[i]));
                } catch (NumberFormatException ex) {
                    portList.add(DEFAULT_PORT);
                }
            }
        }
    }

    /**
     * Called from the constructor and from login(String, String); subclasses set the host lists
     * through setHosts here.
     */
    protected void initializeHosts() {
    }

    /**
     * Called at the same points as initializeHosts; subclasses supply proxy settings through
     * setProxy here.
     */
    protected void initializeProxy() {
    }

    public int getProxyType() {
        return proxyType;
    }

    public String getProxyHost() {
        return proxyHost;
    }

    public int getProxyPort() {
        return proxyPort;
    }

    public boolean isProxyAuth() {
        return proxyAuth;
    }

    public String getProxyAuthLogin() {
        return proxyAuthLogin;
    }

    public String getProxyAuthPassword() {
        return proxyAuthPassword;
    }

    /**
     * Stores all proxy settings and notes whether any changed; a host change counts only when both
     * the old and the new host are non-null.
     */
    public void setProxy(int type, String host, int port, boolean auth, String login, String password, boolean initializeSocket) {
        boolean _initializeSocket = false;
        if (proxyType != type) {
            _initializeSocket = true;
        } else if (proxyHost != null && host != null && proxyHost.equals(host) == false) {
            _initializeSocket = true;
        } else if (proxyPort != port) {
            _initializeSocket = true;
        } else if (proxyAuth != auth) {
            _initializeSocket = true;
        } else if (proxyAuthLogin == null && login != null || proxyAuthLogin != null && login == null || (proxyAuthLogin != null && login != null && proxyAuthLogin.equals(login) == false)) {
            _initializeSocket = true;
        } else if (proxyAuthPassword == null && password != null || proxyAuthPassword != null && password == null || (proxyAuthPassword != null && password != null && proxyAuthPassword.equals(password) == false)) {
            _initializeSocket = true;
        }
        proxyType = type;
        proxyHost = host;
        proxyPort = port;
        proxyAuth = auth;
        proxyAuthLogin = login;
        proxyAuthPassword = password;
        // Only closes when the caller asks and something changed. Closing a socket's stream also
        // closes the socket, so the next exchange fails and its error path reconnects with the new
        // settings.
        if (initializeSocket && _initializeSocket) {
            try {
                if (os != null) {
                    os.close();
                }
            } catch (Exception ex) {
            }
        }
    }
}
