/*
 * Table model for a stop report built on BReport03 rows: the start, end and length of each stop,
 * its place name, and its zone and zone profile. order appends one Integer total of all stop times
 * when there are two or more records. getValueAt and initializeTableCellSpanAttribute treat the
 * last row as that total, labelling it in the merged columns 0 and 1 and showing the summed
 * duration in column 2. getValue yields raw integers and names, and getValueAt turns time stamps
 * and durations into text.
 */
package gts.monitor.reports;

import gts.broker.reports.BReport03;
import gts.broker.zones.BZone;
import gts.broker.zones.BZonesProfile;
import gts.common.CommonUtils;
import gts.common.UIManager;

import java.util.ArrayList;
import java.util.List;

public class Report_21_TM extends ReportTM
{
    public Report_21_TM()
    {
        super(UIManager.getStrings().get(652).split("::"));
    }

    protected void initializeTableCellSpanAttribute()
    {
        super.initializeTableCellSpanAttribute();

        // The total row merges columns 0 and 1 so its label spans both time columns.
        int[] spans = {0,1};
        for (int i = 0; i < getFilteredDataList().size(); i++)
        {
            try {
                // Same rule as getValueAt: only the last row of a list with more than one element
                // is the total.
                if (i == getFilteredDataList().size()-1 && getFilteredDataList().size() > 1)
                    getTableCellSpanAttribute().combine(new int[]{i}, spans);
            } catch (IndexOutOfBoundsException e){
                break;
            }
        }
    }

    public List order(List filteredList)
    {
        List orderedList = new ArrayList();
        orderedList.addAll(super.order(filteredList));

        if (orderedList.size() > 1)
        {
            // Example: stops of 300 and 900 add a trailing Integer 1200. Each element is cast to
            // BReport03, so the ordered list must contain nothing else.
            int timeStop = 0;
            for (int i = 0; i < orderedList.size(); i++)
            {
            	BReport03 obj = (BReport03) orderedList.get(i);
                timeStop += obj.timeStop;
            }
            orderedList.add(Integer.valueOf(timeStop));
        }
        return orderedList;
    }

    public Object getValue(Object obj, int columnIndex)
    {
        if(obj == null) return null;

        if(obj instanceof SummaryRow)
            return obj;

        Object value = null;

        // Other input that is not a SummaryRow is the appended Integer total, returned for column
        // 2 only; getValueAt formats the total row on its own path.
        if(obj instanceof BReport03)
        {
        	BReport03 report = (BReport03) obj;
            switch (columnIndex)
            {
                case 0 : {
                    value = Integer.valueOf(report.startTimeStop);
                    break;
                }

                case 1 : {
                    value = Integer.valueOf(report.endTimeStop);
                    break;
                }

                case 2 : {
                    value = Integer.valueOf(report.timeStop);
                    break;
                }

                case 3 : {
                    // Place text is chosen per language. The Yandex name array is tried first,
                    // then the Google one, each indexed by UIManager.LanguageId when long enough.
                    // If the chosen entry is null or blank, the plain place is used; a blank
                    // Yandex entry falls back to place, not to the Google name.
                    if(report.location.placeYandex != null && UIManager.LanguageId < report.location.placeYandex.length)
                        value = report.location.placeYandex[UIManager.LanguageId];

                    else if(report.location.placeGoogle != null && UIManager.LanguageId < report.location.placeGoogle.length)
                        value = report.location.placeGoogle[UIManager.LanguageId];

                    if(value == null || value instanceof String && ((String) value).trim().isEmpty())
                        value = report.location.place;

                    break;
                }

                case 4 : {
                    // The zone profile is reached through the row's zone; a missing zone or
                    // profile gives an empty string.
                    BZone zone =
                        getReportAdapter() != null ? getReportAdapter().getZoneById(report.zoneId) : null;

                    BZonesProfile zonesProfile =
                        zone != null ? getReportAdapter().getZonesProfileById(zone.zonesProfileId) : null;

                    value = zonesProfile != null ? zonesProfile.name : "";
                    break;
                }

                case 5 : {
                	BZone zone =
                        getReportAdapter() != null ? getReportAdapter().getZoneById(report.zoneId) : null;

                    value = zone != null ? zone.name : "";
                    break;
                }

                default : {
                    value = null;
                    break;
                }
            }
        } else if(columnIndex == 2)
        	value = obj;
        
        return value;
    }

    public Object getValueAt(int rowIndex, int columnIndex)
    {
    	Object obj = null;

        try{
            obj = getFilteredDataList().get(rowIndex);
        } catch (IndexOutOfBoundsException e) {}

        if(obj != null)
        {
            if(obj instanceof SummaryRow)
            {
                //Summary

            }
            else if (rowIndex >= getFilteredDataList().size()-1 && getFilteredDataList().size() != 1)
            {
                // The total row shows the localized label in column 0 and the formatted sum in
                // column 2; other columns are blank.
                Object commonSumary = obj;
                switch(columnIndex)
                {
                    case 0: {
                        obj = UIManager.getStrings().get(255);
                        break;
                    }
                    case 2: {
                        obj = CommonUtils.formatDuration(((Integer) commonSumary).intValue(), UIManager.getReportFormatTime());
                        break;
                    }
                    default : {
                        obj = null;
                        break;
                    }
                }
            }
            else
            {
                Object value = obj;
                value = getValue(value, columnIndex);
                if (value != null)
                {
                    switch(columnIndex)
                    {
                        case 0: 
                        case 1: {
                            // A time stamp of 0 or less is shown as an empty cell instead of a
                            // decoded date.
                            value = (Integer) value > 0 ? UIManager.dateTimeFormat.format(CommonUtils.decodeDate(((Integer) value).intValue())) : "";
                            break;
                        }
                        case 2: {
                            // Stop length uses the report time-format setting, the same as the
                            // total row.
                            value = CommonUtils.formatDuration(((Integer) value).intValue(), UIManager.getReportFormatTime());
                            break;
                        }
                    }
                }
                obj = value != null ? value : "";
            }
        }

        return obj != null ? obj : "";
    }
}
