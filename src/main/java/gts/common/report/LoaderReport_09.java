package gts.common.report;

import gts.broker.reports.BReport09;
import gts.common.AppBrokerConnection;
import gts.common.CommonUtils;
import gts.common.ValueListener;
import gts.common.track.TrackPoint;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

/**Загрузчик данных для отчета 09*/
public class LoaderReport_09 extends LoaderReportDefault
{
	/** Конструктор с параметрами.
	 * @param dateFrom	дата отчета с
	 * @param dateTo	дата отчета по
	 */	
	public LoaderReport_09(Date dateFrom, Date dateTo)
	{
		super(dateFrom, dateTo);
	}
	
	public LoaderReport_09()
	{
		super();
	}

	/** Конструктор с параметрами.
	 * @param dateFrom	дата отчета с
	 * @param dateTo	дата отчета по
	 * @param parametres	дополнительные параметры
	 */	
	public LoaderReport_09(AppBrokerConnection broker, Date dateFrom, Date dateTo, Object[] parametres, ValueListener listener)
	{
		super(broker, dateFrom, dateTo, parametres, listener);
	}
	
	@Override
	public void run()
	{
		// Added and removed notifications always pair because removal sits in finally, even when
		// the fetch throws.
		if (listener != null) listener.onValueAdded(this);
		try
		{		
			// Request parameters are the encoded dateFrom and dateTo followed by parametres;
			// without broker or a date, dataList is left unchanged.
			if (broker != null && dateFrom != null && dateTo != null) dataList = 
				initializeData(broker.fetchReport09(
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
		ArrayList list = new ArrayList();
		// Each report becomes one TrackPoint built from its location, in array order; null,
		// another type or an empty array give an empty list.
		if (value != null && value instanceof BReport09[] && ((BReport09[])value).length > 0)
			for (BReport09 report: (BReport09[])value)
				list.add(new TrackPoint(report.location));
		return list;
	}//initializeData
}//class LoaderReport_09
