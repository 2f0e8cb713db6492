package gts.common.agrocache;

import java.lang.reflect.Field;
import java.lang.reflect.Modifier;

/**
 * Copies the record fields of a broker class from one object to another, for the update methods
 * of the cached holders.
 */
final class Records {
	//------------------------------------------------------------------------------------------------
	private Records(){
	}
	//------------------------------------------------------------------------------------------------
	/**
	 * Every public instance field declared by type is copied from source to target; arrays and
	 * nested objects are shared, not copied.
	 */
	static void assign(Class<?> type, Object source, Object target){
		// A null on either side makes the call do nothing, so update(null) leaves the holder
		// unchanged.
		if (source == null || target == null)
			return;
		// getDeclaredFields covers only fields declared on type itself, not on its superclasses.
		// Pass the class that declares the record fields.
		for (Field field : type.getDeclaredFields()){
			int modifiers = field.getModifiers();
			// Static and non-public fields are skipped. The holders' private marks are declared on
			// the subclass and are never listed.
			if (Modifier.isStatic(modifiers) || !Modifier.isPublic(modifiers))
				continue;
			try {
				field.set(target, field.get(source));
			} catch (IllegalAccessException e) {
				// A public final field makes set() fail here; the failure surfaces unchecked.
				throw new IllegalStateException(e);
			}
		}
	}
	//------------------------------------------------------------------------------------------------
	/**
	 * Case-insensitive order of two names; a null name sorts first.
	 */
	static int compareNames(String name1, String name2){
		if (name1 == null)
			return name2 == null ? 0 : -1;
		if (name2 == null)
			return 1;
		// For example, "apple" sorts before "Banana", and "abc" equals "ABC".
		return name1.compareToIgnoreCase(name2);
	}
	//------------------------------------------------------------------------------------------------
}
