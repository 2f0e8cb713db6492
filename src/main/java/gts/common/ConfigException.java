/*
 * Checked exception with an optional message; neither constructor sets a cause.
 */
package gts.common;

public class ConfigException extends Exception {
	public ConfigException() {
		super();
	}

	public ConfigException(String message) {
		super(message);
	}
}
