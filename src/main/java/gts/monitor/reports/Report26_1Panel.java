/*
 * Swing panel for a second fuel report sharing the first one's header string. createComponents
 * builds a three-column table with an empty placeholder model. reload rebuilds the header list
 * from the fuel type catalog and swaps in a new model holding the results. Table and config both
 * get the panel as owner, and the table shows the panel's popupMenu. createComponents must run
 * before reload or getTableModel.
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

public class Report26_1Panel extends ReportBase {

	private String[] headerNames;
	private int[] columnAlignments;
	private GTable table;
	
	public Report26_1Panel(MainMonitorPanel monitor, ReportTabbedPanel2 tabbedPanel) {
		super(monitor, new BorderLayout(), tabbedPanel);
	}
	
	JPopupMenu popupMenu;
	
	@Override
	protected void createComponents() {
		super.createComponents();
		popupMenu = new GPopupMenu();
		// Header names come from one localized string split on "::" and normalized. The alignment
		// and sorting arrays below each have three entries, one per fixed column.
		headerNames = CommonUtils.normalizeStrings(UIManager.getStrings().get(1635).split("::"));
		columnAlignments = new int[] {SwingConstants.RIGHT, SwingConstants.LEFT, SwingConstants.LEFT};
		GTableConfig tableConfig = new Report26_1TableConfig(this);
		tableConfig.setHeaderColumnsNames(headerNames);
		tableConfig.setColumnsAlignment(columnAlignments);
		tableConfig.setColumnAlignmentDefault(SwingConstants.RIGHT);
		// Column 0 is not sortable; columns 1 and 2 are, matching the columns that Report26_1Table
		// gives combo box header editors.
		tableConfig.setColumnsSorting(new boolean[] {false, true, true});
		tableConfig.setColumnSorting(true);
		tableConfig.createMenusItems(popupMenu);
		// Placeholder model shown until reload replaces it.
		GTableModel model = new Report26_1DefaultModel(this);
		table = new Report26_1Table(this, "Report_26_1_ReportTable", tableConfig, model); 
	}

	@Override
	protected void layoutComponents() {
		super.layoutComponents();
		add(new GScrollPane(table), BorderLayout.CENTER);
	}

	@Override
	public int getId() { return 44; }
	
	@Override 
	public boolean isReady() { return false; }
	
	@Override
	public GTableModel getTableModel() { return table.getModel(); }
	
	public void reload(List result) {
		boolean empty = result.isEmpty();
		// An empty result keeps only the fixed columns. Otherwise each non-null fuel type name is
		// appended in sorted order, so three fixed names and four fuel types give seven headers.
		if (empty) {
			headerNames = CommonUtils.normalizeStrings(UIManager.getStrings().get(1635).split("::"));
		} else {
			List temp = CommonUtils.getList(CommonUtils.normalizeStrings(UIManager.getStrings().get(1635).split("::")));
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
		// The config gets the new names first, then a fresh model is built from the same array and
		// filled from result, so header and model agree.
		table.setModel(new Report26_1Model(this, headerNames));
		table.getModel().fireTableDataChanged(result);
	}
	
	/**
	 * Sets the loading flag inherited from ReportBase.
	 */
	public void setLoading(boolean value) { loading = value; }
	
}
