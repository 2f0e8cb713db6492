/*
 * Time axis that labels each value as a date formatted with DATE_FORMAT, decoded from the value
 * truncated to int. Tick steps are multiples of 300.
 */
package gts.common.chart;

import gts.common.CommonUtils;

import java.awt.FontMetrics;
import java.awt.Graphics;
import java.awt.Graphics2D;

public class DateAxis extends NumericAxis {

	private static final String DATE_FORMAT = "yyyy-MM-dd HH:mm:ss";

	public DateAxis(ChartModel model, double spacing) {
		super(model, spacing);
	}

	@Override
	public String formatValue(double value) {
		return CommonUtils.formatDate(CommonUtils.decodeDate((int) value),
				DATE_FORMAT);
	}

	@Override
	public double computeScale(Graphics graphics) {
		if (getWidth() == 0 || model.getMaxX() - model.getMinX() == 0) {
			return 0;
		}

		FontMetrics fontMetrics = ((Graphics2D) graphics).getFontMetrics();
		// The width of the pattern text stands in for the width of a label. It is padded by 10 px
		// and raised to at least spacing.
		double translateWidth = fontMetrics.stringWidth(DATE_FORMAT);

		if (translateWidth > 10d) {
			translateWidth = ((translateWidth) / 10d) * 10d + 10d;
		}
		if (translateWidth < spacing) {
			translateWidth = spacing;
		}

		// The step grows by 300 until neighbouring ticks are at least one label apart. With width
		// 600, range 36000 and a 120 px label, the step ends at 7200.
		double ret = (300);
		while (getWidth() > 0 && model.getMaxX() - model.getMinX() > 0
				&& getWidth() / ((model.getMaxX() - model.getMinX()) / ret) < translateWidth) {
			ret += 300;
		}
		return ret;
	}

}
