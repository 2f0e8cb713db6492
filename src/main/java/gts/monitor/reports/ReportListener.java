/*
 * Holds one Report17Panel tab per device and passes loading to the selected tab, or creates new
 * tabs when none is selected. load first checks the date span against a session limit in months.
 * With no tab selected, it then requires a device list of at most 10 entries and calls
 * addDeviceReport for each Device in it. reportTabs and the tab component must stay index-aligned,
 * because every lookup uses the selected tab index.
 */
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
import java.util.Calendar;
import java.util.Date;
import java.util.Iterator;
import java.util.List;

import javax.swing.JTabbedPane;
import javax.swing.event.ChangeEvent;

public class ReportListener extends ReportTabbedPanel2 implements ActionListener {

    /**
     * Holds the Report17Panel tabs in the same order as the tab component, so a tab index is also
     * an index into this list.
     */
    private List reportTabs;
    
    /**
     * Constructor
     */
    public ReportListener(MainMonitorPanel monitor) {
        super(monitor, new GridBagLayout());
    }
    
    protected void createComponents() {
        super.createComponents();
        
        reportTabs = new ArrayList();
        // The tab strip stays hidden until the first device tab is added.
        tabs.setVisible(false);
    }
    
    /**
     * Метод, возвращающий активный отчет
     */
    public ReportLoader getReport() {
    	// Returns the selected tab's panel, or this group itself when no tab is selected (index
    	// -1).
    	return tabs.getSelectedIndex() >=0 ? (ReportLoader) reportTabs.get(tabs.getSelectedIndex()) : this;
    }

    /**
     * Обработка закрытия вкладки
     */
	public void actionPerformed(ActionEvent event) {
        if (event.getActionCommand().equals("ACTION_CLOSE_TAB")) {
            // Removes the panel at the closed tab's index, then hides the strip once the list is
            // empty.
            reportTabs.remove(((GTabbedPaneTab) event.getSource()).getIndexTab());
            tabs.setVisible(!reportTabs.isEmpty());
        }
	}
	
	/**
     * Определяет, загружены ли данные отчета
     */
	public boolean isLoaded() {
		if (super.isLoaded()) {
			// When a tab is selected, its own isLoaded result is ignored: this method returns true
			// whenever the base report is loaded.
			if (tabs.getSelectedIndex() >= 0) {
				((Report17Panel) reportTabs.get(tabs.getSelectedIndex())).isLoaded();
			} else {
				monitor.getBottomPanel().getFilterPanel().getTrackerButton().setVisible(true);
				monitor.getTrackerFrame().initialize();
			}
			return true;
		}
		return false;
	}
	
	public JTabbedPane getTabbedPane() {
		return tabs;
	}

    public void load(Date fromDate, Date toDate, Object data) {
    	
    	// The session setting gives the allowed span in months. Example: with a value of 1 and a
    	// start of Jan 10, the limit is Feb 10, so a toDate of Feb 11 is rejected. Calendar rolls
    	// Jan 31 plus one month to the end of February.
    	Object value = monitor.getBroker().getSession().getSetting("mon_report_17_interval", null);
        if (value != null && value instanceof Number) {
        	Calendar calendar = Calendar.getInstance(); 
        	calendar.setTime(fromDate);
        	calendar.add(Calendar.MONTH, ((Number) value).intValue()); 
            if (toDate.getTime() > calendar.getTimeInMillis()) {
                GOptionPane.showDialogErrorOK(UIManager.mainFrame, UIManager.getStrings().get(784));
                return;
            }
        }
        
    	// The span check above applies in both cases. After it, a selected tab loads by itself,
    	// with no device-list checks.
    	if (tabs.getSelectedIndex() >= 0) {
    		((Report17Panel) reportTabs.get(tabs.getSelectedIndex())).load(fromDate, toDate, data);
    	} else {
        	if (data == null || !(data instanceof List) || ((List) data).isEmpty()) {
        		GOptionPane.showDialogWarningOK(UIManager.mainFrame, 
        				UIManager.getStrings().get(469));
        		return;
        	}
            // проверяем кол-во устройств, информация о которых запрашивается
            if (((List) data).size() > 10) {
                // At most 10 devices are accepted. The limit is also formatted into the error
                // message.
                GOptionPane.showDialogErrorOK(UIManager.mainFrame, 
                        String.format(UIManager.getStrings().get(615), 10));
                return;
            }
            // устанавливаем параметры загрузки отчета
        	super.load(fromDate, toDate, data);
        	
            // Выполняем последовательную загрузку данных
            Iterator iterator = ((List) data).iterator();
            // Items that are null or not a Device are skipped, and each Device gets its own tab.
            while (iterator.hasNext()) {
                Object object = iterator.next();
                if (object != null && object instanceof Device) {
                	addDeviceReport(fromDate, toDate, (Device) object);
                }
            }    		
    	}
    }

    /** 
     * Добавление новой вкладки с конретизациией по устройству
     */
    public void addDeviceReport(Date fromDate, Date toDate, Device device) {
        // если устройство указано
        if (device != null) {
   		
    		// добавляем новую вкладку с конретизациией по устройству
    		Report17Panel tab = new Report17Panel(monitor, this, device);
    		// The panel is added to reportTabs before the tab so that both stay at the same index.
    		reportTabs.add(tab);
    		
    		// The device name is HTML-escaped before being wrapped in HTML, and nobr keeps the tab
    		// title on one line.
    		tabs.add(String.format("<html><nobr>%s</nobr></html>", 
    				CommonUtils.escapeHtml(device.getName())), tab, true, this);
    		tabs.setVisible(!reportTabs.isEmpty());
    		// Selects the new last tab, then loads it with the given range and null data.
    		tabs.setSelectedIndex(tabs.getTabCount() - 1);

    		tab.load(fromDate, toDate, null);
        }
    }

	
    public void stateChanged(ChangeEvent event) {
    	super.stateChanged(event);
    	// Re-runs isLoaded after each tab change so that the selected tab, or the tracker button
    	// and frame, reflect the new state.
    	isLoaded();
    }
}
