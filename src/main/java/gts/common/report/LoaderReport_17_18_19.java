/*
 * Loads reports 17, 18 and 19 for one device and turns the sensor readings of report 18 into
 * step-shaped chart series. run fetches the device's sensors, report 17 rows, report 19 rows
 * grouped by internal number and report 18 rows, keeps all but report 17 in fields, then passes
 * report 17 to initializeData. initializeData reads those fields, so it gives full results only
 * after run has set them; it builds three series per eligible sensor and hands everything to the
 * adapter set through setLoadReportAdapter.
 */
package gts.common.report;

import gts.broker.devices.BDeviceSensor;
import gts.broker.reports.BReport17;
import gts.broker.reports.BReport18;
import gts.broker.reports.BReport19;
import gts.common.AppBrokerConnection;
import gts.common.CommonUtils;
import gts.common.ValueListener;

import java.awt.geom.Point2D;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

/**Загрузчик данных для отчетов 17-19*/
public class LoaderReport_17_18_19 extends LoaderReportDefault
{
	/**
	 * Sorted by SensorInternalNumberComparator; initializeData uses it to pick which reading
	 * columns become series.
	 */
	private BDeviceSensor[] sensors;
	private BReport18[] reports18;
	/**
	 * Report 19 rows keyed by internal number as an Integer, each value a list in fetch order;
	 * created in every constructor so run can clear it, which stops a second run adding to the
	 * previous groups.
	 */
	private Map reportsByNumber;
	
	public LoaderReport_17_18_19()
	{
		super();
		reportsByNumber = new HashMap();
	}
	
	/** Конструктор с параметрами.
	 * @param dateFrom	дата отчета с
	 * @param dateTo	дата отчета по
	 */	
	public LoaderReport_17_18_19(Date dateFrom, Date dateTo)
	{
		super(dateFrom, dateTo);
		reportsByNumber = new HashMap();
	}
	
	/** Конструктор с параметрами.
	 * @param dateFrom	дата отчета с
	 * @param dateTo	дата отчета по
	 * @param parametres	дополнительные параметры
	 */	
	public LoaderReport_17_18_19(AppBrokerConnection broker, Date dateFrom, Date dateTo, Object[] parametres, ValueListener listener)
	{
		super(broker, dateFrom, dateTo, parametres, listener);
		reportsByNumber = new HashMap();
	}
	
	public void setLoadReportAdapter(LoadReportAdapter_17_18_19 loadReportAdapter)
	{
		super.setLoadReportAdapter(loadReportAdapter);
	}//setLoadReportAdapter
	
