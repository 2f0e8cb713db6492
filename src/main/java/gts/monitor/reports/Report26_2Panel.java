/*
 * Swing panel for a two-column fuel report built on the Report26 config, model and table classes.
 * createComponents builds the table from a localized header string with an empty
 * Report26TableModel. reload appends fuel type names to the headers and swaps in a
 * Report26FilteredTableModel holding the results. The table and config get the panel as owner, and
 * createComponents must run before reload or getTableModel.
 */
package gts.monitor.reports;

import gts.client.swing.GPopupMenu;
import gts.client.swing.GScrollPane;
import gts.client.swing.gtable.GTable;
import gts.client.swing.gtable.GTableConfig;
import gts.client.swing.gtable.GTableModel;
import gts.common.CommonUtils;
import gts.common.UIManager;
import gts.common.catalog.FuelType;
import app.monitor.MainMonitorPanel;

import java.awt.BorderLayout;
import java.util.Arrays;
import java.util.List;

import javax.swing.JPopupMenu;
import javax.swing.SwingConstants;

public class Report26_2Panel extends ReportBase {

	private String[] headerNames;
	private int[] columnAlignments;
	private GTable table;
	
	public Report26_2Panel(MainMonitorPanel monitor, ReportTabbedPanel2 tabbedPanel) {
		super(monitor, new BorderLayout(), tabbedPanel);
	}
	
	JPopupMenu popupMenu;
	
	@Override
	protected void createComponents() {
		super.createComponents();
		popupMenu = new GPopupMenu();
		// Header names come from a different localized string than the 26_0 and 26_1 panels, split
		// on "::". The alignment and sorting arrays below have two entries, one per fixed column.
		headerNames = CommonUtils.normalizeStrings(UIManager.getStrings().get(1641).split("::"));
		columnAlignments = new int[] {SwingConstants.RIGHT, SwingConstants.LEFT};
		GTableConfig tableConfig = new Report26TableConfig(this);
		tableConfig.setHeaderColumnsNames(headerNames);
		tableConfig.setColumnsAlignment(columnAlignments);
		tableConfig.setColumnAlignmentDefault(SwingConstants.RIGHT);
		// Column 0 is not sortable and column 1 is; columns past these use RIGHT as their default
		// alignment.
		tableConfig.setColumnsSorting(new boolean[] {false, true});
		tableConfig.setColumnSorting(true);
		tableConfig.createMenusItems(popupMenu);
		// Placeholder model shown until reload installs the filtered model.
		GTableModel model = new Report26TableModel(this);
		table = new Report26Table(this, "Report_26_2_ReportTable", tableConfig, model); 
	}

	@Override
	protected void layoutComponents() {
		super.layoutComponents();
		add(new GScrollPane(table), BorderLayout.CENTER);
	}

	@Override
	public int getId() { return 45; }
	
	@Override 
	public boolean isReady() { return false; }
	
	@Override
	public GTableModel getTableModel() { return table.getModel(); }
	
	public void reload(List result) {
		boolean empty = result.isEmpty();
		// An empty result keeps only the fixed columns. Otherwise each non-null fuel type name is
		// appended in sorted order, so two fixed names and three fuel types give five headers.
		if (empty) {
			headerNames = CommonUtils.normalizeStrings(UIManager.getStrings().get(1641).split("::"));
		} else {
			List temp = CommonUtils.getList(CommonUtils.normalizeStrings(UIManager.getStrings().get(1641).split("::")));
			FuelType[] fts = monitor.getCatalogData().getFuelTypeArray();
			Arrays.sort(fts);
			for (FuelType ft : fts) {
				if (ft != null) {
					temp.add(ft.name);
				}
			}
			headerNames = (String[]) temp.toArray(new String[0]);
		}
		table.getTableConfig().setHeaderColumnsNames(headerNames);
		// Unlike the placeholder, the model built here is the filtered variant. It gets the same
		// header array the config just received, then is filled from result.
		table.setModel(new Report26FilteredTableModel(this, headerNames));
		table.getModel().fireTableDataChanged(result);
	}
	
	/**
	 * Sets the loading flag inherited from ReportBase.
	 */
	public void setLoading(boolean value) { loading = value; }
	
}
