/*
 * Table model for a route trip report. getValue joins each BReport20 row with its device, device
 * group, route and route schedule through the report adapter. getValueAt formats departure and
 * arrival times and the interval and flight durations, and replaces the column 0 placeholder with
 * the 1-based row position. Rows of type 2 or 3 get their own background types.
 */
package gts.monitor.reports;

import gts.broker.devices.BDevice;
import gts.broker.devices.BDeviceGroup;
import gts.broker.reports.BReport20;
import gts.broker.routes.BRoute;
import gts.broker.routes.BRouteSchedule;
import gts.common.CommonUtils;
import gts.common.UIManager;
import gts.common.routes.Route;

public class Report_20_TM extends ReportTM
{
    public Report_20_TM()
    {
        super(UIManager.getStrings().get(886).split("::"));
    }

    public Object getValue(Object obj, int columnIndex)
    {
        if(obj == null) return null;

        // SummaryRow objects pass through unchanged for every column.
        if(obj instanceof SummaryRow)
            return obj;

        Object value = null;
        if(obj instanceof BReport20)
        {
            BReport20 report = (BReport20) obj;
            BDevice device = getReportAdapter() != null ? getReportAdapter().getDeviceById(report.deviceId) : null;
            BDeviceGroup deviceGroup = getReportAdapter() != null ? getReportAdapter().getDeviceGroupByDeviceId(report.deviceId) : null;
            BRoute route = getReportAdapter() != null ? getReportAdapter().getRouteById(report.routeId) : null;
            BRouteSchedule routeSchedule = getReportAdapter() != null ? getReportAdapter().getRouteScheduleById(report.routeScheduleId) : null;

            // Without a resolved device and route every column stays null, so the whole row shows
            // blank. A missing group gives an empty name and a missing schedule gives null, which
            // getValueAt also shows as empty.
            if(device != null && route != null)
            {
                switch (columnIndex)
                {
                    case 0 : {
                        // Placeholder only; getValueAt overwrites column 0 with the row position.
                        value = 0;
                        break;
                    }
                    case 1: { //device
                        value = device.name;
                        break;
                    }
                    case 2: { //deviceGroup
                        value = deviceGroup != null ? deviceGroup.name : "";
                        break;
                    }
                    case 3: { //route
                        value = Route.getDisplayName(route);
                        break;
                    }
                    case 4: { //routeSchedule
                        value = routeSchedule != null ? routeSchedule.name : null;
                        break;
                    }
                    case 5: { //departureTime
                        value = report.departureTime;
                        break;
                    }
                    case 6: { //departureInterval
                        value = report.departureInterval;
                        break;
                    }
                    case 7: { //arrivalTime
                        value = report.arrivalTime;
                        break;
                    }
                    case 8: { //arrivalInterval
                        value = report.arrivalInterval;
                        break;
                    }
                    case 9: { //timeFlight
                        value = report.timeFlight;
                        break;
                    }
                }
            }
        }
        
        return value;
    }

    public Object getValueAt(int rowIndex, int columnIndex)
    {
    	Object obj = null;

        try{
            // getValue runs on the raw row first, so obj already holds the column value; an index
            // past the end leaves it null and the cell empty.
            obj = getValue(getFilteredDataList().get(rowIndex), columnIndex);

        } catch (IndexOutOfBoundsException e) {}

        if(obj != null)
        {
            if(obj instanceof SummaryRow)
            {
                //Summary

            }
            else
            {
                Object value = obj;
                switch(columnIndex)
                {
                    case 0: {
                        // Example: the third visible row, rowIndex 2, shows 3.
                        value = rowIndex + 1;
                        break;
                    }

                    case 5:
                    case 7 : {
                        // Departure and arrival times are stored as Integers and decoded to dates
                        // before formatting.
                        value = CommonUtils.formatDate(CommonUtils.decodeDate(((Integer) value).intValue()));
                        break;
                    }

                    case 6:
                    case 8:
                    case 9: {
                        // Intervals and flight time are Integer durations rendered with the report
                        // time-format setting.
                        value = CommonUtils.formatDuration(((Integer) value).intValue(), UIManager.getReportFormatTime());
                        break;
                    }
                }
                obj = value != null ? value : "";
            }
        }

        return obj != null ? obj : "";
    }

    public int getCellBackgroundType(int rowIndex, int columnIndex)
    {
        try {
            Object obj = getFilteredDataList().get(rowIndex);
            // Type 2 rows get background type 4 and type 3 rows get type 8; other types, and
            // indexes past the end, fall back to the superclass.
            if(obj != null && obj instanceof BReport20)
                switch (((BReport20) obj).type)
                {
                    case 2: return 4;
                    case 3: return 8;
                }
        } catch (IndexOutOfBoundsException e){}

        return super.getCellBackgroundType(rowIndex, columnIndex);
    }
}