	@Override
	public void run()
	{
		if (listener != null) listener.onValueAdded(this);
		try
		{		
			if (broker != null && dateFrom != null && dateTo != null)
			{
				// parametres must be non-null with the device id as an Integer at index 0, or this
				// throws; the same array is then appended after the two encoded dates for all
				// three report requests.
				sensors = broker.fetchDeviceSensors((Integer)parametres[0]);
				if (sensors != null && sensors.length > 0) Arrays.sort(sensors, new SensorInternalNumberComparator(this));
				Object[] parameters = CommonUtils.unionArrays(new Object[][]
				{{CommonUtils.encodeDate(dateFrom), CommonUtils.encodeDate(dateTo)}, parametres});
				BReport17[] listOfReport17 = broker.fetchReport17(parameters);
				BReport19[] listOfReport19 = broker.fetchReport19(parameters);
				reportsByNumber.clear();
				if (listOfReport19 != null && listOfReport19.length > 0)
					for (BReport19 report19: listOfReport19)
					{
						List list = (List)reportsByNumber.get((int)report19.internalNumber);
						if (list == null)
						{
							list = new ArrayList();
							reportsByNumber.put((int)report19.internalNumber, list);
						}
						list.add(report19);
					}
				// Must be stored before initializeData runs, because it reads report 18 and the
				// grouped report 19 rows from fields, not from its argument.
				reports18 = broker.fetchReport18(parameters);
				dataList = initializeData(listOfReport17);
			}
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
		if (value != null && value instanceof BReport17[] && ((BReport17[])value).length > 0)
			list = CommonUtils.getList((BReport17[])value);
		if (getLoadReportAdapter() != null)
		{
			LoadReportAdapter_17_18_19 adapter = (LoadReportAdapter_17_18_19)getLoadReportAdapter();
			List sensorValues = new ArrayList();
			List list18 = new ArrayList();
			if (reports18 != null && reports18.length > 0) list18 = CommonUtils.getList(reports18);
			if (sensors != null && sensors.length > 0 && !list18.isEmpty())
			{
				//Исходные значения
				//Source values
				List sourceValues = new ArrayList();
				for (Iterator it = list18.iterator(); it.hasNext();)
				{
					BReport18 report18 = (BReport18)it.next();
					// A reading string such as "{1.5,20,3}" loses its first and last characters
					// and is split on commas into "1.5", "20", "3"; a null, blank or "{}" string
					// gives null, so that row is skipped for every sensor.
					sourceValues.add(report18.location.sensorsValues != null && !report18.location.sensorsValues.trim().isEmpty() 
							 && !report18.location.sensorsValues.trim().equals("{}")?
							 report18.location.sensorsValues.substring(1, report18.location.sensorsValues.length() - 1).split(","):null);
				}//for

				for (BDeviceSensor sensor: sensors)
					if (!sensor.isBool && !sensor.hide && sensor.internalNumber > 0 && (sensor.stateOn || sensor.stateOff))
					{
						List listByTime = new ArrayList();
						List listByDistance = new ArrayList();
						List listByMotoHours = new ArrayList();
						List listTime18 = new ArrayList();
						List listDistance18 = new ArrayList();
						List listMotoHours18 = new ArrayList();

						int trackerTime0 = 0;
						BReport18 report0, report1 = null;
						String[] values = null;
						String[] childValues = null;
						for (int i = 0; i < list18.size(); i++)
						{
							report0 = (BReport18)list18.get(i);
							trackerTime0 = report0.location.trackerTime;
							values = (String[])sourceValues.get(i);
							// The column must exist and wholly match the pattern, so "-3" and
							// "12.5" pass while ".5", "1e3" or " 20" are skipped; skipped rows
							// leave report1 unchanged, so the next step spans them.
							if (values != null && sensor.internalNumber <= values.length && 
								values[sensor.internalNumber - 1].matches("^-?[0-9]+\\.?[0-9]*"))
							{
								// If the axis value moved since the last valid row, a point at the
								// new axis value with the previous reading is added first, making
								// a step: reading 5 at time 100 then 8 at time 160 gives (100,5),
								// (160,5), (160,8); each point list keeps its report 18 row at the
								// same index.
								if (i > 0 && report1 != null && childValues != null)
								{
									if (trackerTime0 != report1.location.trackerTime)
									{
										listTime18.add(report0);
										listByTime.add(new Point2D.Double(trackerTime0, 
															Double.parseDouble(childValues[sensor.internalNumber - 1])));
									}
									if (report1.s != report0.s)
									{
										listDistance18.add(report0);
										listByDistance.add(new Point2D.Double(report0.s, 
															Double.parseDouble(childValues[sensor.internalNumber - 1])));
									}
									if (report1.motoTime != report0.motoTime)
									{
										listMotoHours18.add(report0);
										listByMotoHours.add(new Point2D.Double(report0.motoTime, 
															Double.parseDouble(childValues[sensor.internalNumber - 1])));
									}
								}
								listByTime.add(new Point2D.Double(trackerTime0, 
											   Double.parseDouble(values[sensor.internalNumber - 1])));
								listTime18.add(report0);
								listByDistance.add(new Point2D.Double(report0.s, 
												   Double.parseDouble(values[sensor.internalNumber - 1])));
								listDistance18.add(report0);
								listByMotoHours.add(new Point2D.Double(report0.motoTime, 
													Double.parseDouble(values[sensor.internalNumber - 1])));
								listMotoHours18.add(report0);

								report1 = report0;
								childValues = values;
							}
						}//for							

						Point2D.Double[] pointsByTime = new Point2D.Double[listByTime.size()];
						Point2D.Double[] pointsByDistance = new Point2D.Double[listByDistance.size()];
						Point2D.Double[] pointsByMotoHours = new Point2D.Double[listByMotoHours.size()];
						BReport18[] listByTime18 = new BReport18[listTime18.size()];
						BReport18[] listByDistance18Array = new BReport18[listDistance18.size()];
						BReport18[] listByMotoHours18Array = new BReport18[listMotoHours18.size()];

						for (int i=0; i < pointsByTime.length; i++) pointsByTime[i] = (Point2D.Double)listByTime.get(i);
						for (int i=0; i < pointsByDistance.length; i++) pointsByDistance[i] = (Point2D.Double)listByDistance.get(i);
						for (int i=0; i < pointsByMotoHours.length; i++) pointsByMotoHours[i] = (Point2D.Double)listByMotoHours.get(i);
						for (int i=0; i < listByTime18.length; i++) listByTime18[i] = (BReport18)listTime18.get(i);
						for (int i=0; i < listByDistance18Array.length; i++) listByDistance18Array[i] = (BReport18)listDistance18.get(i);
						for (int i=0; i < listByMotoHours18Array.length; i++) listByMotoHours18Array[i] = (BReport18)listMotoHours18.get(i);

						// Six entries per eligible sensor in fixed order, three point arrays then
						// the three matching report 18 arrays, so the k-th sensor's data sits at
						// indexes 6k to 6k+5.
						sensorValues.add(pointsByTime);
						sensorValues.add(pointsByDistance);
						sensorValues.add(pointsByMotoHours);
						sensorValues.add(listByTime18);
						sensorValues.add(listByDistance18Array);
						sensorValues.add(listByMotoHours18Array);
					}
			}//sensors != null && sensors.length > 0

			// Called even with no sensors or report 18 rows, in which case sensorValues is empty.
			adapter.instanceReport(list, sensorValues, list18, reportsByNumber);
		}//getLoadReportAdapter() != null
		
		return list;
	}//initializeData
}//class LoaderReport_17_18_19
