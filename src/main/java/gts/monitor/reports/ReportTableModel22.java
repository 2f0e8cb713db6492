/*
 * Table model for a Report22_3Panel. Its adapter is a Report2203RouteAdapter built on this model,
 * and holder is assigned before super().
 */
package gts.monitor.reports;

import gts.common.report.ReportAdapter;

class ReportTableModel22 extends Report_22_03_TM {

    final Report22_3Panel holder;

    ReportTableModel22(Report22_3Panel holder){
        this.holder = holder;
        super();
    }

    /**
     * Метод создания адаптера табличной модели.
     */
    protected ReportAdapter instanceReportAdapter(){
        return new Report2203RouteAdapter(this);
    }

}
