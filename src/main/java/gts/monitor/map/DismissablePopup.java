/*
 * A marker label that removes itself from the runner's owner and clears the container's trail when
 * it is hidden while not pinned.
 */
package gts.monitor.map;

import app.monitor.MainMonitorPanel;

class DismissablePopup extends MarkerLabel
{
  @Override public void setShown(boolean v) 
  { 
    super.setShown(v);

    if(!v && !isPinned())
    {
      container.runner.owner.remove(this);
      container.trail = null;
    }
  }

  DismissablePopup(MapContainer pContainer, MainMonitorPanel i, AlertMarker d, boolean v)   
  { 
    super(i,d,v); 
    container = pContainer;
  }

  final MapContainer container;
}
