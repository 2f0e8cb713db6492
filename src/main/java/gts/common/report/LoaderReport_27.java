/*
 * Loads report 27 for a required date range and keeps the rows as a flat list in dataList. The
 * listener is told before the fetch and again in a finally block, so the removal fires even on
 * failure.
 */
package gts.common.report;

import gts.broker.reports.BReport27;
import gts.common.AppBrokerConnection;
import gts.common.CommonUtils;
import gts.common.ValueListener;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class LoaderReport_27 extends LoaderReportDefault{

	public LoaderReport_27(){
		super();
	}

	public LoaderReport_27(AppBrokerConnection broker, Date dateFrom, Date dateTo, Object[] parametres, ValueListener listener){
		super(broker, dateFrom, dateTo, parametres, listener);
	}
	
	public LoaderReport_27(Date dateFrom, Date dateTo){
		super(dateFrom, dateTo);
	}
	
	@Override
	public void run(){
		if (listener != null) listener.onValueAdded(this);
		try{
			// Requires a broker and both dates; otherwise nothing is fetched and dataList stays as
			// it was.
			if (broker != null && dateFrom != null && dateTo != null){
				dataList = initializeData(broker.fetchReport27((CommonUtils.unionArrays((new Object[][]{
					{CommonUtils.encodeDate(dateFrom), CommonUtils.encodeDate(dateTo)},
					parametres})))));
			}
		}finally{
			if (listener != null) listener.onValueRemoved(this);
		}
	}

	@Override
	public List initializeData(Object data) {
		List list = new ArrayList();
		// Null, a wrong array type or an empty BReport27[] all yield a new empty list.
		if (data != null && data instanceof BReport27[] && ((BReport27[])data).length > 0){
			list = CommonUtils.getList((BReport27[])data);
		}
		return list;
	}
}
