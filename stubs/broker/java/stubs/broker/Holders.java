package stubs.broker;

import gts.broker.BMessage;
import gts.broker.devices.BDevice;
import gts.broker.devices.BDeviceGroup;
import gts.broker.devices.BDeviceGroupLink;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;

/**
 * The program saves many changes as holders of ids rather than whole objects:
 * <ul>
 * <li>"ids" and values (BZoneEditType, BUserMove, BUserCatalogObjectLinks1, ...): the values are
 * set on the objects with those ids; a ...Copy holder stores copies of them instead;</li>
 * <li>an owner and an array of other ids (BUserDeviceLinks0 {userId, deviceIds},
 * BDeviceGroupLinks {deviceGroupId, deviceIds}, ...): one new link per id, unless one exists (a
 * device's new group link replaces its old one).</li>
 * </ul>
 * A holder value finds its field by name, ignoring case, or by its name plus "Id".
 */
final class Holders {

    private Holders() {
    }

    static BMessage apply(Store store, Kind kind, Object holder) {
        Field ids = null;
        Field others = null;
        List<Field> values = new ArrayList<>();
        for (Field field : Fields.instanceFields(holder.getClass())) {
            if (field.getType() == int[].class) {
                if (field.getName().equals("ids")) {
                    ids = field;
                } else if (others == null) {
                    others = field;
                }
            } else {
                values.add(field);
            }
        }
        try {
            if (holder.getClass().getSimpleName().equals("BUserZoneProfileLinks1")) {
                return zoneProfileRights(store, kind, holder);
            }
            if (holder.getClass().getSimpleName().equals("BDeviceSensorEditInterval")) {
                return sensorInterval(store, kind, holder);
            }
            if (holder.getClass().getSimpleName().equals("BZoneEditAgroCrop") && Fields.getInt(holder, "agroCropId") == -1) {
                return cropPairs(store, kind, (int[]) ids.get(holder));
            }
            if (holder.getClass().getSimpleName().equals("BZoneEditTransparentColor")) {
                return transparency(store, kind, (int[]) ids.get(holder), Fields.getInt(holder, "transparent"));
            }
            if (ids != null) {
                int[] keys = (int[]) ids.get(holder);
                boolean copy = holder.getClass().getSimpleName().endsWith("Copy");
                int changed = 0;
                for (int key : keys != null ? keys : new int[0]) {
                    Object row = store.get(kind, key);
                    if (row == null) {
                        continue;
                    }
                    Object target = copy ? Fields.copy(row) : row;
                    if (copy) {
                        Fields.set(target, kind.key, 0);
                    }
                    setValues(target, holder, values);
                    if (target instanceof BDevice) {
                        leaveOtherManagersGroups(store, (BDevice) target);
                    }
                    if (copy) {
                        store.put(target);
                    }
                    changed++;
                }
                if (!copy) {
                    store.touch(kind);
                }
                return Commands.ok(changed);
            }
            if (others != null) {
                return addLinks(store, kind, holder, others, values);
            }
        } catch (ReflectiveOperationException e) {
            return Commands.error(Commands.ERROR_NOT_SUPPORTED);
        }
        return Commands.error(Commands.ERROR_NOT_SUPPORTED);
    }

    private static void setValues(Object target, Object holder, List<Field> values) throws IllegalAccessException {
        for (Field value : values) {
            Field field = target(target.getClass(), value.getName());
            if (field != null && !field.getName().equals("id")) {
                field.set(target, Fields.convert(value.get(holder), field.getType()));
            }
        }
    }

    private static Field target(Class<?> type, String name) {
        Field field = Fields.find(type, name);
        return field != null ? field : Fields.find(type, name + "Id");
    }

    /**
     * One new object per element of the array, with the holder's values; the array's field in the
     * object is its name without the plural ("deviceIds": deviceId), else the one int ...Id field
     * the values do not set.
     */
    private static BMessage addLinks(Store store, Kind kind, Object holder, Field array, List<Field> values)
            throws ReflectiveOperationException {
        Class<?> type = kind.type();
        String name = array.getName();
        Field element = name.endsWith("s") ? Fields.find(type, name.substring(0, name.length() - 1)) : null;
        if (element == null) {
            List<Field> free = new ArrayList<>();
            for (Field field : Fields.instanceFields(type)) {
                if (field.getType() == int.class && field.getName().endsWith("Id") && target(holder.getClass(), field.getName()) == null) {
                    free.add(field);
                }
            }
            element = (free.size() == 1) ? free.get(0) : null;
        }
        if (element == null) {
            return Commands.error(Commands.ERROR_NOT_SUPPORTED);
        }
        int added = 0;
        for (int id : (int[]) array.get(holder) != null ? (int[]) array.get(holder) : new int[0]) {
            Object link = Fields.newInstance(type);
            setValues(link, holder, values);
            element.set(link, id);
            if (!exists(store, kind, link, values, element)) {
                if (link instanceof BDeviceGroupLink) {
                    replaceGroupLink(store, kind, (BDeviceGroupLink) link);
                }
                store.put(link);
                added++;
            }
        }
        return Commands.ok(added);
    }

