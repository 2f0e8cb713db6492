package gts.monitor.map;

import gts.client.swing.GThread;

/**
 * Repaint thread: the GThread base run executes first, then the overlay's repaint task.
 */
class ScheduledRepaintThread extends GThread
{
  @Override public void run()
  {
    super.run();
    overlay.animTask.run();
  }

  ScheduledRepaintThread(MapMarkersLayer pOverlay,int v,boolean k,int key) 
  { 
    super(v,k,key);
    overlay = pOverlay;
  }

  final MapMarkersLayer overlay;
}
