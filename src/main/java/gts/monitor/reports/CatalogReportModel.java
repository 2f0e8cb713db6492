/*
 * Table model for a Report17To19Panel. Its CatalogReportAdapter looks up catalog entries and
 * sensors through the panel's monitor.
 */
package gts.monitor.reports;

import gts.common.report.ReportAdapter;

class CatalogReportModel extends Report_17_18_19_TM0 {

    final Report17To19Panel panel;

    CatalogReportModel(Report17To19Panel panel){
        this.panel = panel;
        super();
    }

    /**
     * Метод создания адаптера табличной модели.
     */
    protected ReportAdapter instanceReportAdapter(){
        return new CatalogReportAdapter(this);
    }

}
