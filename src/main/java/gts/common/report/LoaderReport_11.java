package gts.common.report;

import gts.broker.reports.BReport11;
import gts.common.AppBrokerConnection;
import gts.common.CommonUtils;
import gts.common.ValueListener;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

/**Загрузчик данных для отчета 11*/
public class LoaderReport_11 extends LoaderReportDefault
{
	/** Конструктор с параметрами.
	 * @param dateFrom	дата отчета с
	 * @param dateTo	дата отчета по
	 */	
	public LoaderReport_11(Date dateFrom, Date dateTo)
	{
		super(dateFrom, dateTo);
	}

	public LoaderReport_11()
	{
		super();
	}

	/** Конструктор с параметрами.
	 * @param dateFrom	дата отчета с
	 * @param dateTo	дата отчета по
	 * @param parametres	дополнительные параметры
	 */	
	public LoaderReport_11(AppBrokerConnection broker, Date dateFrom, Date dateTo, Object[] parametres, ValueListener listener)
	{
		super(broker, dateFrom, dateTo, parametres, listener);
	}
	
	@Override
	public void run()
	{
		// The finally block guarantees the listener hears removal after every added call,
		// including when the fetch throws.
		if (listener != null) listener.onValueAdded(this);
		try
		{		
			// Fetching needs broker and both dates; otherwise dataList is untouched. Parameters
			// are the encoded dates followed by parametres.
			if (broker != null && dateFrom != null && dateTo != null) dataList = 
				initializeData(broker.fetchReport11(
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
		if (value != null && value instanceof BReport11[] && ((BReport11[])value).length > 0)
			list = CommonUtils.getList((BReport11[])value);
		return list;
	}//initializeData
}//class LoaderReport_11
