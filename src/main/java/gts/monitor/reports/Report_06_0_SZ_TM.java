/*
 * Turns each raw report row into table cells; the row is an Object[] whose element 0 is a
 * TrackPoint and element 12 an Integer zone id. getValue picks a cell by column, looking zones and
 * zone profiles up through the report adapter. getValueAt fetches the filtered row, formats the
 * two date columns and turns any missing value into an empty string.
 */
package gts.monitor.reports;

import gts.broker.zones.BZone;
import gts.broker.zones.BZonesProfile;
import gts.common.CommonUtils;
import gts.common.UIManager;
import gts.common.track.TrackPoint;

import java.util.Date;

public class Report_06_0_SZ_TM
    extends ReportTM
{
    public Report_06_0_SZ_TM()
    {
        // The string resource is split on "::" into the array handed to the ReportTM constructor.
        super(UIManager.getStrings().get(268).split("::"));
    }

    @Override
    public Object getValue(Object obj, int col)
    {
        Object res = null;
        if (obj == null || !(obj instanceof Object[])) {
            return res;
        }
        Object[] row = (Object[])obj;

        Object zonesProfile = null;
        Object company = null;

        switch (col) {
            case 0:
                // Column 0 reads row[1] as a Double: -1 and 1 each select a string resource, and
                // any other value leaves the cell null, which getValueAt shows as empty.
                if ( ( (Double) row[1]).doubleValue() == -1) {
                    res = UIManager.getStrings().get(280);
                }
                else if ( ( (Double) row[1]).doubleValue() == 1) {
                    res = UIManager.getStrings().get(281);
                }
                break;
            case 1:
                res = row[2];
                break;
            case 2:
                res = row[3];
                break;
            case 3:
                res = row[4];
                break;
            case 4:
                res = row[5];
                break;
            case 5:
                res = row[6];
                break;
            case 6:
                res = row[7];
                break;
            case 7:
                // The zone's zonesProfileId leads to the profile, so a missing adapter, zone or
                // profile each give an empty name.
                BZone bz = getReportAdapter() != null?
                    getReportAdapter().getZoneById(((Integer)row[12]).intValue()): null;
                BZonesProfile bzp = bz != null?
                    getReportAdapter().getZonesProfileById(bz.zonesProfileId): null;

                res = bzp != null? bzp.name: "";
                break;
            case 8:
                BZone b = getReportAdapter() != null?
                    getReportAdapter().getZoneById(((Integer)row[12]).intValue()): null;

                res = b != null? b.name: "";
                break;
            case 9:
                // Columns 9 to 11 come from the TrackPoint in row[0]; a column above 11 matches no
                // case and returns null.
                res = ((TrackPoint)row[0]).getPlace();
                break;
            case 10:
                res = ((TrackPoint)row[0]).getCoordString();
                break;
            case 11:
                res = ((TrackPoint)row[0]).getSpeed();
                break;
        }

        return res;
    }

    @Override
    public Object getValueAt(int rowIndex, int columnIndex)
    {
        Object res = null;

        try {
            // A row index past the end of the filtered list is caught here, leaving res null so
            // the cell becomes empty.
            res = getValue(getFilteredDataList().get(rowIndex), columnIndex);
        } catch (IndexOutOfBoundsException e) {
        }

        if (res !=  null) {
            // Columns 1 and 2 hold row[2] and row[3], which must be Dates for these casts.
            switch (columnIndex) {
                case 1:
                    res = CommonUtils.formatDate((Date)res);
                    break;
                case 2:
                    res = CommonUtils.formatDate((Date)res);
                    break;
            }
        }

        if (res == null) {
            res = "";
        }
        return res;
    }

}
