package gts.useraccess;

import gts.client.swing.gtable.GTableModel;
import gts.common.UIManager;
import gts.common.catalog.CatalogSensor;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * Same layout as the confirm-causes table, but the checkbox in column 0 edits the role's popup
 * receive-sensors list.
 */
class PrefInternalNamesTableModel extends GTableModel {
    final MonitoringSettingsPanel owner;
    private final String[] labels = {
            (String) UIManager.getStrings().get(584),
            (String) UIManager.getStrings().get(57)};


    public PrefInternalNamesTableModel(MonitoringSettingsPanel localObject,
                                       String[] paramArrayOfString, List<?> list) {
        super(paramArrayOfString, list);
        owner = localObject;
    }


    // Merges consecutive rows with the same type label in column 1
    @Override
    protected void initializeTableCellSpanAttribute() {
        super.initializeTableCellSpanAttribute();
        if (getTableCellSpanAttribute() != null) {
            // Same grouping as the other table: only adjacent rows with equal column 1 text merge.
            // Labels A, A, B give the runs {0,1} and {2}.
            String lastVehicleName = "";
            List<int[]> lastVehicleRows = new ArrayList<>();

            for (int i = 0; i < getRowCount(); i++) {
                Object name;
                int[] rows = null;
                try {
                    name = getValueAt(i, 1);
                    // The new int[1] fallback is never stored, because the first row always has a
                    // non-null name and starts a new run.
                    rows = !lastVehicleRows.isEmpty() ? lastVehicleRows
                            .get(lastVehicleRows.size() - 1) : new int[1];

                    if (name != null) {
                        if (lastVehicleName.isEmpty() || !lastVehicleName.equals(name)) {
                            lastVehicleName = name.toString();
                            lastVehicleRows.add(new int[]{i});
                            continue;
                        } else if (lastVehicleName.equals(name)) {
                            rows = Arrays.copyOf(rows, rows.length + 1);
                            rows[rows.length - 1] = i;
                        }
                    }
                    lastVehicleRows.set(lastVehicleRows.size() - 1, rows);
                } catch (IndexOutOfBoundsException e) {
                    break;
                }
            }

            for (int[] row : lastVehicleRows) {
                if (row.length > 1)
                    getTableCellSpanAttribute().combine(row, new int[] { 1 });
            }
        }
    }


    @Override
    public Object getValue(Object paramObject, int paramInt) {
        Object obj = null;
        if ((paramObject != null) && ((paramObject instanceof CatalogSensor))) {
            CatalogSensor localCatalogSensor = (CatalogSensor) paramObject;

            switch (paramInt) {
                case 0:
                    // Checked state is read directly from the role, so toggles show up
                    // immediately.
                    obj = Boolean.valueOf(owner.editedAccount.getInfo().getPopupEventsReceiveSensors().indexOf(localCatalogSensor.internalName) >= 0);
                    break;
                case 1:
                    obj = localCatalogSensor.type == 0 ? labels[0] : labels[1];
                    break;
                case 2:
                    obj = localCatalogSensor.toString();
                    break;
            }
        }
        return obj;
    }


    @Override
    public boolean isCellEditable(int paramInt1, int paramInt2) {
        // Only the checkbox column can be edited, and only while notificationsCheck is enabled.
        return (paramInt2 == 0) && owner.notificationsCheck.isEnabled();
    }


    @Override
    public Object getValueAt(int paramInt1, int paramInt2) {
        Object obj = null;
        try {
            // A missing row gives "" rather than an exception.
            obj = getValue(getFilteredDataList().get(paramInt1), paramInt2);
        } catch (IndexOutOfBoundsException localIndexOutOfBoundsException) {
        }
        return obj != null ? obj : "";
    }


    @Override
    public void setValueAt(Object paramObject, int paramInt1, int paramInt2) {
        if ((paramInt2 == 0) && ((paramObject instanceof Boolean)))
            try {
                // Indexes owner.userAccessRows, while getValueAt reads the filtered list. Their
                // orders must match, or a different sensor is toggled than the row shows.
                CatalogSensor localCatalogSensor = (CatalogSensor) owner.userAccessRows.get(paramInt1);
                // The indexOf guards keep the list free of duplicates and make unchecking an
                // absent name do nothing.
                if (((Boolean) paramObject).booleanValue() && (owner.editedAccount.getInfo().getPopupEventsReceiveSensors().indexOf(localCatalogSensor.internalName) == -1))
                    owner.editedAccount.getInfo().getPopupEventsReceiveSensors().add(localCatalogSensor.internalName);
                else if ((!((Boolean) paramObject).booleanValue()) && (owner.editedAccount.getInfo().getPopupEventsReceiveSensors().indexOf(localCatalogSensor.internalName) >= 0))
                    owner.editedAccount.getInfo().getPopupEventsReceiveSensors().remove(localCatalogSensor.internalName);
                owner.openMapSettings();
            } catch (IndexOutOfBoundsException localIndexOutOfBoundsException) {
            }
    }


    @Override
    public int getCellBackgroundType(int paramInt1, int paramInt2) {
        // Background type 2 is shown while notifications are disabled, matching the read-only
        // state.
        return owner.notificationsCheck.isEnabled() ? super
                .getCellBackgroundType(paramInt1, paramInt2) : 2;
    }
}
