/*
 * Builds the panel for report 07-62. Column titles and tooltips come from localized strings split
 * on "::", and column alignments are fixed per column position. createComponents wires a config, a
 * model and a Report0762Table together, and layoutComponents puts that table in a scroll pane.
 * Public setters store the loading state and three flags; the table reads the flags on a
 * double-click and passes them to the detail report.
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
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

public class Report0762Panel extends ReportBase implements ChangeListener {

	private String[] headerNames;

	private String[] headerTooltips;

	private int[] columnAlignments;

	private GTable table;

	JPopupMenu popupMenu;

	boolean flagOne;
	boolean flagTwo;
	boolean flagThree;

	public Report0762Panel(MainMonitorPanel monitor, ReportTabbedPanel2 parentReport) {
		super(monitor, new BorderLayout(), parentReport);
	}

	@Override
	protected void createComponents() {
		super.createComponents();
		// Each "::"-separated piece becomes one column title, in column order, after
		// CommonUtils.normalizeStrings.
		headerNames = CommonUtils.normalizeStrings(UIManager.getStrings()
				.get(295)
				.split("::"));
		headerTooltips = CommonUtils.normalizeStrings(UIManager.getStrings()
				.get(296)
				.split("::"));
		// There is one alignment per column index, 30 entries covering columns 0 to 29, which are
		// the columns Report0762Table groups in its header.
		columnAlignments = new int[] {SwingConstants.RIGHT,
				SwingConstants.LEFT,
				SwingConstants.LEFT,
				SwingConstants.LEFT,
				SwingConstants.LEFT,
				SwingConstants.CENTER,
				SwingConstants.RIGHT,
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
		// ---
		popupMenu = new GPopupMenu();
		// ---
		GTableConfig tableConfig = new Report0762TableConfig(this);
		// The config is filled with titles, tooltips and alignments here, and it also fills the
		// popup menu that Report0762Table shows on a popup trigger.
		tableConfig.setHeaderColumnsNames(headerNames);
		tableConfig.setHeaderColumnsTooltips(headerTooltips);
		tableConfig.setColumnsAlignment(columnAlignments);
		// ---
		tableConfig.createMenusItems(popupMenu);
		// ---
		Report0762Model tableModel = new Report0762Model(this);
		// ---
		table = new Report0762Table(this, "Report_07_62_ReportTable", tableConfig, tableModel);
	}

	@Override
	protected void layoutComponents() {
		super.layoutComponents();
		// ---
		add(new GScrollPane(table), BorderLayout.CENTER);
	}

	@Override
	public int getId() {
		return 82;
	}

	@Override
	public boolean isReady() {
		// Always returns false, whatever data has been loaded.
		return false;
	}

	@Override
	public GTableModel getTableModel() {
		return table.getModel();
	}

	@Override
	public void stateChanged(ChangeEvent e) {
		// Any change event only calls isLoaded(), and its boolean result is discarded here.
		isLoaded();
	}

	public void setLoading(boolean loading) {
		// Writes the inherited loading field directly; this class adds no other side effect.
		this.loading = loading;
	}

	public void setFlagOne(boolean flagOne) {
		// Report0762Table reads these three flags on a double-click and passes them as the last
		// three elements of the detail report's params.
		this.flagOne = flagOne;
	}

	public void setFlagTwo(boolean flagTwo) {
		this.flagTwo = flagTwo;
	}

	public void setFlagThree(boolean flagThree) {
		this.flagThree = flagThree;
	}
}
