/*
 * Assembles a report view. createComponents loads header names and tooltips from string resources
 * 810 and 811, then builds a table config with column alignments and a popup menu, a table model
 * and the table that joins them. layoutComponents places that table in a scroll pane at the
 * center. The popup menu stays package-visible because the table opens it on a popup trigger.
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
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

public class Report07_42Panel extends ReportBase implements ChangeListener 
{
	private String[] headerNames;
	private String[] headerTooltips;
	private int[] columnAlignments;
	private GTable table;
	JPopupMenu popupMenu;
	
	public Report07_42Panel(final MainMonitorPanel monitor, final Report07_31Context tabbedPanel)
	{
		super(monitor, new BorderLayout(), tabbedPanel);
	}
	
	@Override
	protected void createComponents()
	{
		super.createComponents();
		
		headerNames = CommonUtils.normalizeStrings(UIManager.getStrings().get(810).split("::"));
		headerTooltips = CommonUtils.normalizeStrings(UIManager.getStrings().get(811).split("::"));
		
		// Twenty-nine alignments, one for each column 0 to 28, matching the columns the table
		// groups; a new column needs an entry here too.
		columnAlignments = new int[]{ 4, 2, 2, 2, 0, 4, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 4, 0, 0, 4, 4, 4, 4, 0, 0 };
				
		popupMenu = new GPopupMenu();
		final GTableConfig config = new Report07_42TableConfig(this);
		config.setHeaderColumnsNames(headerNames);
		config.setHeaderColumnsTooltips(headerTooltips);
		config.setColumnsAlignment(columnAlignments);
		// Populates popupMenu from the config; the table later shows this same instance.
		config.createMenusItems(popupMenu);
		
		final GTableModel model = new Report07_42TableModel(this);
		table = new Report07_42Table(this, "Report_07_42_ReportTable", config, model);
	}
	
	@Override
	protected void layoutComponents()
	{
		super.layoutComponents();
		
		add(new GScrollPane(table), BorderLayout.CENTER);
	}
	
	@Override
	public int getId()
	{
		return 80;
	}
	
	@Override
	public boolean isReady() 
	{
		// Reports not ready regardless of loading or loaded state.
		return false;
	}
	
	@Override
	public GTableModel getTableModel()
	{
		return table.getModel();
	}
	
	public boolean isEntryAllowed(Object entry, int columnModelIndex)
	{
		// Rejects every entry for every column.
		return false;
	}
	
	@Override
	public void stateChanged(ChangeEvent e)
	{
		isLoaded();
	}
	
	public void setLoading(boolean loading)
	{
		// Writes the loading flag inherited from ReportBase.
		this.loading = loading;
	}
}
