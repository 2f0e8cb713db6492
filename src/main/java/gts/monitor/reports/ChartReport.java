/*
 * Builds a tabbed report view that shows one data load as five charts and three tables: setData
 * feeds eight point arrays into the charts and three row lists into the tables. Selecting a row in
 * the main or kl table annotates chart10/chart11 and moves the monitor's selected track point and
 * map. A radio pair swaps which of chart10 and chart11 is shown, and the device combo picks which
 * chart21 series is visible. A click command from chart10 or chart11 adds the kl tab and switches
 * on extra annotation values. Split-pane divider positions are read from UIManager.settings at
 * build time and written back as charts resize.
 */
package gts.monitor.reports;

import gts.client.swing.GComponent;
import gts.client.swing.GLabel;
import gts.client.swing.GPopupMenu;
import gts.client.swing.GRadioButton;
import gts.client.swing.GScrollPane;
import gts.client.swing.GSpaceComponent;
import gts.client.swing.GSplitPane;
import gts.client.swing.gcombo.GComboBox;
import gts.client.swing.gtabbedpane.GTabbedPane;
import gts.client.swing.gtable.GTable;
import gts.client.swing.gtable.GTableConfig;
import gts.client.swing.gtable.GTableModel;
import gts.common.CommonUtils;
import gts.common.UIManager;
import gts.common.chart.Chart;
import gts.common.chart.SeriesStyle;
import gts.common.device.DeviceSensor;
import gts.common.device.InternalNumberComparator;
import gts.common.track.TrackPoint;
import app.monitor.MainMonitorPanel;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.ComponentEvent;
import java.awt.event.ComponentListener;
import java.awt.geom.Point2D;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.logging.Level;
import java.util.logging.Logger;

import javax.swing.BorderFactory;
import javax.swing.JPopupMenu;
import javax.swing.JSplitPane;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;

