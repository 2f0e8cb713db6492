/*
 * Exposes the protected mark position of ByteArrayInputStream so callers can read it or set it
 * back to zero.
 */
package gts.broker;

import java.io.ByteArrayInputStream;

public class BByteArrayInputStream extends ByteArrayInputStream {

    public BByteArrayInputStream(byte[] buf, int offset, int length) {
        super(buf, offset, length);
    }

    public BByteArrayInputStream(byte[] buf) {
        super(buf);
    }

    public int getMark() {
        return mark;
    }

    public void resetMark() {
        // After this, reset() rewinds to index 0 of the buffer, even when the stream was built
        // with a non-zero offset.
        this.mark = 0;
    }

}
