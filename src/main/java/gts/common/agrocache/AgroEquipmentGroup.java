/*
 * Holds a broker equipment group for the client cache, together with the list of its equipment and
 * a check flag that starts true. Groups are built empty, from a broker record or by copy. They are
 * refreshed in place by update, turned back into a broker record by toBroker, and sort by name.
 */
package gts.common.agrocache;

import gts.broker.agro.BAgroEquipmentGroup;

import java.util.ArrayList;
import java.util.List;

/**
 * Cached agro equipment group with the equipment it holds (kept sorted by the cache).
 */
public class AgroEquipmentGroup extends BAgroEquipmentGroup implements Comparable {
	//------------------------------------------------------------------------------------------------
	private static final long serialVersionUID = 0L;
	//------------------------------------------------------------------------------------------------
	private boolean check = true;
	/**
	 * A raw list, created empty for each instance; getEquipments hands out this same list, so
	 * callers fill and reorder it directly.
	 */
	private List equipments = new ArrayList();
	//------------------------------------------------------------------------------------------------
	/**
	 * A new group (id 0).
	 */
	public AgroEquipmentGroup(){
	}
	//------------------------------------------------------------------------------------------------
	/**
	 * A new group (id 0) under the given parent group (0 = top level).
	 */
	public AgroEquipmentGroup(int parentId){
		this.parentId = parentId;
	}
	//------------------------------------------------------------------------------------------------
	public AgroEquipmentGroup(BAgroEquipmentGroup group){
		// Passes the five broker fields to the superclass; equipments starts as a new empty list
		// and check starts as true.
		super(group.id, group.userId, group.parentId, group.name, group.edit);
	}
	//------------------------------------------------------------------------------------------------
	public void update(BAgroEquipmentGroup group){
		// Records.assign updates this instance in place, so any list or tree that holds it needs
		// no replacing.
		Records.assign(BAgroEquipmentGroup.class, group, this);
	}
	//------------------------------------------------------------------------------------------------
	/**
	 * A copy of the group's fields, without its equipment.
	 */
	public AgroEquipmentGroup copy(){
		// The copy's check also goes back to true.
		return new AgroEquipmentGroup(this);
	}
	//------------------------------------------------------------------------------------------------
	public BAgroEquipmentGroup toBroker(){
		// A plain BAgroEquipmentGroup, leaving out the equipment list and the check flag.
		return new BAgroEquipmentGroup(id, userId, parentId, name, edit);
	}
	//------------------------------------------------------------------------------------------------
	public List getEquipments(){
		// The live list, not a copy.
		return equipments;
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
	@Override
	public int compareTo(Object o){
		// An argument that is not an AgroEquipmentGroup throws ClassCastException.
		return Records.compareNames(name, ((AgroEquipmentGroup)o).name);
	}
	//------------------------------------------------------------------------------------------------
	@Override
	public String toString(){
		// A null name shows as an empty string.
		return name != null ? name : "";
	}
	//------------------------------------------------------------------------------------------------
}
