package gts.monitor.reports;

import gts.client.swing.GOptionPane;
import gts.client.swing.gtabbedpane.GTabbedPaneTab;
import gts.common.CommonUtils;
import gts.common.UIManager;
import gts.common.device.Device;
import gts.common.report.ReportLoader;
import app.monitor.MainMonitorPanel;

import java.awt.GridBagLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.ArrayList;
import java.util.Date;
import java.util.Iterator;
import java.util.List;

import javax.swing.JTabbedPane;
import javax.swing.event.ChangeEvent;

/**
 * Report window with the ability to hold multiple tabs and one can add tabs and choose which devices to add to those tabs.
 */
public class RoutePanel extends ReportTabbedPanel2 implements ActionListener {

    /**
     * Holds info of each tab that is currently displayed.
     */
    private List reportViews;

    /**
     * Sets the Report's MainMonitorPanel and report manager.
     *
     * @Param primeMonitor = MainMonitorPanel of this report.
     */
    public RoutePanel(MainMonitorPanel primeMonitor, ReportTabbedPanel2 owner) {
        // The layout is always a GridBagLayout; the owner is passed to the parent as it is.
        super(primeMonitor, new GridBagLayout(), owner);
    }

    /**
     * Creates the list of tabs and hides the tabbed pane.
     */
    @Override
    protected void createComponents() {
        super.createComponents();
        // The list starts empty. Every view added later must sit at the same index as its tab.
        reportViews = new ArrayList();
        // The tab strip stays hidden until the first report tab is added.
        tabs.setVisible(false);
    }

    /**
     * Handles closing of tabs.
     */
    @Override
    public void actionPerformed(ActionEvent e) {
    	// reportViews is kept index-aligned with the tabs, so the closed tab's index removes its
    	// view. The strip hides again once no tab remains.
    	if (e.getActionCommand().equals("ACTION_CLOSE_TAB")) {
    		// The source of this command is cast to GTabbedPaneTab, so any other source sending it
    		// throws ClassCastException.
    		GTabbedPaneTab rt = (GTabbedPaneTab) e.getSource();
    		reportViews.remove(rt.getIndexTab());
    		tabs.setVisible(!reportViews.isEmpty());
    	}
    }

    /**
     * Returns the active ReportLoader.
     *
     * @return = active ReportLoader.
     */
    @Override
    public ReportLoader getReport() {
        // With no tab selected, this panel itself serves as the active report.
        if (tabs.getSelectedIndex() >= 0) {
            // The cast assumes each view is a ReportLoader. A selected index past the end of
            // reportViews throws IndexOutOfBoundsException here.
            return (ReportLoader) reportViews.get(tabs.getSelectedIndex());
        }
        return this;
    }

    
    /**
     * Refreshes the selected tab, or shows the date panel and initializes the tracker frame when no tab is selected.
     * 
     * @return = false if the parent refresh fails, otherwise true.
     */
    @Override
    public boolean isLoaded() {
        // Nothing below runs when the parent refresh fails, and false is returned.
        if (super.isLoaded()) {
			// The size check covers a selected index that has no matching view. With no usable
			// tab, the date panel is shown and the tracker frame is reset.
			if (tabs.getSelectedIndex() >= 0 && tabs.getSelectedIndex() < reportViews.size()) {
			    ((Report01Panel) reportViews.get(tabs.getSelectedIndex())).isLoaded();
			} else {
            	// The filter panel's tracker button is shown again whenever no report tab is in
            	// use.
            	monitor.getBottomPanel().getFilterPanel().getTrackerButton().setVisible(true);
            	monitor.getTrackerFrame().initialize();
			}
        	return true;
        }
        return false;
    }

    /**
     * Gives callers direct access to the selection and count of the report tabs.
     */
    public JTabbedPane getTabbedPane() {
    	return tabs;
    }

	/**
     * Loads a report from dates and a Device list.
     *
     * @Param start = Start date of report. @Param end = End date of report. @Param value = The report will add a tab
     * if a Device is given.
     */
	@Override
	public void load(Date start, Date end, Object value) {
		
		// With a tab selected, only that tab reloads, and value is ignored.
		if (tabs.getSelectedIndex() >= 0) {
		    ((Report01Panel) reportViews.get(tabs.getSelectedIndex())).load(start, end, null);
		} else if (value == null || !(value instanceof List) || ((List) value).isEmpty()) {			//Warns if the Device list is missing or empty
			// Nothing is loaded in this case, and no tab is added.
			GOptionPane.showDialogWarningOK(UIManager.mainFrame, UIManager.getStrings().get(469));
		} else if (((List) value).size() > 10) {
		    // More than 10 devices are refused as a whole, with 10 passed as the format argument
		    // of the message. Example: a list of 11 devices shows the error and builds no tab.
		    GOptionPane.showDialogErrorOK(UIManager.mainFrame, 
		    		String.format(UIManager.getStrings().get(615), 10));
		} else {
			// The parent load runs once for the whole list, before any device tab is built.
			super.load(start, end, value);
		    Object o;
		    // Nulls and non-Device entries are skipped. Each device gets one tab in list order,
		    // and the last one ends up selected.
		    for (Iterator<?> iter = ((List) value).iterator(); iter.hasNext();) {
		        o = iter.next();
		        if (o == null || !(o instanceof Device)) {
		            continue;
		        }
		        addDeviceReport(start, end, (Device) o);
		    }
		}
	}

    /**
     * Builds a new tab.
     *
     * @Param start = Start date of report. @Param end = End date of report. @Param d = Device shown in the tab.
     */
    public void addDeviceReport(Date start, Date end, Device d) {
        // A null device adds neither a view nor a tab, so the two stay aligned.
        if (d == null) return;
        
        Report01Panel rv = new Report01Panel(
        		monitor, 
        		this, 
        		d);
        
        // The view is added before its tab so that indices in reportViews and in tabs stay
        // aligned.
        reportViews.add(rv);
        // The device name is HTML-escaped and wrapped in nobr so it shows as literal text on one
        // line.
        String tabName = String.format("<html><nobr>%s</nobr></html>", CommonUtils.escapeHtml(d.getName()));
        // This panel is passed to the new tab, and actionPerformed handles the ACTION_CLOSE_TAB
        // events of tabs.
        tabs.add(tabName, rv, true, this);
        tabs.setVisible(!reportViews.isEmpty());
        // The new tab is selected before its report is loaded.
        tabs.setSelectedIndex(tabs.getTabCount() - 1);
        // Null is passed because the view is already bound to its device.
        rv.load(start, end, null);
    }
    
    /**
     * Clears the track point picked from a route table on the map.
     */
    public void clearRoute() {
        // Passing null clears the picked point on the map.
        monitor.setSelectedTrackPoint(null);
    }

    /**
     * The parent handling runs before the refresh of the selected report.
     */
    @Override
    public void stateChanged(ChangeEvent e) {
        super.stateChanged(e);
        // Every tab switch refreshes the newly selected report.
        isLoaded();
    }
}
