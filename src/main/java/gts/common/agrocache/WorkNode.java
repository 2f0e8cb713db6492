/*
 * Wraps a broker work-norm record with local check and selected flags. Every transfer of broker
 * fields goes through Records.assign: in through the constructor or update, and out through
 * toBroker. Each transfer therefore covers every public instance field BAgroWork declares.
 */
package gts.common.agrocache;

import gts.broker.agro.BAgroWork;

/**
 * Cached work norm of a device with equipment on a work type, with the refresh mark of the cache
 * and the check mark of the pickers.
 */
public class WorkNode extends BAgroWork {
	//------------------------------------------------------------------------------------------------
	private static final long serialVersionUID = 0L;
	//------------------------------------------------------------------------------------------------
	private boolean check = true;
	private boolean selected;
	//------------------------------------------------------------------------------------------------
	/**
	 * A new work norm (id 0).
	 */
	public WorkNode(){
	}
	//------------------------------------------------------------------------------------------------
	public WorkNode(BAgroWork work){
		// A null work leaves every broker field at its default, since Records.assign ignores a
		// null source.
		update(work);
	}
	//------------------------------------------------------------------------------------------------
	public void update(BAgroWork work){
		Records.assign(BAgroWork.class, work, this);
	}
	//------------------------------------------------------------------------------------------------
	public WorkNode copy(){
		// Selected is copied by hand because the record constructor leaves it false; check starts
		// again at true.
		WorkNode work = new WorkNode(this);
		work.selected = selected;
		return work;
	}
	//------------------------------------------------------------------------------------------------
	public BAgroWork toBroker(){
		BAgroWork work = new BAgroWork();
		// Arrays and nested objects end up shared between this norm and the returned record.
		// Fields BAgroWork inherits are skipped, because getDeclaredFields lists only its own.
		Records.assign(BAgroWork.class, this, work);
		return work;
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
