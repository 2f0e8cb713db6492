package gts.common.agrocache;

import gts.broker.agro.BAgroOrder;
import gts.common.CommonUtils;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

/**
 * Cached order with its works and shipments, the refresh stamps of both lists and the values the
 * agro reports work out for it (driver by RFID, work interval).
 */
public class AgroOrder extends BAgroOrder {
	//------------------------------------------------------------------------------------------------
	private static final long serialVersionUID = 0L;
	//------------------------------------------------------------------------------------------------
	/** Driver name shown when no catalog driver is set. */
	public String driverName;
	/** RFID tag of the driver found on the track and the span it was read over (server seconds). */
	public String rfidValue;
	public int rfidStart, rfidEnd, rfidDuration;
	/** Work norm chosen for the order in the reports. */
	public int workNodeId;
	/** Length of the report piece (server seconds). */
	public int duration;
	//------------------------------------------------------------------------------------------------
	private boolean check = true;
	/**
	 * getClosedCount iterates under this list's monitor, so code changing the list needs the same
	 * lock for that loop to see a consistent list.
	 */
	private final List<AgroOrderItem> orderWorks = new ArrayList<>();
	private final List orderWorkTrans = new ArrayList();
	/**
	 * Both stamps are 0 until set, and neither copy nor clone carries them over.
	 */
	private long orderWorksStamp, orderWorkTransStamp;
	//------------------------------------------------------------------------------------------------
	/**
	 * A new order (id 0).
	 */
	public AgroOrder(){
	}
	//------------------------------------------------------------------------------------------------
	public AgroOrder(BAgroOrder order){
		// The report values exist only on an AgroOrder source; a plain BAgroOrder leaves them at
		// null and 0.
		super(order);
		if (order instanceof AgroOrder){
			AgroOrder source = (AgroOrder)order;
			driverName = source.driverName;
			rfidValue = source.rfidValue;
			rfidStart = source.rfidStart;
			rfidEnd = source.rfidEnd;
			rfidDuration = source.rfidDuration;
			workNodeId = source.workNodeId;
			duration = source.duration;
		}
	}
	//------------------------------------------------------------------------------------------------
	/**
	 * Takes the record fields of order; the works, shipments and stamps stay.
	 */
	public void update(BAgroOrder order){
		Records.assign(BAgroOrder.class, order, this);
	}
	//------------------------------------------------------------------------------------------------
	/**
	 * A copy of the order's fields and report values, without its works and shipments.
	 */
	@Override
	public AgroOrder clone(){
		// check is not copied, so the clone starts checked, with empty lists and zero stamps.
		return new AgroOrder(this);
	}
	//------------------------------------------------------------------------------------------------
	/**
	 * The record as sent to the broker.
	 */
	public BAgroOrder toBroker(){
		// The result is a plain BAgroOrder, so report values, lists and stamps are not sent.
		return new BAgroOrder(this);
	}
	//------------------------------------------------------------------------------------------------
	public List<AgroOrderItem> getOrderWorks(){
		return orderWorks;
	}
	//------------------------------------------------------------------------------------------------
	public List getOrderWorkTrans(){
		return orderWorkTrans;
	}
	//------------------------------------------------------------------------------------------------
	/**
	 * Number of the order's works that are closed.
	 */
	public int getClosedCount(){
		int count = 0;
		synchronized(orderWorks){
			for (AgroOrderItem work : orderWorks){
				// A closeTime above 0 marks a closed work; 0 or a negative value counts as open.
				if (work.closeTime > 0)
					count++;
			}
		}
		return count;
	}
	//------------------------------------------------------------------------------------------------
	public Date getStartDate(){
		return CommonUtils.decodeDate(startTime);
	}
	//------------------------------------------------------------------------------------------------
	public Date getEndDate(){
		return CommonUtils.decodeDate(endTime);
	}
	//------------------------------------------------------------------------------------------------
	public void setOrderWorksStamp(long stamp){
		orderWorksStamp = stamp;
	}
	//------------------------------------------------------------------------------------------------
	public long getOrderWorkTransStamp(){
		return orderWorkTransStamp;
	}
	//------------------------------------------------------------------------------------------------
	public void setOrderWorkTransStamp(long stamp){
		orderWorkTransStamp = stamp;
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
	/**
	 * The order's number and, once synchronised, its synchronisation name.
	 */
	@Override
	public String toString(){
		// Without a non-empty syncName the text is the id alone, such as "57"; with one it is "57
		// A1".
		return id + (syncName != null && !syncName.isEmpty() ? " " + syncName : "");
	}
	//------------------------------------------------------------------------------------------------
}
