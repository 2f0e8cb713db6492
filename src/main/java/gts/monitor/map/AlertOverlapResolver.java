/*
 * Walks a copy of the layer's markers, re-applies the position of each visible alert marker that
 * overlaps the layer, and repaints only the union of those markers' bounds. The run stops as soon
 * as the parent panel reports it is updating, and then leaves the layer's repaint flag untouched.
 */
package gts.monitor.map;

import java.awt.Rectangle;

class AlertOverlapResolver implements Runnable
{
  @Override public void run()
  {
    // The cast to MapCompositePanel inside the loop depends on this check.
    if(overlay.getParent() == null || !(overlay.getParent() instanceof MapCompositePanel))
      return;
    
    Rectangle c = null;
    Rectangle bounds = overlay.getBounds();
    Object markers[] = overlay.markers.toArray();

    for(Object o : markers)
    {
      if(((MapCompositePanel)overlay.getParent()).isUpdating())
        return;

      AlertMarker d = (AlertMarker)o;

      if(!d.isVisible() || !d.isAlert())
        continue;

      d.setPosition(d.getPosition());

      Rectangle m = d.getBounds();

      if(!bounds.intersects(m))
        continue;

      if(c == null)
        c = m;
      else
        c.add(m);

      // Markers are removed and re-added only while the flag is clear, and a run that finishes
      // sets it.
      if(!overlay.needsRepaint)
      {
        overlay.remove(d);
        overlay.add(d);
      }
    }
    
    overlay.needsRepaint = true;

    if(c != null)
      overlay.repaint(c);
  }

  AlertOverlapResolver(MapMarkersLayer pOverlay)
  {
    overlay = pOverlay;
  }

  final MapMarkersLayer overlay;
}
