/*
 * Wraps a broker work-type record with two local flags: check, which starts true, and selected,
 * which starts false. The copy constructor and update take broker fields in. toBroker gives back a
 * new plain record of id, group id and name, and compareTo orders types by name.
 */
package gts.common.agrocache;

import gts.broker.agro.BAgroWorkType;

/**
 * Cached agro work type, with the refresh mark of the cache and the check mark of the pickers.
 */
public class AgroWorkType extends BAgroWorkType implements Comparable {
	//------------------------------------------------------------------------------------------------
	private static final long serialVersionUID = 0L;
	//------------------------------------------------------------------------------------------------
	private boolean check = true;
	/**
	 * Of the ways to build a type here, only copy carries this flag over.
	 */
	private boolean selected;
	//------------------------------------------------------------------------------------------------
	/**
	 * A new work type (id 0) in the given work group.
	 */
	public AgroWorkType(int agroWorkGroupId){
		this.agroWorkGroupId = agroWorkGroupId;
	}
	//------------------------------------------------------------------------------------------------
	public AgroWorkType(BAgroWorkType type){
		// Takes id, group id and name only, so a null type throws NullPointerException and the
		// flags of an AgroWorkType source are not carried.
		super(type.id, type.agroWorkGroupId, type.name);
	}
	//------------------------------------------------------------------------------------------------
	public void update(BAgroWorkType type){
		// Replaces each public instance field BAgroWorkType declares, sharing any arrays or
		// objects, and keeps both flags; a null type does nothing.
		Records.assign(BAgroWorkType.class, type, this);
	}
	//------------------------------------------------------------------------------------------------
	public AgroWorkType copy(){
		AgroWorkType type = new AgroWorkType(this);
		// The copy constructor leaves selected false, so it is set by hand here, while check
		// starts again at true.
		type.selected = selected;
		return type;
	}
	//------------------------------------------------------------------------------------------------
	public BAgroWorkType toBroker(){
		return new BAgroWorkType(id, agroWorkGroupId, name);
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
	@Override
	public int compareTo(Object o){
		// Orders case-insensitively by name, with null names first; o must be an AgroWorkType.
		return Records.compareNames(name, ((AgroWorkType)o).name);
	}
	//------------------------------------------------------------------------------------------------
	@Override
	public String toString(){
		return name != null ? name : "";
	}
	//------------------------------------------------------------------------------------------------
}
