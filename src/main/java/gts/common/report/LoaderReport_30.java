/*
 * Loads report 30 for a required date range into a flat list in dataList. The fetch is bracketed
 * by listener notifications, and the removal is in finally so it fires even if the broker call
 * throws.
 */
package gts.common.report;

import gts.broker.reports.BReport30;
import gts.common.AppBrokerConnection;
import gts.common.CommonUtils;
import gts.common.ValueListener;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class LoaderReport_30 extends LoaderReportDefault{

	public LoaderReport_30(){
		super();
	}
	
	public LoaderReport_30(AppBrokerConnection broker,
			Date dateFrom, Date dateTo, Object[] parametres, ValueListener listener){
		super(broker, dateFrom, dateTo, parametres, listener);
	}

	public LoaderReport_30(Date dateFrom, Date dateTo){
		super(dateFrom, dateTo);
	}
	
	@Override
	public void run(){
		if (listener != null) listener.onValueAdded(this);
		try{
			// Both dates and a broker must be set; otherwise dataList is not touched.
			if (broker != null && dateFrom != null && dateTo != null){
				dataList = initializeData(broker.fetchReport30((CommonUtils.unionArrays((new Object[][]{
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
		// Only a non-empty BReport30[] is converted through CommonUtils.getList; any other input
		// returns an empty list.
		if (data != null && data instanceof BReport30[] && ((BReport30[])data).length > 0){
			list = CommonUtils.getList((BReport30[])data);
		};
		return list;
	}
}
