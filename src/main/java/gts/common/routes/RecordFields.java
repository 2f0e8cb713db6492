package gts.common.routes;

import java.lang.reflect.Field;
import java.lang.reflect.Modifier;

/**
 * Copies the public instance fields a broker record declares from one instance to another, so a
 * client-side record can take the state of the record it wraps and give it back.
 */
final class RecordFields {

    private RecordFields() {
    }

    static void assign(Object from, Object to, Class<?> type) {
        // A null source leaves the target unchanged.
        if (from == null) {
            return;
        }
        // Only fields declared by type itself are copied, not those of its superclasses or
        // subclasses. Array and object fields are copied by reference.
        for (Field field : type.getDeclaredFields()) {
            int m = field.getModifiers();
            if (Modifier.isPublic(m) && !Modifier.isStatic(m) && !Modifier.isFinal(m)) {
                try {
                    field.set(to, field.get(from));
                } catch (IllegalAccessException e) {
                    throw new IllegalStateException(e);
                }
            }
        }
    }
}
