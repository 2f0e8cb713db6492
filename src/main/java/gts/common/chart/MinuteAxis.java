/*
 * Axis whose labels are values divided by 60. Its tick step starts at 6 and is multiplied by 5
 * until neighbouring ticks are at least spacing pixels apart.
 */
package gts.common.chart;

import gts.common.CommonUtils;

import java.awt.Graphics;

public class MinuteAxis extends NumericAxis {

	public MinuteAxis(ChartModel model, double spacing) {
		super(model, spacing);
	}

	@Override
	public String formatValue(double value) {
		return String.valueOf(CommonUtils.roundTo((value) / 60, 1));
	}

	@Override
	public double computeScale(Graphics graphics) {
		if (getWidth() == 0 || model.getMaxX() - model.getMinX() == 0) {
			return 0;
		}

		// With width 500, range 3000 and spacing 40, the steps 6, 30 and 150 fail; 750 gives 125
		// px and is kept.
		double ret = 6;
		while (getWidth() > 0 && model.getMaxX() - model.getMinX() > 0
				&& getWidth() / ((model.getMaxX() - model.getMinX()) / ret) < spacing) {
			ret *= 5;
		}

		return ret;
	}

}
