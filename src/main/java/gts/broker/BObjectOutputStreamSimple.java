package gts.broker;

import java.io.IOException;
import java.io.ObjectOutputStream;
import java.io.OutputStream;

/**
 * Client-to-server stream of a socket; it lives as long as the socket. Framing: writeBObject writes
 * the message with plain serialization (writeObject) and flushes it, so the server reads each
 * message with readObject. updateCounter then resets the stream every RESET_COUNT messages: the
 * reset only empties the handle table (readObject skips the TC_RESET marker by itself), so the
 * table does not grow for the life of the socket.
 */
public class BObjectOutputStreamSimple extends ObjectOutputStream {

    private static final long serialVersionUID = 0L;

    private static final int RESET_COUNT = 100;

    /**
     * Static, so it switches logging for every stream at once.
     */
    public static boolean debug = false;

    private int counter;

    public BObjectOutputStreamSimple(OutputStream out) throws IOException {
        super(out);
    }

    protected void debug(String s) {
        /* override */
    }

    public void writeBObject(Object obj) throws IOException {
        try {
            if (debug) {
                this.debug(this.getClass().getName() + ".writeBObject: " + (obj != null ? obj.getClass().getName() : "null"));
            }
            this.writeObject(obj);
            this.flush();
        } finally {
            // This runs in finally, so a failed write still counts toward the next reset.
            this.updateCounter();
        }
    }

    protected void updateCounter() throws IOException {
        // The 100th message is followed by a reset, and counting starts again at 0. Objects sent
        // before a reset are written in full again, not as back-references.
        if (++this.counter >= RESET_COUNT) {
            this.counter = 0;
            this.reset();
        }
    }

}
