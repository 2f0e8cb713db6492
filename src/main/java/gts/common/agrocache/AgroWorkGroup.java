/*
 * Wraps a broker work-group record with local state: a check flag that starts true and a list of
 * work types. Broker fields come in through the copy constructor or update and go out through
 * toBroker as a new plain record. The local list and flag never travel with them.
 */
package gts.common.agrocache;

import gts.broker.agro.BAgroWorkGroup;

import java.util.ArrayList;
import java.util.List;

/**
 * Cached agro work group with the work types it holds (kept sorted by the cache).
 */
public class AgroWorkGroup extends BAgroWorkGroup implements Comparable {
	//------------------------------------------------------------------------------------------------
	private static final long serialVersionUID = 0L;
	//------------------------------------------------------------------------------------------------
	private boolean check = true;
	/**
	 * Filled from outside through getWorkTypes; no method here adds to it or copies it.
	 */
	private List workTypes = new ArrayList();
	//------------------------------------------------------------------------------------------------
	/**
	 * A new group (id 0).
	 */
	public AgroWorkGroup(){
	}
	//------------------------------------------------------------------------------------------------
	public AgroWorkGroup(BAgroWorkGroup group){
		// Reads the four fields directly, so a null group throws NullPointerException. An
		// AgroWorkGroup source does not pass on its work types or its check flag.
		super(group.id, group.userId, group.parentId, group.name);
	}
	//------------------------------------------------------------------------------------------------
	public void update(BAgroWorkGroup group){
		// Replaces each public instance field BAgroWorkGroup declares and keeps workTypes and
		// check; a null group changes nothing.
		Records.assign(BAgroWorkGroup.class, group, this);
	}
	//------------------------------------------------------------------------------------------------
	/**
	 * A copy of the group's fields, without its work types.
	 */
	public AgroWorkGroup copy(){
		return new AgroWorkGroup(this);
	}
	//------------------------------------------------------------------------------------------------
	public BAgroWorkGroup toBroker(){
		return new BAgroWorkGroup(id, userId, parentId, name);
	}
	//------------------------------------------------------------------------------------------------
	public List getWorkTypes(){
		return workTypes;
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
		// Orders case-insensitively by name, with null names first; o must be an AgroWorkGroup or
		// the cast throws ClassCastException.
		return Records.compareNames(name, ((AgroWorkGroup)o).name);
	}
	//------------------------------------------------------------------------------------------------
	@Override
	public String toString(){
		return name != null ? name : "";
	}
	//------------------------------------------------------------------------------------------------
}
