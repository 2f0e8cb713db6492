/*
 * Report 26.6 table model built from explicit column names, as refreshData does when it rebuilds
 * the headers. It supplies a Report266ColumnsAdapter bound to itself.
 */
package gts.monitor.reports;

import gts.common.report.ReportAdapter;

class Report266Columns
  extends Report_26_6_TM
  {
    final Report266Panel owner;

    Report266Columns( Report266Panel _owner, String[] _columnNames )
      {
        super(_columnNames);
        owner = _owner;
      }

    @Override
    protected ReportAdapter instanceReportAdapter()
      {
        return new Report266ColumnsAdapter(this);
      }
  }
