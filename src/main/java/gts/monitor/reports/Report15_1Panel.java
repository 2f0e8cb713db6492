package gts.monitor.reports;

import gts.client.swing.GPopupMenu;
import gts.client.swing.GScrollPane;
import gts.client.swing.gtable.GTable;
import gts.client.swing.gtable.GTableConfig;
import gts.client.swing.gtable.GTableHeaderCellEditor;
import gts.client.swing.gtable.GTableHeaderGroupable;
import gts.client.swing.gtable.GTableModel;
import gts.common.CommonUtils;
import gts.common.UIManager;
import app.monitor.MainMonitorPanel;

import java.awt.BorderLayout;

import javax.swing.JPopupMenu;

/**
 * Report 15_1 panel.
 */
public class Report15_1Panel extends ReportBase
{
	private String[] columnNames;
	private String[] columnTooltips;
	private int[] columnAlignments;
	private GTable reportTable;
	JPopupMenu popupMenu;
	
	/**
	 * Constructor.
	 * @param mainMonitor MainMonitorPanel.
	 * @param parent ReportTabbedPanel2.
	 */
	public Report15_1Panel(  MainMonitorPanel mainMonitor, ReportTabbedPanel2 parent)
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
		this.columnNames = CommonUtils.normalizeStrings( (UIManager.getStrings().get(757).split("::")) );		
		this.columnTooltips = CommonUtils.normalizeStrings( (UIManager.getStrings().get(758).split("::")) );
		
		// Nine alignments, one per column of string 757 split on "::"; columns 1 and 2 have combo
		// box headers.
		this.columnAlignments = new int[]{
			4,
			2,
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
		GTableConfig reportTableConfig = new ReportTableConfig15_1(this);
		reportTableConfig.setHeaderColumnsNames( this.columnNames );
		reportTableConfig.setHeaderColumnsTooltips( this.columnTooltips );
		reportTableConfig.setColumnsAlignment( this.columnAlignments );
		reportTableConfig.createMenusItems(this.popupMenu);
		
		//Table
		Report15_1TableModel reportTableModel = new Report15_1TableModel(this);
		this.reportTable = new Report15_1Table(this, "Report_15_1_ReportTable", reportTableConfig, reportTableModel);		
	}
	
	/**
	 * Layout report components.
	 */
	@Override
	protected void layoutComponents()
	{
		super.layoutComponents();
		add(new GScrollPane(this.reportTable), BorderLayout.CENTER);
	}	
	
	/**
	 * Get identifier.
	 */
	@Override
	public int getId()
	{
		// Report identifier 24.
		return 24;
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
		return this.reportTable.getModel();
	}

	/**
	 * Sets the value into the header editor of the column.
	 * @param value Value to set.
	 * @param column Column identifier.
	 * @return true if the editor then holds a non-empty value.
	 */
	public boolean validateCellValue(Object value, int column)
	{
		boolean valid = false;
		
		// Only column 1 has a header editor here; other columns always give false.
		if(column == 1)
		{
			GTableHeaderCellEditor cellEditor = ((GTableHeaderGroupable)this.reportTable.getTableHeader()).getCellEditor(column);
			// Setting the value changes the header filter even when the result is false.
			cellEditor.setEditorValue(value);
			valid = (cellEditor.getEditorValue()!=null && !cellEditor.getEditorValue().toString().isEmpty());
		}
		
		return valid;
	}
	
	/**	 
	 * @param  loading 
	 */
	public void setLoading(boolean loading)
	{
		this.loading = loading;    	
	}
}
