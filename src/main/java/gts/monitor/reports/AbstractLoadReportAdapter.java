/*
 * Base for the loader-side report adapters of LoadReportAdapter_17_18_19. It passes the loader to
 * LoadReportAdapterDefault and keeps the owning Report17Panel for subclasses. Its one-argument
 * instanceReport does nothing.
 */
package gts.monitor.reports;

import gts.common.report.LoadReportAdapterDefault;
import gts.common.report.LoadReportAdapter_17_18_19;
import gts.common.report.LoaderReportDefault;

import java.util.List;

abstract class AbstractLoadReportAdapter extends LoadReportAdapterDefault implements LoadReportAdapter_17_18_19 {

    final Report17Panel owner;

    public AbstractLoadReportAdapter(Report17Panel owner, LoaderReportDefault loader){
        super(loader);
        this.owner = owner;
    }

    /**
     * Событие по подготовке табличной модели для отчета.
     *
     * @param reports Список отчетных данных
     */
    public void instanceReport(List reports) {
    }

}
