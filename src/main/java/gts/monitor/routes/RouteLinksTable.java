/*
 * Route table for the route list panel: column 0 holds checkboxes, column 1 holds a color chooser
 * that is rendered and edited in place, and column 2 is fixed at 40 pixels. Tooltips fall back to
 * a route's info text. A double click zooms the map to a route, and a click on the first header
 * toggles the visibility of all filtered routes. A popup trigger rebuilds the owner's column menus
 * before showing its popup. getToolTipText records the tooltip cell in tooltipRow and
 * tooltipColumn, and getToolTipLocation reads that cell back.
 */
package gts.monitor.routes;

import gts.client.swing.GCheckBox;
import gts.client.swing.gtable.GTableCellEditorDefault;
import gts.client.swing.gtable.GTableConfig;
import gts.client.swing.gtable.GTableModel;
import gts.common.CommonUtils;
import gts.common.catalog2.DefaultTable;
import gts.common.routes.Route;

import java.awt.Point;
import java.awt.Rectangle;
import java.awt.event.MouseEvent;
import java.awt.geom.Rectangle2D;

class RouteLinksTable extends DefaultTable 
{
    /**
     * Cell of the last tooltip, or -1 and -1 when there was none.
     */
    private int tooltipRow = 0;
    private int tooltipColumn = 0;
    final RouteListPanel owner;
    
    RouteLinksTable(RouteListPanel owner, String tableName, GTableConfig tableConfig, GTableModel tableModel)
    {
        this.owner = owner;
        super(tableName, tableConfig, tableModel);
    }
    
    @Override
    protected void initializeColumns()
    {
        super.initializeColumns();
        GCheckBox checkBox = new GCheckBox();
        checkBox.setFont(this.getFont());
        checkBox.setForeground(this.getForeground());
        checkBox.setBackground(this.getBackground());
        // The checkbox column is fixed at 20 pixels and gets a checkbox editor.
        this.columnModel.getColumn(0).setMinWidth(20);
        this.columnModel.getColumn(0).setMaxWidth(20);
        this.columnModel.getColumn(0).setCellEditor(new GTableCellEditorDefault(checkBox));
        // The color column's width is the chooser's preferred width plus 1, so a panel preferring
        // 60 gives a fixed 61. The renderer reuses this measured panel, while the editor gets its
        // own ColorChooserPanel.
        ColorChooserPanel chooserPanel = new ColorChooserPanel(this.owner);
        int width = chooserPanel.getPreferredSize().width + 1;
        this.columnModel.getColumn(1).setPreferredWidth(width);
        this.columnModel.getColumn(1).setMinWidth(width);
        this.columnModel.getColumn(1).setMaxWidth(width);
        this.columnModel.getColumn(1).setCellRenderer(new ColorCellRenderer(this.owner, chooserPanel));
        this.columnModel.getColumn(1).setCellEditor(new ColorCellEditor(this.owner, new ColorChooserPanel(this.owner)));
        this.columnModel.getColumn(2).setMinWidth(40);
        this.columnModel.getColumn(2).setMaxWidth(40);
    }
    
    @Override
	public Point getToolTipLocation(final MouseEvent event)
	{
		// Places the tooltip at the center of the remembered cell, shifted 5 pixels right and
		// down. Returning null leaves Swing to use its default location.
		if (tooltipRow != -1 && tooltipColumn != -1)
		{
			final Rectangle rect = this.getCellRect(tooltipRow, tooltipColumn, false);
			rect.x += 5;
			rect.y += 5;
	
			return new Point((int) rect.getCenterX(), (int) rect.getCenterY());
		} else
		{
			return null;
		}
	}

