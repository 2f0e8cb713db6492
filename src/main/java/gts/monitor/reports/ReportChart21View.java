package gts.monitor.reports;

import java.awt.GridBagConstraints;
import java.awt.Insets;
import java.awt.event.ActionListener;

/**
 * Chart panel that overlays the owning report's device combo (the series picker) on its own chart.
 */
class ReportChart21View extends Report_06_0_Chart2D21 {
    final ChartReport owner;

    ReportChart21View(ChartReport owner0, ActionListener aExportImgListener) {
        // Set before super(...): the chart lays out its view, and with it the owner's device
        // combo, inside its constructor.
        owner = owner0;
        super(aExportImgListener);
    }

    @Override
    protected void layoutChartView(GridBagConstraints aConstraints) {
        super.layoutChartView(aConstraints);
        // The constraints are cloned so that the overlay's settings do not change the constraints
        // the superclass just used for the chart.
        GridBagConstraints constraints0 = (GridBagConstraints) aConstraints.clone();
        constraints0.weightx = 0;
        constraints0.insets = new Insets(5, 5, 5, 5);
        constraints0.fill = GridBagConstraints.NONE;
        constraints0.anchor = GridBagConstraints.FIRST_LINE_END;
        add(owner.deviceCombo, constraints0);
        // Z-order 0 paints the owner's device combo above the chart that shares its cell, so it
        // stays visible in the top-right corner.
        setComponentZOrder(owner.deviceCombo, 0);
    }
}
