/*
 * First report 26.7 table model, created without column names, supplying a Report267DataAdapter
 * bound to itself.
 */
package gts.monitor.reports;

import gts.common.report.ReportAdapter;

class Report267Data
  extends Report_26_7_TM
  {
    final Report267Panel owner;

    Report267Data( Report267Panel _owner )
      {
        super();
        owner = _owner;
      }

    @Override
    protected ReportAdapter instanceReportAdapter()
      {
        return new Report267DataAdapter(this);
      }
  }
