package gts.common.report;

import gts.broker.reports.BReport12;
import gts.common.AppBrokerConnection;
import gts.common.CommonUtils;
import gts.common.ValueListener;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

/**Загрузчик данных для отчета 12*/
public class LoaderReport_12 extends LoaderReportDefault
{
	public LoaderReport_12()
	{
		super();
	}

	/** Конструктор с параметрами.
	 * @param dateFrom	дата отчета с
	 * @param dateTo	дата отчета по
	 */	
	public LoaderReport_12(Date dateFrom, Date dateTo)
	{
		super(dateFrom, dateTo);
	}

	/** Конструктор с параметрами.
	 * @param dateFrom	дата отчета с
	 * @param dateTo	дата отчета по
	 * @param parametres	дополнительные параметры
	 */	
	public LoaderReport_12(AppBrokerConnection broker, Date dateFrom, Date dateTo, Object[] parametres, ValueListener listener)
	{
		super(broker, dateFrom, dateTo, parametres, listener);
	}
	
	@Override
	public void run()
	{
		// Removal in finally keeps the listener's added and removed calls paired even when the
		// fetch throws.
		if (listener != null) listener.onValueAdded(this);
		try
		{		
			// Without broker or either date, no fetch happens and dataList keeps its old value;
			// parameters are the two encoded dates then parametres.
			if (broker != null && dateFrom != null && dateTo != null) dataList = 
				initializeData(broker.fetchReport12(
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
		if (value != null && value instanceof BReport12[] && ((BReport12[])value).length > 0)
			list = CommonUtils.getList((BReport12[])value);
		return list;
	}//initializeData
}//class LoaderReport_12
