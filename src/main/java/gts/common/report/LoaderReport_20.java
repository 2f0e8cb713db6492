package gts.common.report;

import gts.broker.reports.BReport20;
import gts.common.AppBrokerConnection;
import gts.common.CommonUtils;
import gts.common.ValueListener;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

/**Загрузчик данных для отчета 20*/
public class LoaderReport_20 extends LoaderReportDefault
{
	public LoaderReport_20()
	{
		super();
	}

	/** Конструктор с параметрами.
	 * @param dateFrom	дата отчета с
	 * @param dateTo	дата отчета по
	 */	
	public LoaderReport_20(Date dateFrom, Date dateTo)
	{
		super(dateFrom, dateTo);
	}

	/** Конструктор с параметрами.
	 * @param dateFrom	дата отчета с
	 * @param dateTo	дата отчета по
	 * @param parametres	дополнительные параметры
	 */	
	public LoaderReport_20(AppBrokerConnection broker, Date dateFrom, Date dateTo, Object[] parametres, ValueListener listener)
	{
		super(broker, dateFrom, dateTo, parametres, listener);
	}
	
	@Override
	public void run()
	{
		if (listener != null) listener.onValueAdded(this);
		try
		{		
			// Fetching needs broker and both dates, otherwise dataList is left unchanged;
			// parameters are the encoded dates followed by parametres.
			if (broker != null && dateFrom != null && dateTo != null) dataList = 
				initializeData(broker.fetchReport20(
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
		// Null, a value of another type or an empty array all yield an empty list rather than
		// null.
		if (value != null && value instanceof BReport20[] && ((BReport20[])value).length > 0)
			list = CommonUtils.getList((BReport20[])value);
		return list;
	}//initializeData
}//class LoaderReport_20
