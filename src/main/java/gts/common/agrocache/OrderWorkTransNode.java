/*
 * Wraps a broker shipment record with a check flag that starts true. The copy constructor and copy
 * both go through update, which reflects over BAgroOrderWorkTrans. toBroker builds a new plain
 * record from eight named fields.
 */
package gts.common.agrocache;

import gts.broker.agro.BAgroOrderWorkTrans;

/**
 * Cached shipment of an order's harvest, with the refresh mark of the cache.
 */
public class OrderWorkTransNode extends BAgroOrderWorkTrans {
	//------------------------------------------------------------------------------------------------
	private static final long serialVersionUID = 0L;
	//------------------------------------------------------------------------------------------------
	private boolean check = true;
	//------------------------------------------------------------------------------------------------
	/**
	 * A new shipment (id 0) of the order.
	 */
	public OrderWorkTransNode(int agroOrderId){
		this.agroOrderId = agroOrderId;
	}
	//------------------------------------------------------------------------------------------------
	public OrderWorkTransNode(BAgroOrderWorkTrans trans){
		// Goes through Records.assign, so a null trans gives a shipment with default fields
		// instead of an exception, and arrays or objects in trans are shared.
		update(trans);
	}
	//------------------------------------------------------------------------------------------------
	public void update(BAgroOrderWorkTrans trans){
		Records.assign(BAgroOrderWorkTrans.class, trans, this);
	}
	//------------------------------------------------------------------------------------------------
	public OrderWorkTransNode copy(){
		// The copy's check is true whatever this object's check is.
		return new OrderWorkTransNode(this);
	}
	//------------------------------------------------------------------------------------------------
	public BAgroOrderWorkTrans toBroker(){
		// Only these eight fields reach the broker record, while update copies every public
		// instance field BAgroOrderWorkTrans declares.
		return new BAgroOrderWorkTrans(id, agroOrderId, agroCropId, downloadPlace, downloadTime, uploadPlace, uploadTime, valueWeight);
	}
	//------------------------------------------------------------------------------------------------
	public boolean isCheck(){
		return check;
	}
	//------------------------------------------------------------------------------------------------
	public void setCheck(boolean check){
		this.check = check;
	}
	//------------------------------------------------------------------------------------------------
}
