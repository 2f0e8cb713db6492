package gts.monitor.reports;

import gts.common.report.ReportAdapter;

/**
 * Модель данных таблицы.
 * Для перестроения даннх при перестроении таблицы.
 */
class Report26_4ColumnModel
    extends Report_26_4_TM {

    /** Панель. */
    final Report26_4Panel panel;

    /**
     * Класс представляющий модель для таблицы.
     * Расширяет инструментарий класса GTableModel.
     *
     * @param panel панель с таблицей.
     */
    Report26_4ColumnModel(final Report26_4Panel panel, final String[] columnNames) {
        // The column names decide the model width for the rebuilt header.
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
        // The adapter is bound to this column model's panel.
        return new Report26_4ColumnAdapter(this);
    }
}
