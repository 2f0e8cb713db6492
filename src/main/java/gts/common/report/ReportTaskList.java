package gts.common.report;

import gts.broker.reports.BReportTask;
import gts.common.AppBrokerConnection;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

/**
 * Task list kept in sync with the broker. tasksById keeps each ReportTask instance stable across
 * refreshes, so references held by the UI stay valid.
 */
public class ReportTaskList extends ArrayList{

    private AppBrokerConnection adapter;
    private long lastUpdate;
    private Map tasksById = new HashMap();

    public ReportTaskList(AppBrokerConnection adapter) {
        this.adapter = adapter;
    }

    public void refresh(){
        // getReportTasksCount asks for the task list's hash (GET_REPORT_TASK_LIST_HASH), not the
        // count, so an edit or a delete plus an add also changes the marker.
        long lastModified = adapter.getReportTasksCount();
        if (lastUpdate == lastModified) return;

        synchronized (this){
            List temp = null;

            // Mark-and-sweep: every task is unmarked first. Tasks still on the server are marked
            // again, and unmarked ones are removed afterwards.
            uncheckAll(); //сбрасывание всех проверочных флагов
            BReportTask[] tasks = adapter.getReportTasks();
            if (tasks != null) {
                for (BReportTask obj : tasks){
                    ReportTask oldObj = (ReportTask) tasksById.get(obj.id);
                    if (oldObj != null){
                        oldObj.initialize(obj);
                        oldObj.setCheck(true); //проверочный флаг взведен
                    } else {
                        if (temp == null) temp = new ArrayList();
                        temp.add(new ReportTask(obj));
                    }
                }
            }
            // Removed tasks are also dropped from tasksById, so a task that later returns with the
            // same id is added to the list again.
            removeUnchecked();
            if (temp != null && !temp.isEmpty()){
                addAll(temp);
                for (ReportTask reportTask : (List<ReportTask>)temp) tasksById.put(reportTask.id, reportTask);
            }
        }
        lastUpdate = lastModified;
    }

    private void uncheckAll(){
        Iterator iterator = iterator();
        while (iterator.hasNext()) ((ReportTask) iterator.next()).setCheck(false);
    }

    private void removeUnchecked(){
        //удаление из списка объектов у которых остался невзведенный флаг
        List tempList = new ArrayList();
        Iterator iterator = iterator();
        while (iterator.hasNext()){
            ReportTask obj = (ReportTask) iterator.next();
            if (!obj.isCheck()) {
                tempList.add(obj);
                tasksById.remove(obj.id);
            }
        }
        Iterator iterator1 = tempList.iterator();
        while (iterator1.hasNext()) remove(iterator1.next());
    }
}
