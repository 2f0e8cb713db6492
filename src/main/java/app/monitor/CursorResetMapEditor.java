/*
 * Map editor that puts the hand cursor back on the monitor's map panel whenever it is hidden, and
 * only then runs the normal hide.
 */
package app.monitor;

import gts.monitor.map.MapEditor;

class CursorResetMapEditor extends MapEditor {
	final MainMonitorPanel monitor;
	
	CursorResetMapEditor(MainMonitorPanel monitor, MainMonitorPanel parent) {
		this.monitor = monitor;
		super(parent);
	}

	@Override
	public void setVisible(boolean visible) {
		if (!visible) {
			monitor.getMapPanel().setCursor(cursorHand);
		}
		super.setVisible(visible);
	}
}
