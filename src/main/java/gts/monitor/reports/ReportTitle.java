/*
 * Summary row whose text is UI string 1785 whatever report model is passed in.
 */
package gts.monitor.reports;

import gts.common.UIManager;

public class ReportTitle extends SummaryRow {

  final ReportTM reportTm;
  
  public ReportTitle(ReportTM reportTm) {
	this.reportTm = reportTm;
  }

  @Override
  public String toString() {
	return UIManager.getStrings().get(1785);
  }

}
