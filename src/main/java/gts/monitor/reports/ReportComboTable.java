/*
 * Report table of a Report17To19Panel. It groups columns 2–4 under one header and gives column 5 a
 * combo-box header renderer and editor. It shows the values of columns 0 and 1 as tooltips. It
 * opens the panel's popup menu whenever the base class reports a popup trigger.
 */
package gts.monitor.reports;

import gts.client.swing.gtable.GTableColumnGroup;
import gts.client.swing.gtable.GTableConfig;
import gts.client.swing.gtable.GTableHeaderCellComboBoxEditor;
import gts.client.swing.gtable.GTableHeaderCellComboBoxRenderer;
import gts.client.swing.gtable.GTableModel;
import gts.common.catalog2.DefaultTable;

import java.awt.Point;
import java.awt.event.MouseEvent;

/**
 * Таблица отчета.
 */
class ReportComboTable extends DefaultTable {

    final Report17To19Panel panel;

    /**
     * Конструктор таблицы.
     *
     * @param tag Код таблицы
     * @param config Конфигурация таблицы
     * @param model Модель данных
     *
     */
    ReportComboTable(Report17To19Panel panel, String tag, GTableConfig config, GTableModel model) {
        this.panel = panel;
        super(tag, config, model);
    }

    /**
     * super.initializeColumns() runs first so that columns 2 to 5 exist before they are grouped or
     * given header renderers.
     */
    protected void initializeColumns() {
        super.initializeColumns();
        GTableColumnGroup group = new GTableColumnGroup(755);
        group.add(columnModel.getColumn(2));
        group.add(columnModel.getColumn(3));
        group.add(columnModel.getColumn(4));
        tableHeaderGroupable.addGroup(group);
        setHeaderCellRenderer(new GTableHeaderCellComboBoxRenderer(), 5);
        setHeaderCellEditor(new GTableHeaderCellComboBoxEditor(), 5);
    }

    /**
     * The tooltip text is computed again only to choose a position: the pointer itself when there
     * is text, or null for Swing's default when there is none.
     */
    public Point getToolTipLocation(MouseEvent e) {
        String tiptext = getToolTipText(e);
        return tiptext != null ? e.getPoint() : null;
    }

    public String getToolTipText(MouseEvent e) {
        Point p = e.getPoint();
        int row = rowAtPoint(p);
        int column = convertColumnIndexToModel(columnAtPoint(p));

        Object obj = null;
        if(row >= 0){
            if(column == 0 || column == 1) {
                obj = getModel().getValueAt(row, column);
            }
        }

        // Cells outside columns 0 and 1 fall back to the component's own tooltip text, which may
        // be null.
        return obj != null ? obj.toString() : getToolTipText();
    }

    public boolean popupTrigger(MouseEvent e) {
        boolean trigged = super.popupTrigger(e);
        if(trigged){
            // The menu opens 2 pixels right of and below the pointer.
            panel.popupMenu.show(this, e.getX()+2, e.getY()+2);
        }
        return trigged;
    }

}
