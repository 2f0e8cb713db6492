/*
 * A track-point marker that the track layer keeps on the current playback point. While the history
 * tracker is playing, a repaint request ignores the given rectangle and asks the parent to repaint
 * the bubble's bounds grown to include its geo position. Otherwise the normal repaint applies.
 */
package gts.monitor.map;

import gts.broker.devices.BDeviceInfo;
import gts.common.agrocache.AgroDataCache;
import gts.common.catalog.CatalogRefresher;
import gts.common.history.HistoryTrackPoint;

import java.awt.Point;
import java.awt.Rectangle;
import java.util.Date;

class TrackSelectorBubble extends TrackPointMarker
{
  @Override public void repaint(long tm, int x, int y, int width, int height) 
  {
    if(layer.monitor != null && layer.monitor.getHistoryTracker() != null && layer.monitor.getHistoryTracker().isPlaying())
    {
      // While playing, a bubble without a parent drops the request.
      if(getParent() == null)
        return;

      Rectangle bounds = getBounds();
      // Example: bounds (100,50,80,30) and geo position (60.4,90.6) round to (60,91), which widens
      // the rectangle to (60,50,120,41).
      if(geoPosition != null)
        bounds.add(new Point((int)Math.round(geoPosition.x),(int)Math.round(geoPosition.y)));
      
      getParent().repaint(tm,bounds.x,bounds.y,bounds.width,bounds.height);
    }
    else
      super.repaint(tm, x, y, width, height); 
  }
  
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
  
  TrackSelectorBubble(TrackOverlayLayer pMaster, boolean pHoverBubble, boolean pRemoteBubble)
  {
    // Created by the layer as a non-hover remote bubble that follows the current playback point.
    // The layer is set first: the super constructor already repaints.
    layer = pMaster;
    super(pHoverBubble,pRemoteBubble);
  }

  final TrackOverlayLayer layer;
}
