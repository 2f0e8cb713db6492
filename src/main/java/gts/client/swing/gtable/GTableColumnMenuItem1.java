/*
 * Menu item that carries a table column index, which can be changed after creation.
 */
package gts.client.swing.gtable;

import gts.client.swing.GMenuItem;

public class GTableColumnMenuItem1 extends GMenuItem implements GTableColumnMenuItemInterface {
	private int columnIndex;

	public GTableColumnMenuItem1(String text, String tooltip, int columnIndex) {
		super(text);
		setOpaque(false);
		// A null tooltip, or one equal to the text, leaves no tooltip set.
		if(tooltip != null && !text.equals(tooltip))
			setToolTipText(tooltip);
		this.columnIndex = columnIndex;
	}

	public int getColumnIndex() {
		return columnIndex;
	}

	public void setColumnIndex(int columnIndex) {
		this.columnIndex = columnIndex;
	}

}
