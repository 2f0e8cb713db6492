/*
 * Zone table of the route monitor. It plugs in a renderer that highlights checked rows, fixes the
 * widths of the check and number columns, and builds HTML tooltips from a zone's name and info. It
 * opens the owner's popup menu, zooms the map to a zone on double click, and toggles all checks
 * from the first column's header. Tooltip placement uses the row and column stored by the last
 * getToolTipText call.
 */
package gts.monitor.routes;

import gts.client.swing.GCheckBox;
import gts.client.swing.gtable.GTableCellEditorDefault;
import gts.client.swing.gtable.GTableConfig;
import gts.client.swing.gtable.GTableModel;
import gts.common.CommonUtils;
import gts.common.catalog2.DefaultTable;
import gts.common.routes.RouteZone;

import java.awt.Point;
import java.awt.Rectangle;
import java.awt.event.MouseEvent;
import java.awt.geom.Rectangle2D;

import javax.swing.table.TableCellRenderer;

/**
 * Таблица зон.
 */
class RouteTable extends DefaultTable {

	RouteTable(RouteMonitorPanel owner, String name, GTableConfig config, GTableModel model) {
		this.owner = owner;
		super(name, config, model);
	}
	
	final RouteMonitorPanel owner;

	/**
	 * Rows whose zone is checked are painted as selected by this renderer.
	 */
	protected TableCellRenderer instanceTableCellRenderer(int[] interactionColumns) {
		return new RouteTableCellRenderer(this, interactionColumns);
	}

	protected void initializeColumns() {
		
		super.initializeColumns();
		
		GCheckBox check = new GCheckBox();
		check.setFont(getFont());
		check.setForeground(getForeground());
		check.setBackground(getBackground());
		
    	// Column 0 holds the check box, edited through a GCheckBox that copies the table's font
    	// and colours.
    	columnModel.getColumn(0).setMinWidth(20);
    	columnModel.getColumn(0).setMaxWidth(20);
    	columnModel.getColumn(0).setCellEditor(new GTableCellEditorDefault(check));
    	
    	columnModel.getColumn(1).setMinWidth(40);
		columnModel.getColumn(1).setMaxWidth(40);

	}	

    /**
     * Индекс строки, для которой устанавливается текст ToolTip'а
     */
    private int tooltipRow = 0;

    /**
     * Индекс колонки объекта, для которой устанавливается текст ToolTip'а
     */
    private int tooltipColumn = 0;
    
    /**
     * Centres the tooltip on the cell found by the last getToolTipText call; null, after a lookup
     * with no text, leaves placement to Swing's default.
     */
    public Point getToolTipLocation(MouseEvent event) {
        if (tooltipRow != -1 && tooltipColumn != -1) {
            Rectangle r = getCellRect(tooltipRow, tooltipColumn, false);
        	return new Point((int)r.getCenterX(), (int)r.getCenterY());
        }
    	return null;
    }
    
	/**
	 * Starts with the column's configured tooltip and replaces it with a two-line HTML text when
	 * the row's zone has non-blank info. Both parts are HTML-escaped.
	 */
	public String getToolTipText(MouseEvent event) {
    	
        Point p = event.getPoint();
        
        int row = rowAtPoint(p);
        
        int modelCol = columnAtPoint(p);
        int column = convertColumnIndexToModel(modelCol);
        
        String text = tableConfig.getCellTooltip(column);
        
        // The stored tooltip cell is updated only for a point over a real row and column; outside
        // it keeps its old value.
        if (row >= 0 && row < getModel().getFilteredDataList().size()
			&& column >= 0 && column < columnModel.getColumnCount())
		{
        	if (row >= 0 && row < getModel().getFilteredDataList().size()) {

        		RouteZone obj = (RouteZone)getModel().getFilteredDataList().get(row);
        		
        		if (obj.info != null && !obj.info.trim().isEmpty()) {
        			text = "<html>";
    				text = text + "<nobr><font style=\"font-weight: bold;\">"+CommonUtils.escapeHtml(obj.toString())+"</font></nobr>";
    				text = text + "<br>";
    				text = text + "<nobr><font style=\"font-weight: normal;\">"+CommonUtils.escapeHtml(obj.info)+"</font></nobr>";
    				text = text + "</html>";
    			}
        		
        	}
        	
        	if (text == null) {
        		tooltipRow = -1;
                tooltipColumn = -1;
        	} else {
        		tooltipRow = row;
                tooltipColumn = column;
        	}

        }
        
        return text;
	}
	
    /**
     * When the base class reports a popup trigger, the owner's menu is shown 2 pixels right of and
     * below the click.
     */
    public boolean popupTrigger(MouseEvent event) {
		if (super.popupTrigger(event)) {
			owner.popupMenu.show(this, event.getX() + 2, event.getY() + 2);
			return true;
		} else
			return false;
	}
    
    public void mouseClicked(MouseEvent event) {
    	
    	super.mouseClicked(event);
    	
    	// A double click on a zone row makes the route visible, hands the zone to the routes layer
    	// while the create button is on, and zooms to the zone.
    	if (event.getClickCount() == 2) {
    	
	    	Object obj = getModel().getDataSelectedRow();
	    	
	    	if (obj != null && obj instanceof RouteZone) {
	    		
	    		if (!owner.getRoute().isVisible()) {
	    			owner.getRoute().setVisible(true);
	    		}
	    		
	    		RouteZone zone = (RouteZone)obj;
	    		
	    		if (owner.createButton.isState()) {
	    			owner.getController().getMonitor().getMapPanel().getRoutesLayer().setZone(zone);
	    		}
	    		
	    		Rectangle2D.Double rect = owner.getController().getMonitor().getViewport().getMapRectForRouteZone(zone);
	    		if (rect != null) {
		    		// Following a track is switched off first, so the zoom below is not
		    		// overridden.
		    		if (owner.getController().getMonitor().isFollowTrack()) {
		    			owner.getController().getMonitor().setFollowTrack(false);
		    		}
		    		// Grows the rectangle to twice its size around the same centre: x 100 and
		    		// width 40 become x 80 and width 80, centred at 120 as before.
		    		rect.x -= rect.width * 0.5;
		    		rect.width += rect.width;
		    		rect.y -= rect.height * 0.5;
		    		rect.height += rect.height;
	    			owner.getController().getMonitor().zoomToRect(rect);
		        	owner.getController().getMonitor().updateMapViewport();
	    		}
	    	}
    	}
    }
    
    @Override
    public void mouseClickedHeader(MouseEvent e) {
    	super.mouseClickedHeader(e);
		// A click on header column 0, the check column, starts a thread that toggles every row's
		// check.
		int modelCol = columnModel.getColumnIndexAtX(e.getPoint().x);
		if (modelCol == 0) {
			new ToggleAllChecksThread(this);
		}
	}

}
