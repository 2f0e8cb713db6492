/*
 * Restores a selection in MonitorForm: beforeRun disables OK and Cancel, run selects on Swing's
 * event thread the profile row whose id equals selectionMode and then the zones in selectedIds,
 * and afterRun enables the buttons again.
 */
package gts.monitor.zonelinks;

import gts.client.swing.GThread;
import gts.common.zones.ZonesProfile;
import java.awt.EventQueue;
import java.lang.reflect.InvocationTargetException;
import java.util.logging.Level;
import java.util.logging.Logger;

class SelectRowThread extends GThread {
	private final static Logger LOG = Logger.getLogger(SelectRowThread.class.getName());
	final MonitorForm owner;

	SelectRowThread(MonitorForm owner) {
		this.owner = owner;
		super();
	}
	
	
	@Override
	public void beforeRun() {
		super.beforeRun();
		owner.okButton.setEnabled(false);
		owner.cancelButton.setEnabled(false);
	}

	@Override
	public void run() {
		super.run();
		// The selection redraws the tables, so it is made on Swing's thread, which paints them:
		// made from this thread, the first redraw and a paint deadlocked the dialog.
		try {
			// invokeAndWait blocks until selectRows finishes; called from the event thread itself
			// it would throw an Error, so this needs its own thread.
			EventQueue.invokeAndWait(this::selectRows);
		} catch (InterruptedException | InvocationTargetException e) {
			LOG.log(Level.WARNING, "SelectRowThread.run", e);
		}
	}

	private void selectRows() {
		// selectionMode is compared with profile ids; 0 or less skips the profile selection, and
		// only the first matching row is selected.
		if (owner.selectionMode > 0) {
			Object[] objs = owner.profilesTable.getModel().getFilteredDataList().toArray();
			if (objs != null && objs.length > 0) {
				for (int i = 0; i < objs.length; i++) {
					if (objs[i] != null && objs[i] instanceof ZonesProfile) {
						if (((ZonesProfile)objs[i]).id == owner.selectionMode) {
							owner.profilesTable.setRowSelectionInterval(i, i);
							break;
						}
					}
				}
			}
		}
		
		if (owner.selectedIds != null && owner.selectedIds.length > 0) {
			owner.zones.selectZones(owner.selectedIds);
		}
	}
	
	
	@Override
	public void afterRun() {
		super.afterRun();
		owner.okButton.setEnabled(true);
		owner.cancelButton.setEnabled(true);
	}
}
