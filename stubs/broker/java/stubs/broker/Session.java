package stubs.broker;

import gts.broker.BCommand;
import gts.broker.BCommand_v2;
import gts.broker.BCommand_v3;
import gts.broker.BCryptAESObject;
import gts.broker.BCryptRSAObject;
import gts.broker.BGZIPHelper;
import gts.broker.BMessage;
import gts.broker.BObjectGZIP;
import gts.broker.BObjectInputStream;
import gts.broker.BObjectOutputStream;
import gts.broker.BObjectPart;
import gts.broker.BTCommandType_v3;
import gts.broker.BUserConnect;
import gts.broker.BWait;
import gts.broker.reports.BReportConnectUser;
import gts.broker.users.BRole;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.EOFException;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.OutputStream;
import java.net.Socket;
import java.net.SocketException;
import java.security.GeneralSecurityException;
import java.security.KeyPair;
import java.util.HashMap;
import java.util.Map;
import java.util.Objects;
import java.util.concurrent.ExecutionException;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Future;
import java.util.concurrent.ThreadLocalRandom;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.TimeoutException;
import java.util.logging.Level;
import java.util.logging.Logger;

import javax.crypto.Cipher;
import javax.crypto.SecretKey;

/**
 * One client connection, speaking the protocol as gts.broker.BConnection does: each direction is
 * one serialization stream for the life of the socket; the client's envelopes (BObjectGZIP, within
 * BCryptAESObject once the session key is known) hold plain serialized requests; a BCommand 67
 * gets the RSA public key, the RSA-encrypted BUserConnect logs in, and each BCommand_v3 gets its
 * answer in the v3 format (gzipped and encrypted with the session key), with a BWait every two
 * seconds while the answer is being worked out. A BCommand_v2 (an application file, asked for
 * before the login) gets its answer plain serialized, in parts, one for each time it is sent.
 */
final class Session implements Runnable {

    private static final Logger LOG = Logger.getLogger(Session.class.getName());

    private static final long WAIT_MILLIS = 2000;
    private static final short PING = 255;
    private static final int PART_SIZE = 16384;

    private final Socket socket;
    private final KeyPair rsa;
    private final Commands commands;
    private final ExecutorService workers;
    private final BGZIPHelper gzip = new BGZIPHelper();
    private final Map<Long, ByteArrayOutputStream> parts = new HashMap<>();
    /** What is left to send of the answers to BCommand_v2, by command id. */
    private final Map<Long, ByteArrayInputStream> sending = new HashMap<>();

    private BObjectOutputStream out;
    private SecretKey aes;
    private BRole account;
    private byte lng;
    private BReportConnectUser connection;

    Session(Socket socket, KeyPair rsa, Commands commands, ExecutorService workers) {
        this.socket = socket;
        this.rsa = rsa;
        this.commands = commands;
        this.workers = workers;
    }

    @Override
    public void run() {
        try (Socket s = socket) {
            // The client reads the stream header first, so ours goes out before we read theirs.
            out = v3Stream(s.getOutputStream());
            out.flush();
            ObjectInputStream in = new ObjectInputStream(s.getInputStream());
            while (true) {
                Object request = open(in.readObject());
                answer(request);
            }
        } catch (EOFException | SocketException e) {
            // the client closed the connection
        } catch (IOException | ClassNotFoundException | GeneralSecurityException | RuntimeException e) {
            LOG.log(Level.WARNING, "Session ended: " + e, e);
        } finally {
            if (connection != null) {
                connection.disconnectTime = Times.now();
            }
        }
    }

    private BObjectOutputStream v3Stream(OutputStream stream) throws IOException {
        return new BObjectOutputStream(stream) {
            @Override
            protected int getProtocolVersion() {
                return 3;
            }

            @Override
            protected void error(Exception exception) {
                LOG.log(Level.WARNING, exception.toString(), exception);
            }
        };
    }

