/*
 * Route editing layer that, each time it is hidden, first resets the monitor's map panel cursor to
 * the inherited hand cursor and then hides as usual.
 */
package app.monitor;

import gts.monitor.map.RouteEditLayer;

class CursorResetRouteEditor extends RouteEditLayer {
	final MainMonitorPanel	monitor;		// enclosing instance
	
	CursorResetRouteEditor(MainMonitorPanel owner, MainMonitorPanel parent) {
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
