/*
 * Zone table for a ZoneMonitorPanel, built on DefaultTable. It installs ZoneCellRenderer for
 * cells, fixes the widths and editors of its check-box and action columns, and puts text-field or
 * combo-box editors into several header cells. Mouse handling links the table to the panel and the
 * map: a popup trigger rebuilds the export menu and shows the panel's popup, a double-click
 * reveals and zooms to the zone, a click on the first header column toggles all check marks, and
 * hovering over model column 8 starts editing there. Tooltips show a zone's name and info, centred
 * on the cell that produced them.
 */
package gts.monitor.zonelinks;

import gts.client.swing.GCheckBox;
import gts.client.swing.gtable.GTableCellEditorDefault;
import gts.client.swing.gtable.GTableConfig;
import gts.client.swing.gtable.GTableHeaderCellComboBoxEditor;
import gts.client.swing.gtable.GTableHeaderCellComboBoxRenderer;
import gts.client.swing.gtable.GTableHeaderCellTextFieldEditor;
import gts.client.swing.gtable.GTableHeaderCellTextFieldRenderer;
import gts.client.swing.gtable.GTableModel;
import gts.common.CommonUtils;
import gts.common.catalog2.DefaultTable;
import gts.common.zones.Zone;

import java.awt.Point;
import java.awt.Rectangle;
import java.awt.event.MouseEvent;
import java.awt.geom.Rectangle2D;

import javax.swing.table.TableCellRenderer;

//#########################################################################################
//##
//#### t a b l e 
//##
//#########################################################################################

