package gts.client.swing.gtable;

import gts.client.swing.GCheckBoxMenuItem;

/**
 * Check box row of the Columns menu: ticking it fires "ACTION_SELECT", dropping another row on it
 * fires GCheckBoxMenuItem.ACTION_DROP with the dragged row's object as the source. The subclass
 * handles both in actionPerformed.
 */
public class GTableColumnMenuItem0 extends GCheckBoxMenuItem implements GTableColumnMenuItemInterface {
	public static final String ACTION_SELECT = "ACTION_SELECT";

	/**
	 * Starts at 0, the first column, until setColumnIndex is called.
	 */
	private int columnIndex;

	public GTableColumnMenuItem0(String label, String tip, boolean selected, boolean dragable, Object dataFlavorObject) {
		super(label, tip, selected, dragable, dataFlavorObject);
		// Set after super, so ticking the box reports ACTION_SELECT, the command the subclass
		// tells apart from GCheckBoxMenuItem.ACTION_DROP.
		setActionCommand(ACTION_SELECT);
	}

	public int getColumnIndex() {
		return columnIndex;
	}

	public void setColumnIndex(int columnIndex) {
		this.columnIndex = columnIndex;
	}
}
