/*
 * Extends BCommand with a numeric id, which toString prints after the type label.
 */
package gts.broker;

public class BCommand_v1 extends BCommand {

    private static final long serialVersionUID = 0l;

    public long id;

    public BCommand_v1(long id, byte type, Object parametres) {
        super(type, parametres);
        this.id = id;
    }

    @Override
    public String toString() {
        return "BComamnd1:" + BTCommandType_v3.getLabelForCommandType(this.type) + ", id:" + this.id;
    }

}
