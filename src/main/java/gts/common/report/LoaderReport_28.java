/*
 * Builds the agro order work report for a date range by fetching orders and order works
 * separately, then joining each closed work to its order. run() packs both broker results into a
 * two-element array that initializeData unpacks, and brackets the fetch with listener
 * notifications.
 */
package gts.common.report;

import gts.broker.agro.BAgroOrder;
import gts.broker.agro.BAgroOrderWork;
import gts.common.AppBrokerConnection;
import gts.common.CommonUtils;
import gts.common.ValueListener;
import gts.common.agrocache.AgroOrder;
import gts.common.agrocache.AgroOrderItem;

import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class LoaderReport_28 extends LoaderReportDefault{

	public LoaderReport_28(){
		super();
	}

	public LoaderReport_28(AppBrokerConnection broker, Date dateFrom, Date dateTo, Object[] parametres, ValueListener listener){
		super(broker, dateFrom, dateTo, parametres, listener);
	}
	
	public LoaderReport_28(Date dateFrom, Date dateTo){
		super(dateFrom, dateTo);
	}
	
	@Override
	public void run(){
		if (listener != null) listener.onValueAdded(this);
		try{
			if (broker != null && dateFrom != null && dateTo != null){
				// Index 0 must hold the orders and index 1 the works, because initializeData
				// checks for exactly that shape.
				dataList = initializeData(new Object[]{
					broker.fetchAgroOrders(new Object[]{
						CommonUtils.encodeDate(dateFrom),
						CommonUtils.encodeDate(dateTo)
					}),
					broker.fetchAgroOrderWorks(new Object[]{
						CommonUtils.encodeDate(dateFrom),
						CommonUtils.encodeDate(dateTo)
					})
				});
			}
		} finally {
			if (listener != null) listener.onValueRemoved(this);
		}
	}

	@Override
	public List initializeData(Object data) {
		List list = new ArrayList();
		if (data != null ){
			// Any other shape, including a null in either slot, yields an empty list.
			if (data instanceof Object[] && ((Object[])data).length == 2
					&& ((Object[])data)[0] instanceof BAgroOrder[]
					&& ((Object[])data)[1] instanceof BAgroOrderWork[]){
				Map map = new HashMap();
				// Orders are keyed by id, and when an id repeats the last order wins.
				for (BAgroOrder bItem : ((BAgroOrder[])((Object[])data)[0])){
					map.put(bItem.id, new AgroOrder(bItem));
				}
				// only closed works are reported, each linked to its order
				for (BAgroOrderWork bItem : ((BAgroOrderWork[])((Object[])data)[1])){
					if (bItem.closeTime != 0) {
						AgroOrderItem item = new AgroOrderItem(bItem);
						// A work whose agroOrderId has no fetched order is given a null order
						// here.
						item.setAgroOrder((AgroOrder) map.get(bItem.agroOrderId));
						list.add(item);
					}
				}
			}
		}
		return list;
	}
}
