/*
 * Builds the report tab: column names and tooltips from the string table, a popup menu, a table
 * config, a model and a table, with the table then put in a scroll pane. The three option flags
 * set here are read by the table on double-click and passed to the detail panel along with the
 * row's day.
 */
package gts.monitor.reports;

import app.monitor.MainMonitorPanel;
import gts.client.swing.GPopupMenu;
import gts.client.swing.GScrollPane;
import gts.client.swing.gtable.GTable;
import gts.client.swing.gtable.GTableConfig;
import gts.client.swing.gtable.GTableModel;
import gts.common.CommonUtils;
import gts.common.UIManager;

import java.awt.BorderLayout;

import javax.swing.JPopupMenu;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

public class Report_07_61_Panel extends ReportBase implements ChangeListener{
  private String[] columnNames, columnTooltips;

  private int[] columnAlignments;

  private GTable table;
  

  JPopupMenu popupMenu;
  
  boolean optionOne, optionTwo, optionThree;

  public Report_07_61_Panel(MainMonitorPanel mm, ReportTabbedPanel2 rb) {
    super(mm, new BorderLayout(), rb);
  }

  @Override
  protected void createComponents() {
    super.createComponents();

    // Strings 295 and 296 hold one entry per column separated by "::"; the split parts go through
    // CommonUtils.normalizeStrings.
    this.columnNames = CommonUtils.normalizeStrings(UIManager.getStrings().get(Integer.valueOf(295)).split("::"));
    this.columnTooltips = CommonUtils.normalizeStrings(UIManager.getStrings().get(Integer.valueOf(296)).split("::"));
  
    // Thirty entries, one for each of columns 0 through 29 that the table uses.
    this.columnAlignments = new int[] { 4, 2, 2, 2, 2, 0,
        4, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0,
        4, 0, 0,
        4, 4, 4, 4,
        0, 0
    };
    // Must exist before createMenusItems adds items and before the table shows it on a popup
    // trigger.
    this.popupMenu = new GPopupMenu();
    GTableConfig config = new Report_07_61_TableConfig(this);
    config.setHeaderColumnsNames(this.columnNames);
    config.setHeaderColumnsTooltips(this.columnTooltips);
    config.setColumnsAlignment(this.columnAlignments);
    config.createMenusItems(this.popupMenu);

    // The model keeps this panel so its adapter can reach the monitor.
    Report_07_61_TableModel model = new Report_07_61_TableModel(this);

    // The table keeps this panel for the popup menu, the parent report and the option flags.
    this.table = new Report_07_61_Table(this, "Report_07_61_ReportTable", config, model);
  }

  @Override
  protected void layoutComponents() {
    super.layoutComponents();

    // Uses the table that createComponents built.
    add(new GScrollPane(this.table), "Center");

  }

  @Override
  public int getId() {
    return 13;
  }

  @Override
  public boolean isReady() {
    return false;
  }

  @Override
  public GTableModel getTableModel() {
    return this.table.getModel();
  }

  @Override
  public void stateChanged(ChangeEvent e) {
    // Each change event calls isLoaded, and its return value is not used.
    isLoaded();
  }

  public void setLoading(boolean loading) {
    // Writes the loading field inherited from ReportBase.
    this.loading = loading;
  }
  
  /**
   * These flags are copied as Boolean values into the drill-down argument array.
   */
  public void setOptionOne(boolean optionOne) {
    this.optionOne = optionOne;
  }
  
  public void setOptionTwo(boolean optionTwo) {
    this.optionTwo = optionTwo;
  }
  
  public void setOptionThree(boolean optionThree) {
    this.optionThree = optionThree;
  }
}
