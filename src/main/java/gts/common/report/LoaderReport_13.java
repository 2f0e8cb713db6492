package gts.common.report;

import gts.broker.reports.BReport02;
import gts.broker.reports.BReport13;
import gts.common.AppBrokerConnection;
import gts.common.CommonUtils;
import gts.common.ValueListener;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

/**Загрузчик данных для отчета 13*/
public class LoaderReport_13 extends LoaderReportDefault
{
	/** Конструктор с параметрами.
	 * @param dateFrom	дата отчета с
	 * @param dateTo	дата отчета по
	 */	
	public LoaderReport_13(Date dateFrom, Date dateTo)
	{
		super(dateFrom, dateTo);
	}
	
	public LoaderReport_13()
	{
		super();
	}

	/** Конструктор с параметрами.
	 * @param dateFrom	дата отчета с
	 * @param dateTo	дата отчета по
	 * @param parametres	дополнительные параметры
	 */	
	public LoaderReport_13(AppBrokerConnection broker, Date dateFrom, Date dateTo, Object[] parametres, ValueListener listener)
	{
		super(broker, dateFrom, dateTo, parametres, listener);
	}
	
	/**
	 * Narrows the accepted adapter type so the cast in initializeData always holds for adapters
	 * set here.
	 */
	public void setLoadReportAdapter(LoadReportAdapter_13 loadReportAdapter)
	{
		super.setLoadReportAdapter(loadReportAdapter);
	}//setLoadReportAdapter

	@Override
	public void run()
	{
		if (listener != null) listener.onValueAdded(this);
		try
		{		
			// Fetching needs broker and both dates, otherwise dataList is left unchanged;
			// parameters are the encoded dates followed by parametres.
			if (broker != null && dateFrom != null && dateTo != null) dataList = 
				initializeData(broker.fetchReport13(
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
		List list = new ArrayList();
		if (value != null && value instanceof BReport13[] && ((BReport13[])value).length > 0)
			list = CommonUtils.getList((BReport13[])value);
		// With an adapter set, it also receives report 01 data parsed by a fresh LoaderReport_01,
		// the first report 02 entry or null when that array is null, empty or starts with null,
		// and this list, which is passed before being returned.
		if (getLoadReportAdapter() != null)
		{
			LoadReportAdapter_13 adapter = (LoadReportAdapter_13)getLoadReportAdapter();
			LoaderReport_01 loader = new LoaderReport_01();
			BReport02[] report02 = adapter.getReport02();
			adapter.instanceReport(loader.initializeData(adapter.getReport01()), 
								   (report02 != null && report02.length > 0 && report02[0] != null)?report02[0]:null, list);
		}//getLoadReportAdapter != null
		return list;
	}//initializeData
}//class LoaderReport_13
