/*
 * Work type record holding an agro_work_group_uid and a name, both marked required, plus the
 * inherited fields.
 */
package gts.broker.sync;

public class BSyncAgroWorkType extends BSync
{
	private static final long serialVersionUID = 0L;
	@BSyncFieldRequired public String agro_work_group_uid;
	@BSyncFieldRequired public String name;
	
	public BSyncAgroWorkType() {}
	
	public BSyncAgroWorkType(String uid, String agro_work_group_uid, String name, Object update_timestamp)
	{
		this.uid = uid;
		this.agro_work_group_uid = agro_work_group_uid;
		this.name = name;
		this.update_timestamp = update_timestamp;
	}
}
