/*
 * Table model for the 22.11 panel that keeps its panel reference and supplies a Report2211Adapter,
 * so ids resolve through that panel's monitor.
 */
package gts.monitor.reports;

import gts.common.report.ReportAdapter;

/**
 * Модель таблицы отчёта 22.11.
 */
class Report2211TableModel extends Report_22_11_TM {

  final Report2211Panel owner;

  Report2211TableModel(Report2211Panel owner) {
    this.owner = owner;
    super();
  }

  @Override
  protected ReportAdapter instanceReportAdapter() {
    return new Report2211Adapter(this);
  }

}
