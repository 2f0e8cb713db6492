/*
 * Formats Y tick values for the first chart with the shared decimal format selected by the
 * report-17 accuracy setting, which is used as an index into UIManager.decimalFormats.
 */
package gts.monitor.reports;

import gts.common.UIManager;
import gts.common.chart.ChartModel;
import gts.common.chart.YTickPanel;

class Report17Chart2D0SecondaryLabels extends YTickPanel {

	final Report17Chart2D0SecondaryAxis axis;

	Report17Chart2D0SecondaryLabels(Report17Chart2D0SecondaryAxis axis, ChartModel model,
			double labelsSize) {

		this.axis = axis;
		super(model, labelsSize);
	}

	@Override
	public String formatValue(double value) {
        return UIManager.decimalFormats[UIManager.getPropReport17AccuracyNumber()].format(value);
	}
}
