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
 * Report 15_2 panel.
 */
public class Report15_2Panel extends ReportBase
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
	public Report15_2Panel(  MainMonitorPanel mainMonitor, ReportTabbedPanel2 parent)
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
		this.columnNames = CommonUtils.normalizeStrings( (UIManager.getStrings().get(759).split("::")) );		
		this.columnTooltips = CommonUtils.normalizeStrings( (UIManager.getStrings().get(760).split("::")) );
		
		// Eight alignments for string 759 split on "::"; columns 1 to 3 get combo box headers.
		this.columnAlignments = new int[]{
			4,
			2,
			2,
			2,
			0,
			0,
			4,
			4
		};
		
		//PopupMenu
		this.popupMenu = new GPopupMenu();
		GTableConfig reportTableConfig = new ReportTableConfig15_2(this);
		reportTableConfig.setHeaderColumnsNames( this.columnNames );
		reportTableConfig.setHeaderColumnsTooltips( this.columnTooltips );
		reportTableConfig.setColumnsAlignment( this.columnAlignments );
		reportTableConfig.createMenusItems(this.popupMenu);
		
		//Table
		Report15_2TableModel reportTableModel = new Report15_2TableModel(this);
		this.reportTable = new Report15_2Table(this, "Report_15_2_ReportTable", reportTableConfig, reportTableModel);		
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
		// Report identifier 25.
		return 25;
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
		
		// Only columns 1 and 3 have header editors here; others always give false.
		if(column == 1 || column == 3)
		{
			GTableHeaderCellEditor cellEditor = ((GTableHeaderGroupable)this.reportTable.getTableHeader()).getCellEditor(column);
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
