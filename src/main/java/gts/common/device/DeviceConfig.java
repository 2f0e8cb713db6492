package gts.common.device;

import gts.broker.devices.BDeviceFuelSetting;

import java.lang.reflect.Field;
import java.lang.reflect.Modifier;

/**
 * Client copy of a device's fuel settings (tanks 0-7, formula tank, tachometer, fueler).
 */
public class DeviceConfig extends BDeviceFuelSetting {

    private static final long serialVersionUID = 0L;

    public DeviceConfig() {
    }

    public DeviceConfig(BDeviceFuelSetting setting) {
        update(setting);
    }

    /**
     * Takes every setting of the given one. Tables and filter lists are copied, not shared.
     */
    public void update(BDeviceFuelSetting setting) {
        // The fields are read from a clone of the setting. A null setting throws
        // NullPointerException here.
        BDeviceFuelSetting source = setting.clone();
        // Only fields declared in BDeviceFuelSetting itself are copied. Fields of its
        // superclasses, or fields added in DeviceConfig, are not.
        for (Field field : BDeviceFuelSetting.class.getDeclaredFields()) {
            if (Modifier.isStatic(field.getModifiers())) {
                continue;
            }
            try {
                field.set(this, field.get(source));
            } catch (IllegalAccessException e) {
                // A field that cannot be set from here makes update fail as a whole.
                throw new IllegalStateException(e);
            }
        }
    }

    public DeviceConfig copy() {
        return new DeviceConfig(this);
    }
}
