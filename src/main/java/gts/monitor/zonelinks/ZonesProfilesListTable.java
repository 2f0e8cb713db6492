/*
 * Table of zone profiles for the owner panel, with a fixed-width checkbox column 0, a fixed-width
 * column 1 and a combo box in the header of column 3. When the column has no configured tooltip,
 * the tooltip shows a profile's name in bold and its info below, and getToolTipLocation places it
 * over the cell that getToolTipText last recorded. A double click outside column 0 makes the
 * selected profile visible and zooms the map to twice its extent. A header click on column 0
 * starts a ZoneVisibilityThread, and popup triggers open the owner's popup menu.
 */
package gts.monitor.zonelinks;

import gts.client.swing.GCheckBox;
import gts.client.swing.gtable.GTableCellEditorDefault;
import gts.client.swing.gtable.GTableConfig;
import gts.client.swing.gtable.GTableHeaderCellComboBoxEditor;
import gts.client.swing.gtable.GTableHeaderCellComboBoxRenderer;
import gts.client.swing.gtable.GTableModel;
import gts.common.CommonUtils;
import gts.common.catalog2.DefaultTable;

import java.awt.Point;
import java.awt.Rectangle;
import java.awt.event.MouseEvent;
import java.awt.geom.Rectangle2D;

/**
 * ZonesProfilesListTable
 * 
 * 
 */
class ZonesProfilesListTable extends DefaultTable {
	
	final ZoneListPanel owner; //reference to owner panel
	
	/**
	 * Cell of the last tooltip from getToolTipText, read by getToolTipLocation; -1 means there is
	 * no tooltip.
	 */
	private int tipRow = 0;
	private int tipColumn = 0;
	
	/**
	 * Constructor
	 */
	ZonesProfilesListTable(ZoneListPanel owner, String name, 
			GTableConfig tableConfig, GTableModel tableModel) {
		this.owner = owner;
		super(name, tableConfig, tableModel);
	}
	
	/**
	 * initialize columns
	 */
	@Override
	protected void initializeColumns() {
		super.initializeColumns();
		GCheckBox cb = new GCheckBox();
		cb.setFont(getFont());
		cb.setForeground(getForeground());
		cb.setBackground(getBackground());
		columnModel.getColumn(0).setMinWidth(20);
		columnModel.getColumn(0).setMaxWidth(20);
		columnModel.getColumn(0).setCellEditor(new GTableCellEditorDefault(cb));
		columnModel.getColumn(1).setMinWidth(40);
		columnModel.getColumn(1).setMaxWidth(40);
		
		setHeaderCellRenderer(new GTableHeaderCellComboBoxRenderer(), 3);
		setHeaderCellEditor(new GTableHeaderCellComboBoxEditor(), 3);
	}
	
	/**
	 * get tool tip location
	 */
	@Override
	public Point getToolTipLocation(MouseEvent evt) {
		if(tipRow != -1 && tipColumn != -1) {
			Rectangle rect = getCellRect(tipRow, tipColumn, false);
			// The anchor is the cell centre moved 5 px right and down, e.g. a cell at x 0 with
			// width 100 gives x 55.
			rect.x += 5; rect.y += 5;
			return new Point((int)rect.getCenterX(), (int)rect.getCenterY());
		}
		return null;
	}
	
	/**
	 * get tool tip text
	 */
	@Override
	public String getToolTipText(MouseEvent evt) {
		String tooltip = null;
		
		Point point = evt.getPoint();
		int row = rowAtPoint(point);
		int col = convertColumnIndexToModel(columnAtPoint(point));
		
		// A tooltip configured for the column takes precedence; the profile tooltip is built only
		// when there is none and info is not blank.
		tooltip = tableConfig.getCellTooltip(col);
		if(tooltip == null) { 
			// The view row indexes the model's filtered list, the rows the table shows.
			if(row >= 0 && row < getModel().getFilteredDataList().size()) {
				gts.common.zones.ZonesProfile zone = 
						(gts.common.zones.ZonesProfile)getModel().getFilteredDataList().get(row);
				if(zone.info != null && !zone.info.trim().isEmpty()) {
					// Name and info are HTML-escaped before they are placed in the markup.
					tooltip =	"<html>" +
							"<nobr><font style=\"font-weight: bold;\">" + 
							CommonUtils.escapeHtml(zone.name) +
							"</font></nobr>" +
							"<br>" +
							"<nobr><font style=\"font-weight: normal;\">" + 
							CommonUtils.escapeHtml(zone.info) +
							"</font></nobr>" +
							"</html>";
				}
			}
		}
		
		if(tooltip == null) {
			tipRow = -1;
			tipColumn = -1;
		} else {
			tipRow = row;
			tipColumn = col;
		}
		return tooltip;
	}
	
	@Override
	public boolean popupTrigger(MouseEvent evt) {
		if(super.popupTrigger(evt)) {			
			owner.popupMenu.show(
					ZonesProfilesListTable.this, 
					evt.getX()+2, 
					evt.getY()+2);				
			return true;
		}
		return false;		
	}
	
	@Override
	public void mouseClicked(MouseEvent evt) {
		super.mouseClicked(evt);
		int row = -1;
		// Uses the selected row, not the clicked one.
		if (evt.getClickCount() == 2 && convertColumnIndexToModel(columnAtPoint(evt.getPoint())) != 0) {
			row = getSelectedRow();
			if(row >= 0 && row < getRowCount()) {
				gts.common.zones.ZonesProfile zone = 
					(gts.common.zones.ZonesProfile)getModel().getFilteredDataList().get(row);
				if(!zone.isVisible()) zone.setVisible(true);
				Rectangle2D.Double rect = owner.getMonitor().getViewport().getMapRectForZonesProfile(zone);
				if(rect != null) {
					if(owner.getMonitor().isFollowTrack()) owner.getMonitor().setFollowTrack(false);
					// The map rectangle is doubled about its centre, e.g. x 10 with width 100
					// becomes x -40 with width 200, leaving a margin around the profile.
					rect.x -= rect.width*0.5d;
					rect.width += rect.width;
					rect.y -= rect.height*0.5d;
					rect.height += rect.height;
					owner.getMonitor().zoomToRect(rect);
					owner.getMonitor().updateMapViewport();
				}
			}
		}
	}
	
	@Override
	public void mouseClickedHeader(MouseEvent e) {
		super.mouseClickedHeader(e);
		int mousePoint = e.getPoint().x;
		// The column index comes from the click's x position; only index 0 toggles visibility.
		int columnModelIndex = columnModel.getColumnIndexAtX(mousePoint);
		if(columnModelIndex == 0) 
			new ZoneVisibilityThread(this);
	}
}
