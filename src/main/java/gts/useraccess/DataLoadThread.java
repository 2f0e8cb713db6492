/*
 * Fills two MonitoringSettingsPanel tables from the panel's accessible accounts: the main table
 * gets only sensors whose type is 0, and the alternate table gets the full list. When the panel
 * has a tab, a loader indicator is shown in beforeRun and hidden in afterRun.
 */
package gts.useraccess;

import gts.client.swing.GThread;
import gts.common.catalog.CatalogSensor;

import java.util.ArrayList;
import java.util.List;

class DataLoadThread extends GThread {
    final private MonitoringSettingsPanel owner;
    
    DataLoadThread(MonitoringSettingsPanel monitoringSettingsPanel) {
        this.owner = monitoringSettingsPanel;
        super();
    }

    @Override
    public void beforeRun() {
        super.beforeRun();
        if (owner.tabTabbedPane != null) {
            owner.tabTabbedPane.setVisibleGLoader(true);
        }
    }

    @Override
    public void run() {
        super.run();

        List<CatalogSensor> rowsTmp = new ArrayList<CatalogSensor>();
        // getAccessibleAccounts is called twice: here for the filtered rows and again below for
        // the alternate table's rows.
        for (CatalogSensor sensor: (List<CatalogSensor>) owner.getAccessibleAccounts()) {
            if (sensor.type != 0)
                continue;
            rowsTmp.add(sensor);
        }
        owner.userAccessRows = rowsTmp;
        owner.userAccessTable.getModel().fireTableDataChanged(owner.userAccessRows);
        owner.userAccessAltRows = owner.getAccessibleAccounts();
        owner.userAccessTableAlt.getModel().fireTableDataChanged(owner.userAccessAltRows);
    }

    @Override
    public void afterRun() {
        super.afterRun();
        if (owner.tabTabbedPane != null) {
            owner.tabTabbedPane.setVisibleGLoader(false);
        }
    }
}
