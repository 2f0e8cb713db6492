/*
 * Message with a byte status code, a text and an optional data payload. The TYPE constants name
 * four codes, but the type field is not checked against them.
 */
package gts.broker;

public class BMessage extends BObject {

    private static final long serialVersionUID = 0l;

    public static final byte TYPE_OK = 1;

    public static final byte TYPE_WARNING = 2;

    public static final byte TYPE_ERROR = 3;

    public static final byte TYPE_USER_CONNECT_NOT_INITIALIZED = 4;

    public byte type;

    public String text;

    public Object data;

    public BMessage(byte type, String text) {
        super();
        this.type = type;
        this.text = text;
    }

    @Override
    public BMessage clone() {
        BMessage object = new BMessage(this.type, this.text);
        // The clone shares the same data object with the original rather than copying it.
        object.data = this.data;
        return object;
    }

}
