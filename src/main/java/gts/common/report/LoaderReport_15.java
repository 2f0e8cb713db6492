/*
 * Fetches report 15 for a date range and sorts the mixed result rows into four lists by row type.
 * run wraps the load in listener add and remove calls, sends the two encoded dates followed by the
 * extra parameters, and stores the result of initializeData in dataList.
 */
package gts.common.report;

import gts.broker.reports.BReport15_0;
import gts.broker.reports.BReport15_1;
import gts.broker.reports.BReport15_2;
import gts.broker.reports.BReport15_3;
import gts.common.AppBrokerConnection;
import gts.common.CommonUtils;
import gts.common.ValueListener;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

/**Загрузчик данных для отчета 15*/
public class LoaderReport_15 extends LoaderReportDefault
{
	public LoaderReport_15()
	{
		super();
	}

	/** Конструктор с параметрами.
	 * @param dateFrom	дата отчета с
	 * @param dateTo	дата отчета по
	 */	
	public LoaderReport_15(Date dateFrom, Date dateTo)
	{
		super(dateFrom, dateTo);
	}

	/** Конструктор с параметрами.
	 * @param dateFrom	дата отчета с
	 * @param dateTo	дата отчета по
	 * @param parametres	дополнительные параметры
	 */	
	public LoaderReport_15(AppBrokerConnection broker, Date dateFrom, Date dateTo, Object[] parametres, ValueListener listener)
	{
		super(broker, dateFrom, dateTo, parametres, listener);
	}
	
	@Override
	public void run()
	{
		if (listener != null) listener.onValueAdded(this);
		try
		{		
			// Without a broker or either date nothing is fetched and dataList keeps its old value;
			// the listener still gets both calls because removal sits in finally, which also runs
			// if the fetch throws.
			if (broker != null && dateFrom != null && dateTo != null) dataList = 
				initializeData(broker.fetchReport15(
						CommonUtils.unionArrays(new Object[][]{{CommonUtils.encodeDate(dateFrom), CommonUtils.encodeDate(dateTo)}, parametres})));
		}//try
		finally
		{
			if (listener != null) listener.onValueRemoved(this);
		}//finally
	}//run
	
	@Override
	public List initializeData(Object value)
	{
		ArrayList reportsList0 = new ArrayList();
		ArrayList reportsList1 = new ArrayList();
		ArrayList reportsList2 = new ArrayList();
		ArrayList reportsList3 = new ArrayList();

		ArrayList list = new ArrayList();
		// A null, non-array or empty value yields an empty list rather than four empty sublists,
		// so callers must check the size before indexing.
		if (value != null && value instanceof Object[] && ((Object[])value).length > 0)
		{
			for (int i=0; i < ((Object[])value).length; i++)
			{
				Object report = ((Object[])value)[i];
				// Rows of any other type are dropped; each sublist keeps fetch order, e.g. [15_1
				// a, 15_0 b, 15_1 c] becomes [[b], [a, c], [], []].
				if (report instanceof BReport15_0) reportsList0.add((BReport15_0)report);
				else if (report instanceof BReport15_1) reportsList1.add((BReport15_1)report);
				else if (report instanceof BReport15_2) reportsList2.add((BReport15_2)report);
				else if (report instanceof BReport15_3) reportsList3.add((BReport15_3)report);
			}//for
			list.add(reportsList0);
			list.add(reportsList1);
			list.add(reportsList2);
			list.add(reportsList3);
		}
		return list;
	}//initializeData
}//class LoaderReport_15
