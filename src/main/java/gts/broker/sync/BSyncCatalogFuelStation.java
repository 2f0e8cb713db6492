/*
 * Fuel station record; unlike the other records here, its constructor passes uid and
 * update_timestamp to the BSync constructor.
 */
package gts.broker.sync;

public class BSyncCatalogFuelStation extends BSync
{
  private static final long serialVersionUID = 0L;
  @BSyncFieldRequired public String device_uid;
  @BSyncFieldRequired public String name;
  /**
   * location is an Object marked BSyncFieldGeoJSON; azs_id has no marker and stays 0 under the
   * no-arg constructor.
   */
  @BSyncFieldGeoJSON public Object location;
  public int azs_id;

  public BSyncCatalogFuelStation() {}

  public BSyncCatalogFuelStation(String uid, String device_uid, String name, Object location, int azs_id, Object update_timestamp)
  {
    super(uid, update_timestamp);
    this.device_uid = device_uid;
    this.name = name;
    this.location = location;
    this.azs_id = azs_id;
  }
}
