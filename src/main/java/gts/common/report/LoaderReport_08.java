package gts.common.report;

import gts.broker.reports.BReport08;
import gts.common.AppBrokerConnection;
import gts.common.CommonUtils;
import gts.common.ValueListener;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

/**Загрузчик данных для отчета 08*/
public class LoaderReport_08 extends LoaderReportDefault
{
	/** Конструктор с параметрами.
	 * @param dateFrom	дата отчета с
	 * @param dateTo	дата отчета по
	 */	
	public LoaderReport_08(Date dateFrom, Date dateTo)
	{
		super(dateFrom, dateTo);
	}
	
	public LoaderReport_08()
	{
		super();
	}

	/** Конструктор с параметрами.
	 * @param dateFrom	дата отчета с
	 * @param dateTo	дата отчета по
	 * @param parametres	дополнительные параметры
	 */	
	public LoaderReport_08(AppBrokerConnection broker, Date dateFrom, Date dateTo, Object[] parametres, ValueListener listener)
	{
		super(broker, dateFrom, dateTo, parametres, listener);
	}
	
	@Override
	public void run()
	{
		// The listener is told before the fetch and, through finally, after it even if the fetch
		// throws, so add and remove calls always pair.
		if (listener != null) listener.onValueAdded(this);
		try
		{		
			// With no broker or either date missing nothing is fetched and dataList keeps its
			// previous value; request parameters are the two encoded dates followed by parametres.
			if (broker != null && dateFrom != null && dateTo != null) dataList = 
				initializeData(broker.fetchReport08(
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
		// Null, a value of another type or an empty array all yield a new empty list, never null.
		if (value != null && value instanceof BReport08[] && ((BReport08[])value).length > 0)
			list = CommonUtils.getList((BReport08[])value);
		return list;
	}//initializeData
}//class LoaderReport_08
