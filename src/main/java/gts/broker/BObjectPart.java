package gts.broker;

/**
 * One part of an object sent in parts: type 1 is the first part, 2 a next one, and bit 4 marks the
 * last part; data holds the bytes of this part.
 */
public class BObjectPart extends BObject {

    private static final long serialVersionUID = 0L;

    public byte type;

    public byte[] data;

    /**
     * data is kept as given, not copied, so later changes to the array show in the part.
     */
    public BObjectPart(byte type, byte[] data) {
        this.type = type;
        this.data = data;
    }

}
