/*
 * Turns the settings panel's workList of agro order items into a 21-column editable table. The
 * location loaders clear and refill the same workList. getValue maps each column to one of three
 * things: a selection flag, a lookup result or a raw norm from the item's AgroOrder. It resolves
 * devices, drivers, zones and catalog records through the panel's monitor and agro store.
 * getValueAt wraps getValue with bounds handling and rules for blanking cells. setValueAt writes
 * edits back onto the orders. When the edited row is itself selected, most edits reach every
 * selected row in the filtered list. An order's work-node link is cleared once an edit leaves it
 * out of step with that node.
 */
package gts.monitor.reports;

import gts.client.swing.gtable.GTableModel;
import gts.common.agrocache.AgroEquipment;
import gts.common.agrocache.AgroOrderItem;
import gts.common.agrocache.AgroWorkGroup;
import gts.common.agrocache.AgroWorkType;
import gts.common.agrocache.CatalogRecord;
import gts.common.agrocache.WorkNode;
import gts.common.catalog.CatalogDriver;
import gts.common.device.Device;
import gts.common.zones.Zone;
import gts.common.zones.ZonesProfile;

import javax.swing.UIManager;

class ReportTableModel4 extends GTableModel {

    /**
     * The panel supplies the row list, the monitor's device, catalog and zone lookups, and the
     * agro store. getAgroStore() may return null, and each store lookup in this model checks for
     * that first.
     */
    final Report25SettingPanel panel;

    /**
     * Because panel is assigned before the superclass constructor runs, any overridable method
     * that constructor calls already sees the field set. The row list passed up is the panel's
     * workList itself.
     */
    public ReportTableModel4(Report25SettingPanel panel, String[] columnNames) {
        this.panel = panel;
        super(columnNames, panel.workList);
    }

