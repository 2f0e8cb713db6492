/*
 * Builds a Swing panel that lists report export tasks in a table and lets the user add, edit,
 * delete, copy and reload them, or edit the stored settings of one report type. The constructor
 * wires every button and popup item to this panel as the single ActionListener, and
 * actionPerformed tells them apart by event source or action command. Add, edit and copy open a
 * ReportExportDialog on a new task or a cloned one, and delete hands the chosen task to a
 * TaskDeleteThread. The table model reads the monitor's report data, so reloading refreshes that
 * shared data and then tells the table it changed.
 */
package gts.monitor.reports.export;

import gts.client.swing.GButton;
import gts.client.swing.GComponent;
import gts.client.swing.GOptionPane;
import gts.client.swing.GPopupMenu;
import gts.client.swing.GScrollPane;
import gts.client.swing.GSpaceComponent;
import gts.client.swing.gtable.GTable;
import gts.client.swing.gtable.GTableConfig;
import gts.common.CommonUtils;
import gts.common.UIManager;
import gts.common.device.Device;
import gts.common.report.ReportLoader;
import gts.common.report.ReportTask;
import app.monitor.MainMonitorPanel;
import gts.monitor.reports.Report25SettingPanel;
import gts.monitor.reports.RestrictedReportLoader;

import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.io.ByteArrayInputStream;
import java.io.ObjectInputStream;
import java.util.Base64;

import javax.swing.JMenuItem;
import javax.swing.JOptionPane;
import javax.swing.JPopupMenu;

/**
 * Each action command is set on a popup menu item; of the buttons, only the refresh button is also
 * given one, so the other buttons are matched by source.
 */
public class ReportTaskPanel extends GComponent implements ActionListener {
  public static final String ACTION_TASK_ADD = "ACTION_REPORT_TASK_ADD";
  public static final String ACTION_TASK_EDIT = "ACTION_REPORT_TASK_EDIT";
  public static final String ACTION_TASK_DEL = "ACTION_REPORT_TASK_DEL";
  public static final String ACTION_TASK_COPY = "ACTION_REPORT_TASK_COPY";
  public static final String ACTION_TASK_REFRESH = "ACTION_REPORT_TASK_REFRESH";
  public static final String ACTION_SETTING_EDIT = "ACTION_REPORT_SETTING_EDIT";

  MainMonitorPanel monitor;

  private GButton addButton;
  private GButton editButton;
  private GButton deleteButton;
  private GButton refreshButton;
  /**
   * These column arrays are filled only in createComponents and are read by the table config in
   * the constructor.
   */
  private String columnNames[];
  private String columnTooltips[];
  private int columnAlignments[];
  private boolean columnSorting[];
  private boolean columnResizing[];
  private GTable taskTable;
  private GScrollPane scrollPane;
  JPopupMenu popupMenu;
  private GButton closeButton;

  /**
   * Lays out three rows: the add, edit and delete buttons with a stretching spacer before refresh,
   * then the task table, then the close button.
   */
  public ReportTaskPanel(MainMonitorPanel monitor) {
    this.monitor = monitor;
    super(new GridBagLayout());
    popupMenu = new GPopupMenu();
    JMenuItem menuItem = popupMenu.add(UIManager.getStrings().get(0));
    menuItem.setActionCommand(ACTION_TASK_ADD);
    menuItem.addActionListener(this);
    menuItem = popupMenu.add(UIManager.getStrings().get(1));
    menuItem.setActionCommand(ACTION_TASK_EDIT);
    menuItem.addActionListener(this);
    menuItem = popupMenu.add(UIManager.getStrings().get(2));
    menuItem.setActionCommand(ACTION_TASK_DEL);
    menuItem.addActionListener(this);
    // Separators split the menu into three groups: task add, edit and delete, then copy, then
    // setting edit.
    popupMenu.addSeparator();
    menuItem = popupMenu.add(UIManager.getStrings().get(145));
    menuItem.setActionCommand(ACTION_TASK_COPY);
    menuItem.addActionListener(this);
    popupMenu.addSeparator();
    menuItem = popupMenu.add(UIManager.getStrings().get(575));
    menuItem.setActionCommand(ACTION_SETTING_EDIT);
    menuItem.addActionListener(this);
    addButton = new GButton(this, UIManager.getStrings().get(0));
    editButton = new GButton(this, UIManager.getStrings().get(1));
    deleteButton = new GButton(this, UIManager.getStrings().get(2));
    refreshButton = new GButton(this, UIManager.getStrings().get(3), UIManager.getStrings().get(685));
    refreshButton.setActionCommand(ACTION_TASK_REFRESH);
    GTableConfig tableConfig = new GTableConfig();
    tableConfig.setHeaderColumnsTooltips(columnTooltips);
    tableConfig.setColumnsAlignment(columnAlignments);
    tableConfig.setColumnsSorting(columnSorting);
    tableConfig.setColumnsResizing(columnResizing);
    // The model is built on monitor.getReportData(), the same object that reloadTableData later
    // refreshes in place.
    taskTable = new ReportTaskTable(this, "ReportTasksTable", tableConfig, new ReportTaskModel(this, columnNames, monitor.getReportData()));
    scrollPane = new GScrollPane(taskTable);
    closeButton = GButton.newInstanceClose(this);
    GridBagConstraints c = new GridBagConstraints();
    c.gridx = 0;
    c.gridy = 0;
    c.insets = new Insets(5, 5, 0, 0);
    c.fill = GridBagConstraints.BOTH;
    add(addButton, c);
    c.gridx++;
    add(editButton, c);
    c.gridx++;
    c.insets = new Insets(5, 5, 0, 5);
    add(deleteButton, c);
    c.gridx++;
    // With weightx 1 the spacer takes all spare width, which pushes the refresh button to the
    // right edge.
    c.weightx = 1;
    c.insets = new Insets(0, 0, 0, 0);
    add(new GSpaceComponent(), c);
    c.gridx++;
    c.weightx = 0;
    c.insets = new Insets(5, 5, 0, 5);
    add(refreshButton, c);
    // At this point gridx is 4, so the table spans 5 columns, one for each component in the button
    // row.
    c.gridwidth = c.gridx + 1;
    c.gridx = 0;
    c.gridy++;
    c.weightx = 1;
    c.weighty = 1;
    c.insets = new Insets(2, 5, 0, 5);
    add(scrollPane, c);
    c.gridy++;
    c.weightx = 0;
    c.weighty = 0;
    // No fill and LINE_END anchoring keep the close button at its own size at the end of the
    // bottom row.
    c.fill = GridBagConstraints.NONE;
    c.anchor = GridBagConstraints.LINE_END;
    c.insets = new Insets(10, 10, 10, 10);
    add(closeButton, c);
  }

