/*
 * Checked exception with no message or cause, so callers must catch or declare it.
 */
package gts.common.catalog2;

public class DataException extends Exception {

	public DataException () {
		super ();
	}
	
}
