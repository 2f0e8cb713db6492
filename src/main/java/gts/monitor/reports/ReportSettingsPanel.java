/*
 * Builds a settings form for a report: a route selection table above four bordered option groups
 * and a close button, with every option kept in UIManager.settings under keys that start with
 * Report_07_SettingPanel. The constructor runs createComponents, layoutComponents,
 * initializeComponents and initialize in that order, so widgets exist before they are placed and
 * are placed before their saved values are loaded. Each widget reports to actionPerformed, which
 * writes its new state straight back to settings. The list selectedItems is shared with the table,
 * its model and a refresh thread, and getRows packs the chosen route ids and options into an array
 * whose length depends on which option groups are visible.
 */
package gts.monitor.reports;

import gts.client.swing.GArrowButton;
import gts.client.swing.GButton;
import gts.client.swing.GCheckBox;
import gts.client.swing.GComponent;
import gts.client.swing.GCounter;
import gts.client.swing.GLabel;
import gts.client.swing.GRadioButton;
import gts.client.swing.GScrollPane;
import gts.client.swing.GSpaceComponent;
import gts.client.swing.GThread;
import gts.client.swing.GTitledBorder;
import gts.client.swing.gtable.GTable;
import gts.client.swing.gtable.GTableConfig;
import gts.common.CommonUtils;
import gts.common.UIManager;
import gts.common.report.ReportInitializable;
import gts.common.routes.Route;
import gts.common.routes.RouteChecker;

import java.awt.Dimension;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.ArrayList;
import java.util.List;

import javax.swing.JTable;

/**
 * Панель настроек отчёта
 */