    @Override
	public String getToolTipText(final MouseEvent event)
	{
		final Point point = event.getPoint();
		final int row = rowAtPoint(point);
		final int column = convertColumnIndexToModel(columnAtPoint(point));
		// A configured cell tooltip takes priority. Otherwise, for a row inside the route
		// checker's size, a route with non-blank info gets a two-line HTML tooltip: the escaped
		// name in bold above the escaped info.
		String toolTipText = tableConfig.getCellTooltip(column);
		
		if ( (null == toolTipText) && (row >= 0) && (row < this.owner.routeChecker.size()) )
        {
            final Route route = (Route) this.owner.routeChecker.get(row);
            if ( (route.info != null) && (!route.info.trim().isEmpty()) )
            {
                toolTipText =
                    "<html>" +
                    "<nobr><font style=\"font-weight: bold;\">" +
                    CommonUtils.escapeHtml(route.toString()) +
                    "</font></nobr>" +
                    "<br>" +
                    "<nobr><font style=\"font-weight: normal;\">" +
                    CommonUtils.escapeHtml(route.info) +
                    "</font></nobr>" +
                    "</html>";
            }
        }
		
		// Remembers the cell for getToolTipLocation, or stores -1 to mark that no tooltip is
		// showing.
		if (toolTipText != null)
		{
			tooltipRow = row;
			tooltipColumn = column;
		} else
		{
			tooltipRow = -1;
			tooltipColumn = -1;
		}
		return toolTipText;
	}

    @Override
    public boolean popupTrigger(final MouseEvent event)
    {
        // Only when the base class reports a popup trigger are both column menus rebuilt, and the
        // owner's popup is then shown 2 pixels right of and below the pointer.
        if (super.popupTrigger(event))
        {
            this.owner.routesColumns.rebuildMenu();
            this.owner.schedulesColumns.rebuildMenu();
            this.owner.popupMenu.show(this, event.getX() + 2, event.getY() + 2);
            return true;
        }
        return false;
    }
    
    @Override
    public void mouseClicked(MouseEvent e)
    {
        super.mouseClicked(e);
        if (e.getClickCount() == 2)
        {
            final int clickedColumnIndex = this.columnAtPoint(e.getPoint());
            // Double clicks in model column 0, the checkbox column, return without zooming.
            if (this.convertColumnIndexToModel(clickedColumnIndex) == 0) {
                return;
            }
            final Object dataSelected = this.getModel().getDataSelectedRow();
            if ( (dataSelected != null) && (dataSelected instanceof Route) )
            {
                final Route route = (Route) dataSelected;
                // A hidden route is made visible before the view zooms to it.
                if (!route.isVisible()) {
                    route.setVisible(true);
                }
                final Rectangle2D.Double mapRect = this.owner.getMonitor().getViewport().getMapRectForRoute(route);
                if (mapRect != null)
                {
                    // A running history tracker is stopped before the viewport moves.
                    if (this.owner.getMonitor().getHistoryTracker().isRunning()) {
                        this.owner.getMonitor().getHistoryTracker().stop();
                    }
                    // Enlarge the route bounds around their center before zooming
                    mapRect.x -= mapRect.width * 0.5d;
                    // Each side grows by half of the size, so width 100 at x 50 becomes width 200
                    // at x 0 and keeps its center at 100.
                    mapRect.width += mapRect.width;
                    mapRect.y -= mapRect.height * 0.5d;
                    mapRect.height += mapRect.height;
                    this.owner.getMonitor().zoomToRect(mapRect);
                    this.owner.getMonitor().updateMapViewport();
                }
            }
        }
    }
    
    @Override
    public void mouseClickedHeader(MouseEvent e)
    {
        super.mouseClickedHeader(e);
        final Point p = e.getPoint();
        // getColumnIndexAtX gives a view index, so this reacts to whichever column is shown first;
        // ToggleVisibilityThread does the work.
        if (this.columnModel.getColumnIndexAtX(p.x) == 0) {
            new ToggleVisibilityThread(this);
        }
    }
    
    @Override
    public void mouseMoved(MouseEvent e)
    {
        super.mouseMoved(e);
        // Any open editor is cancelled on every move. Hovering model column 1 then starts editing
        // there, so the color cell under the pointer becomes live.
        if (this.cellEditor != null) {
            this.cellEditor.cancelCellEditing();
        }
        final Point p = e.getPoint();
        final int row = this.rowAtPoint(p);
        final int column = this.convertColumnIndexToModel(this.columnAtPoint(p));
        if (column == 1) {
            this.editCellAt(row, column);
        }
    }

}