    /**
     * Returns the raw value for one column of an AgroOrderItem. It returns null when data is
     * anything else or the column lies outside 0 to 20. A failed lookup gives an empty string in
     * columns 3, 4, 6, 7, 8, 9 and 10. It gives null in columns 2 and 5, and in column 1 when the
     * device itself is missing. getValueAt later turns those nulls into empty strings as well.
     */
    @Override
    public Object getValue(Object data, int column) {
        Object result = null;

        if (data != null && data instanceof AgroOrderItem) {
            AgroOrderItem item = (AgroOrderItem) data;
            Zone zone = null;
            ZonesProfile zonesProfile = null;
            AgroWorkGroup workGroup = null;
            AgroWorkType workType = null;
            CatalogRecord catalogRecord = null;

            AgroEquipment agroEquipment = null;
            Device device = null;
            switch (column) {
                case 0:
                    result = item.isSelected();
                    break;
                case 1:
                    // Column 1 finds the device by the order's deviceId and shows its group's
                    // name. A device without a group shows an empty string.
                    device = panel.monitor.getDevices().getDevice(item.getAgroOrder().deviceId);
                    if (device != null) {
                        result = (device.getGroup() != null) ? device.getGroup().getName() : "";
                    }
                    break;
                case 2:
                    // Column 2 repeats the device lookup of column 1 and shows the device's own
                    // name.
                    device = panel.monitor.getDevices().getDevice(item.getAgroOrder().deviceId);
                    if (device != null) {
                        result = device.getName();
                    }
                    break;
                case 3:
                    // Column 3 returns the CatalogDriver object itself rather than a name.
                    // setValueAt expects a CatalogDriver back for this column and keeps only its
                    // id.
                    CatalogDriver catalogDriver = panel.monitor.getCatalogData().findDriver(item.getAgroOrder().catalogDriverId0);
                    result = (catalogDriver != null) ? catalogDriver : "";
                    break;
                case 4:
                    // Column 4 resolves the order's equipment, then the full name of that
                    // equipment's group. The second getAgroStore() call is reached only after the
                    // first one has returned a store.
                    agroEquipment = (panel.getAgroStore() != null) ? panel.getAgroStore().getEquipment(item.getAgroOrder().agroEquipmentId) : null;
                    result = (agroEquipment != null) ? panel.getAgroStore().getAgroEquipmentGroupFullName(agroEquipment.agroEquipmentGroupId) : "";
                    break;
                case 5:
                    // Column 5 shows the name of the same equipment record that column 4 uses.
                    agroEquipment = (panel.getAgroStore() != null) ? panel.getAgroStore().getEquipment(item.getAgroOrder().agroEquipmentId) : null;
                    if (agroEquipment != null)
                        result = agroEquipment.name;
                    break;
                case 6:
                    // Column 6 takes two lookups: the zone by the item's own zoneId, then its
                    // profile by zonesProfileId. A missing zone or a missing profile both give an
                    // empty string.
                    zone = panel.monitor.getZonesManager().getZone(item.zoneId);
                    if (zone != null)
                        zonesProfile = panel.monitor.getZonesManager().getProfile(zone.zonesProfileId);
                    result = (zonesProfile != null) ? zonesProfile.name : "";
                    break;
                case 7:
                    zone = panel.monitor.getZonesManager().getZone(item.zoneId);
                    result = (zone != null) ? zone.name : "";
                    break;
                case 8:
                    // Columns 8 and 9 both key on the order's agroWorkTypeId. Column 8 looks up
                    // the work group found for that id and column 9 the work type itself. Both
                    // return the objects, not names.
                    workGroup = (panel.getAgroStore() != null) ? panel.getAgroStore().getWorkGroupByWorkType(item.getAgroOrder().agroWorkTypeId) : null;
                    result = (workGroup != null) ? workGroup : "";
                    break;
                case 9:
                    workType = (panel.getAgroStore() != null) ? panel.getAgroStore().getWorkType(item.getAgroOrder().agroWorkTypeId) : null;
                    result = (workType != null) ? workType : "";
                    break;
                case 10:
                    // Column 10 reads the crop id stored on the item rather than on its order and
                    // returns the CatalogRecord. setValueAt writes a record's id back into that
                    // same item field.
                    catalogRecord = (panel.getAgroStore() != null) ? panel.getAgroStore().getCrop(item.agroCropId) : null;
                    result = (catalogRecord != null) ? catalogRecord : "";
                    break;
                case 11:
                    // Columns 11 to 20 pass the order's norm fields through unchanged. getValueAt
                    // decides whether each one is shown.
                    result = item.getAgroOrder().widthWork;
                    break;
                case 12:
                    result = item.getAgroOrder().speedNormMove;
                    break;
                case 13:
                    result = item.getAgroOrder().speedNormMoveWork;
                    break;
                case 14:
                    result = item.getAgroOrder().fuelNormMove0;
                    break;
                case 15:
                    result = item.getAgroOrder().fuelNormMove1;
                    break;
                case 16:
                    result = item.getAgroOrder().fuelNormMoveUnit0;
                    break;
                case 17:
                    result = item.getAgroOrder().fuelNormMoveUnit1;
                    break;
                case 18:
                    result = item.getAgroOrder().fuelNormArea;
                    break;
                case 19:
                    result = item.getAgroOrder().fuelNormWorkUnit0;
                    break;
                case 20:
                    result = item.getAgroOrder().fuelNormWorkUnit1;
                    break;
            }
        }
        return result;
    }

    /**
     * Fetches the row from the filtered list and delegates to getValue. A row index past the end
     * of the list is caught and treated as an empty cell instead of an error. Any remaining null
     * becomes an empty string, so this method never returns null.
     */
    @Override
    public Object getValueAt(int row, int column) {
        Object result = null;

        try {
            Object data = getFilteredDataList().get(row);
            result = getValue(data, column);
        } catch (IndexOutOfBoundsException ex) {
        }
        // Norm columns 11 to 20 show a value only when it is a Double greater than zero, and
        // anything else becomes an empty string. For example, 12.5 is shown, while 0.0, -3.0 and
        // NaN all render blank, since NaN > 0 is false.
        if (result != null)
            switch (column) {
                case 11:
                case 12:
                case 13:
                case 14:
                case 15:
                case 16:
                case 17:
                case 18:
                case 19:
                case 20:
                    result = (result instanceof Double && ((Double) result).doubleValue() > 0) ? result : "";
            }

        return (result == null) ? "" : result;
    }

    /**
     * Editable columns are 0, 3, 5, 7, 9, 10 and every index from 12 upward. Columns 1, 2, 4, 6, 8
     * and 11 stay read-only.
     */
    @Override
    public boolean isCellEditable(int row, int column) {
        return (column == 0 || column == 3 || column == 5 || column == 7 || column == 9 || column == 10 || column >= 12);
    }

