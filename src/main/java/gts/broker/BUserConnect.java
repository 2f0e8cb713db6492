package gts.broker;

import javax.crypto.SecretKey;

/**
 * Login of a user, sent RSA-encrypted; it hands the server the AES key of the session.
 */
public class BUserConnect extends BObject {

    private static final long serialVersionUID = 0L;

    public String name;

    public String password;

    public int guid;

    public byte lng;

    /**
     * This travels in the same object as the password, so both go under the RSA encryption of the
     * login.
     */
    public SecretKey secretKeyAES;

    public BUserConnect(String name, String password, int guid, byte lng, SecretKey secretKeyAES) {
        this.name = name;
        this.password = password;
        this.guid = guid;
        this.lng = lng;
        this.secretKeyAES = secretKeyAES;
    }

}
