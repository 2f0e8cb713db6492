package gts.monitor.reports;

import gts.common.report.ReportAdapter;

/**
 * Модель данных таблицы.
 */
class Report26_4Model
    extends Report_26_4_TM {

    /** Панель. */
    final Report26_4Panel panel;

    /**
     * Класс представляющий модель для таблицы.
     * Расширяет инструментарий класса GTableModel.
     *
     * @param panel панель с таблицей.
     */
    Report26_4Model(final Report26_4Panel panel) {
        this.panel = panel;
        super();
    }

    /**
     * Создание ReportAdapter.
     *
     * @return ReportAdapter.
     */
    @Override
    protected ReportAdapter instanceReportAdapter() {
        // The adapter reaches catalog and device data through model.panel.
        return new Report26_4Adapter(this);
    }
}
