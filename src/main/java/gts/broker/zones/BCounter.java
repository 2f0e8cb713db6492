/*
 * Plain holder for a counter record: its id, the zones profile it belongs to, a name and a formula
 * string. clone builds a new instance from the same four values.
 */
package gts.broker.zones;

import gts.broker.BObject;

/**
 * Счетчик
 *
 */
public class BCounter extends BObject {
    private static final long serialVersionUID = 0L;

    public int   id;
    public int   zonesProfileId;
    public String  name;
    public String  formula;

    public BCounter() {
    }

    public BCounter(int id, int zonesProfileId, String name, String formula) {
        this.id = id;
        this.zonesProfileId = zonesProfileId;
        this.name = name;
        this.formula = formula;
    }

    public BCounter clone() {
        return new BCounter(id, zonesProfileId, name, formula);
    }
}