    /**
     * Unwraps an envelope; null when it cannot be read (an encrypted one without the session key,
     * or the client's null when it had no key to encrypt with).
     */
    private Object open(Object envelope) throws IOException, ClassNotFoundException, GeneralSecurityException {
        Object object = envelope;
        while (true) {
            if (object instanceof BCryptAESObject) {
                if (aes == null) {
                    return null;
                }
                Cipher cipher = Cipher.getInstance(aes.getAlgorithm());
                cipher.init(Cipher.DECRYPT_MODE, aes);
                object = readPlain(cipher.doFinal(((BCryptAESObject) object).data));
            } else if (object instanceof BObjectGZIP) {
                object = readPlain(gzip.decompressBytes(((BObjectGZIP) object).data));
            } else {
                return object;
            }
        }
    }

    private static Object readPlain(byte[] data) throws IOException, ClassNotFoundException {
        try (ObjectInputStream in = new ObjectInputStream(new ByteArrayInputStream(data))) {
            return in.readObject();
        }
    }

    private void answer(Object request) throws IOException, GeneralSecurityException, ClassNotFoundException {
        if (request instanceof BCommand && ((BCommand) request).type == BTCommandType_v3.GET_RSA_PUBLIC_KEY) {
            writePlain(rsa.getPublic());
        } else if (request instanceof BCryptRSAObject) {
            login((BCryptRSAObject) request);
        } else if (request instanceof BCommand_v3) {
            command((BCommand_v3) request);
        } else if (request instanceof BCommand_v2 && ((BCommand_v2) request).type == BTCommandType_v3.GET_APP_FILE) {
            nextPart((BCommand_v2) request);
        } else if (request == null) {
            // the client encrypted a command without a session key; it reads a v3 answer
            writeV3(null);
        } else {
            writePlain(Commands.error(Commands.ERROR_NOT_SUPPORTED));
        }
    }

    private void login(BCryptRSAObject request) throws IOException, GeneralSecurityException, ClassNotFoundException {
        Cipher cipher = Cipher.getInstance(rsa.getPrivate().getAlgorithm());
        cipher.init(Cipher.DECRYPT_MODE, rsa.getPrivate());
        ByteArrayOutputStream data = new ByteArrayOutputStream();
        for (byte[] block : request.data) {
            data.write(cipher.doFinal(block));
        }
        BUserConnect connect = (BUserConnect) readPlain(data.toByteArray());
        BRole stored = commands.account(connect.name);
        if (stored == null || !Objects.equals(stored.password != null ? stored.password : "", connect.password)) {
            LOG.info("Login refused: " + connect.name);
            writePlain(Commands.error(Commands.ERROR_LOGIN));
            return;
        }
        if (stored.accessTo != 0 && stored.accessTo < Times.now()) {
            LOG.info("Login refused, access ended: " + connect.name);
            writePlain(Commands.error(Commands.ERROR_EXPIRED));
            return;
        }
        aes = connect.secretKeyAES;
        account = stored;
        lng = connect.lng;
        int guid = connect.guid != 0 ? connect.guid : ThreadLocalRandom.current().nextInt(1, Integer.MAX_VALUE);
        connection = commands.connected(stored, socket.getInetAddress().getHostAddress());
        LOG.info("Login: " + connect.name);
        writePlain(new Object[]{new BMessage(BMessage.TYPE_OK, null), Integer.valueOf(guid)});
    }

