/*
 * Supplies a titled value; fetching the value may throw DataException.
 */
package gts.common.catalog2;

public interface ValueProvider {
	public String getTitle();
	public Object getValue() throws DataException;
}
