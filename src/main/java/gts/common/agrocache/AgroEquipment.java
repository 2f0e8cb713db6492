/*
 * Wraps a broker equipment record for the client cache and adds two flags for the interface:
 * check, which starts true, and selected, which starts false. Records come in through the copy
 * constructor or update, go back out through toBroker, and instances sort by name.
 */
package gts.common.agrocache;

import gts.broker.agro.BAgroEquipment;

/**
 * Cached agro equipment: the broker record, the refresh mark of the cache and the check mark of
 * the pickers.
 */
public class AgroEquipment extends BAgroEquipment implements Comparable {
	//------------------------------------------------------------------------------------------------
	private static final long serialVersionUID = 0L;
	//------------------------------------------------------------------------------------------------
	private boolean check = true;
	/**
	 * Every new or copied instance starts with check true; selected starts false and only copy
	 * carries it over.
	 */
	private boolean selected;
	//------------------------------------------------------------------------------------------------
	/**
	 * New equipment (id 0) in the given group.
	 */
	public AgroEquipment(int agroEquipmentGroupId){
		// Only the group id is set here; the other broker fields keep what the superclass's
		// no-argument constructor leaves them.
		this.agroEquipmentGroupId = agroEquipmentGroupId;
	}
	//------------------------------------------------------------------------------------------------
	public AgroEquipment(BAgroEquipment equipment){
		super(equipment.id, equipment.agroEquipmentGroupId, equipment.name, equipment.widthWork, equipment.speedNormMove,
				equipment.serialNumb, equipment.rfid, equipment.techCond);
	}
	//------------------------------------------------------------------------------------------------
	public void update(BAgroEquipment equipment){
		// Records.assign gets the BAgroEquipment class, the given record and this object, so this
		// instance is updated in place and references held elsewhere stay valid.
		Records.assign(BAgroEquipment.class, equipment, this);
	}
	//------------------------------------------------------------------------------------------------
	public AgroEquipment copy(){
		// The copy constructor passes only broker fields, so selected is set by hand below; check
		// is not copied and goes back to true.
		AgroEquipment equipment = new AgroEquipment(this);
		equipment.selected = selected;
		return equipment;
	}
	//------------------------------------------------------------------------------------------------
	/**
	 * The record as sent to the broker.
	 */
	public BAgroEquipment toBroker(){
		// A new plain BAgroEquipment, so neither flag goes along with the record.
		return new BAgroEquipment(id, agroEquipmentGroupId, name, widthWork, speedNormMove, serialNumb, rfid, techCond);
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
		// The cast means comparing with an object of any other class throws ClassCastException.
		return Records.compareNames(name, ((AgroEquipment)o).name);
	}
	//------------------------------------------------------------------------------------------------
	@Override
	public String toString(){
		// A null name shows as an empty string rather than the text null.
		return name != null ? name : "";
	}
	//------------------------------------------------------------------------------------------------
}
