/*
 * Fetches report 22 from the broker and splits the returned rows by runtime type into a list of
 * per-type lists stored in dataList. run() builds the request from the encoded date range plus
 * parametres, passes the broker's reply to initializeData, and wraps the work in listener
 * add/remove notifications. initializeData yields fifteen buckets, or one flat list when the reply
 * holds only plain BReport22 rows, so callers must handle both shapes.
 */
package gts.common.report;

import gts.broker.reports.BReport22;
import gts.broker.reports.BReport22_00;
import gts.broker.reports.BReport22_01;
import gts.broker.reports.BReport22_02;
import gts.broker.reports.BReport22_03;
import gts.broker.reports.BReport22_04;
import gts.broker.reports.BReport22_05;
import gts.broker.reports.BReport22_06;
import gts.broker.reports.BReport22_07;
import gts.broker.reports.BReport22_08;
import gts.broker.reports.BReport22_09;
import gts.broker.reports.BReport22_10;
import gts.broker.reports.BReport22_11;
import gts.broker.reports.BReport22_12;
import gts.broker.reports.BReport22_13;
import gts.common.AppBrokerConnection;
import gts.common.CommonUtils;
import gts.common.ValueListener;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class LoaderReport_22 extends LoaderReportDefault{

	public LoaderReport_22(){
		super();
	}
	
	public LoaderReport_22(Date dateFrom, Date dateTo){
		super(dateFrom, dateTo);
	}

	public LoaderReport_22(AppBrokerConnection broker,
			Date dateFrom, Date dateTo, Object[] parametres, ValueListener listener){
		super(broker, dateFrom, dateTo, parametres, listener);
	}
	
	public LoaderReport_22(AppBrokerConnection broker,
			Date dateFrom, Date dateTo, Object[] parametres, ValueListener listener, boolean postProcess){
		super(broker, dateFrom, dateTo, parametres, listener, postProcess);
	}

	/**
	 * onValueRemoved sits in finally, so the listener gets the matching removal even when the
	 * broker call throws. With no broker the fetch is skipped and dataList keeps its previous
	 * value.
	 */
	@Override
	public void run(){
		if (listener != null) listener.onValueAdded(this);
		try{
			if (broker != null){
				// There is no date guard here. When dateFrom, dateTo and parametres are all null
				// the broker receives null; otherwise the two encoded dates are joined with
				// parametres by CommonUtils.unionArrays.
				dataList = initializeData(broker.fetchReport21((dateFrom == null && dateTo == null && parametres == null)?null:
	        		CommonUtils.unionArrays((new Object[][]{
	    				{CommonUtils.encodeDate(dateFrom), CommonUtils.encodeDate(dateTo)},
	    				parametres}))));
			}
		}finally{
			if (listener != null) listener.onValueRemoved(this);
		}
	}

	/**
	 * Null input, a value that is not an Object[], or an empty array gives an empty list.
	 * Otherwise each non-null element goes to the bucket of the first type it matches in the
	 * else-if chain, and elements of any other type are dropped.
	 */
	@Override
	public List initializeData(Object data) {
		List list = new ArrayList();
		if (data != null && data instanceof Object[] && ((Object[])data).length > 0){
			List lst00 = new ArrayList();
			List lst01 = new ArrayList();
			List lst02 = new ArrayList();
			List lst03 = new ArrayList();
			List lst04 = new ArrayList();
			List lst05 = new ArrayList();
			List lst06 = new ArrayList();
			List lst07 = new ArrayList();
			List lst08 = new ArrayList();
			List lst09 = new ArrayList();
			List lst10 = new ArrayList();
			List lst11 = new ArrayList();
			List lst12 = new ArrayList();
			List lst13 = new ArrayList();
			List lst15 = new ArrayList();
			for (int i = 0; i < ((Object[])data).length; i++){
				Object rep = ((Object[])data)[i];
				if (rep != null){
					if (rep instanceof BReport22_00){
						lst00.add((BReport22_00)rep);
					} else if (rep instanceof BReport22_01){
						lst01.add((BReport22_01)rep);
					} else if (rep instanceof BReport22_02){
						lst02.add((BReport22_02)rep);
					} else if (rep instanceof BReport22_03){
						lst03.add((BReport22_03)rep);
					} else if (rep instanceof BReport22_04){
						lst04.add((BReport22_04)rep);
					} else if (rep instanceof BReport22_05){
						lst05.add((BReport22_05)rep);
					} else if (rep instanceof BReport22_06){
						lst06.add((BReport22_06)rep);
					} else if (rep instanceof BReport22_07){
						lst07.add((BReport22_07)rep);
					} else if (rep instanceof BReport22_08){
						lst08.add((BReport22_08)rep);
					} else if (rep instanceof BReport22_09){
						lst09.add((BReport22_09)rep);
					} else if (rep instanceof BReport22_10){
						lst10.add((BReport22_10)rep);
					} else if (rep instanceof BReport22_11){
						lst11.add((BReport22_11)rep);
					} else if (rep instanceof BReport22_12){
						lst12.add((BReport22_12)rep);
					} else if (rep instanceof BReport22_13){
						lst13.add((BReport22_13)rep);
					} else if (rep instanceof BReport22){
						lst15.add((BReport22)rep);
					}
				}
			}
			// Positions 0 to 13 hold BReport22_00 to BReport22_13, and position 14 holds the plain
			// BReport22 rows from lst15.
			list.add(lst00);
			list.add(lst01);
			list.add(lst02);
			list.add(lst03);
			list.add(lst04);
			list.add(lst05);
			list.add(lst06);
			list.add(lst07);
			list.add(lst08);
			list.add(lst09);
			list.add(lst10);
			list.add(lst11);
			list.add(lst12);
			list.add(lst13);
			list.add(lst15);
			
			// only plain BReport22 rows: return them as a flat list
			if (lst00.isEmpty() && lst01.isEmpty() && lst02.isEmpty() && lst03.isEmpty() && lst04.isEmpty()
					&& lst05.isEmpty() && lst06.isEmpty() && lst07.isEmpty() && lst08.isEmpty() && lst09.isEmpty()
					&& lst10.isEmpty() && lst11.isEmpty() && lst12.isEmpty() && lst13.isEmpty()){
				// For example, a reply of three BReport22 rows and nothing else returns a
				// three-element flat list, while a single BReport22_05 row keeps the nested shape.
				list = lst15;
			}
		}
		return list;
	}
}
