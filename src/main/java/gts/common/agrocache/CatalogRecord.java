/*
 * Wraps a broker crop record with local check and selected flags. Broker fields arrive through the
 * copy constructor or update. They leave through toBroker, which rebuilds a plain record from id,
 * user id, name and edit, so neither flag reaches the broker.
 */
package gts.common.agrocache;

import gts.broker.agro.BAgroCrop;

/**
 * Cached crop, with the refresh mark of the cache and the check mark of the pickers.
 */
public class CatalogRecord extends BAgroCrop implements Comparable {
	//------------------------------------------------------------------------------------------------
	private static final long serialVersionUID = 0L;
	//------------------------------------------------------------------------------------------------
	private boolean check = true;
	/**
	 * Starts false, and only copy carries it to a new object.
	 */
	private boolean selected;
	//------------------------------------------------------------------------------------------------
	/**
	 * A new crop (id 0).
	 */
	public CatalogRecord(){
	}
	//------------------------------------------------------------------------------------------------
	public CatalogRecord(BAgroCrop crop){
		// Reads the four fields directly, so a null crop throws NullPointerException; a
		// CatalogRecord source passes on neither flag.
		super(crop.id, crop.userId, crop.name, crop.edit);
	}
	//------------------------------------------------------------------------------------------------
	public void update(BAgroCrop crop){
		// Overwrites each public instance field BAgroCrop declares with the source's value,
		// sharing arrays and objects. Both flags stay, and a null crop changes nothing.
		Records.assign(BAgroCrop.class, crop, this);
	}
	//------------------------------------------------------------------------------------------------
	public CatalogRecord copy(){
		CatalogRecord crop = new CatalogRecord(this);
		// Restores selected, which the copy constructor leaves false; check is true again in the
		// copy.
		crop.selected = selected;
		return crop;
	}
	//------------------------------------------------------------------------------------------------
	public BAgroCrop toBroker(){
		return new BAgroCrop(id, userId, name, edit);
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
		// Orders case-insensitively by name, with null names first; o must be a CatalogRecord.
		return Records.compareNames(name, ((CatalogRecord)o).name);
	}
	//------------------------------------------------------------------------------------------------
	@Override
	public String toString(){
		return name != null ? name : "";
	}
	//------------------------------------------------------------------------------------------------
}
