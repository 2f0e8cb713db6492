/*
 * Loads report 26 rows for a required date range and sorts them by runtime type into eight
 * per-type lists kept in dataList. run() requests the data through broker.fetchReport24, sending
 * the encoded dates joined to parametres. The listener is notified before the fetch and again, in
 * a finally block, after it.
 */
package gts.common.report;

import gts.broker.reports.BReport26_0;
import gts.broker.reports.BReport26_1;
import gts.broker.reports.BReport26_2;
import gts.broker.reports.BReport26_3;
import gts.broker.reports.BReport26_4;
import gts.broker.reports.BReport26_5;
import gts.broker.reports.BReport26_6;
import gts.broker.reports.BReport26_7;
import gts.common.AppBrokerConnection;
import gts.common.CommonUtils;
import gts.common.ValueListener;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class LoaderReport_26 extends LoaderReportDefault{

	public LoaderReport_26(){
		super();
	}

	public LoaderReport_26(AppBrokerConnection broker,
			Date dateFrom, Date dateTo, Object[] parametres, ValueListener listener){
		super(broker, dateFrom, dateTo, parametres, listener);
	}
	
	public LoaderReport_26(Date dateFrom, Date dateTo){
		super(dateFrom, dateTo);
	}
	
	@Override
	public void run(){
		if (listener != null) listener.onValueAdded(this);
		try{
			// Skipped without a broker or either date, which leaves dataList unchanged.
			if (broker != null && dateFrom != null && dateTo != null){
				dataList = initializeData(broker.fetchReport24((CommonUtils.unionArrays((new Object[][]{
					{CommonUtils.encodeDate(dateFrom), CommonUtils.encodeDate(dateTo)},
					parametres})))));

			}
		}finally{
			if (listener != null) listener.onValueRemoved(this);
		}
	}

	/**
	 * Null, non-Object[] or empty input gives an empty list. Otherwise the result always has
	 * exactly eight lists, any of which may be empty.
	 */
	@Override
	public List initializeData(Object data) {
		List list = new ArrayList();
		if (data != null && data instanceof Object[] && ((Object[])data).length > 0){
			List lst0 = new ArrayList();
			List lst1 = new ArrayList();
			List lst2 = new ArrayList();
			List lst3 = new ArrayList();
			List lst4 = new ArrayList();
			List lst5 = new ArrayList();
			List lst6 = new ArrayList();
			List lst7 = new ArrayList();
			for (int i = 0; i < ((Object[])data).length; i++){
				Object rep = ((Object[])data)[i];
				// instanceof is false for null, so null elements, like elements of unmatched
				// types, fall through every branch and are dropped.
				if (rep instanceof BReport26_0){
					lst0.add((BReport26_0)rep);
				} else if (rep instanceof BReport26_1){
					lst1.add((BReport26_1)rep);
				} else if (rep instanceof BReport26_2){
					lst2.add((BReport26_2)rep);
				} else if (rep instanceof BReport26_3){
					lst3.add((BReport26_3)rep);
				} else if (rep instanceof BReport26_4){
					lst4.add((BReport26_4)rep);
				} else if (rep instanceof BReport26_5){
					lst5.add((BReport26_5)rep);
				} else if (rep instanceof BReport26_6){
					lst6.add((BReport26_6)rep);
				} else if (rep instanceof BReport26_7){
					lst7.add((BReport26_7)rep);
				}
			}
			// Position k holds the BReport26_k rows. For example, a reply with two BReport26_3
			// rows gives list.get(3) of size 2 and seven empty lists.
			list.add(lst0);
			list.add(lst1);
			list.add(lst2);
			list.add(lst3);
			list.add(lst4);
			list.add(lst5);
			list.add(lst6);
			list.add(lst7);
		}
		return list;
	}
}
