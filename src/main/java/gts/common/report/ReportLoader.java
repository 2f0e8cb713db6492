/*
 * Declares a report loader that keeps a from/to date range and loads data for a range plus a
 * settings object. It reports its state through isLoading, isLoaded and isReady, and exposes
 * tasks, parameters, a table model and rows. As a ValueListener it also gets value added and
 * removed callbacks.
 */
package gts.common.report;

import gts.client.swing.gtable.GTableModel;
import gts.common.ValueListener;

import java.util.Date;
import java.util.List;
import java.util.Map;

public interface ReportLoader extends ValueListener {
    public int getId();

    public Date getDateFrom();
    public void setDateFrom(Date date);
    public Date getDateTo();
    public void setDateTo(Date date);

    public boolean isLoaded();
    public boolean isReady();

    public void load(Date dateFrom, Date dateTo, Object reportSettings);

    @Override
    public void onValueAdded(Object val);
    @Override
    public void onValueRemoved(Object val);

    public boolean isLoading();

    public List getTasks();
    public Map getParams();

    public GTableModel getTableModel();
    public Object[] getRows();
}
