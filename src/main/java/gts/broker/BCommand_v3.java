/*
 * Standalone serializable command, not a BCommand subclass. It has the same uuid, id and parameter
 * fields but a short type instead of a byte, so type codes outside the byte range fit.
 */
package gts.broker;

import java.io.Serializable;

public class BCommand_v3 implements Serializable {

    private static final long serialVersionUID = 0l;

    public String uuid;

    public long id;

    public short type;

    public Object parametres;

    public BCommand_v3(String uuid, long id, short type, Object parametres) {
        this.uuid = uuid;
        this.id = id;
        this.type = type;
        this.parametres = parametres;
    }

    @Override
    public String toString() {
        return "BComamnd3:" + BTCommandType_v3.getLabelForCommandType(this.type) + ", id:" + this.id + ", uuid:" + this.uuid;
    }

}
