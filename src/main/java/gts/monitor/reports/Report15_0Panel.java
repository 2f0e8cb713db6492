/*
 * Builds the 15_0 report view. It reads column titles and tooltips from the UI string table,
 * builds a popup menu and a table configuration, then creates the table model and the table that
 * holds them. Report15_0Table and the adapter reach back to this panel for the popup menu, the
 * parent report and the monitor. createComponents has to run before layoutComponents and
 * getTableModel, because both use reportTable, which stays null until then.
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

/**
 * Report 15_0 panel.
 */
public class Report15_0Panel extends ReportBase
{
	private String[] columnNames;
	private String[] columnTooltips;
	private int[] columnAlignments;
	private GTable reportTable;
	/**
	 * Package-private so that Report15_0Table can show it from its popupTrigger handler.
	 */
	JPopupMenu popupMenu;
	
	/**
	 * Constructor.
	 * @param mainMonitor MainMonitorPanel.
	 * @param parent ReportTabbedPanel2.
	 */
	public Report15_0Panel(  MainMonitorPanel mainMonitor, ReportTabbedPanel2 parent)
	{
		super(	 mainMonitor, new BorderLayout(), parent);					
	}		
	
	/**
	 * Create and intialize report components.
	 */
	@Override
	protected void createComponents()
	{
		super.createComponents();
		
		//obtener nombre de columnas
		columnNames = CommonUtils.normalizeStrings( (UIManager.getStrings().get(753).split("::")) );		
		columnTooltips = CommonUtils.normalizeStrings( (UIManager.getStrings().get(754).split("::")) );
		
		// One alignment per column, in column order. The eight entries match columns 0 to 7, which
		// Report15_0Table also reaches by index when it groups its headers.
		this.columnAlignments = new int[]{
			4,
			2,
			0,
			0,
			0,
			0,
			4,
			4
		};
		
		//PopupMenu
		this.popupMenu = new GPopupMenu();
		// The configuration gets its names, tooltips, alignments and popup items before the table
		// is constructed with it.
		GTableConfig reportTableConfig = new ReportTableConfig15_0(this);
		reportTableConfig.setHeaderColumnsNames( columnNames );
		reportTableConfig.setHeaderColumnsTooltips( columnTooltips );
		reportTableConfig.setColumnsAlignment( columnAlignments );
		// Fills the popup menu created above. The table later shows this same menu on a popup
		// trigger.
		reportTableConfig.createMenusItems(this.popupMenu);
		
		//Table
		Report15_0TableModel reportTableModel = new Report15_0TableModel(this);
		// The table gets this panel so that its mouse handlers can reach the popup menu and the
		// parent report.
		this.reportTable = new Report15_0Table(this, "Report_15_0_ReportTable", reportTableConfig, reportTableModel);		
	}
	
	/**
	 * Layout report components.
	 */
	@Override
	protected void layoutComponents()
	{
		super.layoutComponents();
		// The scroll pane fills the centre of the BorderLayout passed to the superclass in the
		// constructor.
		add(new GScrollPane(this.reportTable), BorderLayout.CENTER);		
	}	
	
	/**
	 * Get identifier.
	 */
	@Override
	public int getId()
	{
		// Fixed identifier for this report. The 15_1 and 15_2 panels return 24 and 25.
		return 23;
	}
	
	/*
	 * (non-Javadoc)
	 * @see gts.common.report.ReportLoader#isReady()
	 */
	@Override
	public boolean isReady()
	{
		return false;
	}	
	
	/*
	 * (non-Javadoc)
	 * @see gts.monitor.reports.ReportBase#getTableModel()
	 */
	@Override
	public GTableModel getTableModel()
	{
		// Delegates to the table, so it needs createComponents to have run first.
		return this.reportTable.getModel();
	}

	/**	 
	 * @param  loading 
	 */
	public void setLoading(boolean loading)
	{
		// Only the inherited loading flag changes here.
		this.loading = loading;    	
	}
}
