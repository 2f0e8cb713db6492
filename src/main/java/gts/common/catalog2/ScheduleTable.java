package gts.common.catalog2;

import gts.client.swing.gtable.GTableConfig;
import gts.client.swing.gtable.GTableModel;

import java.awt.event.MouseEvent;

/**
 * Schedule table
 */
class ScheduleTable extends DefaultTable {
	/** The owner of the schedule table */
	final SchedulePanel owner;
	
	/**
	 * Creates a new ScheduleTable.
	 * 
	 * @param owner the owner of the schedule table
	 * @param key the key of the schedule table
	 * @param tc the table configuration
	 * @param model table model
	 */
	ScheduleTable(SchedulePanel owner, String key, GTableConfig tc, GTableModel model) {
		
		this.owner = owner;
		super(key, tc, model);
	}
	
	/**
	 * @see gts.client.swing.gtable.GTable#popupTrigger(java.awt.event.MouseEvent)
	 */
	@Override
	public boolean popupTrigger(MouseEvent e) {
		// The menu is shown 2 px off the pointer so the first item is not under the cursor.
		if (super.popupTrigger(e)) {
			owner.popupMenu.show(this, e.getX() + 2, e.getY() + 2);
			return true;
		}
		return false;
	}
}
