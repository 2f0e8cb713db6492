/*
 * Shows a report as two tabs: a table, and a vertical split with a main chart above and a
 * secondary chart below. createComponents builds three charts, links them as property change
 * listeners of one another and builds the table with its popup menu; layoutComponents then places
 * them, so it must run after createComponents. setChartData picks one of two main charts from the
 * range of the data and feeds the charts and the table. The divider position is saved to and
 * restored from user settings.
 */
package gts.monitor.reports;

import gts.client.swing.GComponent;
import gts.client.swing.GPopupMenu;
import gts.client.swing.GScrollPane;
import gts.client.swing.GSplitPane;
import gts.client.swing.gtabbedpane.GTabbedPane;
import gts.client.swing.gtable.GTable;
import gts.client.swing.gtable.GTableConfig;
import gts.client.swing.gtable.GTableModel;
import gts.common.CommonUtils;
import gts.common.UIManager;
import gts.common.chart.Chart;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ComponentEvent;
import java.awt.event.ComponentListener;
import java.awt.geom.Point2D;
import java.util.List;
import java.util.logging.Level;
import java.util.logging.Logger;

import javax.swing.JPopupMenu;
import javax.swing.JSplitPane;

public class Report06Panel2 extends GComponent implements ComponentListener {

	private static final Logger logger;
	private GTabbedPane tabs;
	private GComponent chartsPanel;
	/**
	 * Only one of lowChart and highChart sits in chartsPanel at a time; setChartData chooses, and
	 * getActiveChart reports whichever is visible.
	 */
	private Chart lowChart;
	private Chart highChart;
	private Chart secondaryChart;
	private JSplitPane splitPane;
	private String[] headerNames;
	private int[] columnAlignments;
	private GTable table;
	/**
	 * Package-visible so Report06Table2 can show it on a popup trigger; filled by the table
	 * configuration's createMenusItems.
	 */
	JPopupMenu popupMenu;

	public Report06Panel2() {
		super(new GridBagLayout());
	}

	protected void createComponents() {
		super.createComponents();
		this.chartsPanel = new GComponent(new BorderLayout());
		this.lowChart = new Report_06_1_Chart2D0();
		this.highChart = new Report_06_1_Chart2D1();
		this.highChart.setVisible(false);
		this.secondaryChart = new Report_06_1_Chart2D2();
		// Each of the three charts is registered with the other two, so a property change fired by
		// any chart reaches both others.
		this.secondaryChart.addPropertyChangeListener(this.lowChart);
		this.secondaryChart.addPropertyChangeListener(this.highChart);
		this.highChart.addPropertyChangeListener(this.lowChart);
		this.highChart.addPropertyChangeListener(this.secondaryChart);
		this.lowChart.addPropertyChangeListener(this.highChart);
		this.lowChart.addPropertyChangeListener(this.secondaryChart);
		this.splitPane = new GSplitPane(JSplitPane.VERTICAL_SPLIT, this.chartsPanel, this.secondaryChart);
		// A stored divider location, written by componentResized, is restored only when present;
		// otherwise the split pane keeps its default.
		if (UIManager.settings.getInteger("Report061SplitPaneDividerLocation") != null) {
			this.splitPane.setDividerLocation((int) UIManager.settings.getInteger("Report061SplitPaneDividerLocation"));
		}
		this.headerNames = CommonUtils.normalizeStrings(UIManager.getStrings().get(806).split("::"));
		// Sixteen entries, one per column, matching the sixteen sorting flags below, all of which
		// turn sorting off.
		this.columnAlignments = new int[] { 4, 0, 4, 4, 4, 4, 4, 4, 4, 4, 4, 4, 4, 4, 4, 4 };
		this.popupMenu = new GPopupMenu();
		final GTableConfig configuration = new Report06TableConfig2(this);
		configuration.setHeaderColumnsNames(this.headerNames);
		configuration.setHeaderColumnsTooltips(this.headerNames);
		configuration.setColumnsAlignment(this.columnAlignments);
		configuration.setColumnsSorting(new boolean[] { false, false, false, false, false, false, false, false, false,
				false, false, false, false, false, false, false });
		// The popup menu must exist before this call, which adds the configuration's items to it;
		// Report06TableConfig2 may leave out the reset-widths item.
		configuration.createMenusItems(this.popupMenu);
		this.table = new Report06Table2(this, "Report_06_1_ReportTable", configuration, new Report_06_1_TM());
		this.tabs = new GTabbedPane();
		// Moving the divider resizes the secondary chart, so listening here catches divider moves;
		// componentResized ignores other sources.
		this.secondaryChart.addComponentListener(this);
	}

