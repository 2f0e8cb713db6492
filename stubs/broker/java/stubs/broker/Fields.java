package stubs.broker;

import java.lang.reflect.Array;
import java.lang.reflect.Constructor;
import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.util.ArrayList;
import java.util.List;

/**
 * Reflection over the public fields of the program's broker objects.
 */
final class Fields {

    private Fields() {
    }

    /**
     * The public instance field of that name; the case is ignored when no field matches exactly.
     */
    static Field find(Class<?> type, String name) {
        if (type == null || name == null) {
            return null;
        }
        Field ignoringCase = null;
        for (Field field : type.getFields()) {
            if (Modifier.isStatic(field.getModifiers())) {
                continue;
            }
            if (field.getName().equals(name)) {
                return field;
            }
            if (ignoringCase == null && field.getName().equalsIgnoreCase(name)) {
                ignoringCase = field;
            }
        }
        return ignoringCase;
    }

    static List<Field> instanceFields(Class<?> type) {
        List<Field> fields = new ArrayList<>();
        for (Field field : type.getFields()) {
            if (!Modifier.isStatic(field.getModifiers())) {
                fields.add(field);
            }
        }
        return fields;
    }

    static Object get(Object object, String name) {
        Field field = find(object.getClass(), name);
        if (field == null) {
            return null;
        }
        try {
            return field.get(object);
        } catch (IllegalAccessException e) {
            return null;
        }
    }

    static int getInt(Object object, String name) {
        Object value = get(object, name);
        return (value instanceof Number) ? ((Number) value).intValue() : 0;
    }

    static boolean set(Object object, String name, Object value) {
        Field field = find(object.getClass(), name);
        if (field == null) {
            return false;
        }
        try {
            field.set(object, convert(value, field.getType()));
            return true;
        } catch (IllegalAccessException | IllegalArgumentException e) {
            return false;
        }
    }

    /**
     * A number to the primitive or wrapper type of a field; other values as they are.
     */
    static Object convert(Object value, Class<?> type) {
        if (value instanceof Number) {
            Number number = (Number) value;
            if (type == int.class || type == Integer.class) {
                return number.intValue();
            } else if (type == long.class || type == Long.class) {
                return number.longValue();
            } else if (type == short.class || type == Short.class) {
                return number.shortValue();
            } else if (type == byte.class || type == Byte.class) {
                return number.byteValue();
            } else if (type == double.class || type == Double.class) {
                return number.doubleValue();
            } else if (type == float.class || type == Float.class) {
                return number.floatValue();
            }
        }
        if (value == null && type.isPrimitive()) {
            return Array.get(Array.newInstance(type, 1), 0);
        }
        return value;
    }

    /**
     * A new object: by its no-argument constructor, else by its shortest constructor given zeros
     * and nulls (its fields are set afterwards).
     */
    static Object newInstance(Class<?> type) throws ReflectiveOperationException {
        Constructor<?> shortest = null;
        for (Constructor<?> constructor : type.getDeclaredConstructors()) {
            if (shortest == null || constructor.getParameterCount() < shortest.getParameterCount()) {
                shortest = constructor;
            }
        }
        if (shortest == null) {
            throw new InstantiationException(type.getName());
        }
        shortest.setAccessible(true);
        Object[] arguments = new Object[shortest.getParameterCount()];
        Class<?>[] types = shortest.getParameterTypes();
        for (int i = 0; i < arguments.length; i++) {
            arguments[i] = convert(null, types[i]);
        }
        return shortest.newInstance(arguments);
    }

    /**
     * A field-by-field copy (the program's clone methods are not all complete).
     */
    static Object copy(Object object) {
        try {
            Object copy = newInstance(object.getClass());
            for (Field field : instanceFields(object.getClass())) {
                if (!Modifier.isFinal(field.getModifiers())) {
                    field.set(copy, field.get(object));
                }
            }
            return copy;
        } catch (ReflectiveOperationException e) {
            return object;
        }
    }
}
