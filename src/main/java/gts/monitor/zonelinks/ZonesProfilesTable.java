/*
 * Profiles table for MonitorForm. After the default column setup, column 0 is fixed at 40 pixels
 * and column 1 gets a combo-box header renderer and editor. The owning dialog is kept in a field.
 */
package gts.monitor.zonelinks;

import gts.client.swing.gtable.GTableConfig;
import gts.client.swing.gtable.GTableHeaderCellComboBoxEditor;
import gts.client.swing.gtable.GTableHeaderCellComboBoxRenderer;
import gts.client.swing.gtable.GTableModel;
import gts.common.catalog2.DefaultTable;

class ZonesProfilesTable extends DefaultTable {
    final MonitorForm dialog;


	ZonesProfilesTable(MonitorForm dialog, String name, GTableConfig config, GTableModel model) {
        this.dialog = dialog;
        super(name, config, model);
    }

    
	
	protected void initializeColumns() {
		super.initializeColumns();

		columnModel.getColumn(0).setMinWidth(40);
		columnModel.getColumn(0).setMaxWidth(40);

		setHeaderCellRenderer(new GTableHeaderCellComboBoxRenderer(), 1);
		setHeaderCellEditor(new GTableHeaderCellComboBoxEditor(), 1);
		
	}
	
	

}
