/*
 * The name table of ReportSettingPanel. Column 0 is a fixed-width checkbox column with its own
 * checkbox editor. Clicking the header of column 0 either ticks every name left after the filter
 * or clears the owner's selectedNames, then repaints so the checkboxes show the new state.
 */
package gts.monitor.reports;

import gts.client.swing.GCheckBox;
import gts.client.swing.gtable.GTableCellEditorDefault;
import gts.client.swing.gtable.GTableConfig;
import gts.client.swing.gtable.GTableModel;
import gts.common.catalog2.DefaultTable;

import java.awt.event.MouseEvent;

class SettingPanelTable extends DefaultTable {

    final ReportSettingPanel owner;

    SettingPanelTable(ReportSettingPanel panel,
            String key,
            GTableConfig config,
            GTableModel model) {
        super(key, config, model);
        owner = panel;
    }

    @Override
    protected void initializeColumns() {
        super.initializeColumns();
        // Equal minimum and maximum widths pin the checkbox column at 20.
        columnModel.getColumn(0).setMinWidth(20);
        columnModel.getColumn(0).setMaxWidth(20);
        GCheckBox nc = new GCheckBox();
        nc.setFont(getFont());
        nc.setForeground(getForeground());
        nc.setBackground(getBackground());
        columnModel.getColumn(0).setCellEditor(
                new GTableCellEditorDefault(nc));
    }

    @Override
    public void mouseClickedHeader(MouseEvent e) {
        super.mouseClickedHeader(e);
        int columnClick = columnModel.getColumnIndexAtX(e.getPoint().x);
        if (columnClick == 0) {
            // clicking the checkbox column header toggles select all / select none
            boolean select = owner.selectedNames.size() < getModel().getRowCount();
            if (select) {
                Object tempValues[] = getModel().getFilteredDataList().toArray();
                for (int i = 0; i < tempValues.length; i++) {
                    if (tempValues[i] != null && tempValues[i] instanceof String) {
                        String value = (String) tempValues[i];
                        // Names already present are skipped, so selectedNames never gets
                        // duplicates from this path.
                        if (owner.selectedNames.indexOf(value) == -1) {
                            owner.selectedNames.add(value);
                        }
                    }
                }
            } else {
                owner.selectedNames.clear();
            }
            repaint();
        }
    }
}
