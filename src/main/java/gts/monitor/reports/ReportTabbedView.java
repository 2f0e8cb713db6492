/*
 * Shows one device's report for a date range, either as a single component or as tabs. load starts
 * a ReportLoader that fetches the data or, when given preloaded arrays, a FuelReportLoader; their
 * adapters append title and component pairs to tabs. The DelegatingListener passes loader events
 * back here: onValueAdded retitles the tab and clears earlier content, and onValueRemoved lays out
 * the collected pairs. The selected pair then drives getId and the placeholder values filled for
 * export, such as the tank name and Base64 chart images.
 */
package gts.monitor.reports;

import gts.broker.devices.BDeviceFuelSetting;
import gts.broker.reports.BReport02;
import gts.broker.reports.BReport06;
import gts.client.swing.gtabbedpane.GTabbedPane;
import gts.common.CommonUtils;
import gts.common.DelegatingListener;
import gts.common.UIManager;
import gts.common.device.Device;
import gts.common.report.LoaderReport_06_01;
import app.monitor.MainMonitorPanel;

import java.awt.Component;
import java.awt.Container;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.util.ArrayList;
import java.util.Base64;
import java.util.Date;
import java.util.List;

import javax.swing.JComponent;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

public class ReportTabbedView extends ReportBase implements ChangeListener {
    /**
     * Set by initExtra only from a Device source; while it is null, load does nothing.
     */
    Device device;
    private GridBagConstraints tabConstraints;
    private GTabbedPane tabbedPane;
    /**
     * Holds Object[] pairs of {String title, JComponent}; list order is tab order.
     */
    List tabs;

    public ReportTabbedView(MainMonitorPanel aMonitor, ReportTabbedPanel2 aParentPanel, Device aDevice) {
        super(aMonitor, new GridBagLayout(), aParentPanel, aDevice);
    }

    @Override
    protected void initExtra(Object aSource) {
        // Any source that is not a Device leaves device unchanged.
        if (aSource != null && aSource instanceof Device) {
            device = (Device) aSource;
        }
    }

    @Override
    protected void createComponents() {
        super.createComponents();
        tabs = new ArrayList();
    }

    @Override
    protected void layoutComponents() {
        super.layoutComponents();
        // Shared by both layouts in layoutTabs, which changes only the insets.
        tabConstraints = new GridBagConstraints();
        tabConstraints.gridx = 0;
        tabConstraints.gridy = 0;
        tabConstraints.weightx = 1.0;
        tabConstraints.weighty = 1.0;
        tabConstraints.insets = new Insets(5, 5, 5, 5);
        tabConstraints.fill = GridBagConstraints.BOTH;
    }

    // Отображение отчета-----------------------------------------------------------------------------------------------
    @Override
    public boolean isLoaded() {
        if (super.isLoaded()) {
            // Once the report has loaded, the view button is shown. A report source that is a
            // Component is installed in the report settings frame under a fixed name before that
            // frame is initialized.
            monitor.getBottomPanel().getReportPanel().getSidePanel().getViewButton().setVisible(true);
            if (parentReport.getReportSource() != null
                && parentReport.getReportSource() instanceof Component) {
                monitor.getReportSettingsFrame().setName("ReportSettingFrame_Report_06_Panel");
                monitor.getReportSettingsFrame().set((Component) parentReport.getReportSource());
                monitor.getReportSettingsFrame().initialize();
            }
            return true;
        }
        return false;
    }

    // Работа с закладками----------------------------------------------------------------------------------------------
    public Object selectedValue() {
        Object result = null;
        // With several tabs, the pane's selected index picks the pair; tabbedPane is null until
        // layoutTabs has built it, and the result is then null. A single tab needs no pane.
        // Example: with three tabs and index 2 selected, this returns the component of
        // tabs.get(2).
        if (tabs.size() > 1) {
            if (tabbedPane != null && tabbedPane.getSelectedIndex() < tabs.size()) {
                result = ((Object[]) tabs.get(tabbedPane.getSelectedIndex()))[1];
            }
        } else if (tabs.size() == 1) {
            result = ((Object[]) tabs.get(0))[1];
        }
        return result;
    }

    @Override
    public int getId() {
        // Returns 29 while a Report06Panel2 is selected and 18 for anything else, including when
        // there is no tab.
        Object selectedValue = selectedValue();
        if (selectedValue != null && selectedValue instanceof Report06Panel2) {
            return 29;
        }
        return 18;
    }

