/*
 * Holds a payload split into several byte arrays; unlike the AES holder it is not Externalizable
 * and has no CLASS_ID.
 */
package gts.broker;

public class BCryptRSAObject extends BObject {

    private static final long serialVersionUID = 0l;

    public byte[][] data;

    public BCryptRSAObject(byte[][] data) {
        this.data = data;
    }

}
