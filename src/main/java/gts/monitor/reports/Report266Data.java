/*
 * First report 26.6 table model, created without column names, supplying a Report266DataAdapter
 * bound to itself.
 */
package gts.monitor.reports;

import gts.common.report.ReportAdapter;

class Report266Data
  extends Report_26_6_TM
  {
    final Report266Panel owner;

    Report266Data( Report266Panel _owner )
      {
        super();
        owner = _owner;
      }

    @Override
    protected ReportAdapter instanceReportAdapter()
      {
        return new Report266DataAdapter(this);
      }
  }
