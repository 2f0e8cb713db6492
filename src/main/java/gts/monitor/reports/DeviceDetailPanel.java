/*
 * Shows one device's report as a vertical split, with a table of report records on top and three
 * switchable charts below. setReportData stores three BReport18 point arrays, refreshes the table
 * with a filter list and puts one series on each chart. When BReport19 rows are selected,
 * valueChanged searches each point array by tracker time and marks the matching index span on the
 * matching chart, so each point array must line up with its chart's series. Popup menu commands
 * read the selected record's columns 0 and 1 as a date range and use it to open other report
 * panels or to reload the monitor history. The divider position is saved in UIManager.settings and
 * restored on construction.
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
import gts.client.swing.gtabbedpane.GTabbedPaneTab;
import gts.client.swing.gtable.GTable;
import gts.client.swing.gtable.GTableCellRendererDefault;
import gts.client.swing.gtable.GTableConfig;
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
import java.util.Date;
import java.util.List;

import javax.swing.JMenuItem;
import javax.swing.JPopupMenu;
import javax.swing.JSplitPane;
import javax.swing.ListSelectionModel;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;

/**
 * Панель отчета по устройству: таблица записей и графики
 *
 */
public class DeviceDetailPanel extends GComponent implements ActionListener, ComponentListener,
        ChangeListener, ListSelectionListener {

    /**
     * Action commands given to the popup menu items in the constructor and compared by string
     * equality in actionPerformed, so each value must stay distinct.
     */
    private static final String OPEN_REPORT_01_COMMAND     = "ACTION_OPEN_REPORT_01"; 
	private static final String OPEN_REPORT_03_COMMAND     = "ACTION_OPEN_REPORT_03"; 
	private static final String OPEN_REPORT_04_COMMAND     = "ACTION_OPEN_REPORT_04"; 
	private static final String OPEN_REPORT_05_COMMAND     = "ACTION_OPEN_REPORT_05"; 
    private static final String LOAD_HISTORY_TRACK_COMMAND = "ACTION_LOAD_HISTORY_TRACK";
    private static final String CLEAR_TABLE_FILTRES_COMMAND = "ACTION_CLEAR_TABLE_FILTRES";

    // Панель монитора
    private MainMonitorPanel   monitor;
    
    // Отчет со списком вкладок
    private ReportListener reportGroup;

    // Выбранное устройство
    private Device device0;
    DeviceSensor device;
    // Список с выравниванием информации по колонкам
    private int[]              columnAlignments;
    
    // Раделитель
    private GSplitPane         splitPane;

    // Панель, содержащая таблицу
    private GComponent         tablePanel;

    // Панель, содержащая графики
    private GComponent         chartPanel;

    // Переключатель на первый график
    private GRadioButton       chartRadio1;

    // Переключатель на второй график
    private GRadioButton       chartRadio2;

    // Переключатель на третий график
    private GRadioButton       chartRadio3;

    // Графики
    private Chart              chart1;

    private Chart              chart2;

    private Chart              chart3;

    // Точки отчета для графиков
    BReport18[]        trackPoints1;

    /**
     * The index positions found in each trackPoints array are reused in valueChanged as point
     * indices of series 0 on the chart with the same number. Each array must therefore match,
     * entry for entry, the speed points given for that chart in setReportData.
     */
    BReport18[]        trackPoints2;

    BReport18[]        trackPoints3;
    
    // список записей в табл
    List reportList;

    // Таблица записей отчета
    GTable              reportTable;

    // Панель прокрутки для размещения таблицы
    private GScrollPane        tableScrollPane;

    // Всплывающее меню таблицы
    JPopupMenu          popupMenu;
    
    // вкладка
    protected GTabbedPaneTab tab;

    /**
     * Stores the collaborators, then builds the popup menu, the charts, the table with its scroll
     * pane, the chart panel and the split pane in that order. The table config reads
     * columnAlignments, which createComponents fills in.
     */
    public DeviceDetailPanel(MainMonitorPanel monitor, ReportListener reportGroup, Device device0,  DeviceSensor device) {
        this.monitor = monitor;
        this.reportGroup = reportGroup;
        this.device0 = device0;
        this.device = device;
        super(new GridBagLayout());

        popupMenu = new GPopupMenu();
        
        // Menu labels come from the shared string table. Two items take fields 3 and 5 of one
        // "::"-separated entry, so that entry needs at least six fields, or split(...)[5] throws
        // ArrayIndexOutOfBoundsException.
        JMenuItem menuItem = popupMenu.add(UIManager.getStrings().get(680).split("::")[3]);
        menuItem.setActionCommand(OPEN_REPORT_01_COMMAND);
        menuItem.addActionListener(this);
        
        menuItem = popupMenu.add(UIManager.getStrings().get(248));
        menuItem.setActionCommand(OPEN_REPORT_03_COMMAND);
        menuItem.addActionListener(this);
        
        menuItem = popupMenu.add(UIManager.getStrings().get(680).split("::")[5]);
        menuItem.setActionCommand(OPEN_REPORT_04_COMMAND);
        menuItem.addActionListener(this);
        
        menuItem = popupMenu.add(UIManager.getStrings().get(250));
        menuItem.setActionCommand(OPEN_REPORT_05_COMMAND);
        menuItem.addActionListener(this);
        
        // Separators split the menu into three groups: the four report jumps, the history reload,
        // and the filter reset.
        popupMenu.addSeparator();
        menuItem = popupMenu.add(UIManager.getStrings().get(791));
        menuItem.setActionCommand(LOAD_HISTORY_TRACK_COMMAND);
        menuItem.addActionListener(this);
        
        popupMenu.addSeparator();
        menuItem = popupMenu.add(UIManager.getStrings().get(468));
        menuItem.setActionCommand(CLEAR_TABLE_FILTRES_COMMAND);
        menuItem.addActionListener(this);

        // Only chart1 starts visible, which matches chartRadio1 being preselected below. All three
        // charts later share one grid cell, and actionPerformed switches which one is shown.
        chart1 = new Report17Chart0(this, null);
        chart2 = new Report17Chart1(this, null);
        chart2.setVisible(false);
        chart3 = new Report17Chart2(this, null);
        chart3.setVisible(false);
        
        /** Панель для размещения таблицы */
        tablePanel = new GComponent(new GridBagLayout());
        tablePanel.addComponentListener(this);

            // Настройки таблицы
            GTableConfig gTableConfig = new GTableConfig();
            gTableConfig.setColumnsAlignment(this.columnAlignments);
            gTableConfig.setRowHeight(32);
            // Таблица
            reportTable = new Report17Table(this, "Report_18_19_ReportTable1", gTableConfig, 
                		new Report17TableModel(this));
            // Several rows may be selected, and valueChanged adds annotations for every selected
            // record.
            reportTable.setSelectionMode(ListSelectionModel.MULTIPLE_INTERVAL_SELECTION);
            // This panel listens to the selection model, not to the table, and valueChanged checks
            // the event source against that same model.
            reportTable.getSelectionModel().addListSelectionListener(this);
            // Панель прокрутки
            tableScrollPane = new GScrollPane(reportTable);

        GridBagConstraints gridBagConstraints = new GridBagConstraints();
        // Таблица
        gridBagConstraints.gridx = 0;
        gridBagConstraints.gridy = 0;
        gridBagConstraints.weightx = 1.0;
        gridBagConstraints.weighty = 1.0;
        gridBagConstraints.insets = new Insets(0, 0, 0, 0);
        gridBagConstraints.fill = GridBagConstraints.BOTH;
        tablePanel.add(tableScrollPane, gridBagConstraints);

        /** Панель с графиками */
        chartPanel = new GComponent(new GridBagLayout());
        chartPanel.addComponentListener(this);
        
            chartRadio1 = new GRadioButton(UIManager.getStrings().get(378));
            chartRadio1.setSelected(true);
            chartRadio1.addActionListener(this);
            chartRadio2 = new GRadioButton(UIManager.getStrings().get(774));
            chartRadio2.addActionListener(this);
            chartRadio3 = new GRadioButton(UIManager.getStrings().get(377));
            chartRadio3.addActionListener(this);

        gridBagConstraints = new GridBagConstraints();
        // Переключатель на первый график
        gridBagConstraints.gridx = 0;
        gridBagConstraints.gridy = 0;
        gridBagConstraints.insets = new Insets(5, 0, 0, 0);
        gridBagConstraints.fill = GridBagConstraints.NONE;
        chartPanel.add(chartRadio1, gridBagConstraints);

        // Переключатель на второй график
        gridBagConstraints.gridx++;
        gridBagConstraints.insets = new Insets(5, 5, 0, 0);
        chartPanel.add(chartRadio2, gridBagConstraints);

        // Переключатель на третий график
        gridBagConstraints.gridx++;
        chartPanel.add(chartRadio3, gridBagConstraints);

        // Простой Component для заполнения пространства
        gridBagConstraints.gridx++;
        gridBagConstraints.weightx = 1.0;
        gridBagConstraints.insets = new Insets(0, 0, 0, 0);
        gridBagConstraints.fill = GridBagConstraints.BOTH;
        chartPanel.add(new GSpaceComponent(), gridBagConstraints);

        // Графики
        gridBagConstraints.gridwidth = gridBagConstraints.gridx + 1;
        gridBagConstraints.gridx = 0;
        gridBagConstraints.gridy++;
        gridBagConstraints.weighty = 1.0;
        gridBagConstraints.insets = new Insets(5, 0, 0, 0);
        // All three charts are added with identical constraints and overlap in the same cell.
        // Their visibility flags decide which one is seen.
        chartPanel.add(chart1, gridBagConstraints);
        chartPanel.add(chart2, gridBagConstraints);
        chartPanel.add(chart3, gridBagConstraints);

        /** Раделитель */
        splitPane = new GSplitPane(JSplitPane.VERTICAL_SPLIT, tablePanel, chartPanel);
	    // Restores the divider position that componentResized saves. When nothing is stored, the
	    // split pane keeps its default position.
	    if (UIManager.settings.getInteger("Report_18_19SplitPaneDivLoc") != null) {
	    	splitPane.setDividerLocation(UIManager.settings.getInteger("Report_18_19SplitPaneDivLoc").intValue());
	    }
	    
        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 0;
        gridBagConstraints.gridy = 0;
        gridBagConstraints.insets = new Insets(5, 5, 5, 5);
        gridBagConstraints.fill = GridBagConstraints.BOTH;
        // раделитель ширина всегда максимально возможная
        gridBagConstraints.weightx = 1.0;
        gridBagConstraints.weighty = 1.0;
        add(splitPane, gridBagConstraints);
    	
    }

    /**
     * Задает выравнивание колонок таблицы
     */
    protected void createComponents() {
        super.createComponents();
        // Fills in the seven alignment codes after the base components are created. The
        // constructor passes them to GTableConfig when it builds the table.
        this.columnAlignments = new int[] { 2, 2, 4, 4, 4, 2, 4 };            
    }
    
    /**
     * Returns MonitorPanel
     */
    public MainMonitorPanel getMonitor() {
        return monitor;
    } 

    public GTabbedPaneTab getTab() {
    	return tab;
    }
    
    public void setTabTabbedPane(GTabbedPaneTab tab) {
    	this.tab = tab;
	}
    
    /**
     * Replaces all report data at once. Clearing the selection before the model refresh sends
     * valueChanged an empty selection, which removes the old annotations so they are not left
     * pointing at the new rows. A null speed array leaves that chart empty after the clear. All
     * three series share one colour, a line width of 1.0 and the same flag.
     */
    public void setReportData(Color color, Point2D.Double[] speedPoints1, Point2D.Double[] speedPoints2, Point2D.Double[] speedPoints3, 
    						BReport18[] trackPoints1, BReport18[] trackPoints2, BReport18[] trackPoints3, List reportList, List filterList) {
    	
        // задаем точки для первого графика
        this.trackPoints1 = trackPoints1;
    	// задаем точки для второго графика
        this.trackPoints2 = trackPoints2;
    	// задаем точки для третьего графика
        this.trackPoints3 = trackPoints3;
    	// задаем набор записей для резултирующей таблицы
    	this.reportList = reportList;
    	// очищение тлб от выделеных 
    	reportTable.getSelectionModel().clearSelection();
    	// обновляем данные таблицы
    	reportTable.getModel().fireTableDataChanged(filterList);

    	// очистка первого графика
        chart1.getChartModel().clear();
        // добавляем серию на первый график
        if (speedPoints1 != null) {

        	chart1.getChartModel().addSeries(speedPoints1, color, (float) 1.0,
        			true);
        }
 
    	// очистка второго графика
        chart2.getChartModel().clear();
        // добавляем серию на второй график
        if (speedPoints2 != null) {

        	chart2.getChartModel().addSeries(speedPoints2, color, (float) 1.0,
        			true);
        }

    	// очистка третьего графика
        chart3.getChartModel().clear();
        // добавляем серию на третий график
        if (speedPoints3 != null) {

        	chart3.getChartModel().addSeries(speedPoints3, color, (float) 1.0,
        			true);
        }
        
        // обновляем графики
        chart1.revalidate();
        // Each chart is revalidated and repainted, not only the visible one, so a hidden chart is
        // already current when a radio button brings it up.
        chart2.revalidate();
        chart3.revalidate();
        // перерисовывем графики
        chart1.repaint();
        chart2.repaint();
        chart3.repaint();
    }
    
    /**
     * Обрабатывает нажатие на кнопки 
     */
	public void actionPerformed(ActionEvent event) {
        // Radio buttons are matched by event source first, and popup items by action command
        // afterwards. The three radios stay mutually exclusive only because each branch sets all
        // three of them, and each branch makes exactly one chart visible.
        if (event.getSource().equals(chartRadio1)) {
        	// показываем первый график
        	chartRadio1.setSelected(true);
        	chartRadio2.setSelected(false);
        	chartRadio3.setSelected(false);

        	chart1.setVisible(true);
        	chart2.setVisible(false);
        	chart3.setVisible(false);
	    }
		else if (event.getSource().equals(chartRadio2)) {
        	// показываем второй график
        	chartRadio1.setSelected(false);
        	chartRadio2.setSelected(true);
        	chartRadio3.setSelected(false);

        	chart1.setVisible(false);
        	chart2.setVisible(true);
        	chart3.setVisible(false);
	    }
		else if (event.getSource().equals(chartRadio3)) {
        	// показываем третий график
        	chartRadio1.setSelected(false);
        	chartRadio2.setSelected(false);
        	chartRadio3.setSelected(true);

        	chart1.setVisible(false);
        	chart2.setVisible(false);
        	chart3.setVisible(true);
	    }
        else if (event.getActionCommand().equals(OPEN_REPORT_01_COMMAND)) {
        	
            // Does nothing unless the selected row holds a BReport19. Columns 0 and 1 of that row
            // are cast to Date as the start and end of the range, so the model must return Dates
            // there.
            Object selectedRowData = reportTable.getModel().getDataSelectedRow();
            if(selectedRowData != null && selectedRowData instanceof BReport19){

            	// Switches the reports panel to the report02 panel and selects its tab at index 3.
            	// It then adds a parking report for device0 over the row's date range.
            	monitor.getReportsPanel().selectReport(monitor.getReportsPanel().getReport02Panel());
            	monitor.getReportsPanel().getReport02Panel().getTabbedPane().setSelectedIndex(3);
            	java.util.Date fromDate = (java.util.Date)reportTable.getModel().getValue(selectedRowData, 0);
            	java.util.Date toDate = (java.util.Date)reportTable.getModel().getValue(selectedRowData, 1);
            	monitor.getReportsPanel().getReport02Panel().getParkingPanel().addDeviceReport(fromDate,
            			toDate, this.device0);
            }
        }
        else if (event.getActionCommand().equals(OPEN_REPORT_03_COMMAND)) {
        	
        	// The report 03, 04 and 05 panels are each null-checked, and when one is null its
        	// command does nothing.
        	ReportMapPanel report03Panel = monitor.getReportsPanel().getReport03Panel();
        	if (report03Panel != null) {
	            Object selectedRowData = reportTable.getModel().getDataSelectedRow();
	            if(selectedRowData != null && selectedRowData instanceof BReport19){
	
	            	monitor.getReportsPanel().selectReport(report03Panel);
	            	java.util.Date fromDate = (java.util.Date)reportTable.getModel().getValue(selectedRowData, 0);
	            	java.util.Date toDate = (java.util.Date)reportTable.getModel().getValue(selectedRowData, 1);
	            	report03Panel.loadReportForDevice(fromDate, toDate, this.device0);
	            }
        	}        
        }
        else if (event.getActionCommand().equals(OPEN_REPORT_04_COMMAND)) {
        	
        	Report04TabsPanel report04Panel = monitor.getReportsPanel().getReport04Panel();
        	if (report04Panel != null) {
	            Object selectedRowData = reportTable.getModel().getDataSelectedRow();
	            if(selectedRowData != null && selectedRowData instanceof BReport19){
	            	monitor.getReportsPanel().selectReport(report04Panel);
	            	// Selects tab 0 of report 04 and tab 1 of its first panel before adding the
	            	// device report to that inner panel.
	            	report04Panel.getTabbedPane().setSelectedIndex(0);
	            	report04Panel.getFirstPanel().getTabbedPane().setSelectedIndex(1);
	            	java.util.Date fromDate = (java.util.Date)reportTable.getModel().getValue(selectedRowData, 0);
	            	java.util.Date toDate = (java.util.Date)reportTable.getModel().getValue(selectedRowData, 1);
	            	report04Panel.getFirstPanel().getReportPanel().addDeviceReport(fromDate,
	            			toDate, device0);
	            }
        	}      
        }
        else if (event.getActionCommand().equals(OPEN_REPORT_05_COMMAND)) {
        	
        	ReportFormPanel report05Panel = monitor.getReportsPanel().getReport05Panel();
        	if (report05Panel != null) {
	            Object selectedRowData = reportTable.getModel().getDataSelectedRow();
	            if(selectedRowData != null && selectedRowData instanceof BReport19){

	            	monitor.getReportsPanel().selectReport(report05Panel);
	            	java.util.Date fromDate = (java.util.Date)reportTable.getModel().getValue(selectedRowData, 0);
	            	java.util.Date toDate = (java.util.Date)reportTable.getModel().getValue(selectedRowData, 1);
	            	report05Panel.addDeviceTab(fromDate, toDate, device0);
	            }
        	}      
        }
        else if(event.getActionCommand().equals(LOAD_HISTORY_TRACK_COMMAND)) {

            Object selectedRowData = reportTable.getModel().getDataSelectedRow();
            if(selectedRowData != null && selectedRowData instanceof BReport19) {
            	// setMode(1) gates the rest: if it returns false, the device and dates are left
            	// unchanged. If it returns true, the monitor selects device0, both date pickers
            	// take the row's range, and the report group reloads with them.
            	if (monitor.setMode(1)) {
                	monitor.selectDevice(this.device0);
                	monitor.getDateFromPicker().setDateSelected(
                			(java.util.Date)reportTable.getModel().getValue(selectedRowData, 0));
                	monitor.getDateToPicker().setDateSelected(
                			(java.util.Date)reportTable.getModel().getValue(selectedRowData, 1));
                	reportGroup.reloadReport();
            	}
            }
    	}
        else if(event.getActionCommand().equals(CLEAR_TABLE_FILTRES_COMMAND)) {

        	reportTable.getModel().clearFiltres();
    	}
	}

	/**
     * Обрабатывает изменение состояния
     */
	public void stateChanged(ChangeEvent event) {
		// Any state change closes the report group's dialog. The null check matters because
		// reportGroup is taken as given from the constructor.
		if (reportGroup != null) {
			reportGroup.closeDialog();
		}
	}
	
	/**
	 * Обрабатывает изменение видимости компонентов
	 */
	public void componentHidden(ComponentEvent event) {
	}
	
	public void componentMoved(ComponentEvent event) {
	}
	
	/**
	 * Обрабатывает событие изменения размеров панели с таблицей
	 */
	public void componentResized(ComponentEvent event) {
        // Only resizes of tablePanel are saved. Moving the divider resizes the top component, and
        // the saved value is what the constructor restores under the same key.
        if (event.getSource().equals(tablePanel)) {
            // запоминаем положение разделителя
        	UIManager.settings.put("Report_18_19SplitPaneDivLoc", Integer.valueOf(splitPane.getDividerLocation())); 
        }
	}
	
	/**
	 * Обрабатывает изменение видимости компонентов
	 */
	public void componentShown(ComponentEvent event) {
	}

	/**
	 * Обработчик таблицы
	 * Для выбранных записей отмечает на графиках соответствующие интервалы
	 */
	public void valueChanged(ListSelectionEvent event) {
        // При перемещении ползунка выполняем только по окончанию указания
        if (event.getValueIsAdjusting())
            return;

        // Annotations on all three charts are rebuilt from scratch for the current selection, so
        // an empty selection simply clears them.
        if (event.getSource().equals(reportTable.getSelectionModel())) {

            int[] selectedRows =  reportTable.getSelectedRows();
            chart1.getChartModel().getAnnotations().clear();
            chart2.getChartModel().getAnnotations().clear();
            chart3.getChartModel().getAnnotations().clear();
        	// Selected row indices are used directly as positions in the filtered data list.
        	Object[] dataList = reportTable.getModel().getFilteredDataList().toArray();

        	// пробегаем по массиву записей Таблицы
	        for (int i = 0; i < selectedRows.length; i++) {	        	  
	        	// Rows that hold anything other than a BReport19 add no annotation.
	        	if(dataList[selectedRows[i]] != null && dataList[selectedRows[i]] instanceof BReport19){
	        		BReport19 selectedRecord = (BReport19) dataList[selectedRows[i]];

	        		// индекс начала простоя
	        		int font1Start1 = -1;
	        		// индекс начала простоя
	        		int font1Start2 = -1;
	        		// индекс начала простоя
	        		int font1Start3 = -1;

	        		// индекс окончания простоя
	        		int font1End1 = -1;
	        		// индекс окончания простоя
	        		int font1End2 = -1;
	        		// индекс окончания простоя
	        		int font1End3 = -1;
	        		 
	        		// пробегаем по массиву точек первого графика
	        		// с конца массива
		            if (trackPoints1 != null && trackPoints1.length > 0) {
		        		// Scans from the last point backwards. The start index is the first point
		        		// met whose time is at or before the record's start time, and the scan
		        		// stops there. Example: with point times 10, 20, 30, 40, a start of 15 and
		        		// an end of 35, the end is set at z=2 (30 <= 35) to 1, and the start is
		        		// set at z=0 to 0. The span is therefore points 0 to 1.
		        		for (int z = trackPoints1.length - 1; z >= 0; z--) {
		        			if(font1Start1 == -1 && selectedRecord.locationStart.trackerTime >= trackPoints1[z].location.trackerTime){
		        				font1Start1 = z;
		        				break;
		        			}
		        			// The start test runs first. If both tests would match at the same z,
		        			// the loop breaks before the end index is set. When the end match
		        			// falls at z=0, the end becomes -1 and no annotation is made.
		        			if(font1End1 == -1 && selectedRecord.locationEnd.trackerTime >= trackPoints1[z].location.trackerTime){
		        				// найден индекс окончании простоя
		        				font1End1 = z-1;
		        			}
		        		}

		            	// If the record starts before every point but an end index was found, the
		            	// span begins at the first point.
		            	if (font1End1 >= 0 && font1Start1 == -1) {
		            		font1Start1 = 0;
		            	}
		        	}
	        		// пробегаем по массиву точек второго графика
	        		// с конца массива
		            if (trackPoints2 != null && trackPoints2.length > 0) {
		        		// The same backward search as for trackPoints1, run against the second
		        		// chart's points.
		        		for (int z = trackPoints2.length - 1; z >= 0; z--) {
		        			if(font1Start2 == -1 && selectedRecord.locationStart.trackerTime >= trackPoints2[z].location.trackerTime){
		        				font1Start2 = z;
		        				break;
		        			}
		        			if(font1End2 == -1 && selectedRecord.locationEnd.trackerTime >= trackPoints2[z].location.trackerTime){
		        				// найден индекс окончании простоя
		        				font1End2 = z-1;
		        			}
		        		}

		            	if (font1End2 >= 0 && font1Start2 == -1) {
		            		font1Start2 = 0;
		            	}
		        	}
	        		// пробегаем по массиву точек третьего графика
	        		// с конца массива
		            if (trackPoints3 != null && trackPoints3.length > 0) {
		        		// The same backward search again, run against the third chart's points.
		        		for (int z = trackPoints3.length - 1; z >= 0; z--) {
		        			if(font1Start3 == -1 && selectedRecord.locationStart.trackerTime >= trackPoints3[z].location.trackerTime){
		        				font1Start3 = z;
		        				break;
		        			}
		        			if(font1End3 == -1 && selectedRecord.locationEnd.trackerTime >= trackPoints3[z].location.trackerTime){
		        				// найден индекс окончании простоя
		        				font1End3 = z-1;
		        			}
		        		}

		            	if (font1End3 >= 0 && font1Start3 == -1) {
		            		font1Start3 = 0;
		            	}
		        	}
		            
	            	// The highlight colour comes from the background type of column 0 of the
	            	// table's selected row, falling back to DARK_GRAY when no colour is mapped.
	            	// getSelectedRow returns the same row on each pass, so every selected record
	            	// gets the same colour.
	            	Color color = GTableCellRendererDefault.getCellBackgroundByType(
	            			reportTable.getModel().getCellBackgroundType(reportTable.getSelectedRow(), 0), true);
	            	if (color == null) {
	            		color = Color.DARK_GRAY;
	            	}
		            // отмечаем интервал на первом графике
		            if (font1Start1 >= 0 && font1End1 >= 0) {
		                // Adds a span annotation on series 0 from the start index to the end
		                // index, labelled with the series' Y values at both ends. It is skipped
		                // unless both indices were found.
		                chart1.getChartModel().getAnnotations().add(new SeriesStyle(0,
		                		font1Start1, font1End1, 5,  
		                		color, 2.0f, color, 
		                		String.valueOf(chart1.getChartModel().getY(0, font1Start1)),
		                		String.valueOf(chart1.getChartModel().getY(0, font1End1))));
		            }
		            // отмечаем интервал на втором графике
		            if (font1Start2 >= 0 && font1End2 >= 0) {
		                chart2.getChartModel().getAnnotations().add(new SeriesStyle(0,
		                		font1Start2, font1End2, 5,  
		                		color, 2.0f, color, 
		                		String.valueOf(chart2.getChartModel().getY(0, font1Start2)),
		                		String.valueOf(chart2.getChartModel().getY(0, font1End2))));
		            }
		            // отмечаем интервал на третьем графике
		            if (font1Start3 >= 0 && font1End3 >= 0) {
		                chart3.getChartModel().getAnnotations().add(new SeriesStyle(0,
		                		font1Start3, font1End3, 5,  
		                		color, 2.0f, color, 
		                		String.valueOf(chart3.getChartModel().getY(0, font1Start3)),
		                		String.valueOf(chart3.getChartModel().getY(0, font1End3))));
		            }
	        	}
	        }
			// Repainting makes the rebuilt annotations appear. No revalidate is needed here,
			// because the series data is unchanged.
			chart1.repaint();
			chart2.repaint();
			chart3.repaint();
        }
	}
}