class ZoneTable extends DefaultTable
	{
	
	/**
	 * These hold the row and model column of the cell that last produced tooltip text, or -1 for
	 * both when getToolTipText returned null; getToolTipLocation reads them to place the tooltip.
	 */
	private int tooltipRow = 0;
	private int tooltipColumn = 0;

	final ZoneMonitorPanel owner;
	
	//=========================================================================================
		
	ZoneTable(ZoneMonitorPanel owner, String descriptor, GTableConfig tableConfig, GTableModel model)
		{
		
		this.owner = owner;
		// owner is set before super(), so the overrides here that read owner find it set even when
		// they are called during the superclass constructor.
		super(descriptor, tableConfig, model);
		}
		
	//=========================================================================================
	
	protected TableCellRenderer instanceTableCellRenderer(int[] columnMinWidthMaxWidth)
		{
		// Returns ZoneCellRenderer so that cells get its checked-as-selected drawing.
		return new ZoneCellRenderer(this, columnMinWidthMaxWidth);
		}
	
	//=========================================================================================
	
	@Override
	protected void initializeColumns()
		{
		super.initializeColumns();
		
		GCheckBox checkBox;
		
		// Columns 0 and 7 are pinned to 20 pixels and edited through a GCheckBox styled with the
		// table's font and colours; each column gets its own check box instance.
		checkBox = new GCheckBox();
		checkBox.setFont(getFont());
		checkBox.setForeground(getForeground());
		checkBox.setBackground(getBackground());
		columnModel.getColumn(0).setMinWidth(20);
		columnModel.getColumn(0).setMaxWidth(20);
		columnModel.getColumn(0).setCellEditor(new GTableCellEditorDefault(checkBox));
		
		// Column 1 is fixed at 40 pixels and keeps the default editor.
		columnModel.getColumn(1).setMinWidth(40);
		columnModel.getColumn(1).setMaxWidth(40);
		
		checkBox = new GCheckBox();
		checkBox.setFont(getFont());
		checkBox.setForeground(getForeground());
		checkBox.setBackground(getBackground());
		columnModel.getColumn(7).setMinWidth(20);
		columnModel.getColumn(7).setMaxWidth(20);
		columnModel.getColumn(7).setCellEditor(new GTableCellEditorDefault(checkBox));
		
		// column 8 is sized to fit the host's editor component
		int i = owner.host.getHandler().getPreferredSize().width + 1;
		// Preferred, minimum and maximum width are all the same, so the column's width is fixed;
		// the CellRenderer and the CheckBoxCellEditor both receive the owner panel.
		columnModel.getColumn(8).setPreferredWidth(i);
		columnModel.getColumn(8).setMinWidth(i);
		columnModel.getColumn(8).setMaxWidth(i);
		columnModel.getColumn(8).setCellRenderer(new CellRenderer(owner, owner.host));
		columnModel.getColumn(8).setCellEditor(new CheckBoxCellEditor(owner, owner.host.getHandler()));
		
		// One text-field renderer instance is shared by header columns 2 and 12 while each gets
		// its own editor; the combo-box block below does the same for columns 3, 9, 10 and 11.
		GTableHeaderCellTextFieldRenderer textFieldRenderer = new GTableHeaderCellTextFieldRenderer();
		setHeaderCellRenderer(textFieldRenderer, 2);
		setHeaderCellEditor(new GTableHeaderCellTextFieldEditor(), 2);
		setHeaderCellRenderer(textFieldRenderer, 12);
		setHeaderCellEditor(new GTableHeaderCellTextFieldEditor(), 12);
		
		GTableHeaderCellComboBoxRenderer comboBoxRenderer = new GTableHeaderCellComboBoxRenderer();
		setHeaderCellRenderer(comboBoxRenderer, 3);
		setHeaderCellEditor(new GTableHeaderCellComboBoxEditor(), 3);
		setHeaderCellRenderer(comboBoxRenderer, 9);
		setHeaderCellEditor(new GTableHeaderCellComboBoxEditor(), 9);
		setHeaderCellRenderer(comboBoxRenderer, 10);
		setHeaderCellEditor(new GTableHeaderCellComboBoxEditor(), 10);
		setHeaderCellRenderer(comboBoxRenderer, 11);
		setHeaderCellEditor(new GTableHeaderCellComboBoxEditor(), 11);
		
		
		}
	
	//==========================================================================================
	//== Tool Tips
	//==========================================================================================
		
	public Point getToolTipLocation(MouseEvent e)
		{
		// The -1 pair set by getToolTipText means no tooltip cell, and returning null leaves
		// placement to Swing's default. Otherwise the tooltip is centred on the cell: a rectangle
		// at x 100, width 40, y 20, height 16 puts it at (120, 28).
		if (tooltipRow != -1 && tooltipColumn != -1)
			{
			Rectangle R = getCellRect(tooltipRow, tooltipColumn, false);
			return new Point((int)R.getCenterX(), (int)R.getCenterY());
			}
		return null;
		}	
	
	//==========================================================================================
	
	public String getToolTipText(MouseEvent e)
		{
		Point p = e.getPoint();
		int row = rowAtPoint(p);
		int column = convertColumnIndexToModel(columnAtPoint(p));
		// A tooltip configured for the column takes priority, and the zone's info is used only
		// when the column has none; the row index is checked against, and looked up in, the
		// profile's zone list.
		String toolTipText = tableConfig.getCellTooltip(column);
		Zone zone;
		
		if (toolTipText == null && row >= 0 && row < owner.getProfile().getZones().size())
			{
			zone = (Zone)owner.getProfile().getZones().get(row);
			// Zones with null or blank info get no tooltip. Name and info are HTML-escaped because
			// the text is rendered as HTML, and nobr keeps each of them on one line.
			if (zone.info != null && !zone.info.trim().isEmpty())
				{
				toolTipText = "<html>";
				toolTipText += "<nobr><font style=\"font-weight: bold;\">" + CommonUtils.escapeHtml(zone.name) + "</font></nobr>";
				toolTipText += "<br>";
				toolTipText += "<nobr><font style=\"font-weight: normal;\">" + CommonUtils.escapeHtml(zone.info) + "</font></nobr>";
				toolTipText += "</html>";
				}
			}
		
		// The -1 pair is recorded whenever no text is returned, so getToolTipLocation falls back
		// to the default position.
		if (toolTipText == null)
			{
			tooltipRow = -1;
			tooltipColumn = -1;
			}
		else
			{
			tooltipRow = row;
			tooltipColumn = column;
			}
		
		return toolTipText;	
		}
	
	//=========================================================================================
	
	public boolean popupTrigger(MouseEvent e)
		{
		// When the superclass reports a popup trigger, the export menu is rebuilt first so the
		// popup shows current entries, and the event counts as handled.
		if (super.popupTrigger(e))
			{
			if (owner.tableExport != null)
				owner.tableExport.rebuildMenu();
			owner.popupMenu.show(this, e.getX() + 2, e.getY() + 2);
			return true;
			}
		return false;
		}
	
	//=========================================================================================
	
	public void mouseClicked(MouseEvent e)
		{
		super.mouseClicked(e);	
		
		// Only double-clicks act here; single clicks are left to super.mouseClicked.
		if (e.getClickCount() == 2)
			{
			Object selectedObject = owner.zoneTable.getModel().getDataSelectedRow();
		
			if (selectedObject != null && selectedObject instanceof Zone)
				{
				Zone zone = (Zone)selectedObject;
				
				// The profile is made visible before zooming, and the zones layer selects the zone
				// only while the create button is in its on state.
				if (!owner.getProfile().isVisible())
					owner.getProfile().setVisible(true);
				if (owner.createButton.isState())
					owner.getHost().getMonitor().getMapPanel().getZonesLayer().setSelectedZone(zone);
				
				Rectangle2D.Double rectangle = owner.getHost().getMonitor().getViewport().getMapRectForZone(zone);
				
				// Without a map rectangle for the zone, nothing is zoomed.
				if (rectangle == null)
					return;
				
				// getBounds2D returns a new rectangle, so widening it below leaves the one
				// returned by getMapRectForZone unchanged.
				rectangle = (Rectangle2D.Double)rectangle.getBounds2D();
				
				// Follow-track is turned off before zooming to the zone.
				if (owner.getHost().getMonitor().isFollowTrack())
					owner.getHost().getMonitor().setFollowTrack(false);
				
				// zoom to the zone with a margin of half its size on each side
				rectangle.x -= (rectangle.width * 0.5);
				// For example, x 10 with width 4 becomes x 8 with width 8, keeping the centre at
				// 12.
				rectangle.width += rectangle.width;
				rectangle.y -= (rectangle.height * 0.5);
				rectangle.height += rectangle.height;
				
				owner.getHost().getMonitor().zoomToRect(rectangle);
				owner.getHost().getMonitor().updateMapViewport();
				}
			}
		}
	
	//=========================================================================================
	
	public void mouseClickedHeader(MouseEvent e)
		{
		super.mouseClickedHeader(e);
		// getColumnIndexAtX returns a view index, so this fires on the leftmost visible header
		// column, whatever model column is shown there.
		if (columnModel.getColumnIndexAtX(e.getPoint().x) == 0)
			new ToggleAllZonesThread(this);
		}	
	
	//=========================================================================================
	
	public void mouseMoved(MouseEvent e)
		{
		super.mouseMoved(e);
		Point point = e.getPoint();
		int row = rowAtPoint(point);
		int column = convertColumnIndexToModel(columnAtPoint(point));
		// Hovering over model column 8 opens its CheckBoxCellEditor without a click; off the rows,
		// rowAtPoint gives -1 and editCellAt returns false.
		if (column == 8)
			editCellAt(row, column);
		}	
	
	//=========================================================================================
		
	}

//#########################################################################################
//#########################################################################################
