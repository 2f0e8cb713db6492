/*
 * Zone editing layer that puts the inherited hand cursor back on the monitor's map panel each time
 * it is hidden, then hides as usual.
 */
package app.monitor;

import gts.monitor.map.MapZoneEditor;

class CursorResetZoneEditor extends MapZoneEditor {
	final MainMonitorPanel	monitor;		// enclosing instance
	
	CursorResetZoneEditor(MainMonitorPanel owner, MainMonitorPanel parent) {
		super(parent);
		monitor = owner;
	}
	
	/*
	 * (non-Javadoc)
	 * @see javax.swing.JComponent#setVisible(boolean)
	 */
	public void setVisible(boolean visible) {
		if (!visible) {
			monitor.getMapPanel().setCursor(cursorHand);
		}
		
		super.setVisible(visible);
	}
}