public class ChartReport extends GComponent implements ActionListener, ComponentListener,
													ChangeListener, ListSelectionListener {
	/**
	 * The image-data getters log their warnings to this logger.
	 */
	private static final Logger LOG = Logger.getLogger("Report_06_0");
	private MainMonitorPanel monitor;
	private ReportsTabPanel tabPanel;
	
	/**
	 * chart10 and chart11 share one panel and are toggled by the radios, with chart11 starting
	 * hidden; chart20, chart21 and chart22 are stacked in the third tab, and each of them listens
	 * for property changes from the other two.
	 */
	private Chart chart10;
	private Chart chart11;
	private Chart chart20;
	private Chart chart21;
	private Chart chart22;
	
	private GRadioButton radioFirst;
	private GRadioButton radioSecond;
	
	private GTabbedPane tabs;
	
	// table headers and column alignments
	private String[] mainHeaders = CommonUtils.normalizeStrings(UIManager.getStrings().get(268).split("::"));
	/**
	 * Each header string is split on "::" into column names, and each alignment array is handed to
	 * its table config by column position.
	 */
	private int[] mainAlignments = { 2, 0, 0, 4, 4, 4, 4, 2, 2, 2, 2 };		
	private String[] klHeaders = CommonUtils.normalizeStrings(UIManager.getStrings().get(269).split("::"));
	private int[] klAlignments = { 0, 4, 4, 4, 0, 4, 4, 0, 0, 4, 2, 2 };		
	private String[] sumHeaders = CommonUtils.normalizeStrings(UIManager.getStrings().get(254).split("::"));
	private int[] sumAlignments = { 4, 0, 4, 4, 4, 4, 4, 4, 4, 4, 4, 4, 4, 4, 4, 4, 4, 4, 4, 4 };

	GTable mainTable;
	JPopupMenu mainPopup;
	private GTable klTable;
	JPopupMenu klPopup;
	private GTable sumTable;
	JPopupMenu sumPopup;
	
	private GComponent klPanel;
	
	private JSplitPane splitTop;
	private JSplitPane splitChart20;
	private JSplitPane splitMain;
	
	/**
	 * Set by the chart click command in actionPerformed; while true, main-table selections append
	 * columns 10 and 11 in parentheses to the annotation labels. Nothing in this class sets it
	 * back to false.
	 */
	private boolean showExtraValues;
	
	/**
	 * Combo entries: a blank DeviceSensor placeholder plus each non-null, non-boolean sensor whose
	 * internalNumber is above 0. setData adds one chart21 series for each entry whose id is not 0.
	 */
	private List devices;
	GComboBox deviceCombo;
	
	/**
	 * Builds the view with no monitor, tab panel or devices; the handlers check monitor and
	 * tabPanel for null before using them.
	 */
	public ChartReport() {
		this(null, null, null);
	}
	
	/**
	 * Tabs are built in this order: the sum table; a panel with the radio toggle above a split of
	 * chart10/chart11 and the main table; and the split of chart21 above chart22 and chart20. The
	 * kl panel is built here but is only added as a tab by the chart click command.
	 */
	public ChartReport(MainMonitorPanel monitor, ReportsTabPanel tabPanel, List devicesIn) {
		super(new GridBagLayout());
		this.monitor = monitor;
		this.tabPanel = tabPanel;
		devices = new ArrayList();
		devices.add(new DeviceSensor());
		if (devicesIn != null && !devicesIn.isEmpty()) {
			for (Object object : devicesIn) {
				DeviceSensor sensor = (DeviceSensor) object;
				if (sensor != null && sensor.internalNumber > 0 && !sensor.isBool) {
					devices.add(sensor);
				}
			}
		}
		// The sort runs after the placeholder is added, so the placeholder's combo position
		// depends on InternalNumberComparator.
		Collections.sort(devices, new InternalNumberComparator());
		GComponent panel1 = new GComponent(new GridBagLayout());
		panel1.setFocusable(false);
		GridBagConstraints gbc = new GridBagConstraints();
		
		// chart 1
		chart10 = new Report_06_0_Chart2D10(this);
		chart11 = new Report_06_0_Chart2D11(this);
		// Hidden to match radioFirst being selected below.
		chart11.setVisible(false);
		
		// table 1
		mainPopup = new GPopupMenu();
		GTableConfig config = new ChartReportTableConfig(this);
		config.setHeaderColumnsNames(mainHeaders);
		config.setHeaderColumnsTooltips(mainHeaders);
		config.setColumnsAlignment(mainAlignments);
		config.createMenusItems(mainPopup);
		Report06_0SZModel model = new Report06_0SZModel(this);
		// valueChanged uses selections in this table to set the chart10/chart11 annotations and
		// the monitor's track point.
		mainTable = new Report06_0SZTable(this,"Report_06_ReportTableSZ", config, model);
		mainTable.getSelectionModel().addListSelectionListener(this);
		GScrollPane scrollPaneTable1 = new GScrollPane(mainTable);
		scrollPaneTable1.getVerticalScrollBar().addAdjustmentListener(new ScrollRepaintListener(this));
		
		radioFirst = new GRadioButton(UIManager.getStrings().get(377));
		radioFirst.setSelected(true);
		radioFirst.addActionListener(this);
		radioSecond = new GRadioButton(UIManager.getStrings().get(378));
		radioSecond.addActionListener(this);
		GComponent panel2 = new GComponent(new GridBagLayout());
		GridBagConstraints gbc1 = new GridBagConstraints();
		gbc1.gridx = 0;
		gbc1.gridy = 0;
		gbc1.weightx = 1;
		gbc1.weighty = 1;
		gbc1.insets = new Insets(0, 0, 0, 0);
		gbc1.fill = GridBagConstraints.BOTH;
		panel2.add(chart10, gbc1);
		gbc1.gridy++;
		panel2.add(chart11, gbc1);
		splitTop = new GSplitPane(JSplitPane.VERTICAL_SPLIT, panel2, scrollPaneTable1);
		// A saved divider position is used if present; otherwise componentResized sets 70% on the
		// first resize of chart10 or chart11 and stores that value.
		if (UIManager.settings.getInteger("Report060SplitPane10DividerLocation") != null) {
			splitTop.setDividerLocation(UIManager.settings.getInteger("Report060SplitPane10DividerLocation").intValue());
		}
		gbc.gridx = 0;
		gbc.gridy = 0;
		gbc.insets = new Insets(10, 10, 0, 0);
		gbc.fill = GridBagConstraints.NONE;
		panel1.add(GLabel.newInstance(UIManager.getStrings().get(258) + ":"), gbc);
		gbc.gridx++;
		gbc.insets = new Insets(10, 5, 0, 0);
		panel1.add(radioFirst, gbc);
		gbc.gridx++;
		panel1.add(radioSecond, gbc);
		gbc.gridx++;
		gbc.weightx = 1;
		gbc.insets = new Insets(0, 0, 0, 0);
		gbc.fill = GridBagConstraints.BOTH;
		panel1.add(new GSpaceComponent(), gbc);
		// The split spans every column of the row above (label, two radios, spacer) and takes all
		// the spare height.
		gbc.gridwidth = gbc.gridx + 1;
		gbc.gridx = 0;
		gbc.gridy++;
		gbc.weighty = 1;
		gbc.insets = new Insets(5, 10, 10, 10);
		panel1.add(splitTop, gbc);
		
		// panel 2
		GComponent panel2B = new GComponent(new GridBagLayout());
		GridBagConstraints gbc2B = new GridBagConstraints();
		GridBagConstraints gbcCharts = new GridBagConstraints();
		GComponent panelChartsArea = new GComponent(new GridBagLayout());
		panelChartsArea.setBorder(BorderFactory.createLineBorder(Color.LIGHT_GRAY));
		
		deviceCombo = new GComboBox(devices);
		// Index 0 is selected before this object is registered as a listener, so this call sends
		// no event to actionPerformed while chart21 is still null.
		deviceCombo.setSelectedIndex(0);
		deviceCombo.addActionListener(this);
		chart20 = new Report_06_0_Chart2D20(this);
		chart21 = new ReportChart21View(this,this);
		chart22 = new Report_06_0_Chart2D22(this);
		// Six registrations: each of the three stacked charts receives property changes fired by
		// each of the other two.
		chart20.addPropertyChangeListener(chart21);
		chart20.addPropertyChangeListener(chart22);
		chart21.addPropertyChangeListener(chart20);
		chart21.addPropertyChangeListener(chart22);
		chart22.addPropertyChangeListener(chart20);
		chart22.addPropertyChangeListener(chart21);
		// chart22 sits above chart20, and chart21 sits above both.
		splitChart20 = new GSplitPane(JSplitPane.VERTICAL_SPLIT, chart22, chart20);
		splitMain = new GSplitPane(JSplitPane.VERTICAL_SPLIT, chart21, splitChart20);
		if (UIManager.settings.getInteger("Report060SplitPane20DividerLocation") != null) {
			splitChart20.setDividerLocation(UIManager.settings.getInteger("Report060SplitPane20DividerLocation").intValue());
		}
		if (UIManager.settings.getInteger("Report060SplitPane21DividerLocation") != null) {
			splitMain.setDividerLocation(UIManager.settings.getInteger("Report060SplitPane21DividerLocation").intValue());
		}
		gbcCharts.gridx = 0;
		gbcCharts.gridy = 0;
		gbcCharts.weightx = 1;
		gbcCharts.weighty = 1;
		gbcCharts.insets = new Insets(0, 0, 0, 0);
		gbcCharts.fill = GridBagConstraints.BOTH;
		panelChartsArea.add(splitMain, gbcCharts);
		gbc2B.gridx = 0;
		gbc2B.gridy = 0;
		gbc2B.weightx = 1;
		gbc2B.weighty = 1;
		gbc2B.insets = new Insets(10, 10, 10, 10);
		gbc2B.fill = GridBagConstraints.BOTH;
		panel2B.add(panelChartsArea, gbc2B);
		
		// sum table
		GComponent panel2A = new GComponent(new BorderLayout());
		sumPopup = new GPopupMenu();
		config = new ReportTableConfig3(this);
		config.setHeaderColumnsNames(sumHeaders);
		config.setHeaderColumnsTooltips(sumHeaders);
		config.setColumnsAlignment(sumAlignments);
		config.createMenusItems(sumPopup);
		sumTable = new ReportPopupTable(this,"Report_06_ReportTableSum", config, new Report_06_0_Sum_TM());
		sumTable.getSelectionModel().addListSelectionListener(this);
		panel2A.add(new GScrollPane(sumTable), BorderLayout.CENTER);
		
		// kl table
		klPanel = new GComponent(new BorderLayout());
		klPopup = new GPopupMenu();
		config = new ReportTableConfigAlt(this);
		config.setHeaderColumnsNames(klHeaders);
		config.setHeaderColumnsTooltips(klHeaders);
		config.setColumnsAlignment(klAlignments);
		config.createMenusItems(klPopup);
		// klPanel is not added to tabs here; actionPerformed appends it as a tab when the chart
		// click command first arrives.
		klTable = new ReportMapTable(this,"Report_06_ReportTableKL", config, new Report06TableModel2());
		klTable.getSelectionModel().addListSelectionListener(this);
		GScrollPane scrollPaneTable2 = new GScrollPane(klTable);
		klPanel.add(scrollPaneTable2, BorderLayout.CENTER);
		
		// tabs
		tabs = new GTabbedPane();
		tabs.add(UIManager.getStrings().get(377), panel2A);
		tabs.add(UIManager.getStrings().get(276), panel1);
		tabs.add(UIManager.getStrings().get(258), panel2B);
		gbc = new GridBagConstraints();
		gbc.gridx = 0;
		gbc.gridy = 0;
		gbc.weightx = 1;
		gbc.weighty = 1;
		gbc.insets = new Insets(5, 5, 5, 5);
		gbc.fill = GridBagConstraints.BOTH;
		this.add(tabs, gbc);

		// Tab switches reach stateChanged. Resizes are reported only by chart10, chart11, chart20
		// and chart22, not by chart21.
		tabs.addChangeListener(this);
		chart10.addComponentListener(this);
		chart11.addComponentListener(this);
		chart20.addComponentListener(this);
		chart22.addComponentListener(this);
	}
	
	public MainMonitorPanel getMonitor() {
		return monitor;
	}

	public ReportsTabPanel getTabPanel() {
		return tabPanel;
	}

	public Chart getChart10() {
		return chart10;
	}

	public Chart getChart11() {
		return chart11;
	}

	public Chart getChart20() {
		return chart20;
	}

	public Chart getChart21() {
		return chart21;
	}

	public Chart getChart22() {
		return chart22;
	}

	/**
	 * Returns the image of whichever first-panel chart is visible, checking chart10 first; it
	 * returns null when neither is visible or when rendering throws.
	 */
	public Object getChart1ImgData() {
		try {
			if (chart10.isVisible()) {
				return chart10.getImgData();
			} else if (chart11.isVisible()) {
				return chart11.getImgData();
			}
			return null;
		} catch (Exception e) {
			LOG.log(Level.WARNING, ".getChart2D10ImgData Error: ", e);
			return null;
		}
	}
	
	/**
	 * This getter and the two below log any exception at WARNING and return null instead of
	 * throwing.
	 */
	public Object getChart20ImgData() {
		try {
			return chart20.getImgData();
		} catch (Exception e) {
			LOG.log(Level.WARNING, ".getChart2D20ImgData Error: ", e);
			return null;
		}
	}
	
	public Object getChart21ImgData() {
		try {
			return chart21.getImgData();
		} catch (Exception e) {
			LOG.log(Level.WARNING, ".getChart2D21ImgData Error: ", e);
			return null;
		}
	}
	
	public Object getChart22ImgData() {
		try {
			return chart22.getImgData();
		} catch (Exception e) {
			LOG.log(Level.WARNING, ".getChart2D22ImgData Error: ", e);
			return null;
		}
	}
	
	/**
	 * Return null when the table has not been built.
	 */
	public GTableModel getSumModel() {
		return sumTable != null ? sumTable.getModel() : null;
	}
	
	public GTableModel getMainModel() {
		return mainTable != null ? mainTable.getModel() : null;
	}
	
	public void componentHidden(ComponentEvent e) {
	}

	public void componentMoved(ComponentEvent e) {
	}

	/**
	 * Each chart's first resize gives its split a default position (70% top, 50% main) when no
	 * position is saved; the current position is then stored, so the default applies only once.
	 */
	public void componentResized(ComponentEvent e) {
		if (e.getSource().equals(chart10) || e.getSource().equals(chart11)) {
			if (UIManager.settings.getInteger("Report060SplitPane10DividerLocation") == null) {
				splitTop.setDividerLocation(0.7);
			}
			UIManager.settings.put("Report060SplitPane10DividerLocation", splitTop.getDividerLocation());
		} else if (e.getSource().equals(chart20)) {
			// splitChart20's position is stored only after the splitMain key exists, and that key
			// is written on chart22's first resize.
			if (UIManager.settings.getInteger("Report060SplitPane21DividerLocation") != null) {
				UIManager.settings.put("Report060SplitPane20DividerLocation", splitChart20.getDividerLocation());
			}
		} else if (e.getSource().equals(chart22)) {
			if (UIManager.settings.getInteger("Report060SplitPane21DividerLocation") == null) {
				splitMain.setDividerLocation(0.5);
			}
			UIManager.settings.put("Report060SplitPane21DividerLocation", splitMain.getDividerLocation());
		}
	}

	public void componentShown(ComponentEvent e) {
	}

	/**
	 * Radio, combo and chart click events all arrive here; chart10 and chart11 events are told
	 * apart by their action command.
	 */
	public void actionPerformed(final ActionEvent e) {
		if (!e.getSource().equals(chart10) && !e.getSource().equals(chart11)) {
			if (e.getSource().equals(radioFirst)) {
				radioFirst.setSelected(true);
				radioSecond.setSelected(false);
				chart10.setVisible(true);
				chart11.setVisible(false);
			} else if (e.getSource().equals(radioSecond)) {
				radioFirst.setSelected(false);
				radioSecond.setSelected(true);
				chart10.setVisible(false);
				chart11.setVisible(true);
			} else if (e.getSource().equals(deviceCombo)) {
				int index = deviceCombo.getSelectedIndex();
				chart21.getChartModel().setAllVisible(false);
				// A selection index of -1 becomes 0, so series 0 (link4) is shown. Combo position
				// n shows chart21 series n, following the order in which setData added the device
				// series.
				chart21.getChartModel().setVisible(index > 0 ? index : 0, true);
				chart21.repaint();
			}
		} else {
			if (e.getActionCommand().equals("PROP_MOUSE_CLICK_5")) {
				// indexOfComponent returns -1 only while klPanel is not yet a tab, so repeated
				// clicks add it only once.
				if (tabs.indexOfComponent(klPanel) == -1) {
					tabs.add(UIManager.getStrings().get(279), klPanel);
				}
				// When every array is present, index 1 is link0 in chart10 and link6 in chart11
				// and chart22, the series that setData adds with false as the last argument.
				if (!chart10.getChartModel().isVisible(1)) {
					chart10.getChartModel().setVisible(1, true);
					chart10.repaint();
				}
				if (!chart11.getChartModel().isVisible(1)) {
					chart11.getChartModel().setVisible(1, true);
					chart11.repaint();
				}
				if (!chart22.getChartModel().isVisible(1)) {
					chart22.getChartModel().setVisible(1, true);
					chart22.repaint();
				}
				showExtraValues = true;
				// Replaying the current main-table selection rebuilds the annotations now that
				// showExtraValues is set.
				final int selectedRow = mainTable.getSelectedRow();
				if (selectedRow >= 0 && selectedRow < mainTable.getRowCount()) {
					this.valueChanged(new ListSelectionEvent(mainTable.getSelectionModel(), selectedRow, selectedRow, false));
				}
			}
		}
	}
	
	/**
	 * Called for tab switches; tabPanel is null when the no-argument constructor was used.
	 */
	public void stateChanged(ChangeEvent e) {
		if(tabPanel != null) {
			tabPanel.refreshState();
		}
	}

	/**
	 * Adds series to the existing chart models and then passes each row list to its table model.
	 */
	public void setData(List rows, List arrayList, List dataRows, List sumRows) {
		// The charts are filled only when exactly eight arrays arrive; the three tables are
		// updated in every case.
		if (arrayList != null && arrayList.size() == 8) {
			Point2D.Double[] link0 = (Point2D.Double[]) arrayList.get(0);
			Point2D.Double[] link1 = (Point2D.Double[]) arrayList.get(1);
			Point2D.Double[] link2 = (Point2D.Double[]) arrayList.get(2);
			Point2D.Double[] link3 = (Point2D.Double[]) arrayList.get(3);
			Point2D.Double[] link4 = (Point2D.Double[]) arrayList.get(4);
			Point2D.Double[] link5 = (Point2D.Double[]) arrayList.get(5);
			Point2D.Double[] link6 = (Point2D.Double[]) arrayList.get(6);
			Point2D.Double[] link7 = (Point2D.Double[]) arrayList.get(7);
			
			// Only the chart10 arrays are checked for null; when link2 is null, link0 and link1
			// move down one series index.
			if (link2 != null) {
				chart10.getChartModel().addSeries(link2, new Color(240, 0, 240, 80), 1f, true);
			}
			if (link0 != null) {
				chart10.getChartModel().addSeries(link0, new Color(240, 0, 0, 80), 1f, false);
			}
			if (link1 != null) {
				chart10.getChartModel().addSeries(link1, new Color(0, 120, 0), 1f, true);
			}
			chart10.revalidate();
			
			// chart11 and chart22 receive the same arrays 7, 6 and 5 in the same colors and order.
			chart11.getChartModel().addSeries(link7, new Color(240, 0, 240, 80), 1f, true);
			chart11.getChartModel().addSeries(link6, new Color(240, 0, 0, 80), 1f, false);
			chart11.getChartModel().addSeries(link5, new Color(0, 120, 0), 1f, true);
			
			chart20.getChartModel().addSeries(link3, new Color(200, 0, 0), 1f, true);
			chart20.revalidate();
			
			chart21.getChartModel().addSeries(link4, new Color(0, 0, 200), 1f, true);

			// Device series are built only when there is more than one combo entry and link5 has
			// one point per row, so point j and row j describe the same sample.
			if (devices != null && devices.size() > 1 && link5 != null && rows != null && link5.length == rows.size()) {
				for (Object object: devices) {
					DeviceSensor sensor = (DeviceSensor) object;
					if (sensor.id == 0) {
						continue;
					}
					// Example: link5 has 3 points and row 1 has a null first element, so temp
					// becomes [p0, null, p2]; p0 and p2 keep the x values from link5, and their y
					// values are each row TrackPoint's analog value for the sensor's
					// internalNumber.
					Point2D.Double[] temp = new Point2D.Double[link5.length];
					for (int j = 0; j < link5.length; j++) {
						Point2D.Double pointSrc = link5[j];
						Point2D.Double pointDest = new Point2D.Double(pointSrc.x, 0);
						Object[] tempArr = (Object[]) rows.get(j);
						if (tempArr == null || tempArr.length == 0 || tempArr[0] == null) {
							continue;
						}
						pointDest.y = ((TrackPoint) tempArr[0]).getAnalogValue(sensor.internalNumber);
						temp[j] = pointDest;
					}
					// Each device series uses the same blue and is added with false, like link0
					// and link6; actionPerformed makes one visible for each combo choice.
					chart21.getChartModel().addSeries(temp, new Color(0, 0, 200), 1f, false);
				}
			}
			chart21.revalidate();
			
			chart22.getChartModel().addSeries(link7, new Color(240, 0, 240, 80), 1f, true);
			chart22.getChartModel().addSeries(link6, new Color(240, 0, 0, 80), 1f, false);
			chart22.getChartModel().addSeries(link5, new Color(0, 120, 0), 1f, true);
			chart22.revalidate();
		}
		
		// dataRows go to the main table, rows (also used for the device series) to the kl table,
		// and sumRows to the sum table.
		mainTable.getModel().fireTableDataChanged(dataRows);
		klTable.getModel().fireTableDataChanged(rows);
		sumTable.getModel().fireTableDataChanged(sumRows);
	}
	
	/**
	 * Selection changes in the main and kl tables (and replays from actionPerformed) update the
	 * chart annotations, the monitor's track point and the map; the sum table's events match
	 * neither branch.
	 */
	public void valueChanged(ListSelectionEvent e) {
		if (e.getValueIsAdjusting()) {
			return;
		}
		if (e.getSource().equals(mainTable.getSelectionModel())) {
			// With no selection, the annotations are cleared without a repaint, and the early
			// return leaves the map as it is.
			if (mainTable.getSelectedRow() == -1) {
				if(tabPanel != null) {
					tabPanel.refreshState();
				}
				chart10.getChartModel().getAnnotations().clear();
				chart11.getChartModel().getAnnotations().clear();
				return;
			} else {
				// Row array layout used here: [0] TrackPoint, [5] and [6] label texts, [8] and [9]
				// Integers, [10] and [11] extra texts. Example: [5]="40" and [10]="42" with
				// showExtraValues set give the label "40 (42)".
				Object dataObj = mainTable.getModel().getDataSelectedRow();
				if (dataObj != null && dataObj instanceof Object[]) {
					chart10.getChartModel().getAnnotations().clear();
					// chart10 and chart11 get identical annotations, so switching between them
					// with the radios keeps the marker.
					chart10.getChartModel().getAnnotations().add(new SeriesStyle
							(2, ((Integer) ((Object[]) dataObj)[8]).intValue(), ((Integer) ((Object[]) dataObj)[9]).intValue(), 5,
							Color.DARK_GRAY, 1.5F, Color.DARK_GRAY, ((Object[]) dataObj)[5].toString() + (showExtraValues ? " (" + ((Object[]) dataObj)[10].toString() + ")" : ""),
							((Object[]) dataObj)[6].toString() + (showExtraValues ? " (" + ((Object[]) dataObj)[11].toString() + ")" : "")));
					chart10.repaint();

					chart11.getChartModel().getAnnotations().clear();
					chart11.getChartModel().getAnnotations().add(new SeriesStyle
							(2, ((Integer) ((Object[]) dataObj)[8]).intValue(), ((Integer) ((Object[]) dataObj)[9]).intValue(), 5,
							Color.DARK_GRAY, 1.5F, Color.DARK_GRAY, ((Object[]) dataObj)[5].toString() + (showExtraValues ? " (" + ((Object[]) dataObj)[10].toString() + ")" : ""),
							((Object[]) dataObj)[6].toString() + (showExtraValues ? " (" + ((Object[]) dataObj)[11].toString() + ")" : "")));
					chart11.repaint();

					if (monitor != null) {
						monitor.setSelectedTrackPoint(((TrackPoint) ((Object[]) dataObj)[0]));
					}
				}
			}
			// Runs for any non-empty selection, even when the row data is not an Object[], and
			// centers on the monitor's first selected track point.
			if (monitor != null && monitor.getHistoryMap().isVisible()) {
				monitor.centerMap(monitor.getFirstSelectedTrackPoint().getCoord());
				monitor.updateMapViewport();
			}
		} else if (e.getSource().equals(klTable.getSelectionModel())) {
			// With no selection and a null tabPanel, control falls into the else branch, which
			// still reads the selected row data.
			if (klTable.getSelectedRow() == -1 && tabPanel != null) {
				tabPanel.refreshState();
			} else {
				Object dataObj = klTable.getModel().getDataSelectedRow();
				if (dataObj != null && dataObj instanceof Object[] && monitor != null) {
					monitor.setSelectedTrackPoint(((TrackPoint) ((Object[]) dataObj)[0]));
					if (monitor.getHistoryMap().isVisible()) {
						monitor.centerMap(monitor.getFirstSelectedTrackPoint().getCoord());
						monitor.updateMapViewport();
					}
				}
			}
		}
	}
}
