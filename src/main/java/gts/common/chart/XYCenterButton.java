/*
 * Centre button reporting isAutoRepeat false; the chart recentres the view when it is released.
 */
package gts.common.chart;

import gts.client.swing.GArrowButton;

@SuppressWarnings("serial")
class XYCenterButton extends GArrowButton {
	final Chart chart;

	XYCenterButton(Chart chart, int dir){
		this.chart = chart;
		super(dir);
	}
	public boolean isAutoRepeat() {
		return false;
	}
}