    /**
     * Applies an edit to the item in the table's selected row, found through getDataSelectedRow().
     * The row argument is used only as one end of a shift range in column 0. Column 3 stores the
     * chosen driver's id on that single order. Columns 10 and 12 to 20 share one pattern. If the
     * edited item is selected, the new value goes to every selected item in the filtered list;
     * otherwise only the edited item changes. Each changed order with a positive workNodeId is
     * then checked against its node. A value of the wrong type for its column changes nothing.
     */
    @Override
    public void setValueAt(Object value, int row, int column) {
        Object data = getDataSelectedRow();
        if (data != null && (data instanceof AgroOrderItem)) {
            // Column 0 toggles selection. When the UIManager key PRESSED_STATE_VK_SHIFT reads 1
            // and a previous row index is known, every row between that index and row takes the
            // same flag, inclusive and in either order. For example, previous row 7 and row 3 set
            // rows 3 to 7. The items.length bound stops the loop at the end of the list.
            // UIManager.getInt returns 0 for a key that is not set, so in that case only the
            // edited row changes.
            if (column == 0 && value instanceof Boolean) {
                int indexSelectedRowPrev = getIndexSelectedRowPrev();
                if (UIManager.getInt("PRESSED_STATE_VK_SHIFT") == 1 && indexSelectedRowPrev >= 0) {
                    // The filtered list is copied to an array once so the range can be indexed
                    // directly.
                    Object[] items = getFilteredDataList().toArray();
                    for (int i = Math.min(indexSelectedRowPrev, row); i <= Math.max(indexSelectedRowPrev, row) && i < items.length; ++i) {
                        AgroOrderItem item = (AgroOrderItem) items[i];
                        item.setSelected(((Boolean) value).booleanValue());
                    }
                } else
                    ((AgroOrderItem) data).setSelected(((Boolean) value).booleanValue());
            } else
            if (column == 3 && value instanceof CatalogDriver) {
                ((AgroOrderItem) data).getAgroOrder().catalogDriverId0 = ((CatalogDriver) value).id;
            } else
            if (column == 10 && value instanceof CatalogRecord) {
                // Column 10 sets the crop id. An order linked to a work node (workNodeId above
                // zero) keeps the link only if the store still has that node and the item equals
                // it by AgroOrderItem.equals. Otherwise workNodeId is reset to 0, unlinking a node
                // the edited order no longer matches. With no agro store, the node lookup gives
                // null and the link is always cleared.
                AgroOrderItem item;
                if (((AgroOrderItem) data).isSelected()) {
                    for (Object obj : getFilteredDataList()) {
                        // Null entries and entries that are not AgroOrderItem are skipped, so the
                        // cast below cannot fail on them.
                        if (obj == null || false == (obj instanceof AgroOrderItem))
                            continue;
                        item = (AgroOrderItem) obj;
                        if (item.isSelected()) {
                            item.agroCropId = ((CatalogRecord) value).id;
                            if (item.getAgroOrder().workNodeId > 0) {
                                WorkNode node = (panel.getAgroStore() != null) ? panel.getAgroStore().getWork(item.getAgroOrder().workNodeId) : null;
                                if (node == null || false == item.equals(node))
                                    item.getAgroOrder().workNodeId = 0;
                            }
                        }
                    }
                } else {
                    // When the edited item is not selected, only that item gets the new crop,
                    // followed by the same node check.
                    item = (AgroOrderItem) data;
                    item.agroCropId = ((CatalogRecord) value).id;
                    if (item.getAgroOrder().workNodeId > 0) {
                        WorkNode node = (panel.getAgroStore() != null) ? panel.getAgroStore().getWork(item.getAgroOrder().workNodeId) : null;
                        if (node == null || false == item.equals(node))
                            item.getAgroOrder().workNodeId = 0;
                    }
                }
            } else
            if (column == 12 && value instanceof String) {
                // Column 12 sets speedNormMove from the typed text. Double.parseDouble accepts
                // forms such as "12.5", " 12.5 " or "1e2", but not "12,5" or an empty string. The
                // value is assigned before the node check, so a NumberFormatException leaves both
                // the field and the node link unchanged.
                AgroOrderItem item;
                if (((AgroOrderItem) data).isSelected()) {
                    for (Object obj : getFilteredDataList()) {
                        if (obj == null || false == (obj instanceof AgroOrderItem))
                            continue;
                        item = (AgroOrderItem) obj;
                        // The try wraps each selected item separately. Every item parses the same
                        // text, though, so a bad value fails for all of them and none changes.
                        if (item.isSelected()) try {
                            item.getAgroOrder().speedNormMove = Double.parseDouble((String) value);
                            if (item.getAgroOrder().workNodeId > 0) {
                                WorkNode node = (panel.getAgroStore() != null) ? panel.getAgroStore().getWork(item.getAgroOrder().workNodeId) : null;
                                if (node == null || false == item.equals(node))
                                    item.getAgroOrder().workNodeId = 0;
                            }
                        } catch (NumberFormatException ex) {}
                    }
                } else
                try {
                    item = (AgroOrderItem) data;
                    // A negative number parses and is stored, although getValueAt then shows it as
                    // a blank cell.
                    item.getAgroOrder().speedNormMove = Double.parseDouble((String) value);
                    if (item.getAgroOrder().workNodeId > 0) {
                        WorkNode node = (panel.getAgroStore() != null) ? panel.getAgroStore().getWork(item.getAgroOrder().workNodeId) : null;
                        if (node == null || false == item.equals(node))
                            item.getAgroOrder().workNodeId = 0;
                    }
                } catch (NumberFormatException ex) {}
            } else
            if (column == 13 && value instanceof String) {
                // Column 13 writes speedNormMoveWork, using the same selected-rows rule, parse
                // handling and node check as column 12.
                AgroOrderItem item;
                if (((AgroOrderItem) data).isSelected()) {
                    for (Object obj : getFilteredDataList()) {
                        if (obj == null || false == (obj instanceof AgroOrderItem))
                            continue;
                        item = (AgroOrderItem) obj;
                        if (item.isSelected()) try {
                            item.getAgroOrder().speedNormMoveWork = Double.parseDouble((String) value);
                            if (item.getAgroOrder().workNodeId > 0) {
                                WorkNode node = (panel.getAgroStore() != null) ? panel.getAgroStore().getWork(item.getAgroOrder().workNodeId) : null;
                                if (node == null || false == item.equals(node))
                                    item.getAgroOrder().workNodeId = 0;
                            }
                        } catch (NumberFormatException ex) {}
                    }
                } else
                try {
                    item = (AgroOrderItem) data;
                    item.getAgroOrder().speedNormMoveWork = Double.parseDouble((String) value);
                    if (item.getAgroOrder().workNodeId > 0) {
                        WorkNode node = (panel.getAgroStore() != null) ? panel.getAgroStore().getWork(item.getAgroOrder().workNodeId) : null;
                        if (node == null || false == item.equals(node))
                            item.getAgroOrder().workNodeId = 0;
                    }
                } catch (NumberFormatException ex) {}
            } else
            if (column == 14 && value instanceof String) {
                // Column 14 writes fuelNormMove0, under the same rules as column 12.
                AgroOrderItem item;
                if (((AgroOrderItem) data).isSelected()) {
                    for (Object obj : getFilteredDataList()) {
                        if (obj == null || false == (obj instanceof AgroOrderItem))
                            continue;
                        item = (AgroOrderItem) obj;
                        if (item.isSelected()) try {
                            item.getAgroOrder().fuelNormMove0 = Double.parseDouble((String) value);
                            if (item.getAgroOrder().workNodeId > 0) {
                                WorkNode node = (panel.getAgroStore() != null) ? panel.getAgroStore().getWork(item.getAgroOrder().workNodeId) : null;
                                if (node == null || false == item.equals(node))
                                    item.getAgroOrder().workNodeId = 0;
                            }
                        } catch (NumberFormatException ex) {}
                    }
                } else
                try {
                    item = (AgroOrderItem) data;
                    item.getAgroOrder().fuelNormMove0 = Double.parseDouble((String) value);
                    if (item.getAgroOrder().workNodeId > 0) {
                        WorkNode node = (panel.getAgroStore() != null) ? panel.getAgroStore().getWork(item.getAgroOrder().workNodeId) : null;
                        if (node == null || false == item.equals(node))
                            item.getAgroOrder().workNodeId = 0;
                    }
                } catch (NumberFormatException ex) {}
            } else
            if (column == 15 && value instanceof String) {
                // Column 15 writes fuelNormMove1, under the same rules as column 12.
                AgroOrderItem item;
                if (((AgroOrderItem) data).isSelected()) {
                    for (Object obj : getFilteredDataList()) {
                        if (obj == null || false == (obj instanceof AgroOrderItem))
                            continue;
                        item = (AgroOrderItem) obj;
                        if (item.isSelected()) try {
                            item.getAgroOrder().fuelNormMove1 = Double.parseDouble((String) value);
                            if (item.getAgroOrder().workNodeId > 0) {
                                WorkNode node = (panel.getAgroStore() != null) ? panel.getAgroStore().getWork(item.getAgroOrder().workNodeId) : null;
                                if (node == null || false == item.equals(node))
                                    item.getAgroOrder().workNodeId = 0;
                            }
                        } catch (NumberFormatException ex) {}
                    }
                } else
                try {
                    item = (AgroOrderItem) data;
                    item.getAgroOrder().fuelNormMove1 = Double.parseDouble((String) value);
                    if (item.getAgroOrder().workNodeId > 0) {
                        WorkNode node = (panel.getAgroStore() != null) ? panel.getAgroStore().getWork(item.getAgroOrder().workNodeId) : null;
                        if (node == null || false == item.equals(node))
                            item.getAgroOrder().workNodeId = 0;
                    }
                } catch (NumberFormatException ex) {}
            } else
            if (column == 16 && value instanceof String) {
                // Column 16 writes fuelNormMoveUnit0, under the same rules as column 12.
                AgroOrderItem item;
                if (((AgroOrderItem) data).isSelected()) {
                    for (Object obj : getFilteredDataList()) {
                        if (obj == null || false == (obj instanceof AgroOrderItem))
                            continue;
                        item = (AgroOrderItem) obj;
                        if (item.isSelected()) try {
                            item.getAgroOrder().fuelNormMoveUnit0 = Double.parseDouble((String) value);
                            if (item.getAgroOrder().workNodeId > 0) {
                                WorkNode node = (panel.getAgroStore() != null) ? panel.getAgroStore().getWork(item.getAgroOrder().workNodeId) : null;
                                if (node == null || false == item.equals(node))
                                    item.getAgroOrder().workNodeId = 0;
                            }
                        } catch (NumberFormatException ex) {}
                    }
                } else
                try {
                    item = (AgroOrderItem) data;
                    item.getAgroOrder().fuelNormMoveUnit0 = Double.parseDouble((String) value);
                    if (item.getAgroOrder().workNodeId > 0) {
                        WorkNode node = (panel.getAgroStore() != null) ? panel.getAgroStore().getWork(item.getAgroOrder().workNodeId) : null;
                        if (node == null || false == item.equals(node))
                            item.getAgroOrder().workNodeId = 0;
                    }
                } catch (NumberFormatException ex) {}
            } else
            if (column == 17 && value instanceof String) {
                // Column 17 writes fuelNormMoveUnit1, under the same rules as column 12.
                AgroOrderItem item;
                if (((AgroOrderItem) data).isSelected()) {
                    for (Object obj : getFilteredDataList()) {
                        if (obj == null || false == (obj instanceof AgroOrderItem))
                            continue;
                        item = (AgroOrderItem) obj;
                        if (item.isSelected()) try {
                            item.getAgroOrder().fuelNormMoveUnit1 = Double.parseDouble((String) value);
                            if (item.getAgroOrder().workNodeId > 0) {
                                WorkNode node = (panel.getAgroStore() != null) ? panel.getAgroStore().getWork(item.getAgroOrder().workNodeId) : null;
                                if (node == null || false == item.equals(node))
                                    item.getAgroOrder().workNodeId = 0;
                            }
                        } catch (NumberFormatException ex) {}
                    }
                } else
                try {
                    item = (AgroOrderItem) data;
                    item.getAgroOrder().fuelNormMoveUnit1 = Double.parseDouble((String) value);
                    if (item.getAgroOrder().workNodeId > 0) {
                        WorkNode node = (panel.getAgroStore() != null) ? panel.getAgroStore().getWork(item.getAgroOrder().workNodeId) : null;
                        if (node == null || false == item.equals(node))
                            item.getAgroOrder().workNodeId = 0;
                    }
                } catch (NumberFormatException ex) {}
            } else
            if (column == 18 && value instanceof String) {
                // Column 18 writes fuelNormArea, under the same rules as column 12.
                AgroOrderItem item;
                if (((AgroOrderItem) data).isSelected()) {
                    for (Object obj : getFilteredDataList()) {
                        if (obj == null || false == (obj instanceof AgroOrderItem))
                            continue;
                        item = (AgroOrderItem) obj;
                        if (item.isSelected()) try {
                            item.getAgroOrder().fuelNormArea = Double.parseDouble((String) value);
                            if (item.getAgroOrder().workNodeId > 0) {
                                WorkNode node = (panel.getAgroStore() != null) ? panel.getAgroStore().getWork(item.getAgroOrder().workNodeId) : null;
                                if (node == null || false == item.equals(node))
                                    item.getAgroOrder().workNodeId = 0;
                            }
                        } catch (NumberFormatException ex) {}
                    }
                } else
                try {
                    item = (AgroOrderItem) data;
                    item.getAgroOrder().fuelNormArea = Double.parseDouble((String) value);
                    if (item.getAgroOrder().workNodeId > 0) {
                        WorkNode node = (panel.getAgroStore() != null) ? panel.getAgroStore().getWork(item.getAgroOrder().workNodeId) : null;
                        if (node == null || false == item.equals(node))
                            item.getAgroOrder().workNodeId = 0;
                    }
                } catch (NumberFormatException ex) {}
            } else
            if (column == 19 && value instanceof String) {
                // Column 19 writes fuelNormWorkUnit0, under the same rules as column 12.
                AgroOrderItem item;
                if (((AgroOrderItem) data).isSelected()) {
                    for (Object obj : getFilteredDataList()) {
                        if (obj == null || false == (obj instanceof AgroOrderItem))
                            continue;
                        item = (AgroOrderItem) obj;
                        if (item.isSelected()) try {
                            item.getAgroOrder().fuelNormWorkUnit0 = Double.parseDouble((String) value);
                            if (item.getAgroOrder().workNodeId > 0) {
                                WorkNode node = (panel.getAgroStore() != null) ? panel.getAgroStore().getWork(item.getAgroOrder().workNodeId) : null;
                                if (node == null || false == item.equals(node))
                                    item.getAgroOrder().workNodeId = 0;
                            }
                        } catch (NumberFormatException ex) {}
                    }
                } else
                try {
                    item = (AgroOrderItem) data;
                    item.getAgroOrder().fuelNormWorkUnit0 = Double.parseDouble((String) value);
                    if (item.getAgroOrder().workNodeId > 0) {
                        WorkNode node = (panel.getAgroStore() != null) ? panel.getAgroStore().getWork(item.getAgroOrder().workNodeId) : null;
                        if (node == null || false == item.equals(node))
                            item.getAgroOrder().workNodeId = 0;
                    }
                } catch (NumberFormatException ex) {}
            } else
            if (column == 20 && value instanceof String) {
                // Column 20 writes fuelNormWorkUnit1, under the same rules as column 12. Typing
                // "0" stores 0.0, which getValueAt displays as an empty cell.
                AgroOrderItem item;
                if (((AgroOrderItem) data).isSelected()) {
                    for (Object obj : getFilteredDataList()) {
                        if (obj == null || false == (obj instanceof AgroOrderItem))
                            continue;
                        item = (AgroOrderItem) obj;
                        if (item.isSelected()) try {
                            item.getAgroOrder().fuelNormWorkUnit1 = Double.parseDouble((String) value);
                            if (item.getAgroOrder().workNodeId > 0) {
                                WorkNode node = (panel.getAgroStore() != null) ? panel.getAgroStore().getWork(item.getAgroOrder().workNodeId) : null;
                                if (node == null || false == item.equals(node))
                                    item.getAgroOrder().workNodeId = 0;
                            }
                        } catch (NumberFormatException ex) {}
                    }
                } else
                try {
                    item = (AgroOrderItem) data;
                    item.getAgroOrder().fuelNormWorkUnit1 = Double.parseDouble((String) value);
                    if (item.getAgroOrder().workNodeId > 0) {
                        WorkNode node = (panel.getAgroStore() != null) ? panel.getAgroStore().getWork(item.getAgroOrder().workNodeId) : null;
                        if (node == null || false == item.equals(node))
                            item.getAgroOrder().workNodeId = 0;
                    }
                } catch (NumberFormatException ex) {}
            }

            // A bulk edit can change rows other than the edited one, so the whole table is
            // repainted. When getTable() returns null, the values still change but nothing is
            // redrawn.
            if (getTable() != null)
                getTable().repaint();
        }
    }

}
