/*
 * Keeps a client-side copy of agricultural reference data and orders fetched through an
 * AppBrokerConnection, merges each fetch into long-lived objects, and tells listeners through
 * property change events. Most refreshes compare a count reported by the server with the count
 * stored after the last merge, and reload when the two differ or when the count is zero. A merge
 * marks every cached record unchecked, updates and re-marks each record whose id comes back, adds
 * the new ones, and drops the rest from both the list and its id map, so cached objects keep their
 * identity. Equipment hangs under equipment groups and work types under work groups, and equipment
 * is also indexed by rfid. Order works and transactions attach to orders in orderMap, so
 * refreshOrders has to load an order before a per-order refresh can find it.
 */
package gts.common.agrocache;

import gts.broker.BPropertyChangeSupportDefault;
import gts.broker.BRFIDMap;
import gts.broker.agro.BAgroCrop;
import gts.broker.agro.BAgroEquipment;
import gts.broker.agro.BAgroEquipmentGroup;
import gts.broker.agro.BAgroOrder;
import gts.broker.agro.BAgroOrderWork;
import gts.broker.agro.BAgroOrderWorkTrans;
import gts.broker.agro.BAgroWork;
import gts.broker.agro.BAgroWorkGroup;
import gts.broker.agro.BAgroWorkType;
import gts.broker.users.BUserAgroCropLink;
import gts.broker.users.BUserAgroEquipmentGroupLink;
import gts.broker.users.BUserAgroWorkGroupLink;
import gts.common.AppBrokerConnection;
import gts.common.CommonUtils;
import gts.common.account.RoleSnapshot;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.Collections;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

/**
 * Events are fired through the inherited firePropertyChange with null old and new values, except
 * the order-work and transaction events, which pass the order id as the new value. Listeners
 * therefore read the cache itself rather than the event payload.
 */
