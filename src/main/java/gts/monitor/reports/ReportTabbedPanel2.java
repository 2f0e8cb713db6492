/*
 * A report panel that holds a tab pane in place of a table: it creates the tabs, lays them out and
 * listens for tab changes, and each change closes the history map. It has no loader or table model
 * of its own. load runs the base load and then, if a data source is set, takes its parent data
 * from that source's rows.
 */
package gts.monitor.reports;

import gts.client.swing.gtabbedpane.GTabbedPane;
import gts.client.swing.gtable.GTableModel;
import gts.common.report.ReportInitializable;
import gts.common.report.ReportLoader;
import gts.common.report.ReportSourcePair;
import app.monitor.MainMonitorPanel;

import java.awt.GridBagConstraints;
import java.awt.Insets;
import java.awt.LayoutManager;
import java.util.Date;

import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

public class ReportTabbedPanel2 extends ReportBase implements ReportSourcePair, ChangeListener
{
	
	
	protected GTabbedPane tabs;
	protected ReportInitializable dataSource;
	
	
	public ReportTabbedPanel2(MainMonitorPanel monitor, LayoutManager manager)
	{ super(monitor, manager); }
	public ReportTabbedPanel2(MainMonitorPanel monitor, LayoutManager manager, ReportTabbedPanel2 copyFrom)
	{ super(monitor, manager, copyFrom); }
	

	@Override protected void createComponents()
	{
		super.createComponents();
		
		this.tabs = new GTabbedPane();
	}
	@Override
	protected void layoutComponents()
	{
		super.layoutComponents();
		
		if(tabs != null)
		{
			// The tabs fill grid cell 0,0 with 5-pixel margins and take all extra space;
			// GridBagConstraints only take effect when the layout manager passed in is a
			// GridBagLayout.
			GridBagConstraints gbc = new GridBagConstraints();
			gbc.gridx = 0; gbc.gridy = 0;
			gbc.insets = new Insets(5, 5, 5, 5);
	        gbc.fill = GridBagConstraints.BOTH;
	        gbc.weightx = 1; gbc.weighty = 1;
			this.add(tabs, gbc);
		}
	}
	@Override
	protected void initializeComponents()
	{
		super.initializeComponents();
		
		// The listener is added here, after createComponents has created the tabs, so stateChanged
		// fires on every later tab switch.
		if(tabs != null)
			tabs.addChangeListener(this);
	}

	@Override
	public ReportLoader getReport()
	{ return null; }

	@Override
	public ReportInitializable getReportSource()
	{ return this.dataSource; }

	@Override
	public GTableModel getTableModel()
	{ return null; }

	@Override
	public void stateChanged(ChangeEvent event)
	{ this.closeDialog(); }
	/**
	 * An embedded history map is only made invisible; a detached one has its dialog hidden.
	 */
	public void closeDialog()
	{
		if(!monitor.getHistoryMap().isEmbedded())
			monitor.getHistoryMap().hideDialog();
		else monitor.getHistoryMap().setVisible(false);
	}
	
	@Override
	public void load(Date dateFrom, Date dateTo, Object parentData)
	{
		super.load(dateFrom, dateTo, parentData);
		
		// This runs after the base load, so parentData ends up as the data source's rows. With no
		// data source, it keeps whatever the base load left.
		if(this.dataSource != null)
			this.parentData = this.dataSource.getRows();
	}
	

}
