/*
 * Wraps a BReportTask with display text derived from it: the report name, a comma-separated list
 * of export types, the task type name and a schedule description. initialize copies fields from a
 * BReportTask or sets defaults, then rebuilds that text from reportId, exportType, type and the
 * timing data in setting or taskSetting. ReportTaskList calls it again on a task it already holds
 * when a newer copy arrives. getBReportTask returns a plain BReportTask without the display text.
 */
package gts.common.report;

import gts.broker.BJSONMap;
import gts.broker.BUtilities;
import gts.broker.reports.BReportTask;
import gts.common.UIManager;

import java.util.TimeZone;

public class ReportTask extends BReportTask {

    /**
     * Field initializers run before any constructor body, so both arrays are ready when the
     * constructors call initialize; each list is split on "::" and indexed by task type and by
     * report id.
     */
    private final String[] taskTypesNames = UIManager.getStrings().get(682).split("::");
    private final String[] reportsNames = UIManager.getStrings().get(680).split("::");

    private String reportName;
    private String exportTypeName;
    private String taskTypeName;
    private String taskSettingName;
    private boolean checked;

    /**
     * The reportId set here survives because initialize(null) never assigns it; only the defaults
     * below are applied.
     */
    public ReportTask(int reportId) {
        this.reportId = reportId;
        initialize(null);
    }

    public ReportTask(BReportTask obj) {
         initialize(obj);
    }

    /**
     * Copies fields by reference, so the array and map fields are the same objects as in obj and a
     * later change to either is seen by both.
     */
    public void initialize(BReportTask obj){
        if (obj != null){
            id = obj.id;
            name = obj.name;
            enable = obj.enable;
            reportId = obj.reportId;
            deviceIds = obj.deviceIds;
            exportType = obj.exportType;
            type = obj.type;
            taskSetting = obj.taskSetting;
            setting = obj.setting;
            emails = obj.emails;
            sendEmptyReport = obj.sendEmptyReport;
            userId = obj.userId;
            lastParametresLoading = obj.lastParametresLoading;
        } else {
            enable = true;
            deviceIds = new int[0];
            // The default sets bits 0, 1 and 2 (value 7), which selects the first three export
            // type names.
            exportType = (1 << 0) + (1 << 1) + (1 << 2);
            setting = new BJSONMap();
        }

        String[] exportTypesNames = UIManager.getStrings().get(679).split("::");

        StringBuilder strBld = new StringBuilder();
        for (int i = 0; i < exportTypesNames.length; i++) {
            // Bit i selects the i-th export name; for example, exportType 5 with names A::B::C
            // gives "A, C". Bits at or past the number of names are never tested.
            if ((exportType & (1 << i)) == (1 << i)) {
                if (strBld.length() > 0) strBld.append(",").append(" ");
                strBld.append(exportTypesNames[i]);
            }
        }
        
        // A report id or task type outside its list gives a null name rather than an exception.
        reportName = reportId >= 0 && reportId < reportsNames.length ? reportsNames[reportId] : null;
        exportTypeName = strBld.toString();
        taskTypeName = type >= 0 && type < taskTypesNames.length ? taskTypesNames[type] : null;

        switch (type){
            case 0: {
                Object timeStart = null;
                Object timeEnd = null;

                // A non-empty setting map takes precedence, and the taskSetting array is read only
                // when setting is null or empty.
                if (setting != null && !setting.isEmpty()){
                    timeStart = setting.get("TimeStart");
                    timeEnd = setting.get("TimeEnd");
                } else if (taskSetting != null && taskSetting.length >= 2){
                    timeStart = taskSetting[0];
                    timeEnd = taskSetting[1];
                }

                // Both values must be strings; otherwise taskSettingName keeps whatever value it
                // already had.
                if (timeStart != null && timeStart instanceof String && timeEnd != null && timeEnd instanceof String){
                    BUtilities utilities = BUtilities.getInstance(TimeZone.getDefault());
                    taskSettingName = taskTypeName + "," + " " +
                            UIManager.dateFormat.format(utilities.decodeDate((String) timeStart)) + " - " +
                            UIManager.dateFormat.format(utilities.decodeDate((String) timeEnd));
                }
                break;
            }
            case 1: {
                String[] startParts = null;
                String[] endParts = null;

                if (setting != null && !setting.isEmpty()){
                    Object timeStart = setting.get("TimeStart");
                    Object timeEnd = setting.get("TimeEnd");
                    if (timeStart != null && timeStart instanceof String && timeEnd != null && timeEnd instanceof String){
                        // Times in setting are colon-separated, for example 8:5:0.
                        startParts = ((String) timeStart).split(":");
                        endParts = ((String) timeEnd).split(":");
                    }
                } else if (taskSetting != null && taskSetting.length >= 2){
                    // taskSetting times use a pipe separator, which is escaped because split takes
                    // a regular expression.
                    startParts = taskSetting[0].split("\\|");
                    endParts = taskSetting[1].split("\\|");
                }

                // Exactly three parts are required, and each part shorter than two characters gets
                // a leading zero, so 8:5:0 becomes 08:05:00.
                if (startParts != null && startParts.length == 3){
                    taskSettingName = taskTypeName + "," + " " +
                            (startParts[0].length() < 2 ? "0" : "") + startParts[0] + ":" +
                            (startParts[1].length() < 2 ? "0" : "") + startParts[1] + ":" +
                            (startParts[2].length() < 2 ? "0" : "") + startParts[2];
                }
                if (endParts != null && endParts.length == 3){
                    taskSettingName += " - " +
                            (endParts[0].length() < 2 ? "0" : "") + endParts[0] + ":" +
                            (endParts[1].length() < 2 ? "0" : "") + endParts[1] + ":" +
                            (endParts[2].length() < 2 ? "0" : "") + endParts[2];
                }
                break;
            }
            case 2: {
                int startDayOfMonth = 0;
                int endDayOfMonth = 0;
                String[] startParts = null;
                String[] endParts = null;

                if (setting != null && !setting.isEmpty()){
                    Object timeStart = setting.get("TimeStart");
                    Object timeEnd = setting.get("TimeEnd");
                    if (timeStart != null && timeStart instanceof String && timeEnd != null && timeEnd instanceof String){
                        // The comma must come after the first character; for example, 3,8:0:0
                        // gives day 3 and the parts 8, 0 and 0.
                        if (((String) timeStart).indexOf(',') > 0 && ((String) timeEnd).indexOf(',') > 0){
                            startDayOfMonth = Integer.parseInt(((String) timeStart).split(",")[0]);
                            endDayOfMonth = Integer.parseInt(((String) timeEnd).split(",")[0]);
                            startParts = ((String) timeStart).split(",")[1].split(":");
                            endParts = ((String) timeEnd).split(",")[1].split(":");
                        }
                    }
                } else if (taskSetting != null && taskSetting.length >= 4){
                    // A day that fails to parse silently stays 0.
                    try { startDayOfMonth = Integer.parseInt(taskSetting[0]); } catch (Exception e) { }
                    startParts = taskSetting[1].split("\\|");
                    try { endDayOfMonth = Integer.parseInt(taskSetting[2]); } catch (Exception e) { }
                    endParts = taskSetting[3].split("\\|");
                }

                if (startParts != null && startParts.length == 3){
                    // The day number is used directly as an index into the list split from string
                    // entry 52.
                    taskSettingName = taskTypeName + "," + " " + UIManager.getStrings().get(52).split("::")[startDayOfMonth];
                    taskSettingName += " " +
                            (startParts[0].length() < 2 ? "0" : "") + startParts[0] + ":" +
                            (startParts[1].length() < 2 ? "0" : "") + startParts[1] + ":" +
                            (startParts[2].length() < 2 ? "0" : "") + startParts[2];
                }
                if (endParts != null && endParts.length == 3){
                    taskSettingName += " - " + UIManager.getStrings().get(52).split("::")[endDayOfMonth];
                    taskSettingName += " " +
                            (endParts[0].length() < 2 ? "0" : "") + endParts[0] + ":" +
                            (endParts[1].length() < 2 ? "0" : "") + endParts[1] + ":" +
                            (endParts[2].length() < 2 ? "0" : "") + endParts[2];
                }
                break;
            }
            case 3: {
                // Type 3 reads no timing data, so the description is just the type name.
                taskSettingName = taskTypeName;
                break;
            }
            // Any other type leaves taskSettingName as it was.
            default:
                break;
        }
    }

