package gts.common.report;

import gts.broker.reports.BReport14;
import gts.common.AppBrokerConnection;
import gts.common.CommonUtils;
import gts.common.ValueListener;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

/**Загрузчик данных для отчета 14*/
public class LoaderReport_14 extends LoaderReportDefault
{

	/** Конструктор с параметрами.
	 * @param dateFrom	дата отчета с
	 * @param dateTo	дата отчета по
	 */	
	public LoaderReport_14(Date dateFrom, Date dateTo)
	{
		super(dateFrom, dateTo);
	}

	public LoaderReport_14()
	{
		super();
	}
	
	/** Конструктор с параметрами.
	 * @param dateFrom	дата отчета с
	 * @param dateTo	дата отчета по
	 * @param parametres	дополнительные параметры
	 */	
	public LoaderReport_14(AppBrokerConnection broker, Date dateFrom, Date dateTo, Object[] parametres, ValueListener listener)
	{
		super(broker, dateFrom, dateTo, parametres, listener);
	}
	
	@Override
	public void run()
	{
		if (listener != null) listener.onValueAdded(this);
		try
		{		
			// Only broker is checked here, so a missing date still reaches encodeDate and the
			// fetch.
			if (broker != null) dataList = 
				initializeData(broker.fetchReport14(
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
		if (value != null && value instanceof BReport14[] && ((BReport14[])value).length > 0)
			list = CommonUtils.getList((BReport14[])value);
		return list;
	}//initializeData
}//class LoaderReport_14
