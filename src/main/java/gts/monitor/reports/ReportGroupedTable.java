/*
 * Report table of a Report17To19Panel whose only behaviour beyond DefaultTable is laying out
 * grouped column headers. The panel is kept and assigned before super().
 */
package gts.monitor.reports;

import gts.client.swing.gtable.GTableColumnGroup;
import gts.client.swing.gtable.GTableConfig;
import gts.client.swing.gtable.GTableModel;
import gts.common.catalog2.DefaultTable;

/**
 * Таблица отчета.
 */
class ReportGroupedTable extends DefaultTable {

    final Report17To19Panel panel;

    /**
     * Конструктор таблицы.
     *
     * @param tag Код таблицы
     * @param config Конфигурация таблицы
     * @param model Модель данных
     *
     */
    ReportGroupedTable(Report17To19Panel panel, String tag, GTableConfig config, GTableModel model) {
        this.panel = panel;
        super(tag, config, model);
    }

    /**
     * super.initializeColumns() runs first so the columns exist. Groups then cover columns 0–1,
     * 2–3, 4–6, 7–8 and 9–10, so the model needs at least eleven columns. The first three group
     * numbers are the same ones used by ReportCheckTable and ReportComboTable.
     */
    protected void initializeColumns() {
        super.initializeColumns();
        GTableColumnGroup group = new GTableColumnGroup(710);
        group.add(columnModel.getColumn(0));
        group.add(columnModel.getColumn(1));
        tableHeaderGroupable.addGroup(group);

        group = new GTableColumnGroup(215);
        group.add(columnModel.getColumn(2));
        group.add(columnModel.getColumn(3));
        tableHeaderGroupable.addGroup(group);

        group = new GTableColumnGroup(755);
        group.add(columnModel.getColumn(4));
        group.add(columnModel.getColumn(5));
        group.add(columnModel.getColumn(6));
        tableHeaderGroupable.addGroup(group);

        group = new GTableColumnGroup(767);
        group.add(columnModel.getColumn(7));
        group.add(columnModel.getColumn(8));
        tableHeaderGroupable.addGroup(group);

        group = new GTableColumnGroup(768);
        group.add(columnModel.getColumn(9));
        group.add(columnModel.getColumn(10));
        tableHeaderGroupable.addGroup(group);
    }

}