    private void command(BCommand_v3 command) throws IOException, GeneralSecurityException, ClassNotFoundException {
        if (command.type == PING) {
            writeV3(null);
            return;
        }
        if (account == null) {
            // before a login only the list of application files is asked for
            writeAnswer(command.type == BTCommandType_v3.GET_APP_FILES_WITHOUT_DATA ? work(command.type, command.parametres) : null);
            return;
        }
        Object parametres = command.parametres;
        if (parametres instanceof BObjectPart) {
            BObjectPart part = (BObjectPart) parametres;
            ByteArrayOutputStream buffer = parts.computeIfAbsent(command.id, id -> new ByteArrayOutputStream());
            if ((part.type & 1) == 1) {
                buffer.reset();
            }
            buffer.write(part.data);
            if ((part.type & 4) != 4) {
                // any answer but null or 0 asks for the next part
                writeAnswer(Integer.valueOf(1));
                return;
            }
            parts.remove(command.id);
            parametres = readV3(buffer.toByteArray());
        }
        writeAnswer(work(command.type, parametres));
    }

    /**
     * The next part of the answer to a BCommand_v2, as BConnection.writeReadObjectInParts reads it:
     * the answer plain serialized, the first part of type 1, the next ones 2, the last with bit 4.
     */
    private void nextPart(BCommand_v2 command) throws IOException {
        ByteArrayInputStream rest = sending.get(command.id);
        byte type = 2;
        if (rest == null) {
            Object answer = commands.handle(account, lng, command.type, command.parametres);
            if (answer == null) {
                writePlain(null);
                return;
            }
            ByteArrayOutputStream bytes = new ByteArrayOutputStream();
            try (ObjectOutputStream stream = new ObjectOutputStream(bytes)) {
                stream.writeObject(answer);
            }
            rest = new ByteArrayInputStream(bytes.toByteArray());
            sending.put(command.id, rest);
            type = 1;
        }
        byte[] data = rest.readNBytes(PART_SIZE);
        if (rest.available() == 0) {
            sending.remove(command.id);
            type |= 4;
        }
        writePlain(new BObjectPart(type, data));
    }

    /**
     * Works out the answer, sending a BWait every two seconds meanwhile.
     */
    private Object work(short type, Object parametres) throws IOException {
        BRole who = account;
        Future<Object> answer = workers.submit(() -> commands.handle(who, lng, type, parametres));
        while (true) {
            try {
                return answer.get(WAIT_MILLIS, TimeUnit.MILLISECONDS);
            } catch (TimeoutException e) {
                writeV3(new BWait());
            } catch (InterruptedException e) {
                Thread.currentThread().interrupt();
                answer.cancel(true);
                return null;
            } catch (ExecutionException e) {
                LOG.log(Level.WARNING, BTCommandType_v3.getLabelForCommandType(type) + " failed", e.getCause());
                return Commands.error(Commands.ERROR_NOT_SUPPORTED);
            }
        }
    }

    /**
     * An answer to a v3 command: v3 inside gzip, inside AES with the session key.
     */
    private void writeAnswer(Object answer) throws IOException, GeneralSecurityException {
        Object envelope = new BObjectGZIP(gzip.compressBytes(v3Bytes(answer)));
        if (aes != null) {
            Cipher cipher = Cipher.getInstance(aes.getAlgorithm());
            cipher.init(Cipher.ENCRYPT_MODE, aes);
            envelope = new BCryptAESObject(cipher.doFinal(v3Bytes(envelope)));
        }
        writeV3(envelope);
    }

    private synchronized void writeV3(Object object) throws IOException {
        out.writeBObject(object);
        out.flush();
    }

    private synchronized void writePlain(Object object) throws IOException {
        out.writeObject(object);
        out.flush();
    }

    private byte[] v3Bytes(Object object) throws IOException {
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        try (BObjectOutputStream stream = v3Stream(bytes)) {
            stream.writeBObject(object);
            stream.flush();
        }
        return bytes.toByteArray();
    }

    private static Object readV3(byte[] data) throws IOException, ClassNotFoundException {
        try (BObjectInputStream in = new BObjectInputStream(new ByteArrayInputStream(data)) {
            @Override
            protected void error(Exception exception) {
                LOG.log(Level.WARNING, exception.toString(), exception);
            }
        }) {
            return in.readBObject();
        }
    }
}
