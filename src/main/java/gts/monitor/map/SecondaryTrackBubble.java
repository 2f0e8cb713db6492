/*
 * A track-point marker whose data hooks all go through a markers layer. Device info for the
 * marker's device at a start time comes from the monitor's device list, or is null when no device
 * is set. The catalogs come from the monitor's agro and catalog data, option flags from the broker
 * session, and tooltip rectangles from the layer's history-point bounds.
 */
package gts.monitor.map;

import gts.broker.devices.BDeviceInfo;
import gts.common.agrocache.AgroDataCache;
import gts.common.catalog.CatalogRefresher;
import gts.common.history.HistoryTrackPoint;

import java.awt.Rectangle;
import java.util.Date;

class SecondaryTrackBubble extends TrackPointMarker
{
  @Override protected BDeviceInfo getDeviceInfo(Date pStartTime)
  {
    return (getDevice() != null) ? overlay.monitor.getDevices().getDeviceInfo(getDevice().getId(),pStartTime) : null;
  }
  
  @Override protected AgroDataCache getAgroCatalog()
  {
    return overlay.monitor.getAgroData();
  }
  
  @Override protected CatalogRefresher getAutoCatalog()
  {
    return overlay.monitor.getCatalogData();
  }
  
  @Override protected boolean isOptionEnabled(String pKey, boolean pByDefault)
  {
    return overlay.monitor.getBroker().getSession().getFlag(pKey,pByDefault);
  }
  
  @Override protected Rectangle getTooltipBounds(HistoryTrackPoint pPoint)
  {
    return overlay.getHistoryPointBounds(pPoint);
  }
  
  SecondaryTrackBubble(MapMarkersLayer pMaster, boolean pHoverBubble)
  {
    super(pHoverBubble);
    overlay = pMaster;
  }
  
  final MapMarkersLayer overlay;
}
