/*
 * Scroll bar that keeps a fractional position beside Swing's integer value; setValue and
 * setExactValues set both, setExactValues truncating for the integer, while setExactValue changes
 * only the fraction.
 */
package gts.common.chart;

import gts.client.swing.GScrollBar;

@SuppressWarnings("serial")
class ChartScrollBar extends GScrollBar {
	final Chart chart;
	public ChartScrollBar(Chart chart, int orientation){
		this.chart = chart;
		super(orientation);
	}
	private double	exactValue;

	public double getExactValue() {
		return exactValue;
	}

	public void setExactValue(double val) {
		exactValue = val;
	}

	public void setValue(int v) {
		exactValue = v;
		super.setValue(v);
	}

	public void setExactValues(double v, int ext, int min, int max) {
		exactValue = v;
		super.setValues((int) v, ext, min, max);
	}
}
