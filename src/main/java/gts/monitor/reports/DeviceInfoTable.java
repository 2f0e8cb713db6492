/*
 * Builds the device-information report table on top of ReportTable4. It groups some header columns
 * and puts combo-box header cells on column 0 and on columns 4 to 19. It then decides in
 * initializeWidthColumns which optional columns are shown, using two sources: the saved width
 * setting and the session's role flags. Any change forced by a flag is written back to the
 * settings, and popup triggers open the owner panel's menu.
 */
package gts.monitor.reports;

import gts.client.swing.gtable.GTableColumnGroup;
import gts.client.swing.gtable.GTableConfig;
import gts.client.swing.gtable.GTableHeaderCellComboBoxEditor;
import gts.client.swing.gtable.GTableHeaderCellComboBoxRenderer;
import gts.client.swing.gtable.GTableModel;
import gts.common.CommonUtils;
import gts.common.UIManager;
import gts.common.account.RoleSnapshot;

import java.awt.event.MouseEvent;

class DeviceInfoTable extends ReportTable4 {

    final Report25Panel owner;

    /**
     * The owner field is assigned before super(...), so it is already set if the superclass
     * constructor calls one of the overridden methods below.
     */
    DeviceInfoTable(Report25Panel owner, String strId, GTableConfig tableConfig, GTableModel tableModel) {
        this.owner = owner;
        super(strId, tableConfig, tableModel);
    }

    @Override
    protected void initializeColumns() {
        super.initializeColumns();

        // Columns 25 and 26, then 28 and 29, are joined under shared group headers; this runs
        // after super.initializeColumns so the column model already holds those indices when
        // getColumn is called.
        GTableColumnGroup cg3 = new GTableColumnGroup(545);
        cg3.add(columnModel.getColumn(25));
        cg3.add(columnModel.getColumn(26));
        tableHeaderGroupable.addGroup(cg3);

        GTableColumnGroup cg4 = new GTableColumnGroup(546);
        cg4.add(columnModel.getColumn(28));
        cg4.add(columnModel.getColumn(29));
        tableHeaderGroupable.addGroup(cg4);

        // One renderer instance is shared by all combo-box header columns, while each column gets
        // its own editor object; columns 1 to 3 keep the default header.
        GTableHeaderCellComboBoxRenderer headerCellComboBoxRenderer = new GTableHeaderCellComboBoxRenderer();
        setHeaderCellRenderer(headerCellComboBoxRenderer, 0);
        setHeaderCellEditor(new GTableHeaderCellComboBoxEditor(), 0);
        setHeaderCellRenderer(headerCellComboBoxRenderer, 4);
        setHeaderCellEditor(new GTableHeaderCellComboBoxEditor(), 4);
        setHeaderCellRenderer(headerCellComboBoxRenderer, 5);
        setHeaderCellEditor(new GTableHeaderCellComboBoxEditor(), 5);
        setHeaderCellRenderer(headerCellComboBoxRenderer, 6);
        setHeaderCellEditor(new GTableHeaderCellComboBoxEditor(), 6);
        setHeaderCellRenderer(headerCellComboBoxRenderer, 7);
        setHeaderCellEditor(new GTableHeaderCellComboBoxEditor(), 7);
        setHeaderCellRenderer(headerCellComboBoxRenderer, 8);
        setHeaderCellEditor(new GTableHeaderCellComboBoxEditor(), 8);
        setHeaderCellRenderer(headerCellComboBoxRenderer, 9);
        setHeaderCellEditor(new GTableHeaderCellComboBoxEditor(), 9);
        setHeaderCellRenderer(headerCellComboBoxRenderer, 10);
        setHeaderCellEditor(new GTableHeaderCellComboBoxEditor(), 10);
        setHeaderCellRenderer(headerCellComboBoxRenderer, 11);
        setHeaderCellEditor(new GTableHeaderCellComboBoxEditor(), 11);

        setHeaderCellRenderer(headerCellComboBoxRenderer, 12);
        setHeaderCellEditor(new GTableHeaderCellComboBoxEditor(), 12);
        setHeaderCellRenderer(headerCellComboBoxRenderer, 13);
        setHeaderCellEditor(new GTableHeaderCellComboBoxEditor(), 13);
        setHeaderCellRenderer(headerCellComboBoxRenderer, 14);
        setHeaderCellEditor(new GTableHeaderCellComboBoxEditor(), 14);
        setHeaderCellRenderer(headerCellComboBoxRenderer, 15);
        setHeaderCellEditor(new GTableHeaderCellComboBoxEditor(), 15);
        setHeaderCellRenderer(headerCellComboBoxRenderer, 16);
        setHeaderCellEditor(new GTableHeaderCellComboBoxEditor(), 16);
        setHeaderCellRenderer(headerCellComboBoxRenderer, 17);
        setHeaderCellEditor(new GTableHeaderCellComboBoxEditor(), 17);

        setHeaderCellRenderer(headerCellComboBoxRenderer, 18);
        setHeaderCellEditor(new GTableHeaderCellComboBoxEditor(), 18);
        setHeaderCellRenderer(headerCellComboBoxRenderer, 19);
        setHeaderCellEditor(new GTableHeaderCellComboBoxEditor(), 19);
    }

