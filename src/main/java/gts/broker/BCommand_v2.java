/*
 * Adds a uuid string to BCommand_v1, so the command carries uuid, id, type and parameters, and
 * toString prints all but the parameters.
 */
package gts.broker;

public class BCommand_v2 extends BCommand_v1 {

    private static final long serialVersionUID = 0l;

    public String uuid;

    public BCommand_v2(String uuid, long id, byte type, Object parametres) {
        super(id, type, parametres);
        this.uuid = uuid;
    }

    @Override
    public String toString() {
        return "BComamnd2:" + BTCommandType_v3.getLabelForCommandType(this.type) + ", id:" + this.id + ", uuid:" + this.uuid;
    }

}
