package gts.monitor.reports;

import gts.broker.catalogs.BCatalogDriver;
import gts.common.report.ReportAdapterDefault;

/**
 * Класс представляющий адаптер для таблицы отчета.
 */
class Report26_3Adapter
    extends ReportAdapterDefault {

    /** Модель данных таблицы. */
    final Report26_3Model model;

    /**
     * Класс представляющий адаптер для таблицы отчета.
     *
     * @param model модель данных таблицы.
     */
    Report26_3Adapter(final Report26_3Model model) {
        super();
        this.model = model;
    }

    @Override
    public BCatalogDriver getCatalogDriverById(int driverId) {
        // Resolves a driver from the monitor's catalog data. The result may be null if the id is
        // unknown.
        return model.panel.getMonitor().getCatalogData().findDriver(driverId);
    }

}