  @Override
  protected void createComponents() {
    super.createComponents();
    columnNames = UIManager.getStrings().get(683).split("::");
    columnTooltips = CommonUtils.normalizeStrings(UIManager.getStrings().get(684).split("::"));
    // One entry per column for seven columns; the first column can be neither sorted nor resized.
    columnAlignments = new int[] {4, 2, 2, 0, 2, 2, 2};
    columnSorting = new boolean[] {false, true, true, true, true, true, true};
    columnResizing = new boolean[] {false, true, true, true, true, true, true};
  }

  public MainMonitorPanel getMonitor() {
    return monitor;
  }

  /**
   * Branches are tried in order and the first match wins, so a source or command check here
   * decides which action runs.
   */
  @Override
  public void actionPerformed(ActionEvent e) {
    if (e.getSource().equals(refreshButton) || e.getActionCommand().equals(ACTION_TASK_REFRESH)) {
      reload();
    }
    else if (e.getSource().equals(addButton) || e.getActionCommand().equals(ACTION_TASK_ADD)) {
      ReportLoader loader = monitor.getReportsPanel().getCurrentReport();
      if (loader != null) {
        int id = loader.getId();
        // An id of -1 only shows a warning, and a RestrictedReportLoader is refused as well, so
        // neither opens a dialog.
        if (id == -1) {
          GOptionPane.showDialogWarningOK(UIManager.mainFrame, UIManager.getStrings().get(687));
          return;
        }
        else if (loader instanceof RestrictedReportLoader) {
          GOptionPane.showDialogWarningOK(UIManager.mainFrame, String.format(UIManager.getStrings().get(2315), UIManager.getStrings().get(894)));
          return;
        }
        ReportTask task = new ReportTask(id);
        if (id >= 0) {
          // The localized string is a "::"-separated list indexed by report id; for example, id 2
          // takes its third entry as the default task name.
          task.name = UIManager.getStrings().get(680).split("::")[id];
        }
        // Nulling deviceIds on a loader that isn't ready also skips the device lookup below.
        if (!loader.isReady()) {
          task.deviceIds = null;
        }
        if (task.deviceIds != null) {
          try {
            // getDeclaredMethod finds only a getDevice declared on the loader's own class, not an
            // inherited one; any failure is swallowed and leaves deviceIds as it was.
            Object o = loader.getClass().getDeclaredMethod("getDevice").invoke(loader);
            if (o != null && o instanceof Device) {
              task.deviceIds = new int[] {((Device)o).getId()};
            }
          }
          catch (Exception ex) {}
        }
        new ReportExportDialog(UIManager.getStrings().get(65), task, this).openDialog();
      }
    }
    else if (e.getSource().equals(editButton) || e.getActionCommand().equals(ACTION_TASK_EDIT)) {
      Object obj = taskTable.getModel().getDataSelectedRow();
      if (obj != null && obj instanceof ReportTask) {
        // The dialog gets a clone, so its edits don't touch the row object held by the table.
        new ReportExportDialog(UIManager.getStrings().get(66), ((ReportTask)obj).clone(), this).openDialog();
      }
      else {
        GOptionPane.showDialogWarningOK(UIManager.mainFrame, UIManager.getStrings().get(700));
      }
    }
    else if (e.getSource().equals(deleteButton) || e.getActionCommand().equals(ACTION_TASK_DEL)) {
      Object obj = taskTable.getModel().getDataSelectedRow();
      if (obj != null && obj instanceof ReportTask) {
        ReportTask task = (ReportTask)obj;
        int confirm = GOptionPane.showDialogConfirmYesNo(UIManager.mainFrame, UIManager.getStrings().get(67));
        if (confirm == JOptionPane.YES_OPTION) {
          // The thread runs only after a Yes answer; No or closing the confirm dialog deletes
          // nothing.
          new TaskDeleteThread(this, task);
        }
      }
      else {
        GOptionPane.showDialogWarningOK(UIManager.mainFrame, UIManager.getStrings().get(700));
      }
    }
    else if (e.getSource().equals(closeButton)) {
      monitor.getReportScheduleMailerFrame().close();
    }
    else if (e.getActionCommand() != null && e.getActionCommand().equals(ACTION_TASK_COPY)) {
      Object obj = taskTable.getModel().getDataSelectedRow();
      if (obj != null && obj instanceof ReportTask) {
        ReportTask task = ((ReportTask)obj).clone();
        // The copy gets id 0 and opens with the same title string as add, plus an extra false
        // argument.
        task.id = 0;
        new ReportExportDialog(UIManager.getStrings().get(65), task, this, false).openDialog();
      }
      else {
        GOptionPane.showDialogWarningOK(UIManager.mainFrame, UIManager.getStrings().get(700));
      }
    }
    else if (e.getActionCommand() != null && e.getActionCommand().equals(ACTION_SETTING_EDIT)) {
      Object obj = taskTable.getModel().getDataSelectedRow();
      if (obj != null && obj instanceof ReportTask) {
        ReportTask task = ((ReportTask)obj).clone();
        // Only report id 39 has a settings editor; for any other report this branch does nothing
        // and shows no warning.
        if (task.reportId == 39) {
          Report25SettingPanel dialog = new ReportSettingEditor(this, monitor, task);
          Object setting = null;
          if (task.setting != null) {
            if (task.setting.get("SettingReport") != null) {
              if (task.setting.get("SettingReport") instanceof Object[]) {
                // Settings stored in the task's setting map under "SettingReport" are used first,
                // but only when the value is an Object[].
                setting = (Object[])task.setting.get("SettingReport");
              }
            }
          }
          // fall back to the report settings serialized inside the task setting
          if (setting == null) {
            String settingStr = null;
            if (task.taskSetting != null) {
              // Where the serialized settings sit depends on the task type: index 4 for type 2,
              // index 0 for type 3 and index 2 for types 0 and 1; other types, or an array too
              // short, give none.
              switch (task.type) {
                case 2:
                  settingStr = task.taskSetting.length > 4 ? task.taskSetting[4] : null;
                  break;
                case 3:
                  settingStr = task.taskSetting.length > 0 ? task.taskSetting[0] : null;
                  break;
                case 0:
                case 1:
                  settingStr = task.taskSetting.length > 2 ? task.taskSetting[2] : null;
                  break;
                default:
                  break;
              }
            }
            if (settingStr != null) {
              Object cSetting = null;
              try {
                // The string is Base64-decoded and then read with Java object deserialization; any
                // exception leaves cSetting null.
                cSetting = new ObjectInputStream(new ByteArrayInputStream(Base64.getDecoder().decode(settingStr))).readObject();
              }
              catch (Exception ex) {}
              if (cSetting != null && cSetting instanceof Object[] && ((Object[])cSetting).length > 0) {
                Object[] os = (Object[])cSetting;
                // The report settings are taken from the second-to-last element; for a
                // five-element array that is index 3, and it is used only if it is itself an
                // Object[].
                cSetting = os[os.length - 2];
                if (cSetting != null && cSetting instanceof Object[]) {
                  setting = (Object[])cSetting;
                }
              }
            }
          }
          // The dialog opens even when no settings were found, and is then given null.
          dialog.showSettingsDialog((Object[])setting);
        }
      }
      else {
        GOptionPane.showDialogWarningOK(UIManager.mainFrame, UIManager.getStrings().get(700));
      }
    }
  }

  /**
   * Reloads on a ReloadThread, as refresh(true) does.
   */
  public void reload() {
    refresh(true);
  }

  /**
   * True reloads through a ReloadThread; false reloads right away on the calling thread.
   */
  public void refresh(boolean b) {
    if (b) {
      new ReloadThread(this);
    }
    else {
      reloadTableData();
    }
  }

  /**
   * The data is refreshed before fireTableDataChanged so that the table reads the new rows when it
   * repaints.
   */
  final void reloadTableData() {
    monitor.getReportData().refresh();
    taskTable.getModel().fireTableDataChanged();
  }

}
