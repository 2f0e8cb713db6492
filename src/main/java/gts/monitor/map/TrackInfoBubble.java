/*
 * A track-point marker bound to a track overlay layer. getDeviceInfo asks the monitor's device
 * list about the current device at the given start time and returns null when there is no device.
 * The agro and catalog caches, option flags from the broker session, and the tooltip rectangle of
 * a history point are all taken from that layer and its monitor.
 */
package gts.monitor.map;

import gts.broker.devices.BDeviceInfo;
import gts.common.agrocache.AgroDataCache;
import gts.common.catalog.CatalogRefresher;
import gts.common.history.HistoryTrackPoint;

import java.awt.Rectangle;
import java.util.Date;

/**
 * Всплывающая подсказка, информирующая о точке маршрута под курсором пользователя.
 */         
class TrackInfoBubble extends TrackPointMarker
{
  @Override protected BDeviceInfo getDeviceInfo(Date pStartTime)
  {
    return (getDevice() != null) ? layer.monitor.getDevices().getDeviceInfo(getDevice().getId(),pStartTime) : null;
  }
  
  @Override protected AgroDataCache getAgroCatalog()
  {
    return layer.monitor.getAgroData();
  }
  
  @Override protected CatalogRefresher getAutoCatalog()
  {
    return layer.monitor.getCatalogData();
  }
  
  @Override protected boolean isOptionEnabled(String pKey, boolean pByDefault)
  {
    return layer.monitor.getBroker().getSession().getFlag(pKey,pByDefault);
  }
  
  @Override protected Rectangle getTooltipBounds(HistoryTrackPoint pPoint)
  {
    return layer.getHistoryPointBounds(pPoint);
  }
  
  TrackInfoBubble(TrackOverlayLayer pMaster, boolean pHoverBubble)
  {
    super(pHoverBubble);
    layer = pMaster;
  }

  final TrackOverlayLayer layer;
}
