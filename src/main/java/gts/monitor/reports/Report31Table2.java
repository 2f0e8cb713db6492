/*
 * Table for the report 31 panel that sets up header filters and column groups, chooses which
 * columns start visible, and hooks mouse actions to the panel. Columns 1 to 8 get combo box header
 * filters, and column 15 gets a time header with some fields hidden. Columns 9 to 11 and 12 to 14
 * are grouped under shared header captions. Double-clicking a row opens the history map and
 * replays the selection so the panel shows that row's track.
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

import javax.swing.event.ListSelectionEvent;

class Report31Table2 extends ReportTable4 {

	protected void initializeColumns() {
		super.initializeColumns();
		
		// One renderer instance is shared by columns 1 to 8, while each column gets its own
		// editor.
		GTableHeaderCellComboBoxRenderer renderer = 
			new GTableHeaderCellComboBoxRenderer();
		
		setHeaderCellRenderer( renderer, 1);
		setHeaderCellEditor( new GTableHeaderCellComboBoxEditor(), 1);
		setHeaderCellRenderer( renderer, 2);
		setHeaderCellEditor( new GTableHeaderCellComboBoxEditor(), 2);
		setHeaderCellRenderer( renderer, 3);
		setHeaderCellEditor( new GTableHeaderCellComboBoxEditor(), 3);
		setHeaderCellRenderer( renderer, 4);
		setHeaderCellEditor( new GTableHeaderCellComboBoxEditor(), 4);
		setHeaderCellRenderer( renderer, 5);
		setHeaderCellEditor( new GTableHeaderCellComboBoxEditor(), 5);
		setHeaderCellRenderer( renderer, 6);
		setHeaderCellEditor( new GTableHeaderCellComboBoxEditor(), 6);
		setHeaderCellRenderer( renderer, 7);
		setHeaderCellEditor( new GTableHeaderCellComboBoxEditor(), 7);
		setHeaderCellRenderer( renderer, 8);
		setHeaderCellEditor( new GTableHeaderCellComboBoxEditor(), 8);
		
		setHeaderCellRenderer( new Report31TimeRenderer( this), 15);
		setHeaderCellEditor( new Report31TimeEditor( this), 15);
		
		{
			int nameId = 2109;
			GTableColumnGroup g = 
				new GTableColumnGroup( nameId);
			
			g.add( columnModel.getColumn( 9));
			g.add( columnModel.getColumn( 10));
			g.add( columnModel.getColumn( 11));
			
			tableHeaderGroupable.addGroup( g);
		}
		
		{
			int nameId = 2110;
			GTableColumnGroup g = 
				new GTableColumnGroup( nameId);
			
			g.add( columnModel.getColumn( 12));
			g.add( columnModel.getColumn( 13));
			g.add( columnModel.getColumn( 14));
			
			tableHeaderGroupable.addGroup( g);
		}
	}

	protected void initializeWidthColumns() {
		
		int[] colWidths = 
			CommonUtils.parseIntArray( UIManager.settings.getString( getName() + "_WidthCols"), ",");
		
		super.initializeWidthColumns();
		
		if ( colWidths == null) {
			setVisibleColumn( false, 3);
			setVisibleColumn( false, 4);
			setVisibleColumn( false, 5);
			setVisibleColumn( false, 6);
			setVisibleColumn( false, 7);
			setVisibleColumn( false, 8);
			
		}
		
		RoleSnapshot rs = 
			outerPanel.monitor.getBroker().getSession();
		
		// Both session flags default to true, so a missing flag keeps the columns. A false flag
		// removes columns 3 and 4, or 5 to 8, from both column menus, hides them and saves the
		// resulting width settings.
		if ( rs != null) {
			
			if ( !rs.getFlag( "mon_device_info_plus_company", true)) {
				tableConfig.getColumnsInMenu()[3] = false;
				tableConfig.getColumnsInMenu()[4] = false;
				
				tableConfig.getColumnsInMenuCopy()[3] = false;
				tableConfig.getColumnsInMenuCopy()[4] = false;
				
				setVisibleColumn( false, 3);
				setVisibleColumn( false, 4);
				
				writePropertiesWidthColumns();
			}
			
			if ( !rs.getFlag( "mon_device_info_plus_auto", true)) {
				tableConfig.getColumnsInMenu()[5] = false;
				tableConfig.getColumnsInMenu()[6] = false;
				tableConfig.getColumnsInMenu()[7] = false;
				tableConfig.getColumnsInMenu()[8] = false;
				
				tableConfig.getColumnsInMenuCopy()[5] = false;
				tableConfig.getColumnsInMenuCopy()[6] = false;
				tableConfig.getColumnsInMenuCopy()[7] = false;
				tableConfig.getColumnsInMenuCopy()[8] = false;
				
				setVisibleColumn( false, 5);
				setVisibleColumn( false, 6);
				setVisibleColumn( false, 7);
				setVisibleColumn( false, 8);
				
				writePropertiesWidthColumns();
			}
		}
	}
	
	public boolean popupTrigger( MouseEvent e) {
		if ( super.popupTrigger( e)) {
			// The menu opens 2 pixels right of and below the pointer.
			outerPanel.popupMenu.show( this, e.getX()+2, e.getY()+2);
			return true;
		}
		return false;
	}
			
	public void mouseClicked(MouseEvent e) {
		super.mouseClicked(e);
		
		if ( e.getClickCount() == 2) {
			// Acts only when the map is hidden and a row is selected; while the map is visible,
			// selection changes already drive it through valueChanged.
			if ( outerPanel.getMonitor().getHistoryMap().isVisible()) return;
			
			if ( getSelectedRow() == -1) return;
			
			// Clears the monitor's device selection before opening the map frame from the layout
			// named after this table.
			outerPanel.monitor.selectDevice( null);
			outerPanel.monitor.getHistoryMap().loadLayout( getName() + "MapFrame").setVisible( true);
			outerPanel.monitor.zoomToSelectedDevice();
			outerPanel.monitor.updateMapViewport();
			outerPanel.monitor.repaintHistoryTracks();
			
			if ( selectionModel != null) {
				// valueChanged does nothing with a row while the map is hidden, so a non-adjusting
				// event for the current selection range is replayed now that the map is shown.
				outerPanel.valueChanged( new ListSelectionEvent(
						selectionModel, 
						selectionModel.getMinSelectionIndex(), 
						selectionModel.getMaxSelectionIndex(), 
						false));
			}
		}
	}

	Report31Table2(
			Report31Panel2 outerPanel, 
			String name, 
			GTableConfig tableConfig, 
			GTableModel model) {
		this.outerPanel = outerPanel;
		super( name, tableConfig, model);
	}

	final Report31Panel2 outerPanel;

}
