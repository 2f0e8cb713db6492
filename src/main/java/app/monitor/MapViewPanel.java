/*
 * Composite map panel that asks the monitor stored as owner to update its layout each time it is
 * made visible, after the superclass has shown it.
 */
package app.monitor;

import gts.monitor.map.MapCompositePanel;
import gts.monitor.map.MapEditor;
import gts.monitor.map.MapLayerDefault;
import gts.monitor.map.MapZoneEditor;
import gts.monitor.map.RouteEditLayer;

class MapViewPanel extends MapCompositePanel {
	final MainMonitorPanel	monitor;		// enclosing instance
	
	MapViewPanel(MainMonitorPanel owner, MainMonitorPanel monitor, MapEditor mapEditor, MapZoneEditor zoneEditor, RouteEditLayer routeEditor, MapLayerDefault renderLayer) {
		// The owner is stored here while the second monitor argument goes to the superclass; the
		// two may differ.
		this.monitor = owner;
		super(monitor, mapEditor, zoneEditor, routeEditor, renderLayer);
	}

	/*
	 * (non-Javadoc)
	 * @see javax.swing.JComponent#setVisible(boolean)
	 */
	public void setVisible(boolean visible) {
		super.setVisible(visible);
		
		if (visible) {
			monitor.updateLayout();
		}
	}
}