    /**
     * The program keeps one group per device: a device's new group link replaces its others.
     */
    static void replaceGroupLink(Store store, Kind kind, BDeviceGroupLink link) {
        for (Object row : store.list(kind, other -> ((BDeviceGroupLink) other).deviceId == link.deviceId
                && ((BDeviceGroupLink) other).id != link.id)) {
            store.remove(kind, ((BDeviceGroupLink) row).id);
        }
    }

    /**
     * A group belongs to a manager: a device moved to another manager (BDeviceMove) leaves the
     * groups of the one it left.
     */
    private static void leaveOtherManagersGroups(Store store, BDevice device) {
        Kind links = Kind.byName("BDeviceGroupLink");
        for (Object row : store.list(links, other -> ((BDeviceGroupLink) other).deviceId == device.id)) {
            Object group = store.get(Kind.byName("BDeviceGroup"), ((BDeviceGroupLink) row).deviceGroupId);
            if (group == null || ((BDeviceGroup) group).userId != device.managerId) {
                store.remove(links, ((BDeviceGroupLink) row).id);
            }
        }
    }

    private static boolean exists(Store store, Kind kind, Object link, List<Field> values, Field element) throws IllegalAccessException {
        for (Object row : store.list(kind)) {
            boolean same = element.get(row).equals(element.get(link));
            for (Field value : values) {
                Field field = target(kind.type(), value.getName());
                if (field != null && same) {
                    same = java.util.Objects.equals(field.get(row), field.get(link));
                }
            }
            if (same) {
                return true;
            }
        }
        return false;
    }

    /**
     * BDeviceSensorEditInterval {deviceIds, internalName, intervalLow, intervalHigh}: the new
     * bounds go to the sensor of that name on each of the devices.
     */
    private static BMessage sensorInterval(Store store, Kind kind, Object holder) {
        int[] deviceIds = (int[]) Fields.get(holder, "deviceIds");
        Object internalName = Fields.get(holder, "internalName");
        int changed = 0;
        for (int deviceId : deviceIds != null ? deviceIds : new int[0]) {
            for (Object sensor : store.list(kind, row -> Fields.getInt(row, "deviceId") == deviceId
                    && java.util.Objects.equals(Fields.get(row, "internalName"), internalName))) {
                Fields.set(sensor, "intervalLow", Fields.get(holder, "intervalLow"));
                Fields.set(sensor, "intervalHigh", Fields.get(holder, "intervalHigh"));
                changed++;
            }
        }
        store.touch(kind);
        return Commands.ok(changed);
    }

    /**
     * BZoneEditAgroCrop with crop -1 (the crops imported from a file): ids holds pairs of a zone id
     * and its crop id.
     */
    private static BMessage cropPairs(Store store, Kind kind, int[] pairs) {
        int changed = 0;
        for (int i = 0; pairs != null && i + 1 < pairs.length; i += 2) {
            Object zone = store.get(kind, pairs[i]);
            if (zone != null) {
                Fields.set(zone, "agroCropIdPrev", Fields.get(zone, "agroCropId"));
                Fields.set(zone, "agroCropId", pairs[i + 1]);
                changed++;
            }
        }
        store.touch(kind);
        return Commands.ok(changed);
    }

    /**
     * BZoneEditTransparentColor {ids, transparent}: a zone's transparency is the alpha byte of its
     * fill colour, as the program reads it.
     */
    private static BMessage transparency(Store store, Kind kind, int[] ids, int alpha) {
        int changed = 0;
        for (int id : ids != null ? ids : new int[0]) {
            Object zone = store.get(kind, id);
            if (zone != null) {
                Fields.set(zone, "fillColor", (alpha << 24) | (Fields.getInt(zone, "fillColor") & 0xFFFFFF));
                changed++;
            }
        }
        store.touch(kind);
        return Commands.ok(changed);
    }

    /**
     * BUserZoneProfileLinks1 {ids, flag, value}: flag bit 1 is the edit right, 2 events, 4 zones;
     * value holds the new bits.
     */
    private static BMessage zoneProfileRights(Store store, Kind kind, Object holder) {
        int[] ids = (int[]) Fields.get(holder, "ids");
        int flag = Fields.getInt(holder, "flag");
        int value = Fields.getInt(holder, "value");
        int changed = 0;
        for (int id : ids != null ? ids : new int[0]) {
            Object link = store.get(kind, id);
            if (link == null) {
                continue;
            }
            if ((flag & 1) != 0) {
                Fields.set(link, "edit", (value & 1) != 0);
            }
            if ((flag & 2) != 0) {
                Fields.set(link, "events", (value & 2) != 0);
            }
            if ((flag & 4) != 0) {
                Fields.set(link, "zones", (value & 4) != 0);
            }
            changed++;
        }
        store.touch(kind);
        return Commands.ok(changed);
    }
}
