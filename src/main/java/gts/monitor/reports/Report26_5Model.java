package gts.monitor.reports;

import gts.common.report.ReportAdapter;

/**
 * Модель данных таблицы.
 */
class Report26_5Model
    extends Report_26_5_TM {

    /** Панель. */
    final Report26_5Panel panel;

    /**
     * Класс представляющий модель для таблицы.
     * Расширяет инструментарий класса GTableModel.
     *
     * @param panel панель с таблицей.
     */
    Report26_5Model(final Report26_5Panel panel) {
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
        // The adapter is built on this model.
        return new ReportAdapterImpl(this);
    }
}
