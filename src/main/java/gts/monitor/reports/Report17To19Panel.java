/*
 * Shows per-sensor reports for one device as a two-tab panel: a flat report table, and a view that
 * combines a sensor summary table, a detail table of the selected sensor's report rows, and three
 * switchable charts. loadData fills every table and the per-sensor point and report lists, then
 * refreshCharts draws one series per checked non-boolean sensor. Selecting a summary row loads
 * that sensor's details from the map passed to loadData and highlights its chart series, and
 * selecting detail rows marks their time spans on all three charts. Checkbox, colour, selected row
 * and split positions are kept in UIManager.settings under keys built from the device id and
 * sensor internal number.
 */
package gts.monitor.reports;

import gts.broker.reports.BReport18;
import gts.broker.reports.BReport19;
import gts.client.swing.GComponent;
import gts.client.swing.GPopupMenu;
import gts.client.swing.GRadioButton;
import gts.client.swing.GScrollPane;
import gts.client.swing.GSpaceComponent;
import gts.client.swing.GSplitPane;
import gts.client.swing.GTitledBorder;
import gts.client.swing.gtabbedpane.GTabbedPane;
import gts.client.swing.gtable.GTable;
import gts.client.swing.gtable.GTableCellRendererDefault;
import gts.client.swing.gtable.GTableConfig;
import gts.client.swing.gtable.GTableModel;
import gts.common.CommonUtils;
import gts.common.UIManager;
import gts.common.chart.Chart;
import gts.common.chart.SeriesStyle;
import gts.common.device.Device;
import gts.common.device.DeviceSensor;
import app.monitor.MainMonitorPanel;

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
import java.util.Date;
import java.util.List;
import java.util.Map;

import javax.swing.JMenuItem;
import javax.swing.JPopupMenu;
import javax.swing.ListSelectionModel;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;

/**
 * actionPerformed, componentResized and valueChanged each serve several sources and tell them
 * apart by comparing the event source or the action command.
 */