    // Переопределение методов класса ReportBase------------------------------------------------------------------------
    @Override
    public void onValueAdded(Object aRow) {
        super.onValueAdded(aRow);
        // Only events for a report loader or for this view reset the content.
        if (aRow != null && (aRow instanceof LoaderReport_06_01 || aRow instanceof ReportTabbedView)) {
            if (tab != null) {
                // The title is the HTML-escaped device name followed, in normal weight, by the
                // date range in parentheses with its ends joined by " - ".
                tab.setTitle(
                    String.format(
                        "<html><nobr>%s</nobr></html>",
                        CommonUtils.escapeHtml(device.getName())
                            + "<font style=\"font-weight: normal;\"> ("
                            + UIManager.dateTimeFormatPair.formatRangeWithSeparator(dateFrom, dateTo, " - ")
                            + ")</font>"
                    )
                );
            }
            // The old pairs and components are dropped so that the coming pairs start from an
            // empty list and an empty panel.
            tabs.clear();
            removeAll();
            repaint();
        }
    }

    @Override
    public void onValueRemoved(Object aRow) {
        try {
            // The finally block passes the event to the base class even if laying out the tabs
            // throws.
            if (aRow != null && (aRow instanceof LoaderReport_06_01 || aRow instanceof ReportTabbedView)) {
                layoutTabs();
            }
        } finally {
            super.onValueRemoved(aRow);
        }
    }

    // Формирование отчета----------------------------------------------------------------------------------------------
    @Override
    public void load(Date aDateFrom, Date aDateTo, Object aExtra) {
        // A load that is already running, a missing device or a missing date ends the call before
        // anything starts.
        if (loading || device == null || aDateFrom == null || aDateTo == null) {
            return;
        }
        super.load(aDateFrom, aDateTo, aExtra);

        // Null or a Device means everything is fetched. An Object[] carries preloaded data at
        // indexes 1 to 3, and index 0 is not read here. Any other type starts no loader.
        if (aExtra != null && !(aExtra instanceof Device)) {
            if (aExtra instanceof Object[]) {
                // preloaded data: [1] report 06 rows, [2] fuel setting, [3] report 02 rows
                Object[] extraData = (Object[]) aExtra;
                BReport06[] brp06FC = (BReport06[]) extraData[1];
                BDeviceFuelSetting fs = (BDeviceFuelSetting) extraData[2];
                BReport02[] brp02FC = (BReport02[]) extraData[3];

                // The new loader is not stored; it reaches this view only through the owner
                // argument and the DelegatingListener.
                new FuelReportLoader(
                    ReportTabbedView.this,
                    monitor.getBroker(),
                    aDateFrom, aDateTo,
                    new Object[]{device.getId()},
                    new DelegatingListener(ReportTabbedView.this),
                    brp06FC,
                    fs,
                    brp02FC
                );
            }
        } else {
            // {device id} becomes parameter 0, which ReportLoadAdapter casts to Integer for the
            // fuel setting and appends after the dates for each fetch.
            new ReportLoader(
                ReportTabbedView.this,
                monitor.getBroker(),
                aDateFrom,
                aDateTo,
                new Object[]{device.getId()},
                new DelegatingListener(ReportTabbedView.this)
            );
        }
    }

    @Override
    public void stateChanged(ChangeEvent e) {
        // Switching tabs closes the dialog of a parent that is a ReportsTabPanel.
        if (parentReport != null && parentReport instanceof ReportsTabPanel) {
            ((ReportsTabPanel) parentReport).closeDialog();
        }
    }

    @Override
    public List getTasks() {
        // The base list may be null, so a new list is made before the tank placeholder pair is
        // added.
        List result = super.getTasks();
        if (result == null) {
            result = new ArrayList();
        }
        // fillExtraReplacements sets %tank_name% to the title of the selected tab.
        result.add(new String[]{"%tank_label%", "%tank_name%"});
        return result;
    }

