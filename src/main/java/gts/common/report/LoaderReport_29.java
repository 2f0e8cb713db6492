/*
 * Loads report 29 for a required date range via broker.fetchReport28 and sorts the returned rows
 * by runtime type into four lists kept in dataList. The listener is notified before the fetch and
 * after it in a finally block.
 */
package gts.common.report;

import gts.broker.reports.BReport29_0;
import gts.broker.reports.BReport29_1;
import gts.broker.reports.BReport29_2;
import gts.broker.reports.BReport29_3;
import gts.common.AppBrokerConnection;
import gts.common.CommonUtils;
import gts.common.ValueListener;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class LoaderReport_29 extends LoaderReportDefault{

	public LoaderReport_29(){
		super();
	}

	public LoaderReport_29(AppBrokerConnection broker,
					Date dateFrom, Date dateTo, Object[] parametres, ValueListener listener){
		super(broker, dateFrom, dateTo, parametres, listener);
	}
	
	public LoaderReport_29(Date dateFrom, Date dateTo){
		super(dateFrom, dateTo);
	}
	
	@Override
	public void run(){
		if (listener != null) listener.onValueAdded(this);
		try{
			// Without a broker or either date nothing is fetched, and dataList keeps its previous
			// value.
			if (broker != null && dateFrom != null && dateTo != null){
				dataList = initializeData(broker.fetchReport28((CommonUtils.unionArrays((new Object[][]{
					{CommonUtils.encodeDate(dateFrom), CommonUtils.encodeDate(dateTo)},
					parametres})))));
			}
		}finally{
			if (listener != null) listener.onValueRemoved(this);
		}
	}

	/**
	 * Null, non-array or empty input gives an empty list. Otherwise the result always has four
	 * lists, with position k holding the BReport29_k rows.
	 */
	@Override
	public List initializeData(Object data) {
		List list = new ArrayList();
		if (data != null && data instanceof Object[] && ((Object[])data).length > 0){
			List lst0 = new ArrayList();
			List lst1 = new ArrayList();
			List lst2 = new ArrayList();
			List lst3 = new ArrayList();
			for (int i = 0; i < ((Object[])data).length; i++){
				Object rep = ((Object[])data)[i];
				// Null elements and other types fail every instanceof test and are dropped. For
				// example, rows {BReport29_1, null, BReport29_1} give list sizes 0, 2, 0, 0.
				if (rep instanceof BReport29_0){
					lst0.add((BReport29_0)rep);
				} else if (rep instanceof BReport29_1){
					lst1.add((BReport29_1)rep);
				} else if (rep instanceof BReport29_2){
					lst2.add((BReport29_2)rep);
				} else if (rep instanceof BReport29_3){
					lst3.add((BReport29_3)rep);
				}
			}
			list.add(lst0);
			list.add(lst1);
			list.add(lst2);
			list.add(lst3);
		}
		return list;
	}
}
