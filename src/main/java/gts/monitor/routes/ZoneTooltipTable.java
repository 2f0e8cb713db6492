/*
 * Route points table that shows a localized tooltip over rows whose RoutePoint cannot be passed.
 * getToolTipText decides the text and records the hovered cell in tipRow and tipColumn, which
 * getToolTipLocation then reads to place the tooltip near that cell. The first and third columns
 * are fixed at 40 pixels, and the zone link menu opens on a popup gesture.
 */
package gts.monitor.routes;

import gts.client.swing.gtable.GTableConfig;
import gts.client.swing.gtable.GTableModel;
import gts.common.UIManager;
import gts.common.catalog2.DefaultTable;
import gts.common.routes.RoutePoint;

import java.awt.Point;
import java.awt.Rectangle;
import java.awt.event.MouseEvent;

/**
 * Таблица маршрута, показывающая дополнительное сообщение по условию на зоны, помеченные как условные.
 *
 * @see RoutePoint
 */
class ZoneTooltipTable
        extends DefaultTable {

    /**
     * These hold the cell of the last tooltip shown. Both become -1 after a hover that shows no
     * tooltip, and both start at 0, 0 before any hover.
     */
    private int tipRow = 0;
    private int tipColumn = 0;
    final RouteSchedulesPanel panel;

    ZoneTooltipTable(RouteSchedulesPanel panel, String name, GTableConfig conf, GTableModel model) {
        this.panel = panel;
        super(name, conf, model);
    }

    @Override
    public Point getToolTipLocation(MouseEvent event) {
        if (tipRow != -1 && tipColumn != -1) {
            Rectangle r = getCellRect(tipRow, tipColumn, false);
            r.x += 5;
            r.y += 5;
            // r is shifted by 5 pixels before its center is taken, so the tooltip appears 5 pixels
            // right of and below the cell center. Returning null lets Swing use its default
            // position.
            return new Point((int) r.getCenterX(), (int) r.getCenterY());
        }
        return null;
    }

    @Override
    public String getToolTipText(MouseEvent event) {
        Point p = event.getPoint();
        int row = rowAtPoint(p);
        int col = convertColumnIndexToModel(columnAtPoint(p));
        String txt = null;
        // rowAtPoint returns -1 outside the rows, and this range check rejects that value.
        if (row >= 0 && row < getRowCount()) {
            Object obj = getModel().getFilteredDataList().get(row);
            if (obj != null && (obj instanceof RoutePoint)) {
                RoutePoint point = (RoutePoint) obj;
                if (!point.isPassable()) {
                    txt = String.format("<html>%s</html>", UIManager.getStrings().get(2192));
                }
            }
        }
        if (txt == null) {
            tipRow = -1;
            tipColumn = -1;
        } else {
            tipRow = row;
            tipColumn = col;
        }
        return txt;
    }

    @Override
    protected void initializeColumns() {
        super.initializeColumns();
        columnModel.getColumn(0).setMinWidth(40);
        columnModel.getColumn(0).setMaxWidth(40);
        columnModel.getColumn(2).setMinWidth(40);
        columnModel.getColumn(2).setMaxWidth(40);
    }

    @Override
    protected void initializeSortColumn() {
        super.initializeSortColumn();
        if (sortColumn == 0) {
            // A sort on the first column is moved to the second column.
            sortColumn = 1;
        }
    }

    @Override
    public boolean popupTrigger(MouseEvent event) {
        if (super.popupTrigger(event)) {
            panel.zoneLinkPopupMenu.show(this, event.getX() + 2, event.getY() + 2);
            return true;
        }
        return false;
    }
}
