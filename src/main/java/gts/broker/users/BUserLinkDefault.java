/*
 * Base for classes that hold a setting map, with lookups that fall back to a default when the map
 * or the key is absent.
 */
package gts.broker.users;

import gts.broker.BJSONMap;
import gts.broker.BObject;

public abstract class BUserLinkDefault extends BObject {
    private static final long serialVersionUID = 0L;

    public BJSONMap setting;

    /**
     * Creates an empty map on first call, so the result is never null.
     */
    public BJSONMap getSetting() {
        if (this.setting == null) {
            this.setting = new BJSONMap();

        }
        return this.setting;
    }

    public boolean isSetting(String name) {
        return this.isSetting(name, false);
    }

    public boolean isSetting(String name, boolean default_value) {
        Object vl = this.setting != null ? this.setting.get(name) : null;
        // Only a Boolean value counts; a stored string such as "true" returns default_value.
        return vl != null && vl instanceof Boolean ? (boolean) vl : default_value;
    }

    public Object getSetting(String name, Object default_value) {
        Object vl = this.setting != null ? this.setting.get(name) : null;
        return vl != null ? vl : default_value;
    }
}
