/*
 * Builds the report panel with id 92. createComponents fills a Report32_07TableConfig with titles,
 * alignments, sorting flags and popup items, then wraps a Report32_07TableModel in a
 * Report32_07Table. layoutComponents places that table centered in a scroll pane. The table is
 * only created in createComponents, so that method must run before layoutComponents.
 */
package gts.monitor.reports;

import gts.client.swing.GPopupMenu;
import gts.client.swing.GScrollPane;
import gts.client.swing.gtable.GTable;
import gts.client.swing.gtable.GTableConfig;
import gts.client.swing.gtable.GTableModel;
import gts.common.CommonUtils;
import gts.common.UIManager;
import app.monitor.MainMonitorPanel;

import java.awt.BorderLayout;

import javax.swing.JPopupMenu;
import javax.swing.SwingConstants;

public class Report32_07Panel extends ReportBase {
	
	private String[] headerNames;
	
	private int[] columnAlignments;
	
	private GTable reportTable;
	
	JPopupMenu popupMenu;
	
	public Report32_07Panel(MainMonitorPanel monitor, ReportTabbedPanel2 tabbedPanel) {
		
		super(monitor, new BorderLayout(), tabbedPanel);
	}
	
	@Override
	protected void createComponents() {
		
		super.createComponents();
		
		popupMenu = new GPopupMenu();
		
		// The string table entry lists the column titles joined by "::". The twelve alignment and
		// sorting entries below follow the same column order.
		final String headerNames = UIManager.getStrings().get(Integer.valueOf(2208));
		
		this.headerNames = CommonUtils.normalizeStrings(headerNames.split("::"));
		
		columnAlignments = new int[]
       	{
			SwingConstants.RIGHT, 
			SwingConstants.LEFT, 
			SwingConstants.CENTER, 
			SwingConstants.RIGHT, 
			SwingConstants.RIGHT, 
			SwingConstants.RIGHT, 
			SwingConstants.RIGHT, 
			SwingConstants.RIGHT, 
			SwingConstants.RIGHT, 
			SwingConstants.RIGHT, 
			SwingConstants.RIGHT, 
			SwingConstants.RIGHT 
       	};
		
		GTableConfig config;
		config = new Report32_07TableConfig(this);
		config.setHeaderColumnsNames(this.headerNames);
		config.setColumnsAlignment(columnAlignments);
		// Only column 0 is excluded from sorting.
		config.setColumnsSorting(new boolean[] {
				false,
				true,
				true,
				true,
				true,
				true,
				true,
				true,
				true,
				true,
				true,
				true
				});
		// These items fill popupMenu, which Report32_07Table shows when it detects a popup
		// trigger.
		config.createMenusItems(popupMenu);
		
		
		
		GTableModel model = new Report32_07TableModel(this);
		
		reportTable = new Report32_07Table(this, "Report_32_07_ReportTable", config, model);
		
                
                
        
	}
	
	@Override
	protected void layoutComponents() {
		
		super.layoutComponents();
		
		
		
		add(new GScrollPane(reportTable), BorderLayout.CENTER);
	}
	
	@Override
	public int getId() {
		
		return 92;
	}
	
	@Override
	public boolean isReady() {
		
		return false;
	}
	
	@Override
	public GTableModel getTableModel() {
		
		return reportTable.getModel();
	}
	
	/**
	 * Sets the loading flag inherited from ReportBase.
	 */
	public void setLoading(boolean loading) {
		
		this.loading = loading;
	}
	
	
}
