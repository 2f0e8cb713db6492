/*
 * Writes the device list to a CSV or TXT file chosen in a file chooser. When grouping is on for
 * the current mode and groups exist, devices of collapsed groups are left out. A fresh table model
 * over the remaining devices, using the tracker table's header columns, is built and passed to the
 * selector's table exporter. afterRun clears UIManager.thread.
 */
package app.monitor;

import gts.client.swing.GThread;
import gts.common.UIManager;
import gts.common.device.Device;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import javax.swing.JFileChooser;

class ExportThread extends GThread {
    final JFileChooser fileChooser;
    final DeviceSelector owner;

    ExportThread(DeviceSelector deviceSelector, JFileChooser fileChooser) {
        owner = deviceSelector;
        this.fileChooser = fileChooser;
        super();
    }

    public void run() {
        super.run();
        File file = fileChooser.getSelectedFile();
        // A name not ending in .txt or .csv gets .csv appended; for example, "report" becomes
        // "report.csv" and "list.txt" stays as it is.
        if (!file.getName().endsWith(".txt") && !file.getName().endsWith(".csv")) {
            file = new File(file.getPath() + ".csv");
        }

        List list = new ArrayList();
        // The devices are copied into a new list, so removing entries below leaves the monitor's
        // device collection unchanged.
        list.addAll(owner.monitor.getDevices());
        // leave out devices of collapsed groups
        if (UIManager.settings.getBoolean("SelectTrackersPanelShowGroups" + owner.currentMode, false) && owner.groupCount > 0) {
            for (int i = 0; i < list.size(); i++) {
                Device device = (Device) list.get(i);
                if (device.getGroup() != null) {
                    Boolean flag = (Boolean) owner.groupExpandedState.get(device.getGroup().getId());
                    // A group missing from the expanded-state table counts as expanded, so only
                    // groups stored as false are dropped.
                    if (flag != null && !flag.booleanValue()) {
                        list.remove(i);
                        // The index steps back after a removal so the element shifted into this
                        // slot is checked too.
                        i--;
                    }
                }
            }
        }

        // The model is tied to the tracker table and refreshed before export, so it has current
        // data when the exporter reads it.
        MonitorObjectTableModel refreshingTableData = new MonitorObjectTableModel(owner, owner.trackerTable.getTableConfig().getHeaderColumnsNames(), list);
        refreshingTableData.setTable(owner.trackerTable);
        refreshingTableData.fireTableDataChanged();
        owner.tableExporter.exportCsv(refreshingTableData, file);
    }

    public void afterRun() {
        super.afterRun();
        UIManager.thread = null;
    }
}
