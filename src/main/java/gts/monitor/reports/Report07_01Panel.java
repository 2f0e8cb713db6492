/*
 * Builds the device report tab. It loads captions and tooltips from localized "::"-separated
 * strings and sets one alignment per column. It then builds a config that fills the popup menu,
 * and wraps a Report07_01Table over a Report07_01Model in a scroll pane. The config must be
 * complete before the table is built from it.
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

public class Report07_01Panel extends ReportBase{
	private String[] headerNames;
	private String[] headerTooltips;
	private int[] columnAlignments;
	private GTable table;
	/**
	 * Package-visible because Report07_01Table shows this menu on a popup trigger.
	 */
	JPopupMenu popupMenu;
	
	public Report07_01Panel(MainMonitorPanel monitor, ReportTabbedPanel2 reportTabbedPanel) {
		super(monitor, new BorderLayout(), reportTabbedPanel);
	}
	
	@Override
	protected void createComponents() {
		super.createComponents();
		
		// Each "::"-separated part becomes one column caption, so the parts should line up with
		// the 32 alignments below.
		headerNames = CommonUtils.normalizeStrings(UIManager.getStrings().get(1591).split("::"));
		headerTooltips = CommonUtils.normalizeStrings(UIManager.getStrings().get(1592).split("::"));
		
		// 32 entries for columns 0–31: 0 right, 1 and 6 left, 23 and 26–29 right, all others
		// centered. This matches the highest index grouped in Report07_01Table.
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
		GTableConfig tableConfig = new Report07_01Config(this);
		tableConfig.setHeaderColumnsNames(headerNames);
		tableConfig.setHeaderColumnsTooltips(headerTooltips);
		tableConfig.setColumnsAlignment(columnAlignments);
		// Fills popupMenu before the table that shows it exists.
		tableConfig.createMenusItems(popupMenu);
		GTableModel tableModel = new Report07_01Model(this);

		table = new Report07_01Table(this, "Report_07_01_ReportTable", tableConfig, tableModel);
	}
	
	@Override
	protected void layoutComponents() {
		super.layoutComponents();
		
		add(new GScrollPane(table), BorderLayout.CENTER);
	}

	@Override
	public int getId() {
		return 9;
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