public class ReportSettingsPanel extends GComponent
                                 implements ReportInitializable, ActionListener {

  /* Переменные для компонентов панели */
  private String[] columnTitles;                          // заголовки таблицы
  /**
   * One entry per column, in column order; createComponents fills it with two entries to match the
   * checkbox column and the route name column.
   */
  private int[] columnAlignments;                         // выравнивание содержимого колонок таблицы
  /**
   * Package-visible so SelectionRefreshThread can reach the model and fire a data refresh from the
   * report.
   */
  GTable table;                                           // таблица с выбором маршрутов
  /** Выбранные в таблице объекты */
  List selectedItems;
  
  /** Поток очистки списка выбранных объектов */
  GThread refreshThread;

  /**
   * The visibility of these four panels decides how much getRows returns, so hiding any one of
   * them shrinks the result array.
   */
  protected GComponent mainOptionsPanel;                  // панель c основными настройками отчёта
  protected GComponent timeUnitsPanel;                    // панель c выбором единиц времени
  protected GComponent otherSourcesPanel;                 // панель выбора использования прочих источников данных
  protected GComponent percentFactPanel;                  // панель выбора метода расчётов % факт. обслуживания

  /**
   * Each report flag is loaded from and saved to its own settings key and sent at a fixed getRows
   * position: r8 at 1, r6 at 2, r1 at 3, r2 at 4, r10 at 5 and r12 at 6.
   */
  private GCheckBox r8CheckBox;                           // флаг показа данных из отчёта "8"
  private GCheckBox r6CheckBox;                           // флаг показа данных из отчёта "6"
  private GCheckBox r1CheckBox;                           // флаг показа данных из отчёта "1"
  private GCheckBox r10CheckBox;                          // флаг показа данных из отчёта "10"
  private GCheckBox r12CheckBox;                          // флаг показа данных из отчёта "12"
  private GCheckBox r2CheckBox;                           // флаг показа данных из отчёта "2"
  /**
   * The days and hours flags go to getRows positions 8 and 9; hoursCheckBox is handed out by
   * getHoursCheckBox only while timeUnitsPanel is visible.
   */
  private GCheckBox daysCheckBox;                         // флаг выбора отображения времени р.7 в днях
  private GCheckBox hoursCheckBox;                        // флаг выбора отображения времени р.7 в часах

  /**
   * Together the four counters hold one stop time in seconds: initializeComponents splits it from
   * the saved total, and actionPerformed and getRows sum it back.
   */
  private GCounter daysCounter;                           // счётчик "дни"
  private GCounter hoursCounter;                          // счётчик "часы"
  private GCounter minutesCounter;                        // счётчик "минуты"
  private GCounter secondsCounter;                        // счётчик "секунды"

  /** Флаги для использования данных из прочих источников для расчётов */
  protected GCheckBox flightsOtherSourcesCheckBox, paymentsOtherSourcesCheckBox,
      passengersOtherSourcesCheckBox;
  
  /** Переключатели метода расчёта процента факт. выполнения сменности */
  private GRadioButton percentFactRadio0, percentFactRadio1, percentFactRadio2;
  /** Кнопка сброса стоп-времени */
  protected GArrowButton resetArrowButton;
  /** Кнопка закрытия окна */ 
  private GButton closeButton;

  public ReportSettingsPanel() {
    super(new GridBagLayout(), false);

    createComponents();
    layoutComponents();
    initializeComponents();
    
    // initialize creates the selection refresh thread, and destroy is the counterpart that
    // releases it.
    initialize();
    
  } // ReportSettingsPanel()


  /**
   * Creates every widget; this panel is registered as the action listener of each checkbox, radio
   * button and the reset button, and is passed to the counters and the close button, so user
   * changes arrive in actionPerformed.
   */
  protected void createComponents() {
    super.createComponents();

    // Column titles come from one localized string split on "::"; the alignment and sorting arrays
    // below have two entries, so that string should yield two titles.
    columnTitles = UIManager.getStrings().get(1501).split("::");
    columnAlignments = new int[] {0, 2};

    // The model and the table read this list through the panel reference, so it must exist before
    // the table is built.
    selectedItems = new ArrayList();

    /* Создание таблицы */
    GTableConfig config = new GTableConfig();
    config.setColumnsAlignment(columnAlignments);
    config.setColumnsSorting(new boolean[] {false, true});
    config.setAutoResize(JTable.AUTO_RESIZE_ALL_COLUMNS);
    // Both the table and its model receive this panel, so they can read and change selectedItems
    // directly.
    table = new ReportSettingsTable(this, "Report_07_SettingPanelTable", config, 
    		new SelectionTableModel(this, columnTitles));

    mainOptionsPanel = new GComponent(new GridBagLayout());
    mainOptionsPanel.setBorder(new GTitledBorder(UIManager.getStrings().get(381)));
    r8CheckBox = new GCheckBox(UIManager.getStrings().get(809));
    r8CheckBox.addActionListener(this);
    r6CheckBox = new GCheckBox(UIManager.getStrings().get(395));
    r6CheckBox.addActionListener(this);
    r1CheckBox = new GCheckBox(UIManager.getStrings().get(259));
    r1CheckBox.addActionListener(this);
    r10CheckBox = new GCheckBox(UIManager.getStrings().get(812));
    r10CheckBox.addActionListener(this);
    r12CheckBox = new GCheckBox(UIManager.getStrings().get(257));
    r12CheckBox.addActionListener(this);
    r2CheckBox = new GCheckBox(UIManager.getStrings().get(1588));
    r2CheckBox.addActionListener(this);
    daysCheckBox = new GCheckBox(UIManager.getStrings().get(377));
    daysCheckBox.addActionListener(this);
    hoursCheckBox = new GCheckBox(UIManager.getStrings().get(2102));
    hoursCheckBox.addActionListener(this);
    
    timeUnitsPanel = new GComponent(new GridBagLayout());
    timeUnitsPanel.setBorder(new GTitledBorder(UIManager.getStrings().get(73)));
    daysCounter = new GCounter(0, 30, 0, GComponent.GetResourceString("DaysShort"), this);
    daysCounter.setToolTipText(UIManager.getStrings().get(1318));
    // Width is fixed at 40 pixels; the reset button later takes its size from secondsCounter's
    // preferred height.
    daysCounter.setPreferredSize(new Dimension(40, 00));
    hoursCounter = new GCounter(0, 23, 0, GComponent.GetResourceString("HoursShort"), this);
    hoursCounter.setToolTipText(UIManager.getStrings().get(266));
    hoursCounter.setPreferredSize(new Dimension(40, 0));
    minutesCounter = new GCounter(0, 59, 0, GComponent.GetResourceString("MinutesShort"), this);
    minutesCounter.setToolTipText(UIManager.getStrings().get(267));
    minutesCounter.setPreferredSize(new Dimension(40, 0));
    secondsCounter = new GCounter(0, 59, 0, GComponent.GetResourceString("SecondsShort"), this);
    secondsCounter.setToolTipText(UIManager.getStrings().get(270));
    secondsCounter.setPreferredSize(new Dimension(40, 0));
    // In actionPerformed this button zeroes all four counters and the saved stop time.
    resetArrowButton = new GArrowButton(GArrowButton.TYPE_X);
    resetArrowButton.addActionListener(this);

    otherSourcesPanel = new GComponent(new GridBagLayout());
    otherSourcesPanel.setBorder(new GTitledBorder(UIManager.getStrings().get(2304)));
    flightsOtherSourcesCheckBox = new GCheckBox(UIManager.getStrings().get(2301));
    flightsOtherSourcesCheckBox.addActionListener(this);
    paymentsOtherSourcesCheckBox = new GCheckBox(UIManager.getStrings().get(2303));
    paymentsOtherSourcesCheckBox.addActionListener(this);
    passengersOtherSourcesCheckBox = new GCheckBox(UIManager.getStrings().get(2302));
    passengersOtherSourcesCheckBox.addActionListener(this);

    percentFactPanel = new GComponent(new GridBagLayout());
    // The first radio button starts selected, so the group has one choice made even before
    // initializeComponents applies the saved mode.
    percentFactRadio0 = new GRadioButton(UIManager.getStrings().get(2235), true);
    percentFactRadio0.addActionListener(this);
    percentFactRadio1 = new GRadioButton(UIManager.getStrings().get(2236));
    percentFactRadio1.addActionListener(this);
    percentFactRadio2 = new GRadioButton(UIManager.getStrings().get(2237));
    percentFactRadio2.addActionListener(this);
    
    closeButton = GButton.newInstanceClose(this);
    
  } // createComponents()


  /** Размещение компонентов на панели */
  protected void layoutComponents() {
    super.layoutComponents();

    /* Панель таблицы */
    GScrollPane scrollPane = new GScrollPane(table);
    // These constraints are shared by the outer grid: the table sits in row 0 with weighty 1 and
    // takes all spare vertical space, and each later block advances gridy to stack below it.
    GridBagConstraints constraints = new GridBagConstraints();
    constraints.gridx = 0; constraints.gridy = 0;
    constraints.weightx = 1; constraints.weighty = 1;
    constraints.insets = new Insets(5, 5, 0, 5);
    constraints.fill = GridBagConstraints.BOTH;
    constraints.anchor = GridBagConstraints.CENTER;
    add(scrollPane, constraints);
    
    /* Панель главных настроек отчёта */
    {
      /* Размещение флага отчёта 12 */
      GComponent hBox = new GComponent(new GridBagLayout());
      // Builds a single-row strip: the r12 flag, then the bracketed stop-time counters and the
      // reset button, placed as one cell in mainOptionsPanel.
      GridBagConstraints constraints1 = new GridBagConstraints();
      constraints1.gridx = 0; constraints1.gridy = 0;
      constraints1.insets = new Insets(0, 0, 0, 0);
      constraints1.fill = GridBagConstraints.NONE;
      constraints1.anchor = GridBagConstraints.LINE_START;
      hBox.add(r12CheckBox, constraints1);
      constraints1.gridx++;
      constraints1.insets = new Insets(0, 10, 0, 0);
      hBox.add(GLabel.newInstance("( " + UIManager.getStrings().get(159) + ":"), constraints1);
      constraints1.gridx++;
      constraints1.insets = new Insets(0, 2, 0, 0);
      hBox.add(daysCounter, constraints1);
      constraints1.gridx++;
      constraints1.insets = new Insets(0, 0, 0, 0);
      hBox.add(hoursCounter, constraints1);
      constraints1.gridx++;
      hBox.add(minutesCounter, constraints1);
      constraints1.gridx++;
      hBox.add(secondsCounter, constraints1);
      constraints1.gridx++;
      hBox.add(resetArrowButton, constraints1);
      // Makes the reset button square at the counter's preferred height; it has to run after the
      // counters exist, which the constructor order ensures.
      resetArrowButton.setPreferredSize(new Dimension(secondsCounter.getPreferredSize().height, 
         secondsCounter.getPreferredSize().height));
      constraints1.gridx++;
      hBox.add(GLabel.newInstance(" )"), constraints1);

      /* Размещение панели флагов отчётов */
      GridBagConstraints constraints2 = new GridBagConstraints();
      // mainOptionsPanel is a two-column grid with r8, r6 and r1 down the first column and r10,
      // the r12 strip and r2 down the second; only the last row of each column gets a bottom inset
      // of 5.
      constraints2.gridx = 0; constraints2.gridy = 0;
      constraints2.fill = GridBagConstraints.NONE;
      constraints2.anchor = GridBagConstraints.LINE_START;
      constraints2.insets = new Insets(5, 5, 0, 5);
      mainOptionsPanel.add(r8CheckBox, constraints2);
      constraints2.gridy++;
      mainOptionsPanel.add(r6CheckBox, constraints2);
      constraints2.gridy++;
      constraints2.insets = new Insets(5, 5, 5, 5);
      mainOptionsPanel.add(r1CheckBox, constraints2);
      
      constraints2.gridx++; constraints2.gridy = 0;
      constraints2.insets = new Insets(5, 5, 0, 5);
      mainOptionsPanel.add(r10CheckBox, constraints2);
      constraints2.gridy++;
      mainOptionsPanel.add(hBox, constraints2);
      constraints2.gridy++;
      constraints2.insets = new Insets(5, 5, 5, 5);
      mainOptionsPanel.add(r2CheckBox, constraints2);

      constraints2.gridx++;
      constraints2.gridy++;
      constraints2.gridy = 0;
      constraints2.weightx = 1;
      // A weighted empty component in a third column absorbs extra width, which keeps the
      // checkboxes pinned to the left edge.
      mainOptionsPanel.add(new GSpaceComponent(), constraints2);

      constraints.gridy++;
      // From here on the option panels get weighty 0, so they keep their preferred height and only
      // the table grows vertically.
      constraints.weighty = 0;
      constraints.fill = GridBagConstraints.BOTH;
      constraints.anchor = GridBagConstraints.CENTER;
      add(mainOptionsPanel, constraints);
    }
    {
      /* Размещение панели единиц времени для р7 */
      GridBagConstraints constraints3 = new GridBagConstraints();
      constraints3.gridx = 0; constraints3.gridy = 0;
      constraints3.fill = GridBagConstraints.NONE;
      constraints3.anchor = GridBagConstraints.LINE_START;
      constraints3.insets = new Insets(5, 5, 5, 0);
      timeUnitsPanel.add(daysCheckBox, constraints3);
      constraints3.gridx++;
      constraints3.insets = new Insets(5, 5, 5, 5);
      timeUnitsPanel.add(hoursCheckBox, constraints3);

      constraints3.gridx++;
      constraints3.gridy = 0;
      constraints3.weightx = 1;
      timeUnitsPanel.add(new GSpaceComponent(), constraints3);

      constraints.gridy++;
      // Reuses the outer constraints with only gridy advanced, so each option panel spans the full
      // width like mainOptionsPanel.
      add(timeUnitsPanel, constraints);
    }
    {
      /* Размещение панели выбора прочих источников данных */
      GridBagConstraints constraints4 = new GridBagConstraints();
      constraints4.gridx = 0; constraints4.gridy = 0;
      constraints4.fill = GridBagConstraints.NONE;
      constraints4.anchor = GridBagConstraints.LINE_START;
      constraints4.insets = new Insets(5, 5, 5, 5);
      otherSourcesPanel.add(flightsOtherSourcesCheckBox, constraints4);
      constraints4.gridy++;
      constraints4.insets = new Insets(0, 5, 5, 5);
      otherSourcesPanel.add(paymentsOtherSourcesCheckBox, constraints4);
      constraints4.gridy++;
      otherSourcesPanel.add(passengersOtherSourcesCheckBox, constraints4);
      
      constraints4.gridx++;
      constraints4.gridy++;
      constraints4.gridy = 0;
      constraints4.weightx = 1;
      constraints4.insets = new Insets(0, 0, 0, 0);
      otherSourcesPanel.add(new GSpaceComponent(), constraints4);

      constraints.gridy++;
      add(otherSourcesPanel, constraints);
    }
    {
      /* Размещение панели способа расчёта процента факт. выполнения сменности */
      GridBagConstraints constraints5 = new GridBagConstraints();
      constraints5.gridx = 0; constraints5.gridy = 0;
      constraints5.fill = GridBagConstraints.NONE;
      constraints5.anchor = GridBagConstraints.LINE_START;
      constraints5.insets = new Insets(5, 0, 0, 0);
      percentFactPanel.add(percentFactRadio0, constraints5);
      constraints5.gridy++;
      percentFactPanel.add(percentFactRadio1, constraints5);
      constraints5.gridy++;
      // GridBagLayout copies the constraints, insets included, on each add, so this change to the
      // shared Insets gives a bottom inset of 5 to the third radio button only.
      constraints5.insets.bottom = 5;
      percentFactPanel.add(percentFactRadio2, constraints5);
      
      constraints5.gridx++;
      constraints5.gridy++;
      constraints5.gridy = 0;
      constraints5.weightx = 1;
      percentFactPanel.add(new GSpaceComponent(), constraints5);

      constraints.gridy++;
      add(percentFactPanel, constraints);
    }
    // The close button takes the last outer row, anchored at the line end and not stretched.
    constraints.gridy++;
    constraints.weightx = 0; constraints.weighty = 0;
    constraints.fill = GridBagConstraints.NONE;
    constraints.anchor = GridBagConstraints.LINE_END;
    constraints.insets = new Insets(10, 10, 10, 10);
    add(closeButton, constraints);
    
  } // layoutComponents()


  /**
   * Loads every widget from UIManager.settings with defaults of false for the flags, 0 for the
   * stop time and 0 for the percent mode, so with no saved keys all flags show cleared, the
   * counters stay at zero and the first radio button is chosen.
   */
  protected void initializeComponents() {
    super.initializeComponents();

    /* Флаги показа данных из отчётов */
    r8CheckBox.setSelected(UIManager.settings.getBoolean(
    		"Report_07_SettingPanelR8ChBox", Boolean.valueOf(false)));
    r6CheckBox.setSelected(UIManager.settings.getBoolean(
        "Report_07_SettingPanelR6ChBox", Boolean.valueOf(false)));
    r1CheckBox.setSelected(UIManager.settings.getBoolean(
        "Report_07_SettingPanelR1ChBox", Boolean.valueOf(false)));
    r10CheckBox.setSelected(UIManager.settings.getBoolean(
        "Report_07_SettingPanelR10ChBox", Boolean.valueOf(false)));
    r12CheckBox.setSelected(UIManager.settings.getBoolean(
        "Report_07_SettingPanelR12ChBox", Boolean.valueOf(false)));
    r2CheckBox.setSelected(UIManager.settings.getBoolean(
        "Report_07_SettingPanelR2ChBox", Boolean.valueOf(false)));

    daysCheckBox.setSelected(UIManager.settings.getBoolean(
        "Report_07_SettingPanelRDaysChBox", Boolean.valueOf(false)));
    hoursCheckBox.setSelected(UIManager.settings.getBoolean(
        "Report_07_SettingPanelRHoursChBox", Boolean.valueOf(false)));
    
    // The stop time is stored as one total in seconds; a value of 0 or less leaves the counters at
    // their initial values.
    int stopTime = UIManager.settings.getInteger("Report_07_SettingPanelStopTime", Integer.valueOf(0));
    if (stopTime > 0) {
      // Splits the total by integer division and remainder; for example, 93784 gives 1 day (86400)
      // leaving 7384, then 2 hours (7200) leaving 184, then 3 minutes and 4 seconds.
      daysCounter.setValue(stopTime / (86400));
      int dif = stopTime - ((stopTime / (86400)) * 86400);
      hoursCounter.setValue(dif / (3600));
      dif = dif - (dif / (3600)) * 3600;
      minutesCounter.setValue(dif / (60));
      dif = dif - (dif / (60)) * 60;
      secondsCounter.setValue(dif);
    }

    /* Флаги для использования данных из прочих источников для расчётов */
    flightsOtherSourcesCheckBox.setSelected(
        UIManager.settings.getBoolean("Report_07_SettingPanelCalcFlightsOtherSources", Boolean.FALSE));
    paymentsOtherSourcesCheckBox.setSelected(
        UIManager.settings.getBoolean("Report_07_SettingPanelCalcPaymentsOtherSources", Boolean.FALSE));
    passengersOtherSourcesCheckBox.setSelected(
        UIManager.settings.getBoolean("Report_07_SettingPanelCalcPassengersOtherSources", Boolean.FALSE));

    /* тип расчёта процента факт. обслуживания */
    switch (UIManager.settings.getInteger("Report_07_SettingPanelCalcPercentFact", Integer.valueOf(0))) {
      // A saved mode other than 0, 1 or 2 matches no case and leaves the radio buttons unchanged.
      case 0: {
        percentFactRadio0.setSelected(true);
        percentFactRadio1.setSelected(false);
        percentFactRadio2.setSelected(false);
        break;
      }
      case 1: {
        percentFactRadio0.setSelected(false);
        percentFactRadio1.setSelected(true);
        percentFactRadio2.setSelected(false);
        break;
      }
      case 2: {
        percentFactRadio0.setSelected(false);
        percentFactRadio1.setSelected(false);
        percentFactRadio2.setSelected(true);
        break;
      }
    } // switch()

  } // initializeComponents()


  /**
   * Возвращает источник объектов для таблицы выбора
   * @return источник объектов для таблицы выбора (здесь отсутствует)
   */
  protected RouteChecker getReport() {
    // While this returns null, getRows collects no route ids and SelectionRefreshThread.run
    // returns early; an overriding class must return a RouteChecker for table selections to
    // produce ids.
    return null;
  } // getReport()


  /**
   * Закрытие окна
   */
  protected void close() {

  } // close()


  //--------------------------------------------
  // Методы для получения настроечной информации
  //--------------------------------------------
  
  
  /**
   * Возвращает флаг отображения времени в часах, если панель единиц времени видима
   */
  public GCheckBox getHoursCheckBox() {
    // Returns null when timeUnitsPanel is hidden, so callers must check for null before reading
    // the flag.
    return timeUnitsPanel.isVisible() ? hoursCheckBox : null;
  } // getHoursCheckBox()
  
  /**
   * Возвращает флаг использования данных о рейсах из прочих источников
   * 
   * @return флаг использования данных о рейсах из прочих источников
   */
  public GCheckBox getFlightsOtherSourcesCheckBox() {
    return flightsOtherSourcesCheckBox;
  } // getFlightsOtherSourcesCheckBox()


  /**
   * Возвращает флаг использования данных об оплатах из прочих источников
   * 
   * @return флаг использования данных об оплатах из прочих источников
   */
  public GCheckBox getPaymentsOtherSourcesCheckBox() {
    return paymentsOtherSourcesCheckBox;
  } // getPaymentsOtherSourcesCheckBox()


  /**
   * Возвращает флаг использования данных о пассажирах из прочих источников
   * 
   * @return флаг использования данных о пассажирах из прочих источников
   */
  public GCheckBox getPassengersOtherSourcesCheckBox() {
    return passengersOtherSourcesCheckBox;
  } // getPassengersOtherSourcesCheckBox()
  

  /**
   * Возвращает ID типа расчёта процента фактического обслуживания сменами
   * 
   * @return ID типа расчёта процента фактического обслуживания сменами
   */
  public int getPercentFactMode() {
    if (percentFactRadio0.isSelected() || percentFactRadio1.isSelected())
      return 0;
    else
      return 1;
  } // getPercentFactMode()
  
  
  /*-------------------------------------------------------------------
  @ public void actionPerformed(ActionEvent)
  ---------------------------------------------------------------------
  # Обработчик событий от компонентов интерфейса
  -------------------------------------------------------------------*/
  public void actionPerformed(ActionEvent evt) {
    // Dispatches on the event source, and each branch writes the changed widget's state to its own
    // settings key at once, so there is no separate save step.
    if (evt.getSource().equals(closeButton)) {
      close();
    }
    else if (evt.getSource().equals(r1CheckBox)) {
      UIManager.settings.put("Report_07_SettingPanelR1ChBox", r1CheckBox.isSelected());
    }
    else if (evt.getSource().equals(r2CheckBox)) {
      UIManager.settings.put("Report_07_SettingPanelR2ChBox", r2CheckBox.isSelected());
    }
    else if (evt.getSource().equals(r6CheckBox)) {
      UIManager.settings.put("Report_07_SettingPanelR6ChBox", r6CheckBox.isSelected());
    }
    else if (evt.getSource().equals(r8CheckBox)) {
      UIManager.settings.put("Report_07_SettingPanelR8ChBox", r8CheckBox.isSelected());
    }
    else if (evt.getSource().equals(r10CheckBox)) {
      UIManager.settings.put("Report_07_SettingPanelR10ChBox", r10CheckBox.isSelected());
    }
    else if (evt.getSource().equals(r12CheckBox)) {
      UIManager.settings.put("Report_07_SettingPanelR12ChBox", r12CheckBox.isSelected());
    }
    else if (evt.getSource().equals(daysCheckBox)) {
      UIManager.settings.put("Report_07_SettingPanelRDaysChBox", daysCheckBox.isSelected());
    } 
    else if (evt.getSource().equals(hoursCheckBox)) {
      UIManager.settings.put("Report_07_SettingPanelRHoursChBox", hoursCheckBox.isSelected());
    }
    else if (evt.getSource().equals(resetArrowButton)) {
      // Resetting sets every counter to 0 and stores 0, which initializeComponents later treats as
      // no stop time.
      daysCounter.setValue(0);
      hoursCounter.setValue(0);
      minutesCounter.setValue(0);
      secondsCounter.setValue(0);
      UIManager.settings.put("Report_07_SettingPanelStopTime", Integer.valueOf(0));
    }
    else if (evt.getSource().equals(daysCounter) || 
    		     evt.getSource().equals(hoursCounter) || 
    		     evt.getSource().equals(minutesCounter) || 
    		     evt.getSource().equals(secondsCounter)) {
      // Any counter change recomputes the whole total; for example, 1 day, 2 hours, 3 minutes and
      // 4 seconds gives 86400 + 7200 + 180 + 4 = 93784 seconds.
      int stopTime = daysCounter.getValue() * 86400 +
                     hoursCounter.getValue() * 3600 +
                     minutesCounter.getValue() * 60 +
                     secondsCounter.getValue();
      UIManager.settings.put("Report_07_SettingPanelStopTime", Integer.valueOf(stopTime));
    }
    else if (evt.getSource().equals(flightsOtherSourcesCheckBox)) {
      UIManager.settings.put("Report_07_SettingPanelCalcFlightsOtherSources", 
          flightsOtherSourcesCheckBox.isSelected());
    }
    else if (evt.getSource().equals(paymentsOtherSourcesCheckBox)) {
      UIManager.settings.put("Report_07_SettingPanelCalcPaymentsOtherSources", 
          paymentsOtherSourcesCheckBox.isSelected());
    }
    else if (evt.getSource().equals(passengersOtherSourcesCheckBox)) {
      UIManager.settings.put("Report_07_SettingPanelCalcPassengersOtherSources", 
          passengersOtherSourcesCheckBox.isSelected());
    }
    else if (evt.getSource().equals(percentFactRadio0)) {
      // Each radio branch selects its own button, clears the other two so exactly one of the three
      // stays selected, and saves its index of 0, 1 or 2.
      percentFactRadio0.setSelected(true);
      percentFactRadio1.setSelected(false);
      percentFactRadio2.setSelected(false);
      UIManager.settings.put("Report_07_SettingPanelCalcPercentFact", Integer.valueOf(0));
    }
    else if (evt.getSource().equals(percentFactRadio1)) {
      percentFactRadio0.setSelected(false);
      percentFactRadio1.setSelected(true);
      percentFactRadio2.setSelected(false);
      UIManager.settings.put("Report_07_SettingPanelCalcPercentFact", Integer.valueOf(1));
    }
    else if (evt.getSource().equals(percentFactRadio2)) {
      percentFactRadio0.setSelected(false);
      percentFactRadio1.setSelected(false);
      percentFactRadio2.setSelected(true);
      UIManager.settings.put("Report_07_SettingPanelCalcPercentFact", Integer.valueOf(2));
    }
  } // actionPerformed()


  /* ------------------------------------------------------------
   * public void initialize()
   * ------------------------------------------------------------
   * Инициализация
   * ------------------------------------------------------------ */
  public void initialize() {
    // Runs from the constructor and may be called again through ReportInitializable: when the
    // field is null (first call, after afterRun cleared it, or after destroy) it creates a refresh
    // thread with 200 as its interval argument; otherwise it restarts the existing thread's timer.
    if (refreshThread == null) {
      refreshThread = new SelectionRefreshThread(this, 200);
    }
    else {
      refreshThread.resetTimer();
    }
  } // initialize()


  /**
   * Возвращает выбранные объекты в виде, пригодном для посылки на сервер.
   * 
   * @return выбранные объекты в виде, пригодном для посылки на сервер
   */
  public Object[] getRows() {
    /*
     * 0: ride_ids 1: chk_r8 2: chk_r6 3: chk_r1 4: chk_r2 5: chk_r10 6: chk_r12
     * 7: стоп-время в секундах 8: флаг "дни" 9: флаг "часы" 10: percentFactMode
     * 11: flights other sources 12: payments other sources
     * 13: passengers other sources
     */
    Object[] rows = new Object[14];

    /* Генерируем массив идентификаторов выбранных элементов для посылки на сервер */
    List list = new ArrayList();
    // Ids are collected only when the table has rows and getReport supplies routes; a route counts
    // as chosen when selectedItems contains it by equals, and the ids follow the report's route
    // order, not the order of clicks.
    if (table.getModel().getRowCount() > 0) {
      if (getReport() != null) {
        Route[] routes = getReport().toRouteArray();
        for (Route r : routes) {
          if (selectedItems.indexOf(r) >= 0) {
            list.add(Integer.valueOf(r.id));
          }
        }
      }
    }
    // An empty choice is sent as null rather than as an empty array.
    rows[0] = !list.isEmpty() ? CommonUtils.getIntegerArray(list) : null;

    rows[1] = r8CheckBox.isSelected();
    rows[2] = r6CheckBox.isSelected();
    rows[3] = r1CheckBox.isSelected();
    rows[4] = r2CheckBox.isSelected();
    rows[5] = r10CheckBox.isSelected();
    rows[6] = r12CheckBox.isSelected();
    // The stop time is recomputed here from the counters rather than read from settings, using the
    // same formula as actionPerformed.
    rows[7] = daysCounter.getValue() * 86400 + hoursCounter.getValue()
        * 3600 + minutesCounter.getValue() * 60 + secondsCounter.getValue();
    rows[8] = daysCheckBox.isSelected();
    rows[9] = hoursCheckBox.isSelected();
    rows[10] = Integer.valueOf(getPercentFactMode());
    rows[11] = flightsOtherSourcesCheckBox.isSelected();
    rows[12] = paymentsOtherSourcesCheckBox.isSelected();
    rows[13] = passengersOtherSourcesCheckBox.isSelected();
    
    
    // в зависимости от доступности настроек возвращаем все параметры или их часть
    if (mainOptionsPanel.isVisible() && timeUnitsPanel.isVisible()
        && otherSourcesPanel.isVisible() && percentFactPanel.isVisible()) {
      // на все параметры есть разрешения
      return rows;
    }
    // When any option panel is hidden, the result shrinks and positions shift: with all three
    // other-sources flags visible it is {ids, flights, payments, passengers}, so index 1 then
    // means flights rather than r8, and a receiver must tell the layouts apart by their length of
    // 14, 4, 3 or 1.
    if (otherSourcesPanel.isVisible() && (
            flightsOtherSourcesCheckBox.isVisible()
            && paymentsOtherSourcesCheckBox.isVisible()
            && passengersOtherSourcesCheckBox.isVisible())) {
      // достаточно:
      // 0: ride_ids 
      // 11: flights other sources 
      // 12: payments other sources 
      // 13: passengers other sources
      return new Object[]{rows[0], rows[11], rows[12], rows[13]};
    }
    // Same as above with the passengers flag hidden: three entries, the ids followed by the
    // flights and payments flags.
    if (otherSourcesPanel.isVisible() && (
            flightsOtherSourcesCheckBox.isVisible()
            && paymentsOtherSourcesCheckBox.isVisible())) {
      // достаточно:
      // 0: ride_ids 
      // 11: flights other sources 
      // 12: payments other sources 
      return new Object[]{rows[0], rows[11], rows[12]};
    }
    // Reached when the other-sources panel is hidden or its flights or payments flag is hidden;
    // only the ids, possibly null, are returned.
    return new Object[]{rows[0]};
  } // getRows()


  /**
   * Освобождение компонента
   */
  public void destroy() {
    // Stops the thread and clears the field before the superclass cleanup, so a later initialize
    // creates a fresh thread instead of resetting a destroyed one.
    if (refreshThread != null) {
      refreshThread.destroy();
      refreshThread = null;
    }
    super.destroy();
  } // destroy()

} // ReportSettingsPanel class
