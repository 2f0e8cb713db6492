/*
 * Repeats a zoom step on the chart while one of its four zoom arrow buttons is held. press applies
 * one step at once and stores the button, and run waits 800 ms, then re-applies the step every 50
 * ms until release clears it or the chart sets its repeatThread to null.
 */
package gts.common.chart;

class ArrowRepeatThread extends Thread {
	private Object pressed;
	final Chart chart;

	ArrowRepeatThread(Chart chart) {
		this.chart = chart;
	}

	public void press(Object pressed){
		applyZoom(pressed);
		this.pressed = pressed;
	}
	
	private void applyZoom(Object btn) {
		if(btn == null){
			return;
		}
		if (btn.equals(chart.xPlusBtn)) {
			chart.zoomInX();
		} else if (btn.equals(chart.xMinusBtn)) {
			chart.zoomOutX();
		} else if (btn.equals(chart.yPlusBtn)) {
			chart.zoomInY();
		} else if (btn.equals(chart.yMinusBtn)) {
			chart.zoomOutY();
		}
	}

	public void release(){
		pressed = null;
	}

	public void run() {
		while(chart.repeatThread!=null){
			try {
				if(pressed!=null){
					Thread.sleep(800);
					while(pressed!=null){
						applyZoom(pressed);
						Thread.sleep(50);
					}
				}
				Thread.sleep(50);
			} catch (InterruptedException ie) {
				return;
			}
		}
	}
}
