package gts.broker;

/**
 * Sent by the server while it is still working on a request, so the client keeps waiting.
 */
public class BWait extends BObject {

    /**
     * Carries no fields; receiving this class is the whole message.
     */
    private static final long serialVersionUID = 0L;

}
