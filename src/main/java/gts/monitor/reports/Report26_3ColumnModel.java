package gts.monitor.reports;

import gts.common.report.ReportAdapter;

/**
 * Модель данных таблицы.
 * Для перестроения даннх при перестроении таблицы.
 */
class Report26_3ColumnModel
    extends Report_26_3_TM {

    /** Панель. */
    final Report26_3Panel panel;

    /**
     * Класс представляющий модель для таблицы.
     * Расширяет инструментарий класса GTableModel.
     *
     * @param panel панель с таблицей.
     */
    Report26_3ColumnModel(final Report26_3Panel panel, final String[] columnNames) {
        // The dynamic column names go to the superclass, so this model matches the header rebuilt
        // in reloadData.
        this.panel = panel;
        super(columnNames);
    }

    /**
     * Создание ReportAdapter.
     *
     * @return ReportAdapter.
     */
    @Override
    protected ReportAdapter instanceReportAdapter() {
        // Uses a separate adapter type bound to this column model rather than to Report26_3Model.
        return new Report26_3ColumnAdapter(this);
    }
}
