/*
 * Report panel for one device that loads through a LoaderReportImpl and shows the result as a
 * detail view. load starts the loader with the device id and a DelegatingListener around this
 * panel. On a LoaderReport_17_18_19 value being added, the tab title is set to the escaped device
 * name and date range, and the panel is emptied. On its removal, whatever detailView then holds is
 * laid out filling the panel. getTableModel reads from that detail view, so it is null while the
 * panel is empty.
 */
package gts.monitor.reports;

import gts.client.swing.gtable.GTableModel;
import gts.common.CommonUtils;
import gts.common.DelegatingListener;
import gts.common.UIManager;
import gts.common.device.Device;
import gts.common.report.LoaderReport_17_18_19;
import app.monitor.MainMonitorPanel;

import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.util.Date;

import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

public class Report17Panel extends ReportBase implements ChangeListener {
    Device device;
    Report17To19Panel detailView;
    private GridBagConstraints layoutConstraints;

    public Report17Panel(MainMonitorPanel monitor, ReportTabbedPanel2 parent, Device device) {
        // Stored before super() so the device is already set if the base constructor reaches any
        // overridden method.
        this.device = device;
        super(monitor, new GridBagLayout(), parent);
        // One grid cell that takes all extra space in both directions with 5-pixel insets, so the
        // single detail view fills the panel.
        layoutConstraints = new GridBagConstraints();
        layoutConstraints.gridx = 0;
        layoutConstraints.gridy = 0;
        layoutConstraints.weightx = 1;
        layoutConstraints.weighty = 1;
        layoutConstraints.insets = new Insets(5, 5, 5, 5);
        layoutConstraints.fill = GridBagConstraints.BOTH;
    }

    @Override
    public int getId() {
        return 28;
    }

    @Override
    public void onValueAdded(Object value) {
        super.onValueAdded(value);
        // The instanceof test also rules out null; other value types only get the base handling.
        if (tab != null && value != null && value instanceof LoaderReport_17_18_19) {
            tab.setTitle(String.format("<html><nobr>%s</nobr></html>", CommonUtils.escapeHtml(device.getName())
                    + "<font style=\"font-weight: normal;\">" +
                    " (" + UIManager.dateTimeFormatPair.formatRangeWithSeparator(dateFrom, dateTo, " - ") + ")</font>"));
            // Dropping the detail view and all children clears the old result while loading runs,
            // and getTableModel returns null until a new view is set.
            detailView = null;
            removeAll();
            repaint();
        }
    }

    @Override
    public void onValueRemoved(Object value) {
        // The finally block makes sure the base onValueRemoved runs even if the relayout throws.
        try {
            if (value != null && value instanceof LoaderReport_17_18_19) {
                relayoutChart();
            }
        } finally {
            super.onValueRemoved(value);
        }
    }

    @Override
    public void load(Date dateFrom, Date dateTo, Object args) {
        // A load requested while one is running is ignored.
        if (loading) {
            return;
        }
        super.load(dateFrom, dateTo, args);
        // The loader object is not kept; it is handed the device id as its only argument and this
        // panel wrapped in a DelegatingListener.
        new LoaderReportImpl(this, monitor.getBroker(), dateFrom, dateTo,
                new Object[]{device.getId()}, new DelegatingListener(this));
    }

    @Override
    public void stateChanged(ChangeEvent event) {
        // Re-runs isLoaded on each change; its result is not used here.
        isLoaded();
    }

    private void relayoutChart() {
        if (detailView != null) {
            add(detailView, layoutConstraints);
        }
        revalidate();
    }

    @Override
    public GTableModel getTableModel() {
        return detailView != null ? detailView.getReportModel() : null;
    }

    @Override
    protected void fillExtraReplacements() {
        super.fillExtraReplacements();
        // Device-specific replacements are added after the base ones.
        fillDeviceReplacements(device);
    }
}
