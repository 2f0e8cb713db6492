/*
 * ByteArrayOutputStream that can shrink its buffer on reset: to a requested cap, or after 100
 * resets in a row that found the buffer neither grown nor full.
 */
package gts.broker;

import java.io.ByteArrayOutputStream;

public class BByteArrayOutputStream extends ByteArrayOutputStream {

    /**
     * Buffer length seen at the previous reset(), used to tell whether the buffer has grown since.
     */
    private int length;

    private int counter;

    /**
     * Zero keeps the buffer. Otherwise it is replaced only when larger than size, so a 4096-byte
     * buffer with size 1024 becomes 1024 bytes. The shrink counter is left untouched.
     */
    public synchronized void reset(int size) {
        super.reset();
        if (size != 0) {
            if (this.buf.length > size) {
                this.buf = new byte[size];
            }
        }
    }

    @Override
    public synchronized void reset() {
        if (this.count != this.buf.length && this.buf.length == length) {
            this.counter++;
        } else {
            this.counter = 0;
        }
        this.length = this.buf.length;
        if (this.counter >= 100) {
            this.counter = 0;
            // Keeps the used bytes plus half the spare room: with count 200 and a 1000-byte
            // buffer, the new buffer holds 200 + 400 = 600 bytes.
            this.buf = new byte[this.count + (this.buf.length - this.count) / 2];
        }
        super.reset();
    }

}
