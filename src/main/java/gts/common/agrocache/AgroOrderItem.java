package gts.common.agrocache;

import gts.broker.agro.BAgroOrder;
import gts.broker.agro.BAgroOrderWork;
import gts.common.map.MapPoint;

import java.util.ArrayList;
import java.util.List;

/**
 * Cached work of an order: the broker record linked to its cached order, with the refresh mark of
 * the cache, the mark of the pickers and maps, and the closing area as map rings.
 */
public class AgroOrderItem extends BAgroOrderWork {
	//------------------------------------------------------------------------------------------------
	private static final long serialVersionUID = 0L;
	//------------------------------------------------------------------------------------------------
	private boolean check = true;
	/**
	 * clone() carries this over but not check, so a clone always starts checked.
	 */
	private boolean selected;
	/** Rings of {@link MapPoint} built from closeLng/closeLat, and a bounds cache per ring for the map. */
	private List rings, cachedRects;
	/**
	 * These are the closeLng/closeLat arrays the rings were built from; getRings compares them by
	 * reference.
	 */
	private int[][] ringsLng, ringsLat;
	//------------------------------------------------------------------------------------------------
	/**
	 * The order carried in the record (if any) becomes an {@link AgroOrder}.
	 */
	/**
	 * A new work (id 0) of the order.
	 */
	public AgroOrderItem(int agroOrderId){
		this.agroOrderId = agroOrderId;
	}
	//------------------------------------------------------------------------------------------------
	public AgroOrderItem(BAgroOrderWork work){
		super(work);
		// A work from the broker carries a plain BAgroOrder, which is wrapped here so that the
		// cast in getAgroOrder holds.
		if (agroOrder != null && !(agroOrder instanceof AgroOrder))
			agroOrder = new AgroOrder(agroOrder);
	}
	//------------------------------------------------------------------------------------------------
	/**
	 * Takes the record fields of work. The order the item is linked to stays; an item without one
	 * takes the order carried in work.
	 */
	public void update(BAgroOrderWork work){
		// The linked order is saved because assign may put the order carried in work in its place.
		// It is restored so the item stays on the cached order.
		BAgroOrder order = agroOrder;
		Records.assign(BAgroOrderWork.class, work, this);
		if (order != null)
			agroOrder = order;
		else if (agroOrder != null && !(agroOrder instanceof AgroOrder))
			agroOrder = new AgroOrder(agroOrder);
	}
	//------------------------------------------------------------------------------------------------
	/**
	 * A deep copy: the order, the arrays and the report are copied too.
	 */
	@Override
	public AgroOrderItem clone(){
		// check is not carried over, so the clone starts checked.
		AgroOrderItem item = new AgroOrderItem(this);
		item.selected = selected;
		return item;
	}
	//------------------------------------------------------------------------------------------------
	/**
	 * The record as sent to the broker, with the order's own record.
	 */
	public BAgroOrderWork toBroker(){
		BAgroOrderWork work = new BAgroOrderWork(this);
		// The cached order is swapped for its plain broker record, so its report values are not
		// sent.
		if (agroOrder instanceof AgroOrder)
			work.agroOrder = ((AgroOrder)agroOrder).toBroker();
		return work;
	}
	//------------------------------------------------------------------------------------------------
	public AgroOrder getAgroOrder(){
		// The cast holds as long as agroOrder is null or an AgroOrder; the constructors and update
		// wrap plain orders, and setAgroOrder takes only AgroOrder.
		return (AgroOrder)agroOrder;
	}
	//------------------------------------------------------------------------------------------------
	public void setAgroOrder(AgroOrder order){
		agroOrder = order;
	}
	//------------------------------------------------------------------------------------------------
	/**
	 * Start of the first work interval (server seconds), 0 when there is none.
	 */
	public int getWorkStartTime(){
		// Each array is checked on its own, so this may give 0 while getWorkEndTime does not.
		return workStartTime != null && workStartTime.length > 0 ? workStartTime[0] : 0;
	}
	//------------------------------------------------------------------------------------------------
	/**
	 * End of the last work interval (server seconds), 0 when there is none.
	 */
	public int getWorkEndTime(){
		return workEndTime != null && workEndTime.length > 0 ? workEndTime[workEndTime.length - 1] : 0;
	}
	//------------------------------------------------------------------------------------------------
	/**
	 * Sets the worked area found on the track.
	 */
	public void setTrackArea(int[][] lng, int[][] lat){
		// The arrays are kept as given, not copied. They are the worked area, not
		// closeLng/closeLat, so getRings is not rebuilt by this.
		closeLngWork = lng;
		closeLatWork = lat;
	}
	//------------------------------------------------------------------------------------------------
	/**
	 * The closing area as rings of map points (coordinates in millionths of a degree), built again
	 * whenever closeLng/closeLat are replaced.
	 */
	public List getRings(){
		// Rebuilt only when the arrays are replaced; changing their elements in place keeps the
		// old rings.
		if (rings == null || ringsLng != closeLng || ringsLat != closeLat){
			List list = new ArrayList();
			if (closeLng != null && closeLat != null){
				// A ring with a null side or no longitudes is skipped, so a ring's index can
				// differ from its index in closeLng.
				for (int i = 0; i < closeLng.length && i < closeLat.length; i++){
					if (closeLng[i] == null || closeLat[i] == null || closeLng[i].length == 0)
						continue;
					List points = new ArrayList();
					// A ring takes as many points as the shorter side: 5 longitudes and 4
					// latitudes give 4 points.
					for (int j = 0; j < closeLng[i].length && j < closeLat[i].length; j++)
						points.add(new MapPoint(closeLng[i][j] / 1e6, closeLat[i][j] / 1e6));
					list.add(points);
				}
			}
			rings = list;
			ringsLng = closeLng;
			ringsLat = closeLat;
		}
		return rings;
	}
	//------------------------------------------------------------------------------------------------
	/**
	 * One slot per ring (null until the map fills it).
	 */
	public List getCachedRects(){
		// The slots are reset only when the ring count changes; rings rebuilt with the same count
		// keep their old slots.
		if (cachedRects == null || cachedRects.size() != getRings().size()){
			List list = new ArrayList();
			for (int i = 0; i < getRings().size(); i++)
				list.add(null);
			cachedRects = list;
		}
		return cachedRects;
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
	public boolean isSelected(){
		return selected;
	}
	//------------------------------------------------------------------------------------------------
	public void setSelected(boolean selected){
		this.selected = selected;
	}
	//------------------------------------------------------------------------------------------------
}
