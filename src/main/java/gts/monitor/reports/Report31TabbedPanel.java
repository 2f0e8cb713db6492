/*
 * Holds the report 31 settings panel and a set of closable result tabs, and decides how a report
 * request is split into tabs. reportTabs mirrors the tab pane index for index: getReport, isLoaded
 * and load find a tab's panel by the selected index, and closing a tab removes the entry at that
 * index. load checks the date span and speed value and gathers device ids. It then either reloads
 * the selected tab or opens new tabs: one combined Report31Panel2 tab, or one Report31Panel tab
 * per device.
 */
package gts.monitor.reports;

import gts.client.swing.GOptionPane;
import gts.client.swing.gtabbedpane.GTabbedPaneTab;
import gts.common.CommonUtils;
import gts.common.UIManager;
import gts.common.device.Device;
import gts.common.report.ReportLoader;

import java.awt.Component;
import java.awt.GridBagLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

import javax.swing.JTabbedPane;
import javax.swing.event.ChangeEvent;

import app.monitor.MainMonitorPanel;

public class Report31TabbedPanel extends ReportTabbedPanel2
	implements ActionListener
{

	public Report31TabbedPanel( MainMonitorPanel monitor) {
		super( monitor, new GridBagLayout());
	}
	
	protected void createComponents() {
		super.createComponents();
		
		reportTabs = new ArrayList();
		
		dataSource =
			new ReportSettingsPanel2( monitor);
		// Hidden until the first result tab is added.
		tabs.setVisible( false);
	}
	
	public void actionPerformed(ActionEvent e) {
		
		if ( e.getActionCommand().equals( "ACTION_CLOSE_TAB")) {
			reportTabs.remove( ( ( GTabbedPaneTab)e.getSource()).getIndexTab());
			
			tabs.setVisible( !reportTabs.isEmpty());
		}
	}

	public ReportLoader getReport() {
		// With no tab selected, the container itself acts as the report.
		return tabs.getSelectedIndex() >= 0 ? 
				( ReportLoader)reportTabs.get( tabs.getSelectedIndex()) :
					this;
	}
	
	@Override
	public boolean isLoaded() {
		if ( super.isLoaded()) {
			// A valid selected tab refreshes its own controls. Otherwise the container shows the
			// tracker and view buttons and installs its settings panel in the report settings
			// frame.
			if ( tabs.getSelectedIndex() >= 0 && tabs.getSelectedIndex() < reportTabs.size()) {
				( ( ReportBase)reportTabs.get( tabs.getSelectedIndex())).isLoaded();
				
			} else {
				monitor.getBottomPanel().getFilterPanel().getTrackerButton().setVisible( true);
				monitor.getTrackerFrame().initialize();
				
				monitor.getBottomPanel().getReportPanel().getSidePanel().getViewButton().setVisible( true);

				monitor.getReportSettingsFrame().setName( "ReportSettingFrame_Report_31_Panel");
				monitor.getReportSettingsFrame().set( ( Component)dataSource);
				monitor.getReportSettingsFrame().initialize();
				
				( ( ReportSettingsPanel2)dataSource).getLimitCheckBox().setVisible( true);
				
			}
			return true;
		}
		return false;
	}
	
	/**
	 * @return the tabs
	 */
	public JTabbedPane getTabbedPane() {
		return tabs;
	}

	public void load( 
			Date dateFrom, 
			Date dateTo, 
			Object data) {
		
		// When this session setting is a number, it is the longest allowed span in months. With 3,
		// a dateTo more than three months after dateFrom shows an error and nothing loads.
		Object dateLimit =
			monitor.getBroker().getSession().getSetting( 
					"mon_report_31_interval", 
					null);
		
		if ( dateLimit != null && dateLimit instanceof Number) {
			Calendar d =
				Calendar.getInstance();
			
			d.setTime( dateFrom);
			
			d.add( Calendar.MONTH, ( ( Number)dateLimit).intValue());
			
			if ( dateTo.getTime() > d.getTimeInMillis()) {
				GOptionPane.showDialogErrorOK( 
						UIManager.mainFrame, 
						UIManager.getStrings().get( 784));
				
				return;
			}
		}
		
		// A speed value of zero or below is rejected before any tab is touched.
		if ( ( ( ReportSettingsPanel2)dataSource).getSpeedCounter().getValue() <= 0) {
			GOptionPane.showDialogErrorOK( 
					UIManager.mainFrame, 
					UIManager.getStrings().get( 2124));
			
			return;
		}
		
		List devices =
			new ArrayList();
		
		if ( data != null && data instanceof List) {
			for ( Object o : ( List)data) {
				if ( o != null && o instanceof Device) {
					// Only Device entries contribute; their record ids form the device list sent
					// to Report31Panel2.
					devices.add( ( ( Device)o).getRecord().getId());
				}
			}
		}
		
		if ( tabs.getSelectedIndex() >= 0) {
			ReportBase tab =
				( ReportBase)reportTabs.get( tabs.getSelectedIndex());
			
			// A per-device tab reloads with the settings rows alone and keeps its device. A
			// combined tab needs at least one device and gets the id array joined with the
			// settings rows.
			if ( tab instanceof Report31Panel) {
				tab.load( 
						dateFrom, 
						dateTo, 
						dataSource.getRows());
				
			} else
			
			if ( tab instanceof Report31Panel2) {
				if ( devices.isEmpty()) {
					GOptionPane.showDialogWarningOK( 
							UIManager.mainFrame, 
							UIManager.getStrings().get( 469));
					return;
				}
				
				tab.load( 
						dateFrom, 
						dateTo, 
						CommonUtils.unionArrays(
								new Object[][] { 
										new Object[] {
												CommonUtils.getIntegerArray( devices)
										}, 
										dataSource.getRows() 
								}));
			}
		} else {
			if ( devices.isEmpty()) {
				GOptionPane.showDialogWarningOK( 
						UIManager.mainFrame, 
						UIManager.getStrings().get( 469));
				return;
			}
			
			// With the limit option on, all devices go into one combined tab. Without it, each
			// device gets its own tab, capped at 10: 11 devices show an error and open no tabs.
			if ( ( ( ReportSettingsPanel2)dataSource).isLimitEnabled()) {
				super.load( dateFrom, dateTo, data);

				Report31Panel2 panel31Panel =
					new Report31Panel2( 
							monitor,					
							this);
				
				reportTabs.add( panel31Panel);
				tabs.add( "", 
						panel31Panel, 
						true, 
						this);
				
				tabs.setVisible( !reportTabs.isEmpty());
				tabs.setSelectedIndex( 
						tabs.getTabCount() - 1);
				
				panel31Panel.load(
						dateFrom, 
						dateTo,
						CommonUtils.unionArrays(
								new Object[][] { 
										new Object[] {
												CommonUtils.getIntegerArray( devices)
										}, 
										dataSource.getRows() 
								}));
				
			} else {
				if ( devices.size() > 10) {
					GOptionPane.showDialogErrorOK( 
							UIManager.mainFrame,
							String.format( 
									UIManager.getStrings().get( 615), 
									10));
					return;
				}
				
				super.load( dateFrom, dateTo, data);
				
				
				if ( data != null && data instanceof List) {
					for ( Object o : ( List)data) {
						if ( o != null && o instanceof Device) {
							addDeviceReport( 
									dateFrom, 
									dateTo, 
									( ( Device)o));
						
						}
					}
				}
			}
		}
	}
	
	
	/**
	 * Adds a tab titled with the device's HTML-escaped name, selects it and starts its load; a
	 * null device adds nothing.
	 */
	public void addDeviceReport( 
			Date dateFrom, 
			Date dateTo,
			Device device) {
		
		if( device != null) {
			Report31Panel panel31Panel =
				new Report31Panel( 
						monitor, 
						this,
						device);
			
			reportTabs.add( panel31Panel);
			
			tabs.add( 
					String.format( 
							"<html><nobr>%s</nobr></html>", 
							CommonUtils.escapeHtml( device.getName())), 
					panel31Panel, 
					true, 
					this);
			
			tabs.setVisible( !reportTabs.isEmpty());
			tabs.setSelectedIndex( tabs.getTabCount() - 1);
			
			panel31Panel.load( 
					dateFrom, 
					dateTo, 
					dataSource.getRows());
		}
	}
	
		@Override
		public void stateChanged( ChangeEvent e) {
			// Switching tabs re-runs isLoaded so the side controls match the newly selected tab.
			super.stateChanged( e);
			
			isLoaded();
		}
	
	
	private List reportTabs;
}
