package gts.monitor.map;

/**
 * Worker loop that runs the overlay's render task until renderLock becomes null, which is the stop
 * signal.
 */
class RenderQueueWorker extends Thread
{
  @Override public void run()
  {
    while(overlay.refreshThread != null)
    {
      synchronized(overlay.refreshThread)
      {
        // Waits only while the queue is empty; an interrupt just re-checks the loop condition. The
        // queue is checked under the lock that syncLayers notifies on, so no notify falls between.
        if(overlay.pendingDevices.isEmpty())
        {
          try { overlay.refreshThread.wait(); } catch (InterruptedException e) {}
        }
      }
      // Re-checked after waking, because the lock may have been cleared while this thread waited.
      if(overlay.refreshThread == null)
        break;

      overlay.refreshTask.run();
    }
  }

  RenderQueueWorker(MapMarkersLayer pOverlay) 
  { 
    super(); 
    overlay = pOverlay;
  }

  final MapMarkersLayer overlay;
}
