/*
 * Loader for report 00. run asks the broker for report data over the date range plus extra
 * parameters and stores the BReport00 rows as the data list. The listener is told when loading
 * starts and when it ends.
 */
package gts.common.report;

import gts.broker.reports.BReport00;
import gts.common.AppBrokerConnection;
import gts.common.CommonUtils;
import gts.common.ValueListener;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class LoaderReport_00 extends LoaderReportDefault
{
	public LoaderReport_00()
	{
	}
	
	public LoaderReport_00(AppBrokerConnection broker, Date dateFrom, Date dateTo, Object[] parametres, ValueListener listener)
	{
		super(broker, dateFrom, dateTo, parametres, listener);
	}
	
	public LoaderReport_00(Date dateFrom, Date dateTo)
	{
		super(dateFrom, dateTo);
	}
	
	public void run()
	{
		// The start notice goes out before the checks, so a missing broker or date still produces
		// a matching removal notice.
		if (listener != null) listener.onValueAdded(this);
		
		try
		{
			if (broker != null && dateFrom != null && dateTo != null)
			{
				// The two encoded dates go first in the argument array, followed by the caller's
				// parametres.
				Object object = broker.fetchReport00(CommonUtils.unionArrays(
					new Object[][]{new Object[]{CommonUtils.encodeDate(dateFrom), CommonUtils.encodeDate(dateTo)}, parametres}));
				
				// Without a broker or either date, dataList keeps its previous contents.
				dataList = initializeData(object);
			}//if
		}
		finally
		{
			// In finally, so the listener is told of the end even if the fetch or conversion
			// throws.
			if (listener != null) listener.onValueRemoved(this);
		}
	}
	
	public List initializeData(Object object)
	{
		List dataList = new ArrayList();
		
		// Anything other than a BReport00 array, including null, gives an empty list.
		if (object != null && object instanceof BReport00[])
		{
			BReport00[] arrayData = (BReport00[])object;
			// An empty array also leaves the fresh empty list in place.
			if (arrayData.length > 0) dataList = CommonUtils.getList(arrayData);
		}
		
		return dataList;
	}
}
