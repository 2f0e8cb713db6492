/*
 * Saves the report export task edited in ReportExportDialog. beforeRun disables the dialog
 * controls and afterRun enables them again. run first checks the name and reads the export flags
 * into dialog.task, then checks the time range and builds the setting map with the schedule times,
 * report formats and language. When the default-task box is ticked, it also adds the current
 * report's table and chart layout. It then sends the task through the monitor's broker; on an OK
 * reply it hides the dialog and reloads its context. Each failed check shows an error and returns
 * before anything is sent.
 */
package gts.monitor.reports.export;

import gts.broker.BJSONMap;
import gts.broker.BMessage;
import gts.client.swing.GOptionPane;
import gts.client.swing.GThread;
import gts.client.swing.gcombo.GDateTimeComboBoxItem;
import gts.client.swing.gtable.GTableModel;
import gts.common.CommonUtils;
import gts.common.UIManager;
import gts.common.report.ReportLoader;
import gts.monitor.reports.ChartReport;
import gts.monitor.reports.ReportTabbedView;
import gts.monitor.reports.Report06Panel2;

import java.awt.Dimension;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

class ReportExportThread2 extends GThread {

    final ReportExportDialog dialog;

    ReportExportThread2(ReportExportDialog dialog) {

        this.dialog = dialog;
        super();
    }

    /**
     * Disables the dialog controls; afterRun enables them again.
     */
    @Override
    public void beforeRun() {
        super.beforeRun();

        dialog.disableControls();
    }

