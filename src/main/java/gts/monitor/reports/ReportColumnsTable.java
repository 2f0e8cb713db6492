/*
 * Customizes the report table owned by a Report26_5Panel. Header columns 1 to 8 get combo-box
 * renderers and editors. With no saved width setting, columns 3 to 8 are hidden. Role flags from
 * the broker session can hide columns 3–4 and 5–8 and also remove them from both column menus. A
 * popup trigger opens the owner's popup menu.
 */
package gts.monitor.reports;

import gts.client.swing.gtable.GTableConfig;
import gts.client.swing.gtable.GTableHeaderCellComboBoxEditor;
import gts.client.swing.gtable.GTableHeaderCellComboBoxRenderer;
import gts.client.swing.gtable.GTableModel;
import gts.common.CommonUtils;
import gts.common.UIManager;
import gts.common.account.RoleSnapshot;

import java.awt.event.MouseEvent;

class ReportColumnsTable extends ReportTable4 {

    /**
     * Provides the monitor, whose broker session holds the role flags, and the popup menu shown on
     * right-click.
     */
    final Report26_5Panel owner;

    ReportColumnsTable(Report26_5Panel owner, String propertiesName, GTableConfig tableConfig, GTableModel model) {
        this.owner = owner;
        super(propertiesName, tableConfig, model);
    }

    @Override
    protected void initializeColumns() {
        super.initializeColumns();

        // One renderer instance is shared by header columns 1 to 8, while each column gets its own
        // editor instance.
        GTableHeaderCellComboBoxRenderer cellRenderer = new GTableHeaderCellComboBoxRenderer();

        setHeaderCellRenderer(cellRenderer, 1);
        setHeaderCellEditor(new GTableHeaderCellComboBoxEditor(), 1);

        setHeaderCellRenderer(cellRenderer, 2);
        setHeaderCellEditor(new GTableHeaderCellComboBoxEditor(), 2);

        setHeaderCellRenderer(cellRenderer, 3);
        setHeaderCellEditor(new GTableHeaderCellComboBoxEditor(), 3);

        setHeaderCellRenderer(cellRenderer, 4);
        setHeaderCellEditor(new GTableHeaderCellComboBoxEditor(), 4);

        setHeaderCellRenderer(cellRenderer, 5);
        setHeaderCellEditor(new GTableHeaderCellComboBoxEditor(), 5);

        setHeaderCellRenderer(cellRenderer, 6);
        setHeaderCellEditor(new GTableHeaderCellComboBoxEditor(), 6);

        setHeaderCellRenderer(cellRenderer, 7);
        setHeaderCellEditor(new GTableHeaderCellComboBoxEditor(), 7);

        setHeaderCellRenderer(cellRenderer, 8);
        setHeaderCellEditor(new GTableHeaderCellComboBoxEditor(), 8);
    }

    @Override
    protected void initializeWidthColumns() {

        // The key is the table name plus "_WidthCols". It is read before
        // super.initializeWidthColumns runs, and a null result triggers the default hiding of
        // columns 3 to 8.
        int[] widthCols = CommonUtils.parseIntArray(UIManager.settings.getString(getName() + "_WidthCols"), ",");

        super.initializeWidthColumns();

        if (widthCols == null) {
            setVisibleColumn(false, 3);
            setVisibleColumn(false, 4);
            setVisibleColumn(false, 5);
            setVisibleColumn(false, 6);
            setVisibleColumn(false, 7);
            setVisibleColumn(false, 8);
        }

        // Without a session, no role flags are applied; both flags default to true when absent.
        RoleSnapshot roleSnapshot = owner.monitor.getBroker().getSession();
        if (roleSnapshot != null) {

            // отключаем
            if (!roleSnapshot.getFlag(
                    "mon_device_info_plus_company", true)) {

                // When "mon_device_info_plus_company" is false, columns 3 and 4 are dropped from
                // both the column menu and the copy menu and hidden, and the widths are saved so
                // the hidden state persists.
                tableConfig.getColumnsInMenu()[3] = false;
                tableConfig.getColumnsInMenu()[4] = false;

                tableConfig.getColumnsInMenuCopy()[3] = false;
                tableConfig.getColumnsInMenuCopy()[4] = false;

                setVisibleColumn(false, 3);
                setVisibleColumn(false, 4);

                writePropertiesWidthColumns();
            }

            // отключаем
            if (!roleSnapshot.getFlag(
                    "mon_device_info_plus_auto", true)) {
                // When "mon_device_info_plus_auto" is false, columns 5 to 8 are handled the same
                // way as columns 3 and 4 above.
                tableConfig.getColumnsInMenu()[5] = false;
                tableConfig.getColumnsInMenu()[6] = false;
                tableConfig.getColumnsInMenu()[7] = false;
                tableConfig.getColumnsInMenu()[8] = false;

                tableConfig.getColumnsInMenuCopy()[5] = false;
                tableConfig.getColumnsInMenuCopy()[6] = false;
                tableConfig.getColumnsInMenuCopy()[7] = false;
                tableConfig.getColumnsInMenuCopy()[8] = false;

                setVisibleColumn(false, 5);
                setVisibleColumn(false, 6);
                setVisibleColumn(false, 7);
                setVisibleColumn(false, 8);

                writePropertiesWidthColumns();
            }
        }
    }

    @Override
    public boolean popupTrigger(MouseEvent e) {
        // The owner's menu opens 2 pixels right of and below the pointer, and the method returns
        // true only when the superclass recognized a popup trigger.
        if (super.popupTrigger(e)) {
            owner.popupMenu.show(this, e.getX() + 2, e.getY() + 2);
            return true;
        }
        return false;
    }
}
