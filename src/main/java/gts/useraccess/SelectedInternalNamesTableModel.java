/*
 * Supplies a three-column sensor table. Column 0 toggles whether each sensor's internal name is in
 * the edited account's popup confirm-causes sensor list, column 1 shows one of two localized
 * labels by sensor type, and column 2 shows the sensor's text. Consecutive rows with equal labels
 * are merged into one cell in column 1. Only column 0 is editable, and only while the owner's
 * notifications check box is enabled; each edit updates the list and calls openMapSettings on the
 * owner.
 */
package gts.useraccess;

import gts.client.swing.gtable.GTableModel;
import gts.common.UIManager;
import gts.common.catalog.CatalogSensor;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

class SelectedInternalNamesTableModel extends GTableModel {
    final MonitoringSettingsPanel owner;
    /**
     * Index 0 is shown for sensors of type 0, and index 1 for every other type.
     */
    private final String[] labels = {
            UIManager.getStrings().get(584),
            UIManager.getStrings().get(57)};


    public SelectedInternalNamesTableModel(MonitoringSettingsPanel settingsPanel, String[] columnNames, List<?> list) {
        super(columnNames, list);
        owner = settingsPanel;
    }


    // Merges consecutive rows with the same type label in column 1
    @Override
    protected void initializeTableCellSpanAttribute() {
        super.initializeTableCellSpanAttribute();
        if (getTableCellSpanAttribute() != null) {
            // Label of the current run and, for each run, the row indexes it covers; labels X, Y,
            // Y, Y give runs [0] and [1,2,3].
            String lastVehicleName = "";
            List<int[]> lastVehicleRows = new ArrayList<>();

            for (int i = 0; i < getRowCount(); i++) {
                Object name;
                int[] rows = null;
                try {
                    name = getValueAt(i, 1);
                    rows = !lastVehicleRows.isEmpty() ? lastVehicleRows
                            .get(lastVehicleRows.size() - 1) : new int[1];

                    if (name != null) {
                        // An empty label always opens a new run, so rows whose column 1 is "" are
                        // never merged.
                        if (lastVehicleName.isEmpty() || !lastVehicleName.equals(name)) {
                            lastVehicleName = name.toString();
                            lastVehicleRows.add(new int[]{i});
                            continue;
                        } else if (lastVehicleName.equals(name)) {
                            rows = Arrays.copyOf(rows, rows.length + 1);
                            rows[rows.length - 1] = i;
                        }
                    }
                    // Stores the grown array back as the current run, replacing the shorter one.
                    lastVehicleRows.set(lastVehicleRows.size() - 1, rows);
                } catch (IndexOutOfBoundsException e) {
                    // Stops at the first unreadable row; runs collected before it are still
                    // merged.
                    break;
                }
            }

            // Only runs of two or more rows are combined, and only in column 1.
            for (int[] row : lastVehicleRows) {
                if (row.length > 1)
                    getTableCellSpanAttribute().combine(row, new int[] { 1 });
            }
        }
    }


    @Override
    public Object getValue(Object data, int column) {
        Object obj = null;
        if ((data != null) && ((data instanceof CatalogSensor))) {
            CatalogSensor sensor = (CatalogSensor) data;

            switch (column) {
                case 0:
                    // Checked when the internal name is in the confirm-causes list; data that is
                    // not a CatalogSensor gives null, shown as "".
                    obj = Boolean.valueOf(owner.editedAccount.getInfo().getPopupEventsConfirmCausesSensors().indexOf(sensor.internalName) >= 0);
                    break;
                case 1:
                    obj = sensor.type == 0 ? labels[0] : labels[1];
                    break;
                case 2:
                    obj = sensor.toString();
                    break;
            }
        }
        return obj;
    }


    @Override
    public boolean isCellEditable(int row, int column) {
        return (column == 0) && owner.notificationsCheck.isEnabled();
    }


    @Override
    public Object getValueAt(int row, int column) {
        Object obj = null;
        try {
            obj = getValue(getFilteredDataList().get(row), column);
        } catch (IndexOutOfBoundsException e) {
        }
        // Out-of-range rows and unhandled columns both come back as "", never null.
        return obj != null ? obj : "";
    }


    @Override
    public void setValueAt(Object value, int row, int column) {
        if ((column == 0) && ((value instanceof Boolean)))
            try {
                // The sensor is looked up by row index in the owner's userAccessAltRows; an index
                // outside that list is ignored through the catch.
                CatalogSensor sensor = (CatalogSensor) owner.userAccessAltRows.get(row);
                // Adds only when absent and removes only when present, so no internal name appears
                // twice.
                if (((Boolean) value).booleanValue() && (owner.editedAccount.getInfo().getPopupEventsConfirmCausesSensors().indexOf(sensor.internalName) == -1))
                    owner.editedAccount.getInfo().getPopupEventsConfirmCausesSensors().add(sensor.internalName);
                else if ((!((Boolean) value).booleanValue()) && (owner.editedAccount.getInfo().getPopupEventsConfirmCausesSensors().indexOf(sensor.internalName) >= 0))
                    owner.editedAccount.getInfo().getPopupEventsConfirmCausesSensors().remove(sensor.internalName);
                // Called after every edit to column 0 with a Boolean, whether or not the list
                // changed.
                owner.openMapSettings();
            } catch (IndexOutOfBoundsException e) {
            }
    }


    @Override
    public int getCellBackgroundType(int row, int column) {
        // While notifications are disabled, every cell reports background type 2 instead of the
        // default.
        return owner.notificationsCheck.isEnabled() ? super
                .getCellBackgroundType(row, column) : 2;
    }
}
