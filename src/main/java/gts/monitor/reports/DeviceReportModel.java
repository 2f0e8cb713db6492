/*
 * Table model for a Report17To19Panel. Its DeviceReportAdapter resolves sensors, devices, drivers
 * and agro equipment through that panel.
 */
package gts.monitor.reports;

import gts.common.report.ReportAdapter;

class DeviceReportModel extends Report_17_18_19_TM1 {

    final Report17To19Panel panel;

    DeviceReportModel(Report17To19Panel panel){
        this.panel = panel;
        super();
    }

    /**
     * Метод создания адаптера табличной модели.
     */
    protected ReportAdapter instanceReportAdapter(){
        return new DeviceReportAdapter(this);
    }

}
