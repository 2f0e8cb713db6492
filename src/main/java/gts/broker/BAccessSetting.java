/*
 * Wraps a JSON map of access settings that only the no-argument getter ever creates. The keyed
 * readers never create it and fall back to the caller's default when the map or key is absent.
 */
package gts.broker;

public class BAccessSetting extends BObject {

    private static final long serialVersionUID = 0l;

    public BJSONMap accessSetting;

    public BAccessSetting() {
    }

    public BJSONMap getAccessSetting() {
        if (accessSetting == null) {
            accessSetting = new BJSONMap();
        }
        return accessSetting;
    }

    public boolean isAccessSetting(String key) {
        return isAccessSetting(key, false);
    }

    public boolean isAccessSetting(String key, boolean defValue) {
        Object value = accessSetting != null ? accessSetting.get(key) : null;
        // Only a Boolean value counts. A stored String "true", a number, a missing key or a
        // missing map all return defValue.
        return value != null && value instanceof Boolean ? ((Boolean) value).booleanValue() : defValue;
    }

    public Object getAccessSetting(String key, Object defValue) {
        Object value = accessSetting != null ? accessSetting.get(key) : null;
        return value != null ? value : defValue;
    }

    @Override
    public BAccessSetting clone() {
        BAccessSetting object = new BAccessSetting();
        if (accessSetting != null) {
            // The copy gets its own map through BJSONMap.clone, and a null map stays null in the
            // clone.
            object.accessSetting = accessSetting.clone();
        }
        return object;
    }

}
