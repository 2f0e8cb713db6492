/*
 * Builds a report tab using the same captions, tooltips and 32 column alignments as
 * Report07_01Panel. Its rows are shown in a GroupedReportTable over a Report07_02Model. As in the
 * other panels, the config is fully prepared and the popup menu filled before the table is built
 * from it.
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

public class Report07_02Panel extends ReportBase{
	private String[] headerNames;
	private String[] headerTooltips;
	private int[] columnAlignments;
	private GTable table;
	/**
	 * Package-visible so other classes in the package can show it.
	 */
	JPopupMenu popupMenu;
	
	public Report07_02Panel(MainMonitorPanel monitor, ReportTabbedPanel2 reportTabbedPanel) {
		super(monitor, new BorderLayout(), reportTabbedPanel);
	}
	
	@Override
	protected void createComponents() {
		super.createComponents();
		
		// Uses the same string entries as Report07_01Panel, so editing those strings changes both
		// reports.
		headerNames = CommonUtils.normalizeStrings(UIManager.getStrings().get(1591).split("::"));
		headerTooltips = CommonUtils.normalizeStrings(UIManager.getStrings().get(1592).split("::"));
		
		// 32 entries for columns 0–31: 0 right, 1 and 6 left, 23 and 26–29 right, all others
		// centered.
		columnAlignments = new int[] {
				SwingConstants.RIGHT,
				SwingConstants.LEFT,
				SwingConstants.CENTER,
				SwingConstants.CENTER,
				SwingConstants.CENTER,
				SwingConstants.CENTER,
				SwingConstants.LEFT,
				SwingConstants.CENTER,
				SwingConstants.CENTER,
				SwingConstants.CENTER,
				SwingConstants.CENTER,
				SwingConstants.CENTER,
				SwingConstants.CENTER,
				SwingConstants.CENTER,
				SwingConstants.CENTER,
				SwingConstants.CENTER,
				SwingConstants.CENTER,
				SwingConstants.CENTER,
				SwingConstants.CENTER,
				SwingConstants.CENTER,
				SwingConstants.CENTER,
				SwingConstants.CENTER,
				SwingConstants.CENTER,
				SwingConstants.RIGHT,
				SwingConstants.CENTER,
				SwingConstants.CENTER,
				SwingConstants.RIGHT,
				SwingConstants.RIGHT,
				SwingConstants.RIGHT,
				SwingConstants.RIGHT,
				SwingConstants.CENTER,
				SwingConstants.CENTER
				};
		
		popupMenu = new GPopupMenu();
		GTableConfig tableConfig = new Report07_02Config(this);
		tableConfig.setHeaderColumnsNames(headerNames);
		tableConfig.setHeaderColumnsTooltips(headerTooltips);
		tableConfig.setColumnsAlignment(columnAlignments);
		tableConfig.createMenusItems(popupMenu);
		GTableModel tableModel = new Report07_02Model(this);

		// The panel itself is passed in as the table's owner.
		table = new GroupedReportTable(this, "Report_07_02_ReportTable", tableConfig, tableModel);
	}
	
	@Override
	protected void layoutComponents() {
		super.layoutComponents();
		
		add(new GScrollPane(table), BorderLayout.CENTER);
	}

	@Override
	public int getId() {
		return 76;
	}

	@Override
	public boolean isReady() {
		// Always reports false, whatever the loaded state.
		return false;
	}

	public void setLoading(boolean loading) {
		// Sets the loading flag inherited from ReportBase.
		this.loading = loading;
	}

	@Override
	public GTableModel getTableModel() {
		// Valid only after createComponents has built the table.
		return table.getModel();
	}

}