    @Override
    public void run() {
        super.run();

        // A missing or empty name stops the save before dialog.task is touched.
        if (dialog.nameField.getText() == null || dialog.nameField.getText().isEmpty()) {
            GOptionPane.showDialogErrorOK(UIManager.mainFrame,
                    UIManager.getStrings().get(656));

            return;
        }

        // dialog.task is changed in place from here on, so a later failed check leaves the name
        // and export type already written on it.
        dialog.task.name = dialog.nameField.getText();
        dialog.task.exportType = 0;

        // The export type is a bitmask with bit i set for each ticked box i, e.g. boxes 0 and 2
        // give 1 | 4 = 5.
        for (int i = 0; i < dialog.exportTypeBoxes.length; i++) {
            if (dialog.exportTypeBoxes[i].isSelected()) {
                dialog.task.exportType |= (1 << i);
            }
        }

        // An existing setting map is reused, so any key that is not written below keeps its
        // earlier value.
        BJSONMap setting = dialog.task.setting != null ? dialog.task.setting : new BJSONMap();

        Date startDate;
        Date endDate;

        // The combo index chooses the schedule format: 0 uses full start and end dates, 1 uses
        // hour, minute and second fields, and 2 adds a day combo index in front of the time.
        switch (dialog.typeCombo.getSelectedIndex()) {
            case 0:
                if (dialog.dateStartBox.getSelectedItem() == null
                        || ((GDateTimeComboBoxItem) dialog.dateStartBox.getSelectedItem()).getDate() == null) {
                    GOptionPane.showDialogErrorOK(UIManager.mainFrame,
                            UIManager.getStrings().get(703));
                    return;
                }

                if (dialog.dateEndBox.getSelectedItem() == null
                        || ((GDateTimeComboBoxItem) dialog.dateEndBox.getSelectedItem()).getDate() == null) {
                    GOptionPane.showDialogErrorOK(UIManager.mainFrame,
                            UIManager.getStrings().get(704));
                    return;
                }

                startDate = ((GDateTimeComboBoxItem) dialog.dateStartBox.getSelectedItem()).getDate();
                endDate = ((GDateTimeComboBoxItem) dialog.dateEndBox.getSelectedItem()).getDate();

                // The end has to be strictly after the start; equal values are rejected as well.
                if ((endDate.before(startDate)) || (endDate.equals(startDate))) {
                    GOptionPane.showDialogErrorOK(UIManager.mainFrame,
                            UIManager.getStrings().get(198));
                    return;
                }

                // An optional session setting caps the range length in months, and a value that is
                // not a Number skips the check. E.g. with 3, the end may be at most start plus
                // three calendar months, compared to the millisecond.
                Object interval = dialog.context.getMonitor().getBroker().getSession().getSetting("mon_report_mailer_interval", null);

                if (interval != null && interval instanceof Number) {
                    Calendar c = Calendar.getInstance();
                    c.setTime(startDate);
                    c.add(Calendar.MONTH, ((Number) interval).intValue());

                    if (endDate.getTime() > c.getTimeInMillis()) {
                        GOptionPane.showDialogErrorOK(UIManager.mainFrame,
                                UIManager.getStrings().get(784));
                        return;
                    }
                }

                // Dates are stored as text in yyyy-MM-dd HH:mm:ss form.
                setting.put("TimeStart", CommonUtils.formatDate(startDate, "yyyy-MM-dd HH:mm:ss"));
                setting.put("TimeEnd", CommonUtils.formatDate(endDate, "yyyy-MM-dd HH:mm:ss"));
                break;
            case 1:
                // Each part is zero-padded to two digits, e.g. hour 8, minute 5 and second 0
                // become "08:05:00".
                setting.put("TimeStart", String.format("%02d:%02d:%02d", dialog.intervalStartHour.getValue(),
                        dialog.intervalStartMinute.getValue(), dialog.intervalStartSecond.getValue()));
                setting.put("TimeEnd", String.format("%02d:%02d:%02d", dialog.intervalEndHour.getValue(),
                        dialog.intervalEndMinute.getValue(), dialog.intervalEndSecond.getValue()));
                break;
            case 2:
                // The day combo index comes first, followed by a comma, e.g. index 1 at 08:05:00
                // gives "1,08:05:00".
                setting.put("TimeStart", String.format("%d,%02d:%02d:%02d", dialog.dayStartCombo.getSelectedIndex(),
                        dialog.weekStartHour.getValue(), dialog.weekStartMinute.getValue(),
                        dialog.weekStartSecond.getValue()));
                setting.put("TimeEnd", String.format("%d,%02d:%02d:%02d", dialog.dayEndCombo.getSelectedIndex(),
                        dialog.weekEndHour.getValue(), dialog.weekEndMinute.getValue(),
                        dialog.weekEndSecond.getValue()));
                break;
        }

        // Formats and language are written for every schedule type.
        setting.put("ReportFormatTime", UIManager.getPropReportFormatTime());
        setting.put("ReportFormatCoord", UIManager.getPropReportFormatCoord());
        setting.put("LanguageId", UIManager.LanguageId);

        // Layout is copied only from the report currently shown. That report must exist, must have
        // an id other than -1 and must be the report this task belongs to.
        if (dialog.defaultTaskCheck.isSelected()) {
            ReportLoader report = dialog.context.getMonitor().getReportsPanel().getCurrentReport();

            if (report == null || report.getId() == -1) {
                GOptionPane.showDialogWarningOK(UIManager.mainFrame,
                        UIManager.getStrings().get(687));
                return;
            }

            if (dialog.task.reportId != report.getId()) {
                GOptionPane.showDialogErrorOK(UIManager.mainFrame,
                        UIManager.getStrings().get(702));
                return;
            }

            // the report layout is stored only when the report has a table model to take it from
            if (report instanceof ReportTabbedView
                    || report.getTableModel() != null && report.getTableModel().getTableModelAdapter() != null) {
                if (report instanceof ReportTabbedView) {
                    ReportTabbedView rtv = (ReportTabbedView) report;

                    Object rtvPanel = rtv.selectedValue();

                    // If no panel is selected, or the selected panel is neither a ChartReport nor
                    // a Report06Panel2, no layout keys are added.
                    if (rtvPanel != null) {
                        if (rtvPanel instanceof ChartReport) {
                            ChartReport cr = (ChartReport) rtvPanel;

                            GTableModel tm0 = cr.getSumModel();
                            GTableModel tm1 = cr.getMainModel();

                            // Chart1Type is 1 only when chart 10 is hidden and chart 11 is
                            // visible; otherwise it stays 0.
                            int chart1Type = 0;

                            if (!cr.getChart10().isVisible()) {
                                if (cr.getChart11().isVisible()) {
                                    chart1Type = 1;
                                }
                            }

                            // Sizes are read only for charts that exist; a missing chart gets no
                            // width or height keys written.
                            Dimension chart10 = cr.getChart10() != null ? cr.getChart10().getSize() : null;
                            Dimension chart11 = cr.getChart11() != null ? cr.getChart11().getSize() : null;
                            Dimension chart20 = cr.getChart20() != null ? cr.getChart20().getSize() : null;
                            Dimension chart21 = cr.getChart21() != null ? cr.getChart21().getSize() : null;
                            Dimension chart22 = cr.getChart22() != null ? cr.getChart22().getSize() : null;

                            // The summary model (TM0 keys) and the main model (TM1 keys) each
                            // store the same seven items: column positions, widths, default and
                            // per-column alignment, sort column, filter values and filtered column
                            // indexes.
                            setting.put("TM0PositionColumns", tm0.getTableModelAdapter().getPositionColumns());
                            setting.put("TM0WidthColumns", tm0.getTableModelAdapter().getWidthColumns());
                            setting.put("TM0AlignmentColumnDefault", tm0.getTableModelAdapter().getAlignmentColumnDefault());
                            setting.put("TM0AlignmentColumns", tm0.getTableModelAdapter().getAlignmentColumns());
                            setting.put("TM0SortColumn", tm0.getTableModelAdapter().getSortColumn());
                            setting.put("TM0FilterValues", tm0.getTableModelAdapter().instanceFilterValuesList());
                            setting.put("TM0ColumnsIndexesFilters", tm0.getTableModelAdapter().getColumnsIndexesFiltersList());

                            setting.put("TM1PositionColumns", tm1.getTableModelAdapter().getPositionColumns());
                            setting.put("TM1WidthColumns", tm1.getTableModelAdapter().getWidthColumns());
                            setting.put("TM1AlignmentColumnDefault", tm1.getTableModelAdapter().getAlignmentColumnDefault());
                            setting.put("TM1AlignmentColumns", tm1.getTableModelAdapter().getAlignmentColumns());
                            setting.put("TM1SortColumn", tm1.getTableModelAdapter().getSortColumn());
                            setting.put("TM1FilterValues", tm1.getTableModelAdapter().instanceFilterValuesList());
                            setting.put("TM1ColumnsIndexesFilters", tm1.getTableModelAdapter().getColumnsIndexesFiltersList());

                            // The tab view's rows are stored under SettingReport, the same key the
                            // other report kinds use.
                            setting.put("SettingReport", rtv.getRows());

                            setting.put("Chart1Type", chart1Type);

                            if (chart10 != null) {
                                setting.put("Chart10Width", chart10.width);
                                setting.put("Chart10Height", chart10.height);
                            }
                            if (chart11 != null) {
                                setting.put("Chart11Width", chart11.width);
                                setting.put("Chart11Height", chart11.height);
                            }
                            if (chart20 != null) {
                                setting.put("Chart20Width", chart20.width);
                                setting.put("Chart20Height", chart20.height);
                            }
                            if (chart21 != null) {
                                setting.put("Chart21Width", chart21.width);
                                setting.put("Chart21Height", chart21.height);
                            }
                            if (chart22 != null) {
                                setting.put("Chart22Width", chart22.width);
                                setting.put("Chart22Height", chart22.height);
                            }
                        } else if (rtvPanel instanceof Report06Panel2) {
                            // This panel kind stores one table layout under the TM keys plus the
                            // size of its active chart, if there is one.
                            Report06Panel2 rp06p2 = (Report06Panel2) rtvPanel;

                            GTableModel tm0 = rp06p2.getTableModel();

                            Dimension chart0 = rp06p2.getActiveChart() != null ? rp06p2.getActiveChart().getSize() : null;

                            setting.put("TMPositionColumns", tm0.getTableModelAdapter().getPositionColumns());
                            setting.put("TMWidthColumns", tm0.getTableModelAdapter().getWidthColumns());
                            setting.put("TMAlignmentColumnDefault", tm0.getTableModelAdapter().getAlignmentColumnDefault());
                            setting.put("TMAlignmentColumns", tm0.getTableModelAdapter().getAlignmentColumns());
                            setting.put("TMSortColumn", tm0.getTableModelAdapter().getSortColumn());
                            setting.put("TMFilterValues", tm0.getTableModelAdapter().instanceFilterValuesList());
                            setting.put("TMColumnsIndexesFilters", tm0.getTableModelAdapter().getColumnsIndexesFiltersList());

                            setting.put("SettingReport", rtv.getRows());

                            if (chart0 != null) {
                                setting.put("Chart0Width", chart0.width);
                                setting.put("Chart0Height", chart0.height);
                            }
                        }
                    }
                } else {
                    // A plain report also stores its header schema from getTasks and its column
                    // groups, then the same TM layout keys and its rows.
                    GTableModel tm = report.getTableModel();

                    setting.put("ShemaHeadReport", report.getTasks());

                    setting.put("TMGroupsColumns", tm.getTableModelAdapter().getGroupsColumns());
                    setting.put("TMGroupsNamesStringIdsColumns", tm.getTableModelAdapter().getGroupsColumnsNamesStringIds());

                    setting.put("TMPositionColumns", tm.getTableModelAdapter().getPositionColumns());
                    setting.put("TMWidthColumns", tm.getTableModelAdapter().getWidthColumns());
                    setting.put("TMAlignmentColumnDefault", tm.getTableModelAdapter().getAlignmentColumnDefault());
                    setting.put("TMAlignmentColumns", tm.getTableModelAdapter().getAlignmentColumns());
                    setting.put("TMSortColumn", tm.getTableModelAdapter().getSortColumn());
                    setting.put("TMFilterValues", tm.getTableModelAdapter().instanceFilterValuesList());
                    setting.put("TMColumnsIndexesFilters", tm.getTableModelAdapter().getColumnsIndexesFiltersList());

                    setting.put("SettingReport", report.getRows());
                }
            }
        }

        // These fields are copied only after every check has passed, and taskSetting is cleared.
        dialog.task.enable = dialog.enableCheck.isSelected();
        dialog.task.type = (byte) (dialog.typeCombo.getSelectedIndex());
        dialog.task.taskSetting = null;
        dialog.task.setting = setting;
        dialog.task.emails = dialog.emailsArea.getText();
        dialog.task.sendEmptyReport = dialog.sendEmptyReportCheck.isSelected();

        // Device ids are updated only when the task already has a device array. With the
        // all-devices box ticked the array becomes empty; otherwise it holds the ids of the rows
        // now in the filtered task table.
        if (dialog.task.deviceIds != null) {
            if (!dialog.allDevicesCheck.isSelected()) {
                List devices = new ArrayList(dialog.taskTable.getModel().getFilteredDataList());

                int[] deviceIds = new int[devices.size()];

                for (int i = 0; i < devices.size(); i++) {
                    Object value = devices.get(i);
                    // A row that is not a Device is stored as id 0, so the array stays the same
                    // length as the list.
                    deviceIds[i] = value != null && value instanceof gts.common.device.Device ? ((gts.common.device.Device) value).getId()
                            : 0;
                }

                dialog.task.deviceIds = deviceIds;
            } else {
                dialog.task.deviceIds = new int[0];
            }
        }

        // Only an OK reply closes the dialog and reloads the context; a null or any other reply
        // leaves the dialog open with its edits.
        BMessage response = dialog.context.getMonitor().getBroker().send(dialog.task.getBReportTask());

        if (response != null && response.type == BMessage.TYPE_OK) {
            dialog.hideDialog();

            dialog.context.reload();
        }

    }

    /**
     * Enables the controls again that beforeRun disabled.
     */
    @Override
    public void afterRun() {
        super.afterRun();

        dialog.enableControls();
    }
}
