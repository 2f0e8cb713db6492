package gts.common.report;

import gts.broker.reports.BReport10;
import gts.common.AppBrokerConnection;
import gts.common.CommonUtils;
import gts.common.ValueListener;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

/**Загрузчик данных для отчета 10*/
public class LoaderReport_10 extends LoaderReportDefault
{
	/** Конструктор с параметрами.
	 * @param dateFrom	дата отчета с
	 * @param dateTo	дата отчета по
	 */	
	public LoaderReport_10(Date dateFrom, Date dateTo)
	{
		super(dateFrom, dateTo);
	}

	public LoaderReport_10()
	{
		super();
	}
	
	/** Конструктор с параметрами.
	 * @param dateFrom	дата отчета с
	 * @param dateTo	дата отчета по
	 * @param parametres	дополнительные параметры
	 */	
	public LoaderReport_10(AppBrokerConnection broker, Date dateFrom, Date dateTo, Object[] parametres, ValueListener listener)
	{
		super(broker, dateFrom, dateTo, parametres, listener);
	}
	
	@Override
	public void run()
	{
		// Removal in finally keeps the listener's added and removed calls paired even if the fetch
		// throws.
		if (listener != null) listener.onValueAdded(this);
		try
		{		
			// Nothing is fetched and dataList stays as it was unless broker and both dates are
			// set; parameters are the two encoded dates then parametres.
			if (broker != null && dateFrom != null && dateTo != null) dataList = 
				initializeData(broker.fetchReport10(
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
		if (value != null && value instanceof BReport10[] && ((BReport10[])value).length > 0)
			list = CommonUtils.getList((BReport10[])value);
		return list;
	}//initializeData
}//class LoaderReport_10
