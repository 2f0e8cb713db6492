/*
 * Table model for a per-route summary of arrivals and departures from BReport22_00 rows. For each
 * side it shows the plan, fact minus done, done and fact counts, each of the last three beside a
 * percentage of the plan. getValue computes raw integers and rounded percentages. getValueAt
 * blanks values that are not positive, formats percentages with UIManager.integerFormat and puts
 * the 1-based row number in column 0.
 */
package gts.monitor.reports;

import gts.broker.reports.BReport22_00;
import gts.broker.routes.BRoute;
import gts.common.CommonUtils;
import gts.common.UIManager;
import gts.common.routes.Route;

public class Report_22_00_TM extends ReportTM
{
    public Report_22_00_TM()
    {
        super(UIManager.getStrings().get(1756).split("::"));
    }

    public Object getValue(Object obj, int columnIndex)
    {
        if(obj == null) return null;
        if(obj instanceof SummaryRow)
            return obj;

        Object value = null;

        if(obj instanceof BReport22_00)
        {
            BReport22_00 report = (BReport22_00) obj;
            BRoute route = getReportAdapter() != null ? getReportAdapter().getRouteById(report.routeId) : null;
            // Rows whose route cannot be found return null for every column and display blank.
            if(route != null)
            {
                switch (columnIndex)
                {
                    case 0 : {
                        value = 0;
                        break;
                    }
                    case 1 : {
                        value = Route.getDisplayName(route);
                        break;
                    }
                    case 2 : {
                        value = report.arrivalsPlan;
                    	
                        break;
                    }
                    case 3 : {
                        // Column 3 is fact minus done, e.g. fact 15 and done 5 give 10.
                        value = report.arrivalsFact - report.arrivalsDone;
                        break;
                    }

                    case 4 : {
                        // Percentages divide by the plan and are 0 when the plan is 0 or less,
                        // which avoids dividing by zero. Example: plan 20, fact 15, done 5 give
                        // roundTo(10 / 20 * 100), that is roundTo(50.0).
                        value = report.arrivalsPlan > 0 ?  CommonUtils.roundTo((double) (report.arrivalsFact - report.arrivalsDone) / report.arrivalsPlan * 100D) : 0D;
                        break;
                    }
                    case 5 : {
                        value = report.arrivalsDone;
                        break;
                    }
                    case 6 : {
                        value = report.arrivalsPlan > 0 ?  CommonUtils.roundTo((double) report.arrivalsDone / report.arrivalsPlan * 100D) : 0D;
                        break;
                    }
                    case 7 : {
                        value = report.arrivalsFact;
                        break;
                    }
                    case 8 : {
                        value = report.arrivalsPlan > 0 ?  CommonUtils.roundTo((double) report.arrivalsFact / report.arrivalsPlan * 100D) : 0D;
                        break;
                    }


                    case 9 : {
                        // Columns 9 to 15 repeat the arrival layout for departures.
                        value = report.departuresPlan;
                        break;
                    }
                    case 10 : {
                        value = report.departuresFact - report.departuresDone;
                        break;
                    }

                    case 11 : {
                        value = report.departuresPlan > 0 ?  CommonUtils.roundTo((double) (report.departuresFact - report.departuresDone) / report.departuresPlan * 100D) : 0D;
                        break;
                    }
                    case 12 : {
                        value = report.departuresDone;
                        break;
                    }
                    case 13 : {
                        value = report.departuresPlan > 0 ?  CommonUtils.roundTo((double) report.departuresDone / report.departuresPlan * 100D) : 0D;
                        break;
                    }
                    case 14 : {
                        value = report.departuresFact;
                        break;
                    }
                    case 15 : {
                        value = report.departuresPlan > 0 ?  CommonUtils.roundTo((double) report.departuresFact / report.departuresPlan * 100D) : 0D;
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
            obj = getValue(getFilteredDataList().get(rowIndex), columnIndex);

        } catch (IndexOutOfBoundsException e) {}

        if(obj != null)
        {
            if(obj instanceof SummaryRow)
            {
                //Summary
            } else {
                Object value = obj;
                switch(columnIndex)
                {
                    case 0: {
                        // Replaces the placeholder 0 from getValue with the visible row number.
                        value = rowIndex + 1;
                        break;
                    }

                    case 2:
			        case 3:
			        case 5:
			        case 7:
			        case 9:
			        case 10:
			        case 12:
			        case 14:{
                        // Zero or negative counts display blank, so a fact below done in column 3
                        // shows nothing.
                        value = (Integer) value > 0 ? value : "";
                        break;
                    }
                    case 4:
			        case 6:
			        case 8:
			        case 11:
			        case 13:
			        case 15:{
                        // Percentages of zero, including the case where the plan is 0, also
                        // display blank.
                        value = (Double) value > 0 ? UIManager.integerFormat.format((Double) value) : "";
                        break;
                    }
                }
                obj = value != null ? value : "";
            }
        }

        return obj != null ? obj : "";
    }
}
