/*
 * Contract for menu items that carry a settable table column index.
 */
package gts.client.swing.gtable;

public interface GTableColumnMenuItemInterface {
	public int getColumnIndex();
	public void setColumnIndex(int columnIndex);
}
