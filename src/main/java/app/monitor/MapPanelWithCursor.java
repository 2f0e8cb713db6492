package app.monitor;

import gts.monitor.map.MapEditor;

class MapPanelWithCursor extends MapEditor {
	final MonitorWindow monitor;
	
	MapPanelWithCursor(MonitorWindow monitor, MonitorWindow parent) {
		super(parent);
		this.monitor = monitor;
	}

	@Override
	public void setVisible(boolean visible) {
		if (!visible) {
			// Hiding first restores the default cursor on the map panel.
			monitor.getMapPanel().setCursor(defaultCursor);
		}
		super.setVisible(visible);
	}
}
