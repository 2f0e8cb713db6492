/*
 * Serializable command that pairs a byte command type with an arbitrary parameter object; toString
 * labels the type through BTCommandType_v3.
 */
package gts.broker;

import java.io.Serializable;

public class BCommand implements Serializable {

    private static final long serialVersionUID = 0l;

    public byte type;

    public Object parametres;

    public BCommand(byte type, Object parametres) {
        this.type = type;
        this.parametres = parametres;
    }

    @Override
    public String toString() {
        return "BComamnd:" + BTCommandType_v3.getLabelForCommandType(this.type);
    }

}