	protected void layoutComponents() {
		super.layoutComponents();
		final GScrollPane component = new GScrollPane(this.table);
		this.tabs.add(UIManager.getStrings().get(241), component);
		this.tabs.add(UIManager.getStrings().get(258), this.splitPane);
		final GridBagConstraints c = new GridBagConstraints();
		c.gridx = 0;
		c.gridy = 0;
		c.weightx = 1.0;
		c.weighty = 1.0;
		c.insets = new Insets(5, 5, 5, 5);
		c.fill = GridBagConstraints.BOTH;
		this.add(this.tabs, c);
	}

	/**
	 * list2 must hold exactly three Point2D.Double arrays, for the low chart, the high chart and
	 * the secondary chart; any other shape skips all charts, but list3 still reaches the table.
	 */
	public void setChartData(final List list, final List list2, final List list3) {
		if (list2 != null && list2.size() == 3) {
			final Point2D.Double[] array = (Point2D.Double[]) list2.get(0);
			final Point2D.Double[] array2 = (Point2D.Double[]) list2.get(1);
			final Point2D.Double[] array3 = (Point2D.Double[]) list2.get(2);
			if (array != null && array2 != null) {
				// The main chart is chosen by the largest y in array2, scanned from 0.0: y values
				// 0.4 and 2.5 give 2.5, above 1.0, so highChart shows array2; values all at or
				// below 1.0, or all negative, leave lowChart showing array.
				double n = 0.0;
				for (final Point2D.Double point2D : array2) {
					if (point2D.y > n) {
						n = point2D.y;
					}
				}
				if (n > 1.0) {
					this.lowChart.setVisible(false);
					this.chartsPanel.remove(this.lowChart);
					this.highChart.setVisible(true);
					this.chartsPanel.add(this.highChart, BorderLayout.CENTER);
					this.highChart.getChartModel().addSeries(array2, new Color(0, 120, 0), 1.0f, true);
					this.highChart.revalidate();
				} else {
					this.highChart.setVisible(false);
					this.chartsPanel.remove(this.highChart);
					this.lowChart.setVisible(true);
					this.chartsPanel.add(this.lowChart, BorderLayout.CENTER);
					this.lowChart.getChartModel().addSeries(array, new Color(0, 120, 0), 1.0f, true);
					this.lowChart.revalidate();
				}
			}
			if (array3 != null) {
				this.secondaryChart.getChartModel().addSeries(array3, new Color(200, 0, 0), 1.0f, true);
				this.secondaryChart.revalidate();
			}
		}
		this.table.getModel().fireTableDataChanged(list3);
	}

	public void componentResized(final ComponentEvent componentEvent) {
		if (componentEvent.getSource().equals(this.secondaryChart)) {
			UIManager.settings.put("Report061SplitPaneDividerLocation",
					Integer.valueOf(this.splitPane.getDividerLocation()));
		}
	}

	public void componentMoved(final ComponentEvent componentEvent) {
	}

	public void componentShown(final ComponentEvent componentEvent) {
	}

	public void componentHidden(final ComponentEvent componentEvent) {
	}

	public Chart getActiveChart() {
		return this.lowChart.isVisible() ? this.lowChart : this.highChart;
	}

	public Object getActiveChartImgData() {
		try {
			// Any exception while reading the image data is logged at WARNING and turns into a
			// null result.
			return this.lowChart.isVisible() ? this.lowChart.getImgData() : this.highChart.getImgData();
		} catch (Exception ex) {
			Report06Panel2.logger.log(Level.WARNING, ".getChart2D0ImgData Error: ", ex);
			return null;
		}
	}

	public GTableModel getTableModel() {
		return (this.table != null) ? this.table.getModel() : null;
	}

	static {
		logger = Logger.getLogger("Report_06_1");
	}
}