    @Override
    protected void initializeWidthColumns() {
        // The saved width list is read before super.initializeWidthColumns runs, so the null check
        // below reflects the setting as it was on entry, not anything the superclass may store.
        int[] intsW = CommonUtils.parseIntArray(UIManager.settings.getProperty(getName() + "_WidthCols"), ",");
        super.initializeWidthColumns();
        // No saved widths yet: hide the optional columns by default
        if (intsW == null) {
            setVisibleColumn(false, 6);
            setVisibleColumn(false, 7);
            setVisibleColumn(false, 8);
            setVisibleColumn(false, 9);
            setVisibleColumn(false, 10);
            setVisibleColumn(false, 11);
        }
        // Role flags are read with a default of true, so a session that lacks a flag keeps the
        // columns; with no session at all nothing here changes.
        RoleSnapshot userProfile = owner.monitor.getBroker().getSession();
        if (userProfile != null) {
            // When this flag is off, columns 6 and 7 are removed from both column menus and
            // hidden, and widths are saved at once so the hidden state persists.
            if (!userProfile.getFlag("mon_device_info_plus_company", true)) {
                tableConfig.getColumnsInMenu()[6] = false;
                tableConfig.getColumnsInMenu()[7] = false;
                tableConfig.getColumnsInMenuCopy()[6] = false;
                tableConfig.getColumnsInMenuCopy()[7] = false;
                setVisibleColumn(false, 6);
                setVisibleColumn(false, 7);
                writePropertiesWidthColumns();
            }
            // Same treatment for columns 8 to 11; if both flags are off, widths are written twice,
            // once per block.
            if (!userProfile.getFlag("mon_device_info_plus_auto", true)) {
                tableConfig.getColumnsInMenu()[8] = false;
                tableConfig.getColumnsInMenu()[9] = false;
                tableConfig.getColumnsInMenu()[10] = false;
                tableConfig.getColumnsInMenu()[11] = false;
                tableConfig.getColumnsInMenuCopy()[8] = false;
                tableConfig.getColumnsInMenuCopy()[9] = false;
                tableConfig.getColumnsInMenuCopy()[10] = false;
                tableConfig.getColumnsInMenuCopy()[11] = false;
                setVisibleColumn(false, 8);
                setVisibleColumn(false, 9);
                setVisibleColumn(false, 10);
                setVisibleColumn(false, 11);
                writePropertiesWidthColumns();
            }
        }
    }

    @Override
    public boolean popupTrigger(MouseEvent e) {
        // The owner's popup menu is shown only when the base class treats the event as a popup
        // trigger, offset 2 pixels right and down from the pointer; true reports the event as
        // handled.
        if (super.popupTrigger(e)) {
            owner.popupMenu.show(this, e.getX() + 2, e.getY() + 2);
            return true;
        }
        return false;
    }


}
