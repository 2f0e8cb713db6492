/*
 * Axis whose labels are values divided by 1000. Its tick step starts at 100 and is multiplied by 5
 * until neighbouring ticks are at least spacing pixels apart.
 */
package gts.common.chart;

import gts.common.CommonUtils;

import java.awt.Graphics;

public class SecondAxis extends NumericAxis {

	public SecondAxis(ChartModel model, double spacing) {
		super(model, spacing);
	}

	@Override
	public String formatValue(double value) {
		return String.valueOf(CommonUtils.roundTo((value) / 1000, 1));
	}

	@Override
	public double computeScale(Graphics graphics) {
		if (getWidth() == 0 || model.getMaxX() - model.getMinX() == 0) {
			return 0;
		}

		// With width 400, range 10000 and spacing 40, the steps 100 and 500 fail; 2500 gives 100
		// px and is kept.
		double ret = 100;
		while (getWidth() > 0 && model.getMaxX() - model.getMinX() > 0
				&& getWidth() / ((model.getMaxX() - model.getMinX()) / ret) < spacing) {
			ret *= 5;
		}

		return ret;
	}

}
