/*
 * Arrow button reporting isAutoRepeat false; a held press is repeated instead through the chart's
 * ArrowRepeatThread.
 */
package gts.common.chart;

import gts.client.swing.GArrowButton;

@SuppressWarnings("serial")
class YMinusButton extends GArrowButton {
	final Chart chart;

	YMinusButton(Chart chart, int dir){
		this.chart = chart;
		super(dir);
	}
	public boolean isAutoRepeat() {
		return false;
	}
}
