/*
 * Carries an end time for an order; the constructor sets only agro_order_uid and end_time and
 * leaves the inherited uid and update_timestamp null.
 */
package gts.broker.sync;

public class BSyncAgroOrderEndTime extends BSync
{
  private static final long serialVersionUID = 0L;
  @BSyncFieldRequired public String agro_order_uid;
  @BSyncFieldRequired @BSyncFieldTime public Object end_time;

  public BSyncAgroOrderEndTime() {}

  public BSyncAgroOrderEndTime(String agro_order_uid, Object end_time)
  {
    super();
    this.agro_order_uid = agro_order_uid;
    this.end_time = end_time;
  }
}
