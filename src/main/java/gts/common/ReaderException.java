/*
 * Checked exception from ResourceLineReader that keeps the failing reader, readable within this
 * package, with an optional message.
 */
package gts.common;

public class ReaderException extends Exception {

    final ResourceLineReader reader;

    public ReaderException(ResourceLineReader reader) {
        super();
        this.reader = reader;
    }

    public ReaderException(ResourceLineReader reader, String message) {
        super(message);
        this.reader = reader;
    }
}