    @Override
    protected void fillExtraReplacements() {
        super.fillExtraReplacements();
        // Device placeholders are filled first, then the tank name and the chart images for the
        // selected component.
        fillDeviceReplacements(device);

        String tabName = null;
        Object d = selectedValue();

        // Follows the same selection rule as selectedValue but reads the title at index 0; with no
        // tabs, the value stored is null.
        if (tabs.size() > 1) {
            if (tabbedPane != null && tabbedPane.getSelectedIndex() < tabs.size()) {
                tabName = (String) ((Object[]) tabs.get(tabbedPane.getSelectedIndex()))[0];
            }
        } else if (tabs.size() == 1) {
            tabName = (String) ((Object[]) tabs.get(0))[0];
        }
        replacements.put("%tank_name%", tabName);

        // Each chart's image data must be Object[]{byte[], Double}; any other value leaves that
        // chart's keys out. Example: {bytes, 240.0} yields the Base64 text and the height "240.0".
        if (d != null) {
            if (d instanceof ChartReport) {
                Object chart2D10Data = ((ChartReport) d).getChart1ImgData();
                if (chart2D10Data != null && chart2D10Data instanceof Object[] && ((Object[]) chart2D10Data).length == 2 && ((Object[]) chart2D10Data)[0] instanceof byte[]) {
                    replacements.put(
                        "%_Chart2D10%", Base64.getEncoder().encodeToString((byte[]) ((Object[]) chart2D10Data)[0])
                    );
                    replacements.put("%_Chart2D10_height%", String.valueOf((Double) ((Object[]) chart2D10Data)[1]));
                }

                Object chart2D20Data = ((ChartReport) d).getChart20ImgData();
                if (chart2D20Data != null && chart2D20Data instanceof Object[] && ((Object[]) chart2D20Data).length == 2 && ((Object[]) chart2D20Data)[0] instanceof byte[]) {
                    replacements.put("%_Chart2D20%", Base64.getEncoder().encodeToString((byte[]) ((Object[]) chart2D20Data)[0]));
                    replacements.put("%_Chart2D20_height%", String.valueOf((Double) ((Object[]) chart2D20Data)[1]));
                }

                Object chart2D21Data = ((ChartReport) d).getChart21ImgData();
                if (chart2D21Data != null && chart2D21Data instanceof Object[] && ((Object[]) chart2D21Data).length == 2 && ((Object[]) chart2D21Data)[0] instanceof byte[]) {
                    replacements.put(
                        "%_Chart2D21%", Base64.getEncoder().encodeToString((byte[]) ((Object[]) chart2D21Data)[0])
                    );
                    replacements.put("%_Chart2D21_height%", String.valueOf((Double) ((Object[]) chart2D21Data)[1]));
                }

                Object chart2D22Data = ((ChartReport) d).getChart22ImgData();
                if (chart2D22Data != null && chart2D22Data instanceof Object[] && ((Object[]) chart2D22Data).length == 2 && ((Object[]) chart2D22Data)[0] instanceof byte[]) {
                    replacements.put(
                        "%_Chart2D22%", Base64.getEncoder().encodeToString((byte[]) ((Object[]) chart2D22Data)[0])
                    );
                    replacements.put("%_Chart2D22_height%", String.valueOf((Double) ((Object[]) chart2D22Data)[1]));
                }
            } else if (d instanceof Report06Panel2) {
                // A Report06Panel2 exports only its active chart, under the Chart2D0 keys.
                Object chartActiveChartData = ((Report06Panel2) d).getActiveChartImgData();
                if (chartActiveChartData != null
                    && chartActiveChartData instanceof Object[] && ((Object[]) chartActiveChartData).length == 2
                    && ((Object[]) chartActiveChartData)[0] instanceof byte[]
                    ) {
                    replacements.put(
                        "%_Chart2D0%",
                        Base64.getEncoder().encodeToString((byte[]) ((Object[]) chartActiveChartData)[0])
                    );
                    replacements.put(
                        "%_Chart2D0_height%", String.valueOf((Double) ((Object[]) chartActiveChartData)[1])
                    );
                }
            }
        }
    }

    private void layoutTabs() {
        // A new GTabbedPane is built on each call, with this view listening for tab changes.
        if (tabs.size() > 1) {
            tabConstraints.insets = new Insets(5, 5, 5, 5);

            tabbedPane = new GTabbedPane();
            tabbedPane.addChangeListener(this);
            for (Object tabAndData : tabs) {
                tabbedPane.add(((Object[]) tabAndData)[0].toString(), (JComponent) ((Object[]) tabAndData)[1]);
            }
            add(tabbedPane, tabConstraints);
        } else if (tabs.size() == 1) {
            tabConstraints.insets = new Insets(0, 0, 0, 0);
            add((JComponent) ((Object[]) tabs.get(0))[1], tabConstraints);
        }
        // With no pairs nothing is added, but the panel is still revalidated.
        revalidate();
    }

    public void layoutComponent(Component aComponent) {
        // Holds the AWT tree lock while laying out the component and then each of its children,
        // recursively and depth first.
        synchronized (aComponent.getTreeLock()) {
            aComponent.doLayout();
            if (aComponent instanceof Container) {
                for (Component child : ((Container) aComponent).getComponents()) {
                    layoutComponent(child);
                }
            }
        }
    }
}
