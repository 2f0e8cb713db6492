/*
 * Plain key and value string pair with public fields.
 */
package gts.common.progress.model;

public class NamedValue {
    public String key;
    public String value;
}