public class AgroDataCache extends BPropertyChangeSupportDefault{
	//------------------------------------------------------------------------------------------------
	public static final String EQUIPMENT_GROUPS_LIST_REFRESH = "PROP_AGRO_EQUIPMENT_GROUPS_LIST_REFRESH";
	/**
	 * Each catalogue refresh fires one of these names once at its end, whether or not it reloaded
	 * anything.
	 */
	public static final String WORKS_GROUPS_LIST_REFRESH = "PROP_AGRO_WORKS_GROUPS_LIST_REFRESH";
	public static final String WORKS_LIST_REFRESH = "PROP_AGRO_WORKS_LIST_REFRESH";
	public static final String CROPS_LIST_REFRESH = "PROP_AGRO_CROPS_LIST_REFRESH";
	/**
	 * The START and END pairs bracket order reloads. Each END is fired from a finally block, so a
	 * listener gets it even when the fetch or merge throws.
	 */
	public static final String ORDERS_LIST_REFRESH_START = "PROP_AGRO_ORDERS_LIST_REFRESH_START";
	public static final String ORDERS_LIST_REFRESH_END = "PROP_AGRO_ORDERS_LIST_REFRESH_END";
	public static final String ORDERS_NOW_LIST_REFRESH_START = "PROP_AGRO_ORDERS_NOW_LIST_REFRESH_START";
	public static final String ORDERS_NOW_LIST_REFRESH_END = "PROP_AGRO_ORDERS_NOW_LIST_REFRESH_END";
	public static final String ORDERS_WORKS_LIST_REFRESH_START = "PROP_AGRO_ORDERS_WORKS_LIST_REFRESH_START";
	public static final String ORDERS_WORKS_LIST_REFRESH_END = "PROP_AGRO_ORDERS_WORKS_LIST_REFRESH_END";
	public static final String ORDERS_WORKS_TRANS_LIST_REFRESH_START = "PROP_AGRO_ORDERS_WORKS_TRANS_LIST_REFRESH_START";
	public static final String ORDERS_WORKS_TRANS_LIST_REFRESH_END = "PROP_AGRO_ORDERS_WORKS_TRANS_LIST_REFRESH_END";
	//------------------------------------------------------------------------------------------------
	protected AppBrokerConnection session;
	//------------------------------------------------------------------------------------------------
	private long equipmentGroupsStamp,equipmentsStamp,workGroupsStamp,workTypesStamp, worksStamp, ordersStamp, ordersNowStamp, ordersWorksStamp, transStamp, cropsStamp;
	/**
	 * These lists are ordered views of the cache, and each is paired with an id map below; a merge
	 * changes both together. ordersNow stays null unless the constructor enables it, and then
	 * every today-order method returns early. The equipments list and each group's own list hold
	 * the same AgroEquipment objects.
	 */
	private List equipmentGroups = new ArrayList(),
		equipments = new ArrayList(),
		workGroups = new ArrayList(),
		works = new ArrayList(),
		orders = new ArrayList(),
		ordersNow = null,
		orderWorks = new ArrayList(),
		orderWorkTransList = new ArrayList(),
		responsibles = new ArrayList(),
		crops = new ArrayList(),
		techConds = new ArrayList();
	/**
	 * These hold the encoded date range of the last full load of orders, order works and
	 * transactions. A call with a different range resets the matching stamp, so a count that
	 * happens to match cannot skip the reload.
	 */
	private int ordersFromDate, ordersToDate, worksFromDate, worksToDate, transFromDate, transToDate;
	/**
	 * Maps each non-blank rfid string to its AgroEquipment. The equipment merge and the sweeps
	 * keep it in step with equipmentMap.
	 */
	private BRFIDMap rfidMap = new BRFIDMap();
	/**
	 * Id-keyed lookups for each cached family. The three link maps hold a user id mapped to a list
	 * of that user's link records, and each is replaced whole on every load.
	 */
	private Map equipmentGroupMap = new HashMap(),
		equipmentMap = new HashMap(),
		workGroupMap = new HashMap(),
		workTypeMap = new HashMap(),
		workMap = new HashMap(),
		orderMap = new HashMap(),
		ordersNowMap = new HashMap(),
		orderWorkMap = new HashMap(),
		orderWorkTransMap = new HashMap(),
		cropMap = new HashMap(),
		workGroupLinksByUser = new HashMap(),
		equipmentGroupLinksByUser = new HashMap(),
		cropLinksByUser = new HashMap();
	//------------------------------------------------------------------------------------------------
	public AgroDataCache(AppBrokerConnection session){
		// The session serves every later fetch. Tracking of today's orders starts only when the
		// session's role snapshot carries the order control flag; with no snapshot or the flag
		// unset, ordersNow stays null.
		this.session = session;
		RoleSnapshot roles = session.getSession();
		if (roles!=null && roles.getFlag("mon_func_agro_order_mon_control"))
			ordersNow = new ArrayList();
	}
	//------------------------------------------------------------------------------------------------
	protected BAgroWorkGroup[] fetchWorkGroups(){
		// The fetchers are protected so that a subclass can supply data from another source. Each
		// refresh pairs a fetchX call with its fetchXStamp.
		return session.getAgroWorkGroups();
	}
	//------------------------------------------------------------------------------------------------
	protected long fetchWorkGroupsStamp(){
		// The server's count of work groups serves as the change stamp that refreshWorkGroups
		// compares with workGroupsStamp.
		return session.getAgroWorkGroupsCount();
	}
	//------------------------------------------------------------------------------------------------
	protected BAgroWorkType[] fetchWorkTypes(){
		return session.getAgroWorkTypes();
	}
	//------------------------------------------------------------------------------------------------
	protected long fetchWorkTypesStamp(){
		return session.getAgroWorkTypesCount();
	}
	//------------------------------------------------------------------------------------------------
	protected BAgroEquipmentGroup[] fetchEquipmentGroups(){
		return session.getAgroEquipmentGroups();
	}
	//------------------------------------------------------------------------------------------------
	protected long fetchEquipmentGroupsStamp(){
		return session.getAgroEquipmentGroupsCount();
	}
	//------------------------------------------------------------------------------------------------
	protected BAgroEquipment[] fetchEquipments(){
		return session.getAgroEquipments();
	}
	//------------------------------------------------------------------------------------------------
	protected long fetchEquipmentsStamp(){
		return session.getAgroEquipmentsCount();
	}
	//------------------------------------------------------------------------------------------------
	protected BAgroCrop[] fetchCrops(){
		return session.getAgroCrops();
	}
	//------------------------------------------------------------------------------------------------
	protected long fetchCropsStamp(){
		return session.getAgroCropsCount();
	}
	//------------------------------------------------------------------------------------------------
	protected BUserAgroWorkGroupLink[] fetchWorkGroupLinks(){
		// In this class it returns null, which loadWorkGroupLinks treats the same as an empty
		// result, leaving an empty map.
		return null;
	}
	//------------------------------------------------------------------------------------------------
	protected BUserAgroEquipmentGroupLink[] fetchEquipmentGroupLinks(){
		// Returns null here, so loadEquipmentGroupLinks ends with an empty map unless this is
		// overridden.
		return null;
	}
	//------------------------------------------------------------------------------------------------
	protected BUserAgroCropLink[] fetchCropLinks(){
		// Returns null here, so loadCropLinks ends with an empty map unless this is overridden.
		return null;
	}
	//------------------------------------------------------------------------------------------------
	public void refreshAll(){
		// Loads the four catalogues in turn, and each fires its own refresh event. Orders are left
		// out because they need a date range, so refreshOrders is called on its own.
		refreshWorkGroups();
		refreshEquipmentGroups();
		refreshCrops();
		refreshWorks();
	}
	//------------------------------------------------------------------------------------------------
	public void refreshEquipmentGroups(){
		refreshEquipmentGroups(true);
	}
	//------------------------------------------------------------------------------------------------
	public void refreshEquipmentGroups(boolean isNotify){
		// A stamp of zero never counts as unchanged, so a zero count always triggers a fetch. A
		// non-zero count equal to the stored stamp skips the group merge. Example: stored 12 and
		// server 12 skips; stored 12 and server 13 reloads.
		long stamp = fetchEquipmentGroupsStamp();
		if( stamp == 0 || equipmentGroupsStamp != stamp ){
			// The fetch runs before the lock is taken, so threads waiting on equipmentGroups are
			// not held up by the server call.
			BAgroEquipmentGroup[] groups = fetchEquipmentGroups();
			// equipmentGroups is the lock for both the group merge and the equipment merge, and
			// getEquipmentGroupChildren takes it too.
			synchronized(equipmentGroups){
				AgroEquipmentGroup group;
				List listForAdd = null;
				BAgroEquipmentGroup bGroup;
				// помечаем удаленные записи
				uncheckEquipmentGroups();
				// A null or empty result adds nothing and leaves every group unchecked, so the
				// sweep below empties the group cache and the equipment of those groups.
				if( groups != null && groups.length>0 ) {
					listForAdd = new ArrayList();
					for(int i = 0; i < groups.length; i++) {
						bGroup = groups[i];
						// A group matched by id is updated in place, so references to it held
						// elsewhere stay valid.
						group = (AgroEquipmentGroup)equipmentGroupMap.get(bGroup.id);
						if(group != null) {
							// запись найдена - обновляем
							group.update(bGroup);
							group.setCheck(true);
						}else{
							// в списке запись не найдена - добавляем
							listForAdd.add(new AgroEquipmentGroup(bGroup));
						}
					}
					// New groups enter the list and the map only after the loop, so the lookups
					// above see just the groups that existed before this call.
					if(!listForAdd.isEmpty()) {
						equipmentGroups.addAll(listForAdd);
						for(int i = 0; i < listForAdd.size(); i++) {
							group = (AgroEquipmentGroup)listForAdd.get(i);
							equipmentGroupMap.put(group.id, group);
						}
					}
				}
				// удаляем нетронутые записи из списка и мапы
				removeUncheckedEquipmentGroups();
				// Sorting uses the groups' natural ordering and comes after the sweep, so removed
				// groups are not sorted.
				Collections.sort(equipmentGroups);
				// The stamp is stored last, so if the merge throws, the old stamp stays and the
				// next call tries again.
				equipmentGroupsStamp=stamp;
			}
		}

		// Equipment has its own stamp and is checked even when the groups were unchanged. It runs
		// after the group merge so that equipment can find a group added in this call.
		long eqStamp = fetchEquipmentsStamp();
		if (eqStamp==0 || equipmentsStamp != eqStamp){
			BAgroEquipment[] equipmentArray = fetchEquipments();
			synchronized(equipmentGroups){
				AgroEquipmentGroup eqGroup;
				AgroEquipment equip;
				List listForAdd = null;
				BAgroEquipment eq;
				// помечаем удаленные записи
				uncheckEquipments();
				if(equipmentArray != null && equipmentArray.length > 0) {
					listForAdd = new ArrayList();
					eqGroup = null;
					for(int i = 0; i < equipmentArray.length; i++) {
						eq = equipmentArray[i];
						// For existing equipment whose group id changed, it is taken out of the
						// old group's list before update overwrites agroEquipmentGroupId.
						equip = (AgroEquipment)equipmentMap.get(eq.id);
						if( equip != null ) {
							// запись найдена - обновляем
							eqGroup = null;
							if( equip.agroEquipmentGroupId != eq.agroEquipmentGroupId ) {
								// сменилась группа - удаляем из старой группы
								eqGroup = (AgroEquipmentGroup)equipmentGroupMap.get(equip.agroEquipmentGroupId);
								if(eqGroup != null) {
									eqGroup.getEquipments().remove(equip);
								}
							}
							// удаляем хеш rfid
							if( equip.rfid !=null && !equip.rfid.trim().isEmpty()) {
								rfidMap.removeValue(equip.rfid);
							}
							// update may change rfid, so the old key was removed above and the
							// current one is added again below. Blank or whitespace-only rfids are
							// never indexed.
							equip.update(eq);
							// eqGroup is non-null here only when the group id changed and the old
							// group was found. That lookup therefore also decides whether the item
							// moves into the new group.
							if( eqGroup != null ) {
								// добавляем в новую группу, если сменилась
								eqGroup = (AgroEquipmentGroup)equipmentGroupMap.get(equip.agroEquipmentGroupId);
								if( eqGroup != null ) {
									eqGroup.getEquipments().add(equip);
									Collections.sort(eqGroup.getEquipments());
								}
							}
							if( equip.rfid !=null && !equip.rfid.trim().isEmpty()) {
								rfidMap.putValue(equip.rfid, equip);
							}
							equip.setCheck(true);
						}else{
							// в списке запись не найдена - добавляем
							equip = new AgroEquipment(eq);
							listForAdd.add(equip);
						}
					}
					if(!listForAdd.isEmpty()) {
						equipments.addAll(listForAdd);
						// New equipment is attached in arrival order, keeping the last group
						// looked up. Each group is sorted when the loop moves to a different group
						// id, and once more after the loop. Example: group ids 4, 4, 7 look up
						// group 4 once, sort it when 7 arrives, then sort group 7 at the end.
						eqGroup = null;
						for(int i = 0; i < listForAdd.size(); i++) {
							equip = (AgroEquipment)listForAdd.get(i);
							equipmentMap.put(equip.id, equip);
							if( equip.rfid !=null && !equip.rfid.trim().isEmpty()) {
								rfidMap.putValue(equip.rfid, equip);
							}
							if( eqGroup == null || eqGroup.id != equip.agroEquipmentGroupId ) {
								if( eqGroup != null )
									Collections.sort(eqGroup.getEquipments());
								eqGroup = (AgroEquipmentGroup)equipmentGroupMap.get(equip.agroEquipmentGroupId);
							}
							// Equipment whose group is not in equipmentGroupMap stays in
							// equipments and equipmentMap but belongs to no group list.
							if( eqGroup != null ) {
								eqGroup.getEquipments().add(equip);
							}
						}
						if( eqGroup != null )
							Collections.sort(eqGroup.getEquipments());
					}
				}
				// The sweep removes unchecked equipment from equipmentMap, equipments, rfidMap and
				// its group's list.
				removeUncheckedEquipments();
				equipmentsStamp = eqStamp;
				// список техсостояний
				List techCondsList = new ArrayList();
				// Rebuilds the distinct techCond values from all cached equipment, skipping null
				// and empty ones, then sorts them. Example: Ok, Repair, Ok gives [Ok, Repair].
				// This runs only when the equipment stamp triggered a reload.
				for(Object object:equipments){
					equip=(AgroEquipment) object;
					if (equip.techCond!=null && !equip.techCond.isEmpty() && techCondsList.indexOf(equip.techCond)<0)
						techCondsList.add(equip.techCond);
				}
				Collections.sort(techCondsList);
				// A new list replaces the old one, so a list taken earlier from getTechConds keeps
				// its old contents.
				techConds=techCondsList;
			}
		}
		// Fires even when both stamps matched and nothing was reloaded.
		if (isNotify)
			firePropertyChange(EQUIPMENT_GROUPS_LIST_REFRESH, null, null);
	}
	//------------------------------------------------------------------------------------------------
	public void refreshWorkGroups(){
		refreshWorkGroups(true);
	}
	//------------------------------------------------------------------------------------------------
	public void refreshWorkGroups(boolean isNotify){
		// Follows the same stamp rule as equipment groups. Work types then follow with their own
		// stamp and are attached to groups under the workGroups lock.
		long stamp = fetchWorkGroupsStamp();
		if( stamp == 0 || workGroupsStamp != stamp ){
			BAgroWorkGroup[] groups = fetchWorkGroups();
			synchronized(workGroups){
				AgroWorkGroup group;
				List listForAdd = null;
				BAgroWorkGroup bGroup;
				// помечаем удаленные записи
				uncheckWorkGroups();
				if( groups != null && groups.length>0 ) {
					listForAdd = new ArrayList();
					for(int i = 0; i < groups.length; i++) {
						bGroup = groups[i];
						group = (AgroWorkGroup)workGroupMap.get(bGroup.id);
						if(group != null) {
							// запись найдена - обновляем
							group.update(bGroup);
							group.setCheck(true);
						}else{
							// в списке запись не найдена - добавляем
							listForAdd.add(new AgroWorkGroup(bGroup));
						}
					}
					if(!listForAdd.isEmpty()) {
						workGroups.addAll(listForAdd);
						for(int i = 0; i < listForAdd.size(); i++) {
							group = (AgroWorkGroup)listForAdd.get(i);
							workGroupMap.put(group.id, group);
						}
					}
				}
				// удаляем нетронутые записи из списка и мапы
				removeUncheckedWorkGroups();
				Collections.sort(workGroups);
				workGroupsStamp=stamp;
			}
		}

		// Runs after the group merge so that types can attach to groups added in this call.
		long wtStamp = fetchWorkTypesStamp();
		if (wtStamp==0 || workTypesStamp != wtStamp){
			BAgroWorkType[] workTypes = fetchWorkTypes();
			synchronized(workGroups){
				AgroWorkGroup parentGroup;
				AgroWorkType type;
				List listForAdd = null;
				BAgroWorkType bType;
				// помечаем удаленные записи
				uncheckWorkTypes();
				if(workTypes != null && workTypes.length > 0) {
					listForAdd = new ArrayList();
					parentGroup = null;
					for(int i = 0; i < workTypes.length; i++) {
						bType = workTypes[i];
						type = (AgroWorkType)workTypeMap.get(bType.id);
						if( type != null ) {
							// parentGroup is reset for each type. It ends non-null only when the
							// group id changed and the old group was found, and only then does the
							// type move into its new group.
							parentGroup = null;
							// запись найдена - обновляем
							if( type.agroWorkGroupId != bType.agroWorkGroupId ) {
								// сменилась группа - удаляем из старой группы
								parentGroup = (AgroWorkGroup)workGroupMap.get(type.agroWorkGroupId);
								if(parentGroup != null) {
									parentGroup.getWorkTypes().remove(type);
								}
							}
							type.update(bType);
							if( parentGroup != null ) {
								// добавляем в новую группу, если сменилась
								parentGroup = (AgroWorkGroup)workGroupMap.get(type.agroWorkGroupId);
								if( parentGroup != null ) {
									parentGroup.getWorkTypes().add(type);
									Collections.sort(parentGroup.getWorkTypes());
								}
							}
							type.setCheck(true);
						}else{
							// в списке запись не найдена - добавляем
							type = new AgroWorkType(bType);
							listForAdd.add(type);
						}
					}
					// No flat list of work types is kept, so new types live only in workTypeMap
					// and in their group's list. Consecutive types of one group share a single
					// lookup, and each group is sorted when the id changes and again after the
					// loop.
					if(!listForAdd.isEmpty()) {
						parentGroup = null;
						for(int i = 0; i < listForAdd.size(); i++) {
							type = (AgroWorkType)listForAdd.get(i);
							workTypeMap.put(type.id, type);
							if( parentGroup == null || parentGroup.id != type.agroWorkGroupId ) {
								if( parentGroup != null )
									Collections.sort(parentGroup.getWorkTypes());
								parentGroup = (AgroWorkGroup)workGroupMap.get(type.agroWorkGroupId);
							}
							// A type whose group is missing can be reached only through
							// workTypeMap and getWorkType.
							if( parentGroup != null ) {
								parentGroup.getWorkTypes().add(type);
							}
						}
						if( parentGroup != null )
							Collections.sort(parentGroup.getWorkTypes());
					}
				}
				// Sweeps unchecked types out of workTypeMap and out of their group's list. Only
				// types found in some group's list are considered.
				removeUncheckedWorkTypes();
				workTypesStamp = wtStamp;
			}
		}
		// Fires whether or not anything was reloaded.
		if (isNotify)
			firePropertyChange(WORKS_GROUPS_LIST_REFRESH, null, null);
	}
	//------------------------------------------------------------------------------------------------
	public void refreshCrops(){
		refreshCrops(true);
	}
	//------------------------------------------------------------------------------------------------
	public void refreshCrops(boolean isNotify){
		// Returns early when the count is non-zero and equals cropsStamp. Unlike the group
		// refreshes, this early return also skips CROPS_LIST_REFRESH.
		long stamp = fetchCropsStamp();
		if( stamp != 0 && cropsStamp == stamp )
			return; //ничего не поменялось в БД, возвращаем кэш
		// The local crops array shadows the field; this.crops is both the cached list and its
		// lock.
		BAgroCrop[] crops = fetchCrops();
		synchronized(this.crops){
			CatalogRecord record;
			List listForAdd;
			BAgroCrop bCrop;
			// помечаем удаленные записи
			uncheckCrops();
			if( crops != null && crops.length>0 ) {
				listForAdd = new ArrayList();
				for(int i = 0; i < crops.length; i++) {
					bCrop = crops[i];
					record = (CatalogRecord)cropMap.get(bCrop.id);
					if(record != null) {
						// запись найдена - обновляем
						record.update(bCrop);
						record.setCheck(true);
					}else{
						// в списке запись не найдена - добавляем
						listForAdd.add(new CatalogRecord(bCrop));
					}
				}
				// Crops are not sorted, so new records follow the existing ones in fetch order.
				if(!listForAdd.isEmpty()) {
					this.crops.addAll(listForAdd);
					for(int i = 0; i < listForAdd.size(); i++) {
						record = (CatalogRecord)listForAdd.get(i);
						cropMap.put(record.id, record);
					}
				}
			}
			// удаляем нетронутые записи из списка и мапы
			removeUncheckedCrops();
			cropsStamp=stamp;
		}
		if (isNotify)
			firePropertyChange(CROPS_LIST_REFRESH, null, null);
	}
	//------------------------------------------------------------------------------------------------
	public void refreshWorks(){
		refreshWorks(true);
	}
	//------------------------------------------------------------------------------------------------
	public void refreshWorks(boolean isNotify){
		// Works take the count straight from the session rather than through an overridable
		// fetcher. The early return below also skips WORKS_LIST_REFRESH.
		long stamp = session.getAgroWorksCount();
		if( stamp != 0 && worksStamp == stamp )
			return; //ничего не поменялось в БД, возвращаем кэш
		// The local array shadows the works field; the cache is this.works.
		BAgroWork[] works = session.getAgroWorks();
		synchronized(this.works){
			WorkNode worknode;
			List listForAdd;
			BAgroWork work;
			// помечаем удаленные записи
			uncheckWorks();
			if( works != null && works.length>0 ) {
				listForAdd = new ArrayList();
				for(int i = 0; i < works.length; i++) {
					work = works[i];
					worknode = (WorkNode)this.workMap.get(work.id);
					if(worknode != null) {
						// запись найдена - обновляем
						worknode.update(work);
						worknode.setCheck(true);
					}else{
						// в списке запись не найдена - добавляем
						listForAdd.add(new WorkNode(work));
					}
				}
				if(!listForAdd.isEmpty()) {
					this.works.addAll(listForAdd);
					for(int i = 0; i < listForAdd.size(); i++) {
						worknode = (WorkNode)listForAdd.get(i);
						this.workMap.put(worknode.id, worknode);
					}
				}
			}
			// удаляем нетронутые записи из списка и мапы
			removeUncheckedWorks();
			// Works are kept unsorted and hold no link to groups; getEquipmentWorks and
			// getWorkGroupWorks join them by equipment and work type id when read.
			worksStamp=stamp;
		}
		if (isNotify)
			firePropertyChange(WORKS_LIST_REFRESH, null, null);
	}
	//------------------------------------------------------------------------------------------------
	public void refreshOrdersNow(){
		// Passes false, which lets the count check skip the reload; passing true forces one.
		refreshOrdersNow(false);
	}
	//------------------------------------------------------------------------------------------------
	public void refreshOrdersNow(boolean isNotify){
		// Does nothing when the constructor did not enable today-order tracking.
		if (ordersNow==null)
			return;
		// Today's date, encoded, serves as both ends of the range, so only orders for the current
		// day are counted and fetched.
		int todayDate = CommonUtils.encodeDate(new Date());
		long stamp = session.fetchAgroOrdersCount(new Object[]{Integer.valueOf(todayDate), Integer.valueOf(todayDate)});
		// Here isNotify does not control the events: START and END fire on every reload. It only
		// forces a reload when true, even if the count matches.
		if( !isNotify && stamp!=0 && ordersNowStamp == stamp)
			return; //ничего не поменялось в БД, возвращаем кэш
		// Listeners for START and END run while this thread holds the ordersNow lock.
		synchronized (ordersNow){
			try {
				firePropertyChange(ORDERS_NOW_LIST_REFRESH_START, null, null);
				// помечаем удаленные заказ-наряды
				uncheckOrdersNow();
				List listForAdd = null;
				BAgroOrder[] orders = session.fetchAgroOrders(new Object[]{Integer.valueOf(todayDate), Integer.valueOf(todayDate)});
				if (orders != null && orders.length>0) {
					listForAdd = new ArrayList();
					for (int i = 0; i < orders.length; i++) {
						BAgroOrder bOrder = orders[i];
						// ordersNowMap holds AgroOrder objects separate from those in orderMap.
						// When a full range covers today, the same order exists twice and each
						// copy is updated on its own.
						AgroOrder order = (AgroOrder)ordersNowMap.get(bOrder.id);
						if (order != null) {
							// заказ-наряд найден - обновляем
							order.update(bOrder);
							order.setCheck(true);
						} else {
							// в списке заказ-наряд не найден - добавляем
							listForAdd.add(new AgroOrder(bOrder));
						}
					}
					if (!listForAdd.isEmpty()) {
						ordersNow.addAll(listForAdd);
						for (int i = 0; i < listForAdd.size(); i++) {
							AgroOrder order = (AgroOrder)listForAdd.get(i);
							ordersNowMap.put(order.id, order);
						}
					}
				}
				// удаляем нетронутые заказ-наряды из списка и мапы
				removeUncheckedOrdersNow();
				ordersNowStamp = stamp;
			} finally {
				firePropertyChange(ORDERS_NOW_LIST_REFRESH_END, null, null);
			}
		}
	}
	//------------------------------------------------------------------------------------------------
	public void refreshOrders(Date dt1, Date dt2){
		// Both dates are encoded, and a range that differs from the last full load resets
		// ordersStamp. Example: the last range had 12 orders and the new range also has 12;
		// without the reset the count check would keep the old range's orders.
		int fromDate = CommonUtils.encodeDate(dt1);
		int toDate = CommonUtils.encodeDate(dt2);
		if (fromDate!=ordersFromDate || toDate!=ordersToDate)
			ordersStamp=0;
		// Counted over the new range; a zero count always reloads.
		long stamp = session.fetchAgroOrdersCount(new Object[]{Integer.valueOf(fromDate), Integer.valueOf(toDate)});
		if( stamp != 0 && ordersStamp == stamp)
			return; //ничего не поменялось в БД, возвращаем кэш
		synchronized (this.orders){
			try {
				firePropertyChange(ORDERS_LIST_REFRESH_START, null, null);
				// помечаем удаленные заказ-наряды
				uncheckOrders();
				List listForAdd = null;
				// The local array shadows the orders field.
				BAgroOrder[] orders = session.fetchAgroOrders(new Object[]{Integer.valueOf(fromDate), Integer.valueOf(toDate)});
				if (orders != null && orders.length>0) {
					listForAdd = new ArrayList();
					for (int i = 0; i < orders.length; i++) {
						BAgroOrder bOrder = orders[i];
						AgroOrder order = (AgroOrder)this.orderMap.get(bOrder.id);
						if (order != null) {
							// заказ-наряд найден - обновляем
							order.update(bOrder);
							order.setCheck(true);
						} else {
							// в списке заказ-наряд не найден - добавляем
							listForAdd.add(new AgroOrder(bOrder));
						}
					}
					if (!listForAdd.isEmpty()) {
						this.orders.addAll(listForAdd);
						for (int i = 0; i < listForAdd.size(); i++) {
							AgroOrder order = (AgroOrder)listForAdd.get(i);
							this.orderMap.put(order.id, order);
						}
					}
				}
				// удаляем нетронутые заказ-наряды из списка и мапы
				removeUncheckedOrders();
				// Stamp and range are stored together after the sweep, so they describe what the
				// list now holds.
				ordersStamp = stamp;
				ordersFromDate = fromDate;
				ordersToDate = toDate;
				// Rebuilds the distinct non-empty responsible names in list order, unsorted, and
				// swaps in a new list, so older references keep the previous names.
				List responsiblesList = new ArrayList();
				for(Object object:this.orders){
					AgroOrder order = (AgroOrder)object;
					if (order.responsible!=null && !order.responsible.isEmpty() && responsiblesList.indexOf(order.responsible)<0)
						responsiblesList.add(order.responsible);
				}
				responsibles = responsiblesList;
			} finally {
				firePropertyChange(ORDERS_LIST_REFRESH_END, null, null);
			}
		}
		// Reached only after a reload; the early return above also skips the refresh of today's
		// orders.
		refreshOrdersNow();
	}
	//------------------------------------------------------------------------------------------------
	// если orderId > 0 - запрос по одному наряду, иначе по всем
	public void refreshOrderWorks(Date dt1, Date dt2, int orderId){
		// Per-order mode needs the order in orderMap. For an unknown positive id, nothing is
		// fetched, marked or removed, but the events still fire and the else branch below records
		// the dates as for a full load.
		AgroOrder order = orderId>0 ? (AgroOrder)orderMap.get(Integer.valueOf(orderId)) : null;
		int fromDate = CommonUtils.encodeDate(dt1);
		int toDate = CommonUtils.encodeDate(dt2);
		// Only a full load, with no order, tracks the date range.
		if (order==null && (fromDate!=worksFromDate || toDate!=worksToDate))
			ordersWorksStamp=0;
		// No count is fetched here, so the method never returns early and reloads on every call.
		long stamp=0;
		synchronized (orderWorkMap){
			try{
				// The order id, 0 for a full load, is passed as the new value so that listeners
				// can tell per-order reloads apart.
				firePropertyChange(ORDERS_WORKS_LIST_REFRESH_START, null, orderId);
				List listForAdd = null;
				// помечаем удаленные работы
				uncheckOrderWorks(orderId);
				if (order!=null || orderId==0){
					// A known order is fetched by its id; otherwise the two encoded dates are
					// passed as an array.
					BAgroOrderWork[] orderWorks = session.fetchAgroOrderWorks(order!=null ? (Object)Integer.valueOf(orderId) : (Object)new Object[]{Integer.valueOf(CommonUtils.encodeDate(dt1)), Integer.valueOf(CommonUtils.encodeDate(dt2))});
					if (orderWorks != null && orderWorks.length>0) {
						listForAdd = new ArrayList();
						for (int i = 0; i < orderWorks.length; i++) {
							BAgroOrderWork bOrderWork = orderWorks[i];
							AgroOrderItem orderWork = (AgroOrderItem)this.orderWorkMap.get(bOrderWork.id);
							// An existing item is reused only while it still belongs to the same
							// order. An id that moved to another order gets a new item, which
							// takes over that id in orderWorkMap further below.
							if (orderWork != null && orderWork.agroOrderId==bOrderWork.agroOrderId) {
								// работа найдена - обновляем
								orderWork.update(bOrderWork);
								orderWork.setCheck(true);
							} else {
								// элемент работы в списке  не найден - добавляем
								AgroOrderItem addOrderWork=new AgroOrderItem(bOrderWork);
								listForAdd.add(addOrderWork);
								// In per-order mode the new item links to its order at once; in
								// full mode the distribution loop below links it.
								if (order!=null)
									addOrderWork.setAgroOrder(order);
							}
						}
					}
				}
				// удаляем нетронутые работы
				removeUncheckedOrderWorks(orderId);
				// New items are added after the sweep, so the sweep sees only items that were
				// cached before this call.
				if (listForAdd != null && !listForAdd.isEmpty()) {
					// This is the orderWorks field; the fetched array declared above is out of
					// scope here.
					orderWorks.addAll(listForAdd);
					// Per-order additions go straight into that order's list. In full mode each
					// item is routed through orderMap, reusing the last order while consecutive
					// items share it. Example: order ids 4, 4, 9 cost two map lookups, and an item
					// whose order is missing is cached but attached to no order.
					if (order!=null)
						order.getOrderWorks().addAll(listForAdd);
					else {
						//если параметр orderId = 0 тогда в расспределляем ордер работы по заказ.нарядам
						AgroOrderItem orderWork;
						AgroOrder itemOrder = null;
						for(int i = 0; i < listForAdd.size(); i++) {
							orderWork = (AgroOrderItem)listForAdd.get(i);
							if(itemOrder == null || itemOrder.id != orderWork.agroOrderId) {
								itemOrder = (AgroOrder)this.orderMap.get(orderWork.agroOrderId);
							}
							if(itemOrder != null) {
								itemOrder.getOrderWorks().add(orderWork);
								orderWork.setAgroOrder(itemOrder);
							}
						}
					}
					for (int i = 0; i < listForAdd.size(); i++) {
						AgroOrderItem orderWork = (AgroOrderItem)listForAdd.get(i);
						this.orderWorkMap.put(orderWork.id, orderWork);
					}
				}
				// Per-order loads store the stamp on the order itself, and full loads store it
				// together with the date range.
				if (order!=null)
					order.setOrderWorksStamp(stamp);
				else{
					ordersWorksStamp = stamp;
					worksFromDate = fromDate;
					worksToDate = toDate;
				}
			} finally {
				firePropertyChange(ORDERS_WORKS_LIST_REFRESH_END, null, orderId);
			}
		}
	}
	//------------------------------------------------------------------------------------------------
	public void refreshOrderWorkTrans(Date dt1, Date dt2, int orderId){
		// Uses the same order lookup and date rules as refreshOrderWorks, but first fetches a
		// transaction count so that unchanged data can be skipped.
		AgroOrder order = orderId>0 ? (AgroOrder)orderMap.get(Integer.valueOf(orderId)) : null;
		int fromDate = CommonUtils.encodeDate(dt1);
		int toDate = CommonUtils.encodeDate(dt2);
		if (order==null && (fromDate!=transFromDate || toDate!=transToDate))
			transStamp=0;
		// Counts transactions for the order id, or for the encoded range when there is no order.
		long stamp = session.fetchAgroOrderWorkTransCount(order!=null ? Integer.valueOf(orderId) : (Object)new Object[]{Integer.valueOf(fromDate), Integer.valueOf(toDate)});
		// For one order, the skip compares only with that order's stored stamp and has no zero
		// exception. A full load skips only on a non-zero count equal to transStamp. Neither early
		// return fires an event.
		if (order!=null){
			if (order.getOrderWorkTransStamp()==stamp)
				return;
		}else{
			if (stamp!=0 && transStamp == stamp)
				return;
		}
		synchronized (orderWorkTransMap){
			try{
				firePropertyChange(ORDERS_WORKS_TRANS_LIST_REFRESH_START, null, orderId);
				List listForAdd = null;
				// помечаем удаленные транзакции
				uncheckOrderWorkTrans(orderId);
				if (order!=null || orderId==0){
					BAgroOrderWorkTrans[] orderWorkTrans = session.fetchAgroOrderWorkTrans(order!=null ? (Object)Integer.valueOf(orderId) : (Object)new Object[]{Integer.valueOf(CommonUtils.encodeDate(dt1)), Integer.valueOf(CommonUtils.encodeDate(dt2))});
					if (orderWorkTrans != null && orderWorkTrans.length>0) {
						listForAdd = new ArrayList();
						for (int i = 0; i < orderWorkTrans.length; i++) {
							BAgroOrderWorkTrans bWorkTrans = orderWorkTrans[i];
							OrderWorkTransNode transNode = (OrderWorkTransNode)this.orderWorkTransMap.get(bWorkTrans.id);
							// Nodes are reused under the same rule as order works: same id and
							// same order. New transaction nodes get no back-link to their order,
							// only membership in its list.
							if (transNode != null && transNode.agroOrderId==bWorkTrans.agroOrderId) {
								// транзакция найдена - обновляем
								transNode.update(bWorkTrans);
								transNode.setCheck(true);
							} else {
								// в списке транзакция не найдена - добавляем
								listForAdd.add(new OrderWorkTransNode(bWorkTrans));
							}
						}
					}
				}
				// удаляем нетронутые транзакции
				removeUncheckedOrderWorkTrans(orderId);
				// As with order works, additions come after the sweep, and in full mode
				// consecutive nodes of one order share a single orderMap lookup.
				if (listForAdd != null && !listForAdd.isEmpty()) {
					orderWorkTransList.addAll(listForAdd);
					if (order!=null)
						order.getOrderWorkTrans().addAll(listForAdd);
					else {
						//если параметр orderId = 0 тогда в расспределляем транзакции по заказ.нарядам
						OrderWorkTransNode orderWorkTrans;
						AgroOrder itemOrder = null;
						for(int i = 0; i < listForAdd.size(); i++) {
							orderWorkTrans = (OrderWorkTransNode)listForAdd.get(i);
							if(itemOrder == null || itemOrder.id != orderWorkTrans.agroOrderId) {
								itemOrder = (AgroOrder)this.orderMap.get(orderWorkTrans.agroOrderId);
							}
							if(itemOrder != null) {
								itemOrder.getOrderWorkTrans().add(orderWorkTrans);
							}
						}
					}
					for (int i = 0; i < listForAdd.size(); i++) {
						OrderWorkTransNode orderWorkTrans = (OrderWorkTransNode)listForAdd.get(i);
						this.orderWorkTransMap.put(orderWorkTrans.id, orderWorkTrans);
					}
				}
				// Per-order loads keep the stamp on the order; full loads keep it with the range
				// that was fetched.
				if (order!=null)
					order.setOrderWorkTransStamp(stamp);
				else{
					transStamp = stamp;
					transFromDate = fromDate;
					transToDate = toDate;
				}
			} finally {
				firePropertyChange(ORDERS_WORKS_TRANS_LIST_REFRESH_END, null, orderId);
			}
		}
	}
	//------------------------------------------------------------------------------------------------
	public void loadWorkGroupLinks(){
		// Builds a new map from user id to link list and swaps it in with one assignment, so
		// readers see either the old map or the new one whole. Links keep fetch order within each
		// user.
		Map tmp=new HashMap();
		BUserAgroWorkGroupLink[] workGroupLinks = fetchWorkGroupLinks();
		if (workGroupLinks!=null && workGroupLinks.length>0){
			for (BUserAgroWorkGroupLink workGroupLink : workGroupLinks){
				List links = (List)tmp.get(workGroupLink.userId);
				if (links==null){
					links = new ArrayList();
					tmp.put(workGroupLink.userId, links);
				}
				links.add(workGroupLink);
			}
		}
		workGroupLinksByUser=tmp;
	}
	//------------------------------------------------------------------------------------------------
	public BUserAgroWorkGroupLink getWorkGroupLink(int userId, int workGroupId){
		// Scans the user's links in order; the first one with the work group id wins, and null
		// comes back when the user or the group has none.
		List workGroupLinks=(List)workGroupLinksByUser.get(userId);
		if (workGroupLinks!=null){
			for (BUserAgroWorkGroupLink link : (List<BUserAgroWorkGroupLink>)workGroupLinks){
				if (link.agroWorkGroupId==workGroupId)
					return link;
			}
		}
		return null;
	}
	//------------------------------------------------------------------------------------------------
	public Map getWorkGroupLinks(){
		return workGroupLinksByUser;
	}
	//------------------------------------------------------------------------------------------------
	public void loadEquipmentGroupLinks(){
		// Groups the fetched links by user into a fresh map that replaces the old one in one
		// assignment.
		Map tmp=new HashMap();
		BUserAgroEquipmentGroupLink[] equipmentGroupLinks = fetchEquipmentGroupLinks();
		if (equipmentGroupLinks!=null && equipmentGroupLinks.length>0){
			for (BUserAgroEquipmentGroupLink equipmentGroupLink : equipmentGroupLinks){
				List links = (List)tmp.get(equipmentGroupLink.userId);
				if (links==null){
					links = new ArrayList();
					tmp.put(equipmentGroupLink.userId, links);
				}
				links.add(equipmentGroupLink);
			}
		}
		equipmentGroupLinksByUser=tmp;
	}
	//------------------------------------------------------------------------------------------------
	public BUserAgroEquipmentGroupLink getEquipmentGroupLink(int userId, int equipmentGroupId){
		// The first link with the matching equipment group id wins; null when none matches.
		List equipmentGroupLinks=(List)equipmentGroupLinksByUser.get(userId);
		if (equipmentGroupLinks!=null){
			for (BUserAgroEquipmentGroupLink link : (List<BUserAgroEquipmentGroupLink>)equipmentGroupLinks){
				if (link.agroEquipmentGroupId==equipmentGroupId)
					return link;
			}
		}
		return null;
	}
	//------------------------------------------------------------------------------------------------
	public Map getEquipmentGroupLinks(){
		return equipmentGroupLinksByUser;
	}
	//------------------------------------------------------------------------------------------------
	public void loadCropLinks(){
		// Groups the fetched links by user into a fresh map that replaces the old one in one
		// assignment.
		Map tmp=new HashMap();
		BUserAgroCropLink[] cropLinks = fetchCropLinks();
		if (cropLinks!=null && cropLinks.length>0){
			for (BUserAgroCropLink cropLink : cropLinks){
				List links = (List)tmp.get(cropLink.userId);
				if (links==null){
					links = new ArrayList();
					tmp.put(cropLink.userId, links);
				}
				links.add(cropLink);
			}
		}
		cropLinksByUser=tmp;
	}
	//------------------------------------------------------------------------------------------------
	public BUserAgroCropLink getCropLink(int userId, int cropId){
		// The first link with the matching crop id wins; null when none matches.
		List cropLinks=(List)cropLinksByUser.get(userId);
		if (cropLinks!=null){
			for (BUserAgroCropLink link : (List<BUserAgroCropLink>)cropLinks){
				if (link.agroCropId==cropId)
					return link;
			}
		}
		return null;
	}
	//------------------------------------------------------------------------------------------------
	public Map getCropLinks(){
		return cropLinksByUser;
	}
	//------------------------------------------------------------------------------------------------
	public List<AgroEquipmentGroup> getEquipmentGroupsList(){
		// Returns the live list, which refreshEquipmentGroups edits while holding this same object
		// as its lock.
		return equipmentGroups;
	}
	//------------------------------------------------------------------------------------------------
	public List<AgroWorkGroup> getWorkGroupsList(){
		// Returns the live list, which refreshWorkGroups edits while holding this same object as
		// its lock.
		return workGroups;
	}
	//------------------------------------------------------------------------------------------------
	public List getCropsList(){return crops;}
	//------------------------------------------------------------------------------------------------
	public List getActiveCrops(){
		List activeCrops=new ArrayList();
		// Iterates a toArray copy rather than the live list, and returns only records whose
		// selected flag is set.
		for (Object o:crops.toArray()){
			CatalogRecord crop = (CatalogRecord)o;
			if(crop.isSelected())
				activeCrops.add(crop);
		}
		return activeCrops;
	}
	//------------------------------------------------------------------------------------------------
	public CatalogRecord getCrop(int cropId){
		return (CatalogRecord)cropMap.get(cropId);
	}
	//------------------------------------------------------------------------------------------------
	public CatalogRecord findCropByName(String cropName){
		if (cropName==null || cropName.isEmpty())
			return null;
		// Removes all whitespace and folds case on both sides; the first match in list order wins.
		// Example: " Winter Wheat" matches "winterwheat" but not "winter-wheat".
		String cropName1=cropName.trim().toLowerCase().replaceAll("\\s","");
		for (Object o:crops.toArray())
			if (((CatalogRecord)o).name!=null && !((CatalogRecord)o).name.isEmpty() && ((CatalogRecord)o).name.trim().toLowerCase().replaceAll("\\s","").equals(cropName1))
				return (CatalogRecord)o;
		return null;
	}
	//------------------------------------------------------------------------------------------------
	public CatalogRecord findCropByExactName(String cropName){
		if (cropName==null || cropName.isEmpty())
			return null;
		// Ignores only outer whitespace and case. Example: "Winter Wheat" matches "winter wheat "
		// but not "WinterWheat".
		for (Object o:crops.toArray())
			if (((CatalogRecord)o).name!=null && !((CatalogRecord)o).name.isEmpty() && ((CatalogRecord)o).name.trim().toLowerCase().equals(cropName.toLowerCase().trim()))
				return (CatalogRecord)o;
		return null;
	}
	//------------------------------------------------------------------------------------------------
	public Map getCropMap(){
		return cropMap;
	}
	//------------------------------------------------------------------------------------------------
	public List getOrdersNowList(){
		// Null when today-order tracking is off.
		return ordersNow;
	}
	//------------------------------------------------------------------------------------------------
	public List getOrdersList(){
		return orders;
	}
	//------------------------------------------------------------------------------------------------
	public BAgroOrder[] getOrdersArray(){
		// Copies the current orders into a new array.
		return (BAgroOrder[])orders.toArray(new BAgroOrder[0]);
	}
	//------------------------------------------------------------------------------------------------
	public List getResponsibles(){
		// A new list is built on each full order reload.
		return responsibles;
	}
	//------------------------------------------------------------------------------------------------
	public List getOrderWorksList(){
		return orderWorks;
	}
	//------------------------------------------------------------------------------------------------
	public AgroEquipmentGroup getEquipmentGroup(int groupId){
		return (AgroEquipmentGroup)equipmentGroupMap.get(Integer.valueOf(groupId));
	}
	//------------------------------------------------------------------------------------------------
	public AgroEquipmentGroup getRootEquipmentGroup(int groupId){
		// Follows parent ids recursively and stops at a group whose parentId is 0 or its own id.
		// Returns null when any group on the way is missing from the map.
		AgroEquipmentGroup equipmentGroup=getEquipmentGroup(groupId);
		if (equipmentGroup!=null){
			if (equipmentGroup.parentId==0 || equipmentGroup.parentId==equipmentGroup.id)
				return equipmentGroup;
			else
				return getRootEquipmentGroup(equipmentGroup.parentId);
		}else
			return null;
	}
	//------------------------------------------------------------------------------------------------
	public AgroEquipmentGroup getEquipmentGroupByEquipment(int equipId){
		AgroEquipment eq = (AgroEquipment)equipmentMap.get(equipId);
		// Null when the equipment is unknown; otherwise the result of looking up its group id,
		// which may also be null.
		return eq!=null ? (AgroEquipmentGroup)equipmentGroupMap.get(eq.agroEquipmentGroupId) : null;
	}
	//------------------------------------------------------------------------------------------------
	public List getEquipmentGroupChildren(int groupId){
		// Returns direct children only, gathered under the equipmentGroups lock. A group whose
		// parentId equals its own id is left out, so a self-parented root is not its own child and
		// recursive walks stop.
		List result = new ArrayList();
		synchronized(equipmentGroups){
			AgroEquipmentGroup group;
			for( Iterator it = equipmentGroups.iterator(); it.hasNext(); ){
				group = (AgroEquipmentGroup)it.next();
				if( group.parentId == groupId && group.id != groupId ) {
					result.add(group);
				}
			}
		}
		return result;
	}
	//------------------------------------------------------------------------------------------------
	public String getAgroEquipmentGroupFullName(int id){
		// Builds a path from the root down, joining each group's toString with backslashes.
		// Example: group 5 "Tractors" under group 2 "Fleet" (parent 0) gives Fleet\Tractors, and
		// an unknown id gives an empty string. Any parentId that is not positive ends the walk.
		String result = "";
		AgroEquipmentGroup nodeWithId;
		nodeWithId = (AgroEquipmentGroup)equipmentGroupMap.get(id);
		if(nodeWithId != null) {
			result = nodeWithId.toString();
			if(nodeWithId.parentId > 0 && nodeWithId.parentId != nodeWithId.id) {
				result = getAgroEquipmentGroupFullName(nodeWithId.parentId) + "\\" + result;
			}
		}
		return result;
	}
	//------------------------------------------------------------------------------------------------
	public List getActiveEquipments(){
		List activeEquipments=new ArrayList();
		for (Object o:equipments.toArray()){
			AgroEquipment eq=(AgroEquipment) o;
			// Returns equipment with the selected flag set, read from a copy of the flat list.
			if (eq.isSelected())
				activeEquipments.add(eq);
		}
		return activeEquipments;
	}
	//------------------------------------------------------------------------------------------------
	public void clearAllEquipmentStatus(){
		// Id 0 means every group.
		clearEquipmentStatus(0);
	}
	//------------------------------------------------------------------------------------------------
	public void clearEquipmentStatus(int grpId){
		Object[] equipments;
		// A positive id clears only that group's direct equipment, not its child groups. Zero or
		// negative ids loop over every cached group and clear each one through this same branch.
		if( grpId > 0 ) {
			AgroEquipmentGroup eqGroup = getEquipmentGroup(grpId);
			if( eqGroup != null ) {
				equipments = eqGroup.getEquipments().toArray();
				for( int i = 0; i < equipments.length; i++ ) {
					((AgroEquipment)equipments[i]).setSelected(false);
				}
			}
			return;
		}
		equipments = equipmentGroups.toArray();
		for( int i = 0; i < equipments.length; i++ ) {
			clearEquipmentStatus(((AgroEquipmentGroup)equipments[i]).id);
		}
	}
	//------------------------------------------------------------------------------------------------
	public List getTechConds(){
		// A new list is built on each equipment reload.
		return techConds;
	}
	//------------------------------------------------------------------------------------------------
	public AgroEquipment getEquipment(int equipmentId){
		return (AgroEquipment) equipmentMap.get(Integer.valueOf(equipmentId));
	}
	//------------------------------------------------------------------------------------------------
	public AgroEquipment getEquipmentByRfid(String rfid){
		// A null or empty rfid returns null without touching the index.
		if( rfid != null && !rfid.isEmpty()) {
			return (AgroEquipment)rfidMap.getValue(rfid);
		}
		return null;
	}
	//------------------------------------------------------------------------------------------------
	public AgroWorkGroup getWorkGroup(int groupId){
		return (AgroWorkGroup)workGroupMap.get(Integer.valueOf(groupId));
	}
	//------------------------------------------------------------------------------------------------
	public AgroWorkGroup getRootWorkGroup(int groupId){
		// Stops at a parentId of 0 or a self-reference; null when a group on the way is missing.
		AgroWorkGroup workGroup=getWorkGroup(groupId);
		if (workGroup!=null){
			if (workGroup.parentId==0 || workGroup.parentId==workGroup.id)
				return workGroup;
			else
				return getRootWorkGroup(workGroup.parentId);
		}else
			return null;
	}
	//------------------------------------------------------------------------------------------------
	public AgroWorkGroup getWorkGroupByWorkType(int wtId){
		// Null when the work type is unknown; otherwise the result of looking up its group, which
		// may also be null.
		AgroWorkType wt=getWorkType(wtId);
		return wt!=null ? getWorkGroup(wt.agroWorkGroupId) : null;
	}
	//------------------------------------------------------------------------------------------------
	public List getWorkGroupChildren(int groupId){
		List result = new ArrayList();
		synchronized(workGroups){
			AgroWorkGroup group;
			for( Iterator it = workGroups.iterator(); it.hasNext(); ){
				group = (AgroWorkGroup)it.next();
				// Direct children only; a self-parented group is not counted as its own child.
				if( group.parentId == groupId && group.id != groupId )
					result.add(group);
			}
		}
		return result;
	}
	//------------------------------------------------------------------------------------------------
	public String getAgroWorkGroupFullName(int id){
		// Builds the same root-first backslash path as getAgroEquipmentGroupFullName, and returns
		// an empty string for an unknown id.
		String result = "";
		AgroWorkGroup nodeWithId;
		nodeWithId = (AgroWorkGroup)workGroupMap.get(id);
		if(nodeWithId != null) {
			result = nodeWithId.toString();
			if(nodeWithId.parentId > 0 && nodeWithId.parentId != nodeWithId.id) {
				result = getAgroWorkGroupFullName(nodeWithId.parentId) + "\\" + result;
			}
		}
		return result;
	}
	//------------------------------------------------------------------------------------------------
	public AgroWorkType getWorkType(int workTypeId){
		return (AgroWorkType)workTypeMap.get(Integer.valueOf(workTypeId));
	}
	//------------------------------------------------------------------------------------------------
	public WorkNode getWork(int equipmentWorkId){
		return (WorkNode)workMap.get(Integer.valueOf(equipmentWorkId));
	}
	//------------------------------------------------------------------------------------------------
	public AgroOrder getOrder(int orderId){
		return (AgroOrder)orderMap.get(Integer.valueOf(orderId));
	}
	//------------------------------------------------------------------------------------------------
	public AgroOrderItem getOrderWork(int orderWorkId){
		return (AgroOrderItem)orderWorkMap.get(Integer.valueOf(orderWorkId));
	}
	//------------------------------------------------------------------------------------------------
	public List getEquipmentWorks(int groupId, boolean includeChildren){
		int contains;
		Iterator it;
		AgroEquipmentGroup group;
		WorkNode workNode;
		int[] equipmentIds;
		List result = new ArrayList();
		// Holds the works lock throughout, including the recursive calls, which re-enter it;
		// getEquipmentGroupChildren also takes the equipmentGroups lock.
		synchronized(works){
			group = (AgroEquipmentGroup)equipmentGroupMap.get(groupId);
			if( group != null ) {
				// The group's equipment ids are sorted so that each work can be tested by binary
				// search. Example: ids [7,3,5] sort to [3,5,7]; a work with equipment 5 gives
				// index 1 and is kept, while one with 4 gives a negative result and is skipped.
				equipmentIds= new int[group.getEquipments().size()];
				for( int i = 0; i < group.getEquipments().size(); i++ ) {
					equipmentIds[i] = ((AgroEquipment)group.getEquipments().get(i)).id;
				}
				Arrays.sort(equipmentIds);
				for( it = works.iterator(); it.hasNext(); ){
					workNode = (WorkNode)it.next();
					contains = Arrays.binarySearch(equipmentIds, workNode.agroEquipmentId);
					if( contains >= 0 ) {
						result.add(workNode);
					}
				}
				// Child groups' works are appended after the group's own works, depth first.
				if( includeChildren ) {
					for( it = getEquipmentGroupChildren(groupId).iterator(); it.hasNext(); ){
						group = (AgroEquipmentGroup)it.next();
						result.addAll(getEquipmentWorks(group.id, includeChildren));
					}
				}
			}
		}
		return result;
	}
	//------------------------------------------------------------------------------------------------
	public List getWorkGroupWorks(int groupId, boolean includeChildren){
		int contains;
		Iterator it;
		AgroWorkGroup workGroup;
		WorkNode workNode;
		int[] workTypeIds;
		List result = new ArrayList();
		synchronized(works){
			workGroup = (AgroWorkGroup)workGroupMap.get(groupId);
			if( workGroup != null ) {
				// Uses the same sorted-id binary search as getEquipmentWorks, keyed by the group's
				// work type ids and each work's agroWorkTypeId, and appends child groups depth
				// first.
				workTypeIds= new int[workGroup.getWorkTypes().size()];
				for( int i = 0; i < workGroup.getWorkTypes().size(); i++ ) {
					workTypeIds[i] = ((AgroWorkType)workGroup.getWorkTypes().get(i)).id;
				}
				Arrays.sort(workTypeIds);
				for( it = works.iterator(); it.hasNext(); ){
					workNode = (WorkNode)it.next();
					contains = Arrays.binarySearch(workTypeIds, workNode.agroWorkTypeId);
					if( contains >= 0 ) {
						result.add(workNode);
					}
				}
				if( includeChildren ) {
					for( it = getWorkGroupChildren(groupId).iterator(); it.hasNext(); ){
						workGroup = (AgroWorkGroup)it.next();
						result.addAll(getWorkGroupWorks(workGroup.id, includeChildren));
					}
				}
			}
		}
		return result;
	}
	//------------------------------------------------------------------------------------------------
	public WorkNode findWork(int deviceId, int equipmentId, int wtId){
		// Returns the first cached work that matches both device and equipment, where a wtId of 0
		// matches any work type; null when none does.
		WorkNode result = null;
		synchronized(works){
			WorkNode work;
			for( Iterator it = works.iterator(); it.hasNext(); ) {
				work = (WorkNode)it.next();
				if( work.deviceId==deviceId && work.agroEquipmentId==equipmentId && (wtId==0 || work.agroWorkTypeId==wtId)) {
					result =work;
					break;
				}
			}
		}
		return result;
	}
	//------------------------------------------------------------------------------------------------
	public List getActiveWorks(){
		// Collects the selected works in cache order under the works lock.
		List list = new ArrayList();
		synchronized(works){
			WorkNode work;
			for( Iterator it = works.iterator(); it.hasNext(); ){
				work = (WorkNode)it.next();
				if( work.isSelected() ) {
					list.add(work);
				}
			}
		}
		return list;
	}
	//------------------------------------------------------------------------------------------------
	private void uncheckEquipmentGroups(){
		// Clears the check flag on every group before a merge, so anything still unchecked
		// afterwards gets swept.
		for( Iterator it = equipmentGroups.iterator(); it.hasNext(); ) {
			((AgroEquipmentGroup)it.next()).setCheck(false);
		}
	}
	//------------------------------------------------------------------------------------------------
	private void removeUncheckedEquipmentGroups(){
		// Collects first and removes afterwards, so the list is never changed while it is being
		// iterated.
		List listForRemove = new ArrayList();
		for( Iterator it = equipmentGroups.iterator(); it.hasNext(); ) {
			AgroEquipmentGroup group = (AgroEquipmentGroup)it.next();
			if(!group.isCheck())
				listForRemove.add(group);
		}
		for( Iterator it = listForRemove.iterator(); it.hasNext(); ) {
			AgroEquipmentGroup group = (AgroEquipmentGroup)it.next();
			equipmentGroupMap.remove(Integer.valueOf(group.id));
			equipmentGroups.remove(group);
			// The equipment of a removed group also leaves equipmentMap, rfidMap and the
			// equipments list.
			for( Iterator it2 = group.getEquipments().iterator(); it2.hasNext(); ) {
				AgroEquipment equip = (AgroEquipment)it2.next();
				equipmentMap.remove(Integer.valueOf(equip.id));
				equipments.remove(equip);
				// Any non-null rfid is removed here, blank ones included.
				if( equip.rfid != null ) {
					rfidMap.removeValue(equip.rfid);
				}
			}
		}
	}
	//------------------------------------------------------------------------------------------------
	private void uncheckEquipments(){
		// Marks equipment through the group lists, not the flat equipments list.
		for( Iterator it = equipmentGroups.iterator(); it.hasNext(); ) {
			for( Iterator it2 = ((AgroEquipmentGroup)it.next()).getEquipments().iterator(); it2.hasNext(); ) {
				((AgroEquipment)it2.next()).setCheck(false);
			}
		}
	}
	//------------------------------------------------------------------------------------------------
	private void removeUncheckedEquipments(){
		// Collects unchecked equipment from every group list, then removes each item from
		// equipmentMap, equipments, rfidMap and the group named by its current group id.
		List listForRemove = new ArrayList();
		for( Iterator it = equipmentGroups.iterator(); it.hasNext(); ){
			for( Iterator it2 = ((AgroEquipmentGroup)it.next()).getEquipments().iterator(); it2.hasNext(); ){
				AgroEquipment equip = (AgroEquipment)it2.next();
				if(!equip.isCheck())
					listForRemove.add(equip);
			}
		}
		for( Iterator it = listForRemove.iterator(); it.hasNext(); ){
			AgroEquipment equip = (AgroEquipment)it.next();
			equipmentMap.remove(Integer.valueOf(equip.id));
			equipments.remove(equip);
			if( equip.rfid != null ) {
				rfidMap.removeValue(equip.rfid);
			}
			AgroEquipmentGroup equipGroup = (AgroEquipmentGroup)equipmentGroupMap.get(equip.agroEquipmentGroupId);
			if( equipGroup != null ) {
				equipGroup.getEquipments().remove(equip);
			}
		}
	}
	//------------------------------------------------------------------------------------------------
	private void uncheckWorkGroups(){
		for(Iterator it = workGroups.iterator(); it.hasNext();) {
			((AgroWorkGroup)it.next()).setCheck(false);
		}
	}
	//------------------------------------------------------------------------------------------------
	private void removeUncheckedWorkGroups(){
		// Removing a group also drops its work types from workTypeMap, the only other place they
		// are tracked.
		List listForRemove = new ArrayList();
		for(Iterator it = workGroups.iterator(); it.hasNext();) {
			AgroWorkGroup group = (AgroWorkGroup)it.next();
			if(!group.isCheck())
				listForRemove.add(group);
		}
		for(Iterator it = listForRemove.iterator(); it.hasNext();) {
			AgroWorkGroup group = (AgroWorkGroup)it.next();
			workGroupMap.remove(Integer.valueOf(group.id));
			workGroups.remove(group);
			for(Iterator it2 = group.getWorkTypes().iterator(); it2.hasNext();) {
				AgroWorkType wType = (AgroWorkType)it2.next();
				workTypeMap.remove(Integer.valueOf(wType.id));
			}
		}
	}
	//------------------------------------------------------------------------------------------------
	private void uncheckWorkTypes(){
		for(Iterator it = workGroups.iterator(); it.hasNext();) {
			for(Iterator it2 = ((AgroWorkGroup)it.next()).getWorkTypes().iterator(); it2.hasNext();) {
				((AgroWorkType)it2.next()).setCheck(false);
			}
		}
	}
	//------------------------------------------------------------------------------------------------
	private void removeUncheckedWorkTypes(){
		AgroWorkType wType;
		AgroWorkGroup wGroup;
		// Collects unchecked types from every group list, then removes each from workTypeMap and
		// from the group named by its current group id.
		List listForRemove = new ArrayList();
		for(Iterator it = workGroups.iterator(); it.hasNext();) {
			for(Iterator it2 = ((AgroWorkGroup)it.next()).getWorkTypes().iterator(); it2.hasNext();) {
				wType = (AgroWorkType)it2.next();
				if(!wType.isCheck())
					listForRemove.add(wType);
			}
		}
		for(Iterator it = listForRemove.iterator(); it.hasNext();) {
			wType = (AgroWorkType)it.next();
			workTypeMap.remove(Integer.valueOf(wType.id));
			wGroup = (AgroWorkGroup)workGroupMap.get(wType.agroWorkGroupId);
			if(wGroup != null) {
				wGroup.getWorkTypes().remove(wType);
			}
		}
	}
	//------------------------------------------------------------------------------------------------
	private void uncheckCrops(){
		// Clears the check flag on every crop before a merge.
		for (Iterator it=crops.iterator(); it.hasNext();)
			((CatalogRecord)it.next()).setCheck(false);
	}
	//------------------------------------------------------------------------------------------------
	private void removeUncheckedCrops(){
		// Collects first and removes afterwards, taking each crop out of both cropMap and the
		// list.
		List listForRemove=new ArrayList();
		CatalogRecord crop;
		for (Iterator it=crops.iterator(); it.hasNext();){
			crop=(CatalogRecord)it.next();
			if (!crop.isCheck())
				listForRemove.add(crop);
		}
		for (Iterator it=listForRemove.iterator(); it.hasNext();){
			crop=(CatalogRecord)it.next();
			cropMap.remove(Integer.valueOf(crop.id));
			crops.remove(crop);
		}
	}
	//------------------------------------------------------------------------------------------------
	private void uncheckWorks(){
		// Clears the check flag on every work before a merge.
		for(Iterator it = works.iterator(); it.hasNext();) {
			((WorkNode)it.next()).setCheck(false);
		}
	}
	//------------------------------------------------------------------------------------------------
	private void removeUncheckedWorks() {
		// Removes unchecked works from workMap and the list, after collecting them.
		List listForRemove = new ArrayList();
		for(Iterator it = works.iterator(); it.hasNext();) {
			WorkNode worknode = (WorkNode)it.next();
			if(!worknode.isCheck())
				listForRemove.add(worknode);
		}
		for(Iterator it = listForRemove.iterator(); it.hasNext();) {
			WorkNode worknode = (WorkNode)it.next();
			this.workMap.remove(Integer.valueOf(worknode.id));
			works.remove(worknode);
		}
	}
	//------------------------------------------------------------------------------------------------
	private void uncheckOrdersNow(){
		// Returns early when today-order tracking is off.
		if (ordersNow==null)
			return;
		for(Iterator it = ordersNow.iterator(); it.hasNext();) {
			AgroOrder order=(AgroOrder) it.next();
			order.setCheck(false);
		}
	}
	//------------------------------------------------------------------------------------------------
	private void removeUncheckedOrdersNow() {
		// Returns early when tracking is off; otherwise removes unchecked orders from ordersNowMap
		// and ordersNow.
		if (ordersNow==null)
			return;
		List listForRemove = new ArrayList();
		for(Iterator it = ordersNow.iterator(); it.hasNext();) {
			AgroOrder order=(AgroOrder) it.next();
			if(!order.isCheck())
				listForRemove.add(order);
		}
		for(Iterator it = listForRemove.iterator(); it.hasNext();) {
			AgroOrder order=(AgroOrder) it.next();
			ordersNowMap.remove(Integer.valueOf(order.id));
			ordersNow.remove(order);
		}
	}
	//------------------------------------------------------------------------------------------------
	private void uncheckOrders(){
		// Clears the check flag on every order in the current range.
		for(Iterator it = orders.iterator(); it.hasNext();) {
			AgroOrder order=(AgroOrder) it.next();
			order.setCheck(false);
		}
	}
	//------------------------------------------------------------------------------------------------
	private void removeUncheckedOrders() {
		// Removes unchecked orders from orderMap and the list, after collecting them. Their order
		// works and transactions are left where they are.
		List listForRemove = new ArrayList();
		for(Iterator it = orders.iterator(); it.hasNext();) {
			AgroOrder order=(AgroOrder) it.next();
			if(!order.isCheck())
				listForRemove.add(order);
		}
		for(Iterator it = listForRemove.iterator(); it.hasNext();) {
			AgroOrder order=(AgroOrder) it.next();
			orderMap.remove(Integer.valueOf(order.id));
			orders.remove(order);
		}
	}
	//------------------------------------------------------------------------------------------------
	private void uncheckOrderWorks(int orderId){
		// A positive id marks only that order's list, through a copy, and an unknown positive id
		// marks nothing. Any other id marks every item in orderWorkMap.
		AgroOrder order;
		if (orderId>0){
			order = (AgroOrder)orderMap.get(orderId);
			if (order!=null){
				Object[] workList = order.getOrderWorks().toArray();
				for(int i = 0;i < workList.length;i++){
					((AgroOrderItem)workList[i]).setCheck(false);
				}
			}
		}else{
			for(Iterator it = orderWorkMap.values().iterator(); it.hasNext();) {
				((AgroOrderItem)it.next()).setCheck(false);
			}
		}
	}
	//------------------------------------------------------------------------------------------------
	private void removeUncheckedOrderWorks(int orderId) {
		// Per-order mode removes unchecked items from the flat list, the map and the order's list.
		// Full mode does the same for every unchecked item in orderWorkMap and finds each item's
		// order through orderMap.
		AgroOrder order;
		if (orderId>0){
			order = (AgroOrder)orderMap.get(orderId);
			if (order!=null) {
				Object[] workList = order.getOrderWorks().toArray();
				AgroOrderItem item;
				for(int i = 0,c = workList.length;i < c;i++) {
					item = (AgroOrderItem)workList[i];
					if(!item.isCheck()) {
						orderWorks.remove(item);
						orderWorkMap.remove(Integer.valueOf(item.id));
						order.getOrderWorks().remove(item);
					}
				}
			}
		}else{
			Iterator it;
			List listForRemove = new ArrayList();
			for(it = orderWorkMap.values().iterator(); it.hasNext();) {
				AgroOrderItem item = (AgroOrderItem)it.next();
				if(!item.isCheck())
					listForRemove.add(item);
			}
			for(it = listForRemove.iterator(); it.hasNext();) {
				AgroOrderItem item = (AgroOrderItem)it.next();
				orderWorks.remove(item);
				orderWorkMap.remove(Integer.valueOf(item.id));
				order = (AgroOrder)orderMap.get(item.agroOrderId);
				if( order != null )
					order.getOrderWorks().remove(item);
			}
		}
	}
	//------------------------------------------------------------------------------------------------
	private void uncheckOrderWorkTrans(int orderId){
		// A positive id marks only that order's transactions, through a copy; any other id marks
		// every node in orderWorkTransMap.
		AgroOrder order;
		if (orderId>0){
			order = (AgroOrder)orderMap.get(orderId);
			if (order!=null){
				Object[] transList = order.getOrderWorkTrans().toArray();
				for(Object o:transList)
					((OrderWorkTransNode)o).setCheck(false);
			}
		}else{
			for(OrderWorkTransNode transNode:(Collection<OrderWorkTransNode>)orderWorkTransMap.values())
				transNode.setCheck(false);
		}
	}
	//------------------------------------------------------------------------------------------------
	private void removeUncheckedOrderWorkTrans(int orderId) {
		// Mirrors removeUncheckedOrderWorks: per-order mode works through a copy of the order's
		// list, and full mode collects unchecked nodes from the map and then removes each one from
		// the list, the map and its order.
		AgroOrder order;
		if (orderId>0){
			order = (AgroOrder)orderMap.get(orderId);
			if (order!=null) {
				Object[] transList = order.getOrderWorkTrans().toArray();
				OrderWorkTransNode transNode;
				for(int i = 0,c = transList.length;i < c;i++) {
					transNode = (OrderWorkTransNode)transList[i];
					if(!transNode.isCheck()) {
						orderWorkTransList.remove(transNode);
						orderWorkTransMap.remove(Integer.valueOf(transNode.id));
						order.getOrderWorkTrans().remove(transNode);
					}
				}
			}
		}else{
			List listForRemove = new ArrayList();
			for(OrderWorkTransNode transNode:(Collection<OrderWorkTransNode>)orderWorkTransMap.values()) {
				if(!transNode.isCheck())
					listForRemove.add(transNode);
			}
			for(OrderWorkTransNode transNode:(List<OrderWorkTransNode>)listForRemove) {
				orderWorkTransList.remove(transNode);
				orderWorkTransMap.remove(Integer.valueOf(transNode.id));
				order = (AgroOrder)orderMap.get(transNode.agroOrderId);
				if( order != null )
					order.getOrderWorkTrans().remove(transNode);
			}
		}
	}
	//------------------------------------------------------------------------------------------------
	public void clearAllWorkStatus(){
		WorkNode workNode;
		// Clears the selected flag on every cached work under the works lock.
		synchronized(works){
			for( Iterator it = works.iterator(); it.hasNext(); ){
				workNode = (WorkNode)it.next();
				workNode.setSelected(false);
			}
		}
	}
	//------------------------------------------------------------------------------------------------
	/**
	 * Checks every work of the device, the counterpart of clearWorkStatus(deviceId).
	 */
	public void loadDevice(int deviceId){
		WorkNode workNode;
		// Works of other devices keep their current flag.
		synchronized(works){
			for( Iterator it = works.iterator(); it.hasNext(); ){
				workNode = (WorkNode)it.next();
				if( workNode.deviceId == deviceId ) {
					workNode.setSelected(true);
				}
			}
		}
	}
	//------------------------------------------------------------------------------------------------
	public void clearWorkStatus(int deviceId){
		WorkNode workNode;
		// Clears selected only for this device's works and leaves the rest unchanged.
		synchronized(works){
			for( Iterator it = works.iterator(); it.hasNext(); ){
				workNode = (WorkNode)it.next();
				if( workNode.deviceId == deviceId ) {
					workNode.setSelected(false);
				}
			}
		}
	}
	//------------------------------------------------------------------------------------------------
}
