/*
 * Adapter set up from objects, a BReport02 and states, and then yielding BReport01 and BReport02
 * arrays.
 */
package gts.common.report;

import gts.broker.reports.BReport01;
import gts.broker.reports.BReport02;

import java.util.List;

public interface LoadReportAdapter_13 extends LoadReportAdapter
{
	public void instanceReport(List objects, BReport02 report02, List states);
	
	public BReport01[] getReport01();
	
	public BReport02[] getReport02();
}
