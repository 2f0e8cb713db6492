/*
 * Loads report 32 for a required date range and sorts the broker's rows by runtime type into
 * sixteen per-type lists kept in dataList. run() sends the encoded dates joined with parametres to
 * broker.fetchReport32 and passes the reply to initializeData. The listener is notified before the
 * fetch and again in a finally block, so the removal fires even on failure.
 */
package gts.common.report;

import gts.broker.reports.BReport32_00;
import gts.broker.reports.BReport32_01;
import gts.broker.reports.BReport32_02;
import gts.broker.reports.BReport32_03;
import gts.broker.reports.BReport32_04;
import gts.broker.reports.BReport32_05;
import gts.broker.reports.BReport32_06;
import gts.broker.reports.BReport32_07;
import gts.broker.reports.BReport32_08;
import gts.broker.reports.BReport32_09;
import gts.broker.reports.BReport32_10;
import gts.broker.reports.BReport32_11;
import gts.broker.reports.BReport32_12;
import gts.broker.reports.BReport32_13;
import gts.broker.reports.BReport32_14;
import gts.broker.reports.BReport32_15;
import gts.common.AppBrokerConnection;
import gts.common.CommonUtils;
import gts.common.ValueListener;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class LoaderReport_32 extends LoaderReportDefault{

	public LoaderReport_32(){
		super();
	}

	public LoaderReport_32(AppBrokerConnection broker,
					Date dateFrom, Date dateTo, Object[] parametres, ValueListener listener){
		super(broker, dateFrom, dateTo, parametres, listener);
	}
	
	public LoaderReport_32(Date dateFrom, Date dateTo){
		super(dateFrom, dateTo);
	}
	
	
	@Override
	public void run(){
		if (listener != null) listener.onValueAdded(this);
		try{
			// A broker and both dates are required; otherwise dataList is not touched.
			if (broker != null && dateFrom != null && dateTo != null){
				dataList = initializeData(broker.fetchReport32((CommonUtils.unionArrays((new Object[][]{
					{CommonUtils.encodeDate(dateFrom), CommonUtils.encodeDate(dateTo)},
					parametres})))));
			}
		}finally{
			if (listener != null) listener.onValueRemoved(this);
		}
	}

	/**
	 * Null, non-Object[] or zero-length input gives an empty list. Any non-empty array, even one
	 * with no recognised rows, yields sixteen lists.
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
			List lst14 = new ArrayList();
			List lst15 = new ArrayList();
			for (int i = 0; i < ((Object[])data).length; i++){
				Object rep = ((Object[])data)[i];
				// The else-if chain puts each row in the first bucket whose type it matches. Null
				// elements and other types match none and are dropped.
				if (rep instanceof BReport32_00){
					lst00.add((BReport32_00)rep);
				} else if (rep instanceof BReport32_01){
					lst01.add((BReport32_01)rep);
				} else if (rep instanceof BReport32_02){
					lst02.add((BReport32_02)rep);
				} else if (rep instanceof BReport32_03){
					lst03.add((BReport32_03)rep);
				} else if (rep instanceof BReport32_04){
					lst04.add((BReport32_04)rep);
				} else if (rep instanceof BReport32_05){
					lst05.add((BReport32_05)rep);
				} else if (rep instanceof BReport32_06){
					lst06.add((BReport32_06)rep);
				} else if (rep instanceof BReport32_07){
					lst07.add((BReport32_07)rep);
				} else if (rep instanceof BReport32_08){
					lst08.add((BReport32_08)rep);
				} else if (rep instanceof BReport32_09){
					lst09.add((BReport32_09)rep);
				} else if (rep instanceof BReport32_10){
					lst10.add((BReport32_10)rep);
				} else if (rep instanceof BReport32_11){
					lst11.add((BReport32_11)rep);
				} else if (rep instanceof BReport32_12){
					lst12.add((BReport32_12)rep);
				} else if (rep instanceof BReport32_13){
					lst13.add((BReport32_13)rep);
				} else if (rep instanceof BReport32_14){
					lst14.add((BReport32_14)rep);
				} else if (rep instanceof BReport32_15){
					lst15.add((BReport32_15)rep);
				}
			}
			// Position k holds the BReport32_k rows, from 0 to 15, so adding or reordering a
			// bucket shifts the index of every later one. For example, one BReport32_00 row and
			// three BReport32_15 rows give list.get(0) of size 1 and list.get(15) of size 3.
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
			list.add(lst14);
			list.add(lst15);
		}
		return list;
	}
}
