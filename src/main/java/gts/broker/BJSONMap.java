package gts.broker;

import java.util.HashMap;

/**
 * Settings map of named values; BClasses.writeJSONMap/readJSONMap carry it in the v3 format.
 */
public class BJSONMap extends HashMap<String, Object> {

    private static final long serialVersionUID = 0L;

    public BJSONMap() {
    }

    /**
     * Puts keys[i] with values[i] for each key.
     */
    public BJSONMap(String[] keys, Object[] values) {
        // values must be at least as long as keys; a repeated key keeps its last value.
        for (int i = 0; i < keys.length; i++) {
            this.put(keys[i], values[i]);
        }
    }

    /**
     * The copy is shallow: it shares its values with this map.
     */
    @Override
    public BJSONMap clone() {
        return (BJSONMap) super.clone();
    }

}
