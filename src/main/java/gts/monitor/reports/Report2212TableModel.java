/*
 * Table model for the 22.12 panel that keeps its panel reference and supplies a
 * Report2212DeviceAdapter, so ids resolve through that panel's monitor.
 */
package gts.monitor.reports;

import gts.common.report.ReportAdapter;

/**
 * Модель таблицы отчёта 22.12.
 */
class Report2212TableModel extends Report_22_12_TM {

  final Report2212Panel owner;

  Report2212TableModel(Report2212Panel owner) {
    this.owner = owner;
    super();
  }

  @Override
  protected ReportAdapter instanceReportAdapter() {
    return new Report2212DeviceAdapter(this);
  }

}
