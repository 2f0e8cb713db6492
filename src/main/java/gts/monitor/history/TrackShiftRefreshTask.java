/*
 * Runnable posted to the event thread when the panel becomes visible; it redraws the canvas
 * buffer, then updates its markers.
 */
package gts.monitor.history;

class TrackShiftRefreshTask implements Runnable{
	final MonitorControlBase panel;

	TrackShiftRefreshTask(MonitorControlBase panel){
		this.panel = panel;
	}

	public void run(){
		panel.canvas.redrawBuffer();
		panel.canvas.updateMarkers();
	}
}
