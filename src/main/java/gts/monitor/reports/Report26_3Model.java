package gts.monitor.reports;

import gts.common.report.ReportAdapter;

/**
 * Модель данных таблицы.
 */
class Report26_3Model
    extends Report_26_3_TM {

    /** Панель. */
    final Report26_3Panel panel;

    /**
     * Класс представляющий модель для таблицы.
     * Расширяет инструментарий класса GTableModel.
     *
     * @param panel панель с таблицей.
     */
    Report26_3Model(final Report26_3Panel panel) {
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
        // Each model gets its own adapter, which resolves catalog lookups through the owning
        // panel.
        return new Report26_3Adapter(this);
    }
}
