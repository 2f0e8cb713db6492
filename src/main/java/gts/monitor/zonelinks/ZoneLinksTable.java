/*
 * Configures the zone link table. Columns 2 to 4 are grouped under one header group and columns 5
 * to 7 under another, each of those six columns gets its own checkbox editor, and column 1 gets a
 * combo box header. A click on one of those six headers applies one value to that column for many
 * zones through ApplyLinksThread, and a popup trigger opens the owning panel's menu.
 */
package gts.monitor.zonelinks;

import gts.client.swing.GCheckBox;
import gts.client.swing.GOptionPane;
import gts.client.swing.gtable.GTableCellEditorDefault;
import gts.client.swing.gtable.GTableColumnGroup;
import gts.client.swing.gtable.GTableConfig;
import gts.client.swing.gtable.GTableHeaderCellComboBoxEditor;
import gts.client.swing.gtable.GTableHeaderCellComboBoxRenderer;
import gts.client.swing.gtable.GTableModel;
import gts.common.UIManager;
import gts.common.catalog2.DefaultTable;

import java.awt.event.MouseEvent;

/**
 * Devices-Zone links table
 *
 */
class ZoneLinksTable extends DefaultTable {

    final ZoneDevicesLinksPanel owner;

    /**
     * Constructs <code>ZoneLinksTable</code>.
     *
     * @param owner <code>ZoneDevicesLinksPanel</code> that owns this table
     * @param propertiesKey key for properties table
     * @param config <code>GTableConfig</code>
     * @param model <code>ZoneLinksTableModel</code>
     */
    ZoneLinksTable(ZoneDevicesLinksPanel owner, String propertiesKey, GTableConfig config, GTableModel model) {

        // Assigned before super() so owner is already set while the DefaultTable constructor runs.
        this.owner = owner;
        super(propertiesKey, config, model);
    }

    /**
     *
     * @see gts.client.swing.gtable.GTable#initializeColumns()
     */
    @Override
    protected void initializeColumns() {
        super.initializeColumns();

        GTableColumnGroup columnGroup;

        // enter columns group
        columnGroup = new GTableColumnGroup(545);
        columnGroup.add(columnModel.getColumn(2));
        columnGroup.add(columnModel.getColumn(3));
        columnGroup.add(columnModel.getColumn(4));
        tableHeaderGroupable.addGroup(columnGroup);

        // exit columns group
        columnGroup = new GTableColumnGroup(546);
        columnGroup.add(columnModel.getColumn(5));
        columnGroup.add(columnModel.getColumn(6));
        columnGroup.add(columnModel.getColumn(7));
        tableHeaderGroupable.addGroup(columnGroup);

        // Equal minimum and maximum widths fix the row index column at 40 pixels.
        columnModel.getColumn(0).setMinWidth(40);
        columnModel.getColumn(0).setMaxWidth(40);

        // Each link column gets a separate GCheckBox styled with the table's font and colours. The
        // model's setValueAt acts only on Boolean values for these columns.
        GCheckBox editor;

        // enter on
        editor = new GCheckBox();
        editor.setFont(getFont());
        editor.setForeground(getForeground());
        editor.setBackground(getBackground());
        columnModel.getColumn(2).setCellEditor(new GTableCellEditorDefault(editor));

        // enter alarm
        editor = new GCheckBox();
        editor.setFont(getFont());
        editor.setForeground(getForeground());
        editor.setBackground(getBackground());
        columnModel.getColumn(3).setCellEditor(new GTableCellEditorDefault(editor));

        // enter popup
        editor = new GCheckBox();
        editor.setFont(getFont());
        editor.setForeground(getForeground());
        editor.setBackground(getBackground());
        columnModel.getColumn(4).setCellEditor(new GTableCellEditorDefault(editor));

        // exit on
        editor = new GCheckBox();
        editor.setFont(getFont());
        editor.setForeground(getForeground());
        editor.setBackground(getBackground());
        columnModel.getColumn(5).setCellEditor(new GTableCellEditorDefault(editor));

        // exit alarm
        editor = new GCheckBox();
        editor.setFont(getFont());
        editor.setForeground(getForeground());
        editor.setBackground(getBackground());
        columnModel.getColumn(6).setCellEditor(new GTableCellEditorDefault(editor));

        // exit popup
        editor = new GCheckBox();
        editor.setFont(getFont());
        editor.setForeground(getForeground());
        editor.setBackground(getBackground());
        columnModel.getColumn(7).setCellEditor(new GTableCellEditorDefault(editor));

        // The header of the zone name column is drawn and edited as a combo box.
        setHeaderCellRenderer(new GTableHeaderCellComboBoxRenderer(), 1);
        setHeaderCellEditor(new GTableHeaderCellComboBoxEditor(), 1);
    }

    /**
     *
     * @see gts.client.swing.gtable.GTable#mouseClickedHeader(MouseEvent)
     */
    @Override
    public void mouseClickedHeader(MouseEvent e) {
        super.mouseClickedHeader(e);

        // get X pos
        int x = e.getPoint().x;

        // get column at X pos
        int column = columnModel.getColumnIndexAtX(x);

        // ignore clicks outside the link columns
        if (column < 2 || column > 7) {
            // getColumnIndexAtX gives -1 past the last column, which also lands here. Clicks on
            // the index header, the name header or the empty header area therefore do nothing
            // beyond the superclass handling.
            return;
        }

        // Without a device there is no link to change, so a warning is shown and nothing is
        // applied.
        if (owner.getDevice() == null) {
            GOptionPane.showDialogWarningOK(UIManager.mainFrame, UIManager.getStrings().get(199));
            return;
        }

        // The thread turns the column's flag off for every zone in scope when all existing links
        // there have it on, and turns it on otherwise. For example, with three zones whose enter
        // alarm is on, off and absent, all three end up on, and turning the alarm on also turns
        // enter trip on. The scope is the selected rows when more than one row is selected,
        // otherwise every filtered row.
        new ApplyLinksThread(this, column);
    }

    /**
     * Invoked on popup trigger.
     *
     * @return <code>boolean</code>
     * @see DefaultTable#popupTrigger(MouseEvent)
     */
    @Override
    public boolean popupTrigger(MouseEvent e) {
        if (super.popupTrigger(e)) {
            // The menu opens 2 pixels right of and below the click point; returning true tells the
            // caller the event was a popup trigger.
            this.owner.popupMenu.show(this, e.getX() + 2, e.getY() + 2);
            return true;
        }

        return false;
    }
}