public class Report17To19Panel
  extends GComponent
  implements ActionListener, ComponentListener, ChangeListener, ListSelectionListener
{
  /**
   * Action commands for the popup items; createComponents and actionPerformed use the same strings
   * as literals rather than these constants, so a change here must be repeated there.
   */
  private static final String OPEN_REPORT_01_ACTION = "ACTION_OPEN_REPORT_01";
  private static final String OPEN_REPORT_03_ACTION = "ACTION_OPEN_REPORT_03";
  private static final String OPEN_REPORT_04_ACTION = "ACTION_OPEN_REPORT_04";
  private static final String OPEN_REPORT_05_ACTION = "ACTION_OPEN_REPORT_05";
  private static final String LOAD_HISTORY_TRACK_ACTION = "ACTION_LOAD_HISTORY_TRACK";
  private static final String CLEAR_FILTERS_ACTION = "ACTION_CLEAR_TABLE_FILTRES";
  /**
   * Fields left package-visible are read by the helper tables, models and charts that are
   * constructed with this panel.
   */
  MainMonitorPanel monitor;
  ReportListener reportListener;
  Device device;
  private GTable reportTable;
  private GSplitPane topSplit;
  private GSplitPane mainSplit;
  private GComponent summaryPanel;
  private GComponent detailPanel;
  private GComponent chartSelectorPanel;
  GTable summaryTable;
  private GScrollPane summaryScroll;
  private GTable detailTable;
  private GScrollPane detailScroll;
  private GRadioButton firstChartRadio;
  private GRadioButton secondChartRadio;
  private GRadioButton thirdChartRadio;
  Chart firstChart;
  Chart secondChart;
  Chart thirdChart;
  GTabbedPane tabbedPane;
  /**
   * One Point2D array per non-boolean sensor, in the order loadData received them; refreshCharts
   * picks entries by counting non-boolean summary rows.
   */
  private List firstPoints;
  private List secondPoints;
  private List thirdPoints;
  /**
   * BReport18 arrays that parallel the point lists, one per non-boolean sensor; the detail
   * selection handler scans them by tracker time to find where a detail report starts and ends
   * within a series.
   */
  List firstReports;
  List secondReports;
  List thirdReports;
  List extraList;
  /**
   * Maps a sensor's internal number to the list shown in the detail table when that sensor is
   * selected; it stays null until loadData has run.
   */
  Map detailsByNumber;
  JPopupMenu popupMenu;
  /**
   * Default series colours; loadData gives the n-th counted non-boolean sensor entry n, and
   * sensors past the fourteenth fall back to the first colour.
   */
  private static final Color[] SERIES_COLORS = { new Color(120, 0, 0), new Color(0, 120, 0), new Color(0, 0, 120), new Color(120, 120, 0), new Color(0, 120, 120), new Color(120, 0, 120), new Color(120, 120, 120), new Color(240, 120, 120), new Color(120, 240, 120), new Color(120, 120, 240), new Color(240, 240, 120), new Color(120, 240, 240), new Color(240, 120, 240), new Color(240, 240, 240) };
  
  /**
   * The list pairs are created before the components so loadData and the charts find them in
   * place; createComponents, layoutComponents and initializeComponents must run in this order,
   * since the last attaches listeners to panels the first two build.
   */
  public Report17To19Panel(MainMonitorPanel monitor, ReportListener reportListener, Device device)
  {
    
    this.monitor = monitor;
    this.reportListener = reportListener;
    this.device = device;
    
    this.firstPoints = new ArrayList();
    this.secondPoints = new ArrayList();
    this.thirdPoints = new ArrayList();
    
    this.firstReports = new ArrayList();
    this.secondReports = new ArrayList();
    this.thirdReports = new ArrayList();
    super(new GridBagLayout(), false);
    
    createComponents();
    layoutComponents();
    initializeComponents();
  }
  
  @Override
  protected void createComponents()
  {
    super.createComponents();
    
    // The popup menu only forwards commands to actionPerformed; every report-opening item acts on
    // the detail table's selected row.
    this.popupMenu = new GPopupMenu();
    // Menu text comes from the localized string table; some entries are "::"-separated lists, and
    // the index picks one name out of the list.
    JMenuItem menuOpenReport01 = this.popupMenu.add(UIManager.getStrings().get(Integer.valueOf(680)).split("::")[3]);
    menuOpenReport01.setActionCommand("ACTION_OPEN_REPORT_01");
    menuOpenReport01.addActionListener(this);
    JMenuItem menuOpenReport03 = this.popupMenu.add(UIManager.getStrings().get(Integer.valueOf(248)));
    menuOpenReport03.setActionCommand("ACTION_OPEN_REPORT_03");
    menuOpenReport03.addActionListener(this);
    JMenuItem menuOpenReport04 = this.popupMenu.add(UIManager.getStrings().get(Integer.valueOf(680)).split("::")[5]);
    menuOpenReport04.setActionCommand("ACTION_OPEN_REPORT_04");
    menuOpenReport04.addActionListener(this);
    JMenuItem menuOpenReport05 = this.popupMenu.add(UIManager.getStrings().get(Integer.valueOf(250)));
    menuOpenReport05.setActionCommand("ACTION_OPEN_REPORT_05");
    menuOpenReport05.addActionListener(this);
    this.popupMenu.addSeparator();
    JMenuItem menuLoadHistoryTrack = this.popupMenu.add(UIManager.getStrings().get(Integer.valueOf(791)));
    menuLoadHistoryTrack.setActionCommand("ACTION_LOAD_HISTORY_TRACK");
    menuLoadHistoryTrack.addActionListener(this);
    this.popupMenu.addSeparator();
    JMenuItem menuFiltersReset = this.popupMenu.add(UIManager.getStrings().get(Integer.valueOf(468)));
    menuFiltersReset.setActionCommand("ACTION_CLEAR_TABLE_FILTRES");
    menuFiltersReset.addActionListener(this);
    
    GTableConfig reportTableConfig = new GTableConfig();
    
    // The tooltip array comes from one "::"-separated localized string, one entry per column.
    reportTableConfig.setHeaderColumnsTooltips(CommonUtils.normalizeStrings(UIManager.getStrings().get(Integer.valueOf(770)).split("::")));
    reportTableConfig.setColumnsAlignment(new int[] { 2, 2, 4, 4, 4, 4, 4, 2, 4, 2, 4 });
    reportTableConfig.setColumnsSorting(new boolean[] { false, false, false, false, false, false, false, false, false, false, false });
    
    // This first-tab table receives the reportList passed to loadData as it is.
    CatalogReportModel reportTableModel = new CatalogReportModel(this);
    this.reportTable = new ReportGroupedTable(this, "Report_17_18_19_ReportTable0", reportTableConfig, reportTableModel);
    
    this.summaryPanel = new GComponent(new GridBagLayout());
    this.summaryPanel.setBorder(new GTitledBorder(UIManager.getStrings().get(Integer.valueOf(403))));
    
    GTableConfig summaryTableConfig = new GTableConfig();
    summaryTableConfig.setHeaderColumnsTooltips(CommonUtils.normalizeStrings(UIManager.getStrings().get(Integer.valueOf(773)).split("::")));
    summaryTableConfig.setCellsTooltips(CommonUtils.normalizeStrings(UIManager.getStrings().get(Integer.valueOf(773)).split("::")));
    summaryTableConfig.setColumnsAlignment(new int[] { 0, 0, 2, 2, 4, 4 });
    summaryTableConfig.setColumnsSorting(new boolean[] { false, false, false, false, false, false });
    summaryTableConfig.setAutoResize(4);
    // Rows of this model are Object arrays of sensor, checked flag and colour built in loadData;
    // the column headers come from another "::"-separated string.
    SensorSettingsTableModel summaryTableModel = new SensorSettingsTableModel(this, UIManager.getStrings().get(Integer.valueOf(772)).split("::"));
    this.summaryTable = new ReportCheckTable(this, "Report_17_18_19_ReportTable", summaryTableConfig, summaryTableModel);
    // Summary selection drives the detail table and the chart highlight through valueChanged; the
    // detail table's listener is attached later in initializeComponents.
    this.summaryTable.getSelectionModel().addListSelectionListener(this);
    
    this.summaryScroll = new GScrollPane(this.summaryTable);
    
    this.detailPanel = new GComponent(new GridBagLayout());
    this.detailPanel.setBorder(new GTitledBorder(UIManager.getStrings().get(Integer.valueOf(710))));
    
    GTableConfig detailTableConfig = new GTableConfig();
    detailTableConfig.setColumnsAlignment(new int[] { 2, 2, 4, 4, 4, 2, 4 });
    detailTableConfig.setRowHeight(32);
    
    DeviceReportModel detailTableModel = new DeviceReportModel(this);
    this.detailTable = new ReportComboTable(this, "Report_17_18_19_ReportTable1", detailTableConfig, detailTableModel);
    // Several detail rows can be selected at once, and each selected BReport19 row adds its own
    // annotation to the charts.
    this.detailTable.setSelectionMode(ListSelectionModel.MULTIPLE_INTERVAL_SELECTION);
    
    this.detailScroll = new GScrollPane(this.detailTable);
    
    // All three charts go into the same grid cell; only the first starts visible, and the radio
    // handlers keep exactly one of them shown.
    this.firstChart = new ChartReportPanel0(this, null);
    this.secondChart = new ChartReportPanel1(this, null);
    this.secondChart.setVisible(false);
    this.thirdChart = new ChartReportPanel2(this, null);
    this.thirdChart.setVisible(false);
    
    // The radio buttons are not grouped here; actionPerformed clears the other two itself when one
    // is clicked.
    this.firstChartRadio = new GRadioButton(UIManager.getStrings().get(Integer.valueOf(378)));
    this.firstChartRadio.setSelected(true);
    this.firstChartRadio.addActionListener(this);
    this.secondChartRadio = new GRadioButton(UIManager.getStrings().get(Integer.valueOf(774)));
    this.secondChartRadio.addActionListener(this);
    this.thirdChartRadio = new GRadioButton(UIManager.getStrings().get(Integer.valueOf(377)));
    this.thirdChartRadio.addActionListener(this);
  }
  
  /**
   * Builds the nested layout: summary and detail panels in one split pane, that split above the
   * chart selector panel in a second split, and the whole of it as the second tab beside the flat
   * report table.
   */
  @Override
  protected void layoutComponents()
  {
    super.layoutComponents();
    
    int row = 0;int col = 0;
    
    GridBagConstraints constraints = new GridBagConstraints();
    constraints.gridx = col;
    constraints.gridy = row;
    constraints.weightx = 1.0D;
    constraints.weighty = 1.0D;
    constraints.insets = new Insets(2, 5, 5, 5);
    constraints.fill = GridBagConstraints.BOTH;
    this.summaryPanel.add(this.summaryScroll, constraints);
    
    constraints = new GridBagConstraints();
    constraints.gridx = col;
    constraints.gridy = row;
    constraints.weightx = 1.0D;
    constraints.weighty = 1.0D;
    constraints.insets = new Insets(2, 5, 5, 5);
    constraints.fill = GridBagConstraints.BOTH;
    this.detailPanel.add(this.detailScroll, constraints);
    
    // Created here rather than in createComponents, so initializeComponents, which adds a listener
    // to it, must run after this method.
    this.chartSelectorPanel = new GComponent(new GridBagLayout());
    
    row = 0;col = 0;
    
    constraints = new GridBagConstraints();
    constraints.gridx = col;
    constraints.gridy = row;
    constraints.insets = new Insets(5, 0, 0, 0);
    constraints.fill = GridBagConstraints.NONE;
    this.chartSelectorPanel.add(this.firstChartRadio, constraints);
    col++;
    constraints.gridx = col;
    constraints.insets = new Insets(5, 5, 0, 0);
    this.chartSelectorPanel.add(this.secondChartRadio, constraints);
    col++;
    constraints.gridx = col;
    this.chartSelectorPanel.add(this.thirdChartRadio, constraints);
    col++;
    constraints.gridx = col;
    constraints.weightx = 1.0D;
    constraints.insets = new Insets(0, 0, 0, 0);
    constraints.fill = GridBagConstraints.BOTH;
    // The filler after the three radio buttons takes the spare width, keeping the buttons packed
    // to the left.
    this.chartSelectorPanel.add(new GSpaceComponent(), constraints);
    
    // The chart row spans all four columns of the button row so the charts get the full width; the
    // reused constraints still carry weightx 1 and fill BOTH from the filler.
    constraints.gridwidth = (col + 1);
    
    row++;col = 0;
    
    // the charts share one cell below the radio buttons; only one is visible at a time
    constraints.gridx = col;
    constraints.gridy = row;
    constraints.weighty = 1.0D;
    constraints.insets = new Insets(5, 0, 0, 0);
    this.chartSelectorPanel.add(this.firstChart, constraints);
    this.chartSelectorPanel.add(this.secondChart, constraints);
    this.chartSelectorPanel.add(this.thirdChart, constraints);
    
    row = 0;col = 0;
    
    this.topSplit = new GSplitPane(1, this.summaryPanel, this.detailPanel);
    // A saved divider position is restored only if one exists; componentResized writes these keys.
    if (UIManager.settings.getInteger("Report_17_18_19SplitPaneDivLoc0") != null) {
      this.topSplit.setDividerLocation(UIManager.settings.getInteger("Report_17_18_19SplitPaneDivLoc0").intValue());
    }
    GComponent topPanel = new GComponent(new GridBagLayout());
    
    constraints = new GridBagConstraints();
    constraints.gridx = col;
    constraints.gridy = row;
    constraints.insets = new Insets(0, 0, 0, 0);
    constraints.fill = GridBagConstraints.BOTH;
    constraints.weightx = 1.0D;
    constraints.weighty = 1.0D;
    topPanel.add(this.topSplit, constraints);
    
    this.mainSplit = new GSplitPane(0, topPanel, this.chartSelectorPanel);
    if (UIManager.settings.getInteger("Report_17_18_19SplitPaneDivLoc1") != null) {
      this.mainSplit.setDividerLocation(UIManager.settings.getInteger("Report_17_18_19SplitPaneDivLoc1").intValue());
    }
    GComponent componentsPanel = new GComponent(new GridBagLayout());
    
    // Reuses the constraints left from topPanel, so the main split also fills and stretches its
    // cell, now with a 5-pixel margin.
    constraints.insets = new Insets(5, 5, 5, 5);
    componentsPanel.add(this.mainSplit, constraints);
    
    GScrollPane reportScroll1 = new GScrollPane(this.reportTable);
    
    this.tabbedPane = new GTabbedPane();
    // Tab titles are wrapped in html nobr so they do not break onto two lines.
    this.tabbedPane.add(String.format("<html><nobr>%s</nobr></html>", new Object[] { UIManager.getStrings().get(Integer.valueOf(241)) }), reportScroll1);
    this.tabbedPane.add(String.format("<html><nobr>%s</nobr></html>", new Object[] { UIManager.getStrings().get(Integer.valueOf(244)) }), componentsPanel);
    
    row = 0;col = 0;
    
    constraints = new GridBagConstraints();
    constraints.gridx = col;
    constraints.gridy = row;
    constraints.insets = new Insets(0, 0, 0, 0);
    constraints.fill = GridBagConstraints.BOTH;
    constraints.weightx = 1.0D;
    constraints.weighty = 1.0D;
    add(this.tabbedPane, constraints);
  }
  
  @Override
  protected void initializeComponents()
  {
    super.initializeComponents();
    
    // Resizes of these two panels persist the split dividers through componentResized.
    this.detailPanel.addComponentListener(this);
    this.chartSelectorPanel.addComponentListener(this);
    
    this.detailTable.getSelectionModel().addListSelectionListener(this);
    
    // Any tab switch asks the report listener to close its dialog in stateChanged.
    this.tabbedPane.addChangeListener(this);
  }
  
  /**
   * Gives the helper components access to the flat report table's model.
   */
  public GTableModel getReportModel()
  {
    return this.reportTable.getModel();
  }
  
  public MainMonitorPanel getMonitor()
  {
    return this.monitor;
  }
  
  /**
   * Rebuilds all shown data in one pass: summary rows from the device parameters, the flat table
   * from reportList, the point and report lists from data, then the charts, and last the saved
   * summary row, whose selection in turn loads the detail table. With a null device no summary
   * rows are built.
   */
  public void loadData(List reportList, List data, List extraList, Map detailsByNumber)
  {
    List sensors = new ArrayList();
    if (this.device != null)
    {
      int index = 0;
      // The index counts every non-hidden non-boolean sensor with a positive internal number,
      // including ones left out of the table because neither state flag is set, and picks the
      // default colour.
      for (Object sensorObj : this.device.getParams().toArray()) {
        if (sensorObj != null)
        {
          DeviceSensor sensor = (DeviceSensor)sensorObj;
          if ((!sensor.hide) && (sensor.internalNumber > 0))
          {
            // Only sensors with stateOn or stateOff set become summary rows.
            if ((sensor.stateOn) || (sensor.stateOff))
            {
              // Boolean sensors get no checkbox or colour, so refreshCharts draws nothing for them
              // and saveSelections skips them.
              if (sensor.isBool) {
                sensors.add(new Object[] { sensor, null, null });
              } else {
                // The checked flag defaults to true and the colour to the sensor's slot in
                // SERIES_COLORS, both read under the keys saveSelections writes; for example a
                // sensor counted third, on device 7 with internal number 12, reads
                // "Report_17_18_19_color-7-12" and defaults to SERIES_COLORS[2].
                sensors.add(new Object[] { sensor, UIManager.settings.getBoolean("Report_17_18_19_sel-" + this.device.getId() + "-" + sensor.internalNumber, Boolean.valueOf(true)), UIManager.settings.getColor("Report_17_18_19_color-" + this.device.getId() + "-" + sensor.internalNumber, index < SERIES_COLORS.length ? SERIES_COLORS[index] : SERIES_COLORS[0]) });
              }
            }
            if (!sensor.isBool) {
              index++;
            }
          }
        }
      }
    }
    // Old series and reports are cleared before the new ones are read, so nothing from an earlier
    // load is kept.
    this.firstPoints.clear();
    this.secondPoints.clear();
    this.thirdPoints.clear();
    this.firstReports.clear();
    this.secondReports.clear();
    this.thirdReports.clear();
    
    this.reportTable.getModel().fireTableDataChanged(reportList);
    this.summaryTable.getModel().fireTableDataChanged(sensors);
    
    // six arrays per sensor: three point series followed by three report series
    if ((data != null) && (!data.isEmpty()) && (data.size() % 6 == 0)) {
      for (int i = 0; i < data.size(); i++)
      {
        // Each pass consumes six entries, the loop's own i++ being the sixth step; 12 entries give
        // two sensors, read from indices 0 to 5 and 6 to 11. An entry of another array type makes
        // its cast throw ClassCastException.
        this.firstPoints.add((Point2D.Double[])data.get(i));
        i++;this.secondPoints.add((Point2D.Double[])data.get(i));
        i++;this.thirdPoints.add((Point2D.Double[])data.get(i));
        i++;this.firstReports.add((BReport18[])data.get(i));
        i++;this.secondReports.add((BReport18[])data.get(i));
        i++;this.thirdReports.add((BReport18[])data.get(i));
      }
    }
    // extraList is only stored here.
    this.extraList = extraList;
    this.detailsByNumber = detailsByNumber;
    
    // Charts are redrawn before the saved row is selected, so the selection handler finds the
    // series already in place.
    refreshCharts();
    
    // Restores the last selected summary row for this device; -1, or a saved row at or beyond the
    // current row count, leaves nothing selected.
    int row = UIManager.settings.getInteger("Report_17_18_19_sel_row_sensor-" + this.device.getId(), Integer.valueOf(-1)).intValue();
    if ((row >= 0) && (row < sensors.size())) {
      this.summaryTable.setRowSelectionInterval(row, row);
    } else {
      this.summaryTable.clearSelection();
    }
  }
  
  /**
   * Rebuilds the three charts from the summary table's filtered rows; each checked non-boolean row
   * with a colour adds its points to every chart, in the same colour and at the same series
   * position.
   */
  final void refreshCharts()
  {
    Object[] rows = this.summaryTable.getModel().getFilteredDataList().toArray();
    this.firstChart.getChartModel().clear();
    this.secondChart.getChartModel().clear();
    this.thirdChart.getChartModel().clear();
    // This index counts every non-boolean row to find the row's entry in the point lists, while
    // the series numbers count only rows actually drawn, which is what selectChartIndex
    // reproduces.
    int sensorIndex = -1;
    for (Object row : rows)
    {
      Object[] data = (Object[])row;
      if (!((DeviceSensor)data[0]).isBool) {
        sensorIndex++;
      }
      // Boolean rows carry a null flag and are never drawn; unchecked rows are skipped here but
      // were still counted above.
      if ((data[1] != null) && (((Boolean)data[1]).booleanValue()) && (data[2] != null))
      {
        this.firstChart.getChartModel().addSeries((Point2D.Double[])this.firstPoints.get(sensorIndex), (Color)data[2], 1.0F, true);
        this.secondChart.getChartModel().addSeries((Point2D.Double[])this.secondPoints.get(sensorIndex), (Color)data[2], 1.0F, true);
        this.thirdChart.getChartModel().addSeries((Point2D.Double[])this.thirdPoints.get(sensorIndex), (Color)data[2], 1.0F, true);
      }
    }
    // All three charts are refreshed, including the two currently hidden.
    this.firstChart.revalidate();
    this.secondChart.revalidate();
    this.thirdChart.revalidate();
    this.firstChart.repaint();
    this.secondChart.repaint();
    this.thirdChart.repaint();
  }
  
  /**
   * Writes each non-boolean row's checked flag and colour back under the keys loadData reads, so
   * they carry over to the next load.
   */
  final void saveSelections()
  {
    List l = this.summaryTable.getModel().getFilteredDataList();
    for (int i = 0; i < l.size(); i++)
    {
      Object[] data = (Object[])l.get(i);
      if (!((DeviceSensor)data[0]).isBool)
      {
        if ((data[1] != null) && ((data[1] instanceof Boolean))) {
          UIManager.settings.put("Report_17_18_19_sel-" + this.device.getId() + "-" + ((DeviceSensor)data[0]).internalNumber, (Boolean)data[1]);
        }
        if ((data[2] != null) && ((data[2] instanceof Color))) {
          UIManager.settings.put("Report_17_18_19_color-" + this.device.getId() + "-" + ((DeviceSensor)data[0]).internalNumber, (Color)data[2]);
        }
      }
    }
  }
  
  /**
   * Turns the selected summary row into a chart series number by counting checked non-boolean rows
   * up to and including the selected one, minus one. For rows [checked, boolean, unchecked,
   * checked] with the last selected, the count gives 1, the second drawn series. No selection, or
   * a boolean or unchecked row, gives -1.
   */
  final void selectChartIndex()
  {
    int sensorIndex = -1;
    Object selectedUserObject = this.summaryTable.getModel().getDataSelectedRow();
    if (selectedUserObject != null)
    {
      Object[] data = (Object[])selectedUserObject;
      if ((!((DeviceSensor)data[0]).isBool) && (data[1] != null) && (((Boolean)data[1]).booleanValue()))
      {
        List tableData = this.summaryTable.getModel().getFilteredDataList();
        for (int i = 0; i < tableData.size(); i++)
        {
          Object[] rowData = (Object[])tableData.get(i);
          if ((!((DeviceSensor)rowData[0]).isBool) && (((Boolean)rowData[1]).booleanValue())) {
            sensorIndex++;
          }
          // Stops once the selected row itself has been counted.
          if (i >= this.summaryTable.getSelectedRow()) {
            break;
          }
        }
      }
    }
    // All three charts get the same index because refreshCharts adds the same series to each.
    this.firstChart.getChartModel().setSelectedIndex(sensorIndex);
    this.secondChart.getChartModel().setSelectedIndex(sensorIndex);
    this.thirdChart.getChartModel().setSelectedIndex(sensorIndex);
  }
  
  /**
   * Radio buttons are matched by source first; everything else is matched by the action command
   * that createComponents set on the popup items.
   */
  @Override
  public void actionPerformed(ActionEvent event)
  {
    if (event.getSource().equals(this.firstChartRadio))
    {
      this.firstChartRadio.setSelected(true);
      this.secondChartRadio.setSelected(false);
      this.thirdChartRadio.setSelected(false);
      
      this.firstChart.setVisible(true);this.secondChart.setVisible(false);this.thirdChart.setVisible(false);
    }
    else if (event.getSource().equals(this.secondChartRadio))
    {
      this.firstChartRadio.setSelected(false);
      this.secondChartRadio.setSelected(true);
      this.thirdChartRadio.setSelected(false);
      
      this.firstChart.setVisible(false);this.secondChart.setVisible(true);this.thirdChart.setVisible(false);
    }
    else if (event.getSource().equals(this.thirdChartRadio))
    {
      this.firstChartRadio.setSelected(false);
      this.secondChartRadio.setSelected(false);
      this.thirdChartRadio.setSelected(true);
      
      this.firstChart.setVisible(false);this.secondChart.setVisible(false);this.thirdChart.setVisible(true);
    }
    else if (event.getActionCommand().equals("ACTION_OPEN_REPORT_01"))
    {
      // The popup actions need a BReport19 row selected in the detail table; columns 0 and 1 of
      // that row are read as the from and to dates handed to the other report.
      Object selectedUserObject = this.detailTable.getModel().getDataSelectedRow();
      if ((selectedUserObject != null) && ((selectedUserObject instanceof BReport19)))
      {
        this.monitor.getReportsPanel().selectReport(this.monitor.getReportsPanel().getReport02Panel());
        // Switches to that panel's fourth tab before adding the device report for the period.
        this.monitor.getReportsPanel().getReport02Panel().getTabbedPane().setSelectedIndex(3);
        
        Date from = (Date)this.detailTable.getModel().getValue(selectedUserObject, 0);
        Date to = (Date)this.detailTable.getModel().getValue(selectedUserObject, 1);
        this.monitor.getReportsPanel().getReport02Panel().getParkingPanel().addDeviceReport(from, to, this.device);
      }
    }
    else if (event.getActionCommand().equals("ACTION_OPEN_REPORT_03"))
    {
      // Reports that may be absent come back null here, and the action then does nothing.
      ReportMapPanel reportMapPanel = this.monitor.getReportsPanel().getReport03Panel();
      if (reportMapPanel != null)
      {
        Object selectedUserObject = this.detailTable.getModel().getDataSelectedRow();
        if ((selectedUserObject != null) && ((selectedUserObject instanceof BReport19)))
        {
          this.monitor.getReportsPanel().selectReport(reportMapPanel);
          reportMapPanel.load((Date)this.detailTable.getModel().getValue(selectedUserObject, 0), (Date)this.detailTable.getModel().getValue(selectedUserObject, 1), this.device);
        }
      }
    }
    else if (event.getActionCommand().equals("ACTION_OPEN_REPORT_04"))
    {
      Report04TabsPanel report04Panel = this.monitor.getReportsPanel().getReport04Panel();
      if (report04Panel != null)
      {
        Object selectedUserObject = this.detailTable.getModel().getDataSelectedRow();
        if ((selectedUserObject != null) && ((selectedUserObject instanceof BReport19)))
        {
          this.monitor.getReportsPanel().selectReport(report04Panel);
          // Selects the first outer tab and the second inner tab before loading the period.
          report04Panel.getTabbedPane().setSelectedIndex(0);
          report04Panel.getFirstPanel().getTabbedPane().setSelectedIndex(1);
          
          Date from = (Date)this.detailTable.getModel().getValue(selectedUserObject, 0);
          Date to = (Date)this.detailTable.getModel().getValue(selectedUserObject, 1);
          report04Panel.getFirstPanel().getReportPanel().load(from, to, this.device);
        }
      }
    }
    else if (event.getActionCommand().equals("ACTION_OPEN_REPORT_05"))
    {
      ReportFormPanel reportFormPanel = this.monitor.getReportsPanel().getReport05Panel();
      if (reportFormPanel != null)
      {
        Object selectedUserObject = this.detailTable.getModel().getDataSelectedRow();
        if ((selectedUserObject != null) && ((selectedUserObject instanceof BReport19)))
        {
          this.monitor.getReportsPanel().selectReport(reportFormPanel);
          reportFormPanel.load((Date)this.detailTable.getModel().getValue(selectedUserObject, 0), (Date)this.detailTable.getModel().getValue(selectedUserObject, 1), this.device);
        }
      }
    }
    else if (event.getActionCommand().equals("ACTION_LOAD_HISTORY_TRACK"))
    {
      // The history track is loaded only if the monitor accepts mode 1; the device and both date
      // pickers are then set and the report listener reloads.
      Object selectedUserObject = this.detailTable.getModel().getDataSelectedRow();
      if ((selectedUserObject != null) && ((selectedUserObject instanceof BReport19)) && 
        (this.monitor.setMode(1)))
      {
        this.monitor.selectDevice(this.device);
        this.monitor.getDateFromPicker().setDateSelected((Date)this.detailTable.getModel().getValue(selectedUserObject, 0));
        this.monitor.getDateToPicker().setDateSelected((Date)this.detailTable.getModel().getValue(selectedUserObject, 1));
        this.reportListener.reloadReport();
      }
    }
    else if (event.getActionCommand().equals("ACTION_CLEAR_TABLE_FILTRES"))
    {
      // Clears the filters of the detail table only.
      this.detailTable.getModel().clearFiltres();
    }
  }
  
  /**
   * Fires on any change of the outer tab selection.
   */
  @Override
  public void stateChanged(ChangeEvent event)
  {
    if (this.reportListener != null) {
      this.reportListener.closeDialog();
    }
  }
  
  @Override
  public void componentHidden(ComponentEvent event) {}
  
  @Override
  public void componentMoved(ComponentEvent event) {}
  
  /**
   * Saves split divider positions whenever a watched panel is resized: a resize of the chart
   * selector panel stores topSplit's divider under key 0, a resize of the detail panel stores
   * mainSplit's divider under key 1, and layoutComponents restores each key to the same split.
   */
  @Override
  public void componentResized(ComponentEvent event)
  {
    if (event.getSource().equals(this.chartSelectorPanel)) {
      UIManager.settings.put("Report_17_18_19SplitPaneDivLoc0", Integer.valueOf(this.topSplit.getDividerLocation()));
    } else if (event.getSource().equals(this.detailPanel)) {
      UIManager.settings.put("Report_17_18_19SplitPaneDivLoc1", Integer.valueOf(this.mainSplit.getDividerLocation()));
    }
  }
  
  @Override
  public void componentShown(ComponentEvent event) {}
  
  /**
   * Serves both tables; events sent while a selection is still being adjusted are ignored, so the
   * work runs once per finished change.
   */
  @Override
  public void valueChanged(ListSelectionEvent event)
  {
    if (event.getValueIsAdjusting()) {
      return;
    }
    if (event.getSource().equals(this.summaryTable.getSelectionModel()))
    {
      // The chart highlight is updated first, then the detail table is filled with the selected
      // sensor's reports.
      selectChartIndex();
      Object selectedUserObject = this.summaryTable.getModel().getDataSelectedRow();
      if (selectedUserObject != null)
      {
        DeviceSensor selectedSensor = (DeviceSensor)((Object[])selectedUserObject)[0];
        
        // The sensor name is HTML-escaped because it is placed inside the html border title.
        this.detailPanel.setBorder(new GTitledBorder(String.format("<html><nobr>%s&nbsp;-&nbsp;<font style=\"font-weight: bold;\">%s</font></nobr></html>", new Object[] { UIManager.getStrings().get(Integer.valueOf(710)), CommonUtils.escapeHtml(selectedSensor.name) })));
        
        // Looks up by internal number in the map loadData stored; a sensor with no entry hands a
        // null list to the detail model.
        List sensorReports = (List)this.detailsByNumber.get(Integer.valueOf((int)selectedSensor.internalNumber));
        // Clearing the detail selection before swapping rows fires the detail branch below
        // whenever rows were selected, which removes annotations that belonged to the previous
        // sensor's rows.
        this.detailTable.getSelectionModel().clearSelection();
        this.detailTable.getModel().fireTableDataChanged(sensorReports);
      }
      else
      {
        this.detailPanel.setBorder(new GTitledBorder(UIManager.getStrings().get(Integer.valueOf(710))));
      }
      // Stores the selected row, or -1 when nothing is selected, for loadData to restore.
      UIManager.settings.put("Report_17_18_19_sel_row_sensor-" + this.device.getId(), Integer.valueOf(this.summaryTable.getSelectedRow()));
    }
    else if (event.getSource().equals(this.detailTable.getSelectionModel()))
    {
      // Annotations are rebuilt from scratch on every change, so deselecting all detail rows just
      // clears them.
      Object selectedSensorUserObject = this.summaryTable.getModel().getDataSelectedRow();
      int[] selectedDetailRows = this.detailTable.getSelectedRows();
      
      this.firstChart.getChartModel().getAnnotations().clear();
      this.secondChart.getChartModel().getAnnotations().clear();
      this.thirdChart.getChartModel().getAnnotations().clear();
      if ((selectedSensorUserObject != null) && (selectedDetailRows != null) && (selectedDetailRows.length > 0))
      {
        int sensorIndex = -1;
        int reportIndex = -1;
        Object[] sensorData = (Object[])selectedSensorUserObject;
        // Only checked non-boolean sensors have a drawn series; for any other, sensorIndex stays
        // -1 and nothing is marked.
        if ((!((DeviceSensor)sensorData[0]).isBool) && (sensorData[1] != null) && (((Boolean)sensorData[1]).booleanValue()))
        {
          List sensors = this.summaryTable.getModel().getFilteredDataList();
          for (int i = 0; i < sensors.size(); i++)
          {
            Object[] sensor = (Object[])sensors.get(i);
            if ((!((DeviceSensor)sensor[0]).isBool) && (((Boolean)sensor[1]).booleanValue())) {
              sensorIndex++;
            }
            // For rows [unchecked, checked] with the second selected, sensorIndex ends at 0 and
            // reportIndex at 1.
            if (!((DeviceSensor)sensor[0]).isBool) {
              reportIndex++;
            }
            if (i >= this.summaryTable.getSelectedRow()) {
              break;
            }
          }
        }
        // This is the chart series number. The report lists, which are kept per non-boolean
        // sensor, are indexed by reportIndex, which counts every non-boolean row.
        if (sensorIndex >= 0)
        {
          // The selected view indices are used directly on the filtered list.
          Object[] detailList = this.detailTable.getModel().getFilteredDataList().toArray();
          for (int i = 0; i < selectedDetailRows.length; i++) {
            if ((detailList[selectedDetailRows[i]] != null) && ((detailList[selectedDetailRows[i]] instanceof BReport19)))
            {
              BReport19 report = (BReport19)detailList[selectedDetailRows[i]];
              
              // For each series, -1 means no boundary found; a span is marked only when both its
              // start and its end are found.
              int firstSeriesStartTimePointIndex = -1;
              int secondSeriesStartTimePointIndex = -1;
              int thirdSeriesStartTimePointIndex = -1;
              int firstSeriesEndTimePointIndex = -1;
              int secondSeriesEndTimePointIndex = -1;
              int thirdSeriesEndTimePointIndex = -1;
              
              BReport18[] firstSeriesReports = (BReport18[])this.firstReports.get(reportIndex);
              if ((firstSeriesReports != null) && (firstSeriesReports.length > 0)) {
                // Walks the series from its last entry backwards: the first entry met whose time
                // is at or below the detail's end time sets the end to the point before it, and
                // the first one at or below its start time sets the start and stops the walk. With
                // tracker times [10, 20, 30, 40], start 15 and end 35, the end becomes 1 (met at
                // 30) and the start 0.
                for (int j = firstSeriesReports.length - 1; j >= 0; j--)
                {
                  if ((firstSeriesStartTimePointIndex == -1) && (report.locationStart.trackerTime >= firstSeriesReports[j].location.trackerTime))
                  {
                    firstSeriesStartTimePointIndex = j;
                    break;
                  }
                  if ((firstSeriesEndTimePointIndex == -1) && (report.locationEnd.trackerTime >= firstSeriesReports[j].location.trackerTime)) {
                    firstSeriesEndTimePointIndex = (j - 1);
                  }
                }
                // A detail starting before the series' first entry finds no start, so the span
                // begins at the first point when an end was found.
                if ((firstSeriesEndTimePointIndex >= 0) && (firstSeriesStartTimePointIndex == -1)) {
                  firstSeriesStartTimePointIndex = 0;
                }
              }
              // The same boundary search over the second series' reports.
              BReport18[] secondSeriesReports = (BReport18[])this.secondReports.get(reportIndex);
              if ((secondSeriesReports != null) && (secondSeriesReports.length > 0)) {
                for (int j = secondSeriesReports.length - 1; j >= 0; j--)
                {
                  if ((secondSeriesStartTimePointIndex == -1) && (report.locationStart.trackerTime >= secondSeriesReports[j].location.trackerTime))
                  {
                    secondSeriesStartTimePointIndex = j;
                    break;
                  }
                  if ((secondSeriesEndTimePointIndex == -1) && (report.locationEnd.trackerTime >= secondSeriesReports[j].location.trackerTime)) {
                    secondSeriesEndTimePointIndex = (j - 1);
                  }
                }
                if ((secondSeriesEndTimePointIndex >= 0) && (secondSeriesStartTimePointIndex == -1)) {
                  secondSeriesStartTimePointIndex = 0;
                }
              }
              // The same boundary search over the third series' reports.
              BReport18[] thirdSeriesReports = (BReport18[])this.thirdReports.get(reportIndex);
              if ((thirdSeriesReports != null) && (thirdSeriesReports.length > 0)) {
                for (int j = thirdSeriesReports.length - 1; j >= 0; j--)
                {
                  if ((thirdSeriesStartTimePointIndex == -1) && (report.locationStart.trackerTime >= thirdSeriesReports[j].location.trackerTime))
                  {
                    thirdSeriesStartTimePointIndex = j;
                    break;
                  }
                  if ((thirdSeriesEndTimePointIndex == -1) && (report.locationEnd.trackerTime >= thirdSeriesReports[j].location.trackerTime)) {
                    thirdSeriesEndTimePointIndex = (j - 1);
                  }
                }
                if ((thirdSeriesEndTimePointIndex >= 0) && (thirdSeriesStartTimePointIndex == -1)) {
                  thirdSeriesStartTimePointIndex = 0;
                }
              }
              // The highlight colour is the selected-cell background of the detail table's first
              // selected row at column 0, with dark gray when none is given.
              Color selectionColor = GTableCellRendererDefault.getCellBackgroundByType(this.detailTable.getModel().getCellBackgroundType(this.detailTable.getSelectedRow(), 0), true);
              if (selectionColor == null) {
                selectionColor = Color.DARK_GRAY;
              }
              // Each annotation covers points start to end of series sensorIndex and is labelled
              // with the chart's y values at both ends.
              if ((firstSeriesStartTimePointIndex >= 0) && (firstSeriesEndTimePointIndex >= 0)) {
                this.firstChart.getChartModel().getAnnotations().add(new SeriesStyle(sensorIndex, firstSeriesStartTimePointIndex, firstSeriesEndTimePointIndex, 5, selectionColor, 2.0F, selectionColor, String.valueOf(this.firstChart.getChartModel().getY(sensorIndex, firstSeriesStartTimePointIndex)), String.valueOf(this.firstChart.getChartModel().getY(sensorIndex, firstSeriesEndTimePointIndex))));
              }
              if ((secondSeriesStartTimePointIndex >= 0) && (secondSeriesEndTimePointIndex >= 0)) {
                this.secondChart.getChartModel().getAnnotations().add(new SeriesStyle(sensorIndex, secondSeriesStartTimePointIndex, secondSeriesEndTimePointIndex, 5, selectionColor, 2.0F, selectionColor, String.valueOf(this.secondChart.getChartModel().getY(sensorIndex, secondSeriesStartTimePointIndex)), String.valueOf(this.secondChart.getChartModel().getY(sensorIndex, secondSeriesEndTimePointIndex))));
              }
              if ((thirdSeriesStartTimePointIndex >= 0) && (thirdSeriesEndTimePointIndex >= 0)) {
                this.thirdChart.getChartModel().getAnnotations().add(new SeriesStyle(sensorIndex, thirdSeriesStartTimePointIndex, thirdSeriesEndTimePointIndex, 5, selectionColor, 2.0F, selectionColor, String.valueOf(this.thirdChart.getChartModel().getY(sensorIndex, thirdSeriesStartTimePointIndex)), String.valueOf(this.thirdChart.getChartModel().getY(sensorIndex, thirdSeriesEndTimePointIndex))));
              }
            }
          }
        }
      }
      // Charts are repainted even when nothing was annotated, so cleared highlights disappear.
      this.firstChart.repaint();
      this.secondChart.repaint();
      this.thirdChart.repaint();
    }
  }
}