    public String getReportName() {
        return reportName;
    }

    public String getExportTypeName() {
        return exportTypeName;
    }

    public String getTaskTypeName() {
        return taskTypeName;
    }

    public String getTaskSettingName() {
        return taskSettingName;
    }

    /**
     * ReportTaskList clears this flag on every held task before a refresh, sets it on each task
     * that getReportTasks still returns, and then drops the rest.
     */
    public boolean isCheck() {
        return checked;
    }

    public void setCheck(boolean check) {
        this.checked = check;
    }

    public String toString(){
        return name;
    }

    /**
     * Rebuilds a plain BReportTask from the current fields, leaving out the derived names and the
     * checked flag.
     */
    public BReportTask getBReportTask(){
        BReportTask bReportTask = new BReportTask(
                id, userId, name, enable, reportId, deviceIds, exportType, type,
                taskSetting, setting, emails, sendEmptyReport, lastParametresLoading);
        return bReportTask;
    }

    /**
     * Two tasks are equal when their ids match, whatever their other fields; any non-ReportTask,
     * null included, is unequal.
     */
    public boolean equals(Object obj){
        if (obj == null || !(obj instanceof ReportTask)) return false;
        return id == ((ReportTask) obj).id;
    }

    /**
     * The constructor re-derives the names from the cloned fields, and then this task's cached
     * names and checked flag are copied over them.
     */
    public ReportTask clone(){
        ReportTask clone = new ReportTask(super.clone());
        clone.reportName = reportName;
        clone.exportTypeName = exportTypeName;
        clone.taskTypeName = taskTypeName;
        clone.taskSettingName = taskSettingName;
        clone.checked = checked;
        return clone;
    }

    /**
     * Splits the string entry afresh on each call, so every caller gets a new array that is
     * independent of any instance.
     */
    public static String[] getReportsNames(){
        String[] reportsNames = UIManager.getStrings().get(680).split("::");
        return reportsNames;
    }

    public static String[] getExportTypesNames(){
        String[] exportTypesNames = UIManager.getStrings().get(679).split("::");
        return exportTypesNames;
    }

    public static String[] getTasksTypesNames(){
        String[] tasksTypesNames = UIManager.getStrings().get(682).split("::");
        return tasksTypesNames;
    }
}
