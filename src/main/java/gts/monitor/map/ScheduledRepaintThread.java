/*
 * A timed thread that runs the layer's animation task after the base run returns.
 */
package gts.monitor.map;

import gts.client.swing.GThread;

class ScheduledRepaintThread extends GThread
{
  @Override public void run()
  {
    super.run();
    overlay.animTask.run();
  }

  ScheduledRepaintThread(MapMarkersLayer pOverlay,int v,boolean k,int key) 
  { 
    overlay = pOverlay;
    super(v,k,key);
  }

  final MapMarkersLayer overlay;
}
