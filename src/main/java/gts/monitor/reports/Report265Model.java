/*
 * Report 26.5 table model that keeps its owning Report26_5Panel and supplies a
 * Report265DataAdapter, which reads the monitor through that panel.
 */
package gts.monitor.reports;

import gts.common.report.ReportAdapter;

class Report265Model
  extends Report_26_5_TM
  {
    final Report26_5Panel owner;

    Report265Model( Report26_5Panel _owner, String[] _columnNames )
      {
        super(_columnNames);
        owner = _owner;
      }

    @Override
    protected ReportAdapter instanceReportAdapter()
      {
        return new Report265DataAdapter(this);
      }
  }
