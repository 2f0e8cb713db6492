/*
 * Sensor groups panel for the zones tab that keeps a companion sensors panel in step with it.
 * Every refresh is passed on to the companion with the same flag, and the group panel's own result
 * is returned.
 */
package gts.useraccess;

import gts.common.AppBrokerConnection;
import gts.common.catalog.CatalogRefresher;
import gts.common.catalog2.CatalogSensorGroupsPanel;
import gts.common.catalog2.CatalogSensorsPanel;

class ZoneTabPanel extends CatalogSensorGroupsPanel {
	final CatalogSensorsPanel profilePanel;
	final UserZoneTabsPanel owner;
	
	ZoneTabPanel(UserZoneTabsPanel owner, AppBrokerConnection broker, CatalogRefresher context, CatalogSensorsPanel profilePanel) {
		this.owner = owner;
		this.profilePanel = profilePanel;
		super(broker, context);
	}

	@Override
	public CatalogSensorGroupsPanel refresh(boolean b) {
		CatalogSensorGroupsPanel panel = super.refresh(b);
		// Runs after the group panel's own refresh. In UserZoneTabsPanel the companion is the
		// panel shown in the second tab of the same tabbed pane.
		this.profilePanel.refresh(b);
		return panel;
	}
}
